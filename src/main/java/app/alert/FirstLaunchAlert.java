/*
 * An alert offered only on the app's first launch. Showing it logs an analytics event tagged with
 * the current segment name, then starts the shared alert activity.
 */
package app.alert;

import app.common.version.AppVersionProvider;
import app.analytics3.Analytics;

public class FirstLaunchAlert extends BaseAlert {

    public FirstLaunchAlert() {
        super("FirstLaunchAlert");
    }

    @Override
    public boolean isAvailable() {
        return AppVersionProvider.isFirstLaunch();
    }

    @Override
    public void show() {
        Analytics.logEventWithParams("HSFirstLaunchAlert_Showed", "AlertSegmentName", AlertManager.getInstance().getSegmentName());
        super.show();
    }
}
