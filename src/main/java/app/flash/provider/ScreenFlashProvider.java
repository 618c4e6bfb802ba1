package app.flash.provider;

import java.util.Map;

import app.analytics.Analytics;
import app.callscreen.util.UmengEvents;
import app.screenflash.DefaultCallUiHost;

/**
 * The app's screen-flash host: the module's defaults, read from the app's remote config. The
 * flash's events reach the app's analytics once each: the tracked events with their values go to
 * Umeng, the reports and the actions to the app's own analytics.
 */
public class ScreenFlashProvider extends DefaultCallUiHost {

    @Override
    public void logAction(String action, String... keyValues) {
        Analytics.logEventWithArgs(action, keyValues);
    }

    @Override
    public void track(String event, String... keyValues) {
        UmengEvents.logEventWithOption(event, true, keyValues);
    }

    @Override
    public void report(String event, Map<String, Object> values) {
        Analytics.logEventWithMap(event, values);
    }
}
