/*
 * Hosts an express ad in a RelativeLayout and logs why the ad's window went GONE: a touch on the
 * view, the home or recents key, leaving the app, or the screen turning off. A static receiver,
 * registered once when the class loads, turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into key
 * notifications on a static KeyEventManager shared by all instances. Each view subscribes its
 * listener while its window is visible and unsubscribes when the window goes GONE. touchKey is
 * written by touch dispatch or by those notifications, read when the window goes GONE, and then
 * cleared.
 */
package net.vallara.ads.expressad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import ad.model.AdConfig;
import lib.core.ads.common.event.KeyEventManager;
import lib.core.ads.common.event.KeyEventListener;
import ad.report.AppContext;
import lib.core.ads.common.util.ReportEvent;
import ad.report.Logger;

public class SingleExpressAdView extends RelativeLayout {

    public static final String TAG = SingleExpressAdView.class.getSimpleName();
    public String adUnitId;
    public String adSourceName;
    /**
     * Empty means no cause has been recorded since the last GONE log.
     */
    public String touchKey = "";

    /**
     * Shared by every instance, so each notification reaches all views that are currently
     * listening.
     */
    public static KeyEventManager keyEventManager = new KeyEventManager();
    public static KeyEventBroadcastReceiver keyEventReceiver = new KeyEventBroadcastReceiver();
    /**
     * Guards against adding the listener twice or removing it when it is not registered.
     */
    public boolean listening;

    public SingleExpressAdView(Context context, AdConfig adConfig) {
        this(context, (AttributeSet) null, adConfig);
    }

    public SingleExpressAdView(Context context, AttributeSet attrs, AdConfig adConfig) {
        this(context, attrs, 0, adConfig);
    }

    public SingleExpressAdView(Context context, AttributeSet attrs, int defStyleAttr, AdConfig adConfig) {
        super(context, attrs, defStyleAttr);

        // With a null config, adUnitId and adSourceName stay null and show up as "null" in the log
        // strings.
        if (adConfig != null) {
            adUnitId = adConfig.getAdUnitId();
            adSourceName = adConfig.getVendor().getName();
        }
    }

    static {
        // Runs once per class load. Any registration failure is swallowed, which leaves home and
        // recents detection silent while touch detection still works.
        IntentFilter homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            AppContext.getContext().registerReceiver(keyEventReceiver, homeKeyFilter);
        } catch (Throwable ignored) {
        }
    }

    public KeyEventListener touchKeyListener = new KeyEventListener() {
        @Override
        public void onKeyEvent(String key, ReportEvent event) {
            // Empty keys are ignored so they cannot erase a cause that was already recorded.
            if (TextUtils.isEmpty(key)) {
                return;
            }

            touchKey = key;
            Logger.log(TAG, "Touch Key: " + touchKey);
        }
    };

    /**
     * Touch event.
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN records a cause, so a gesture counts once; the event is still passed to
        // super so child views receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchKey = "NOTIFICATION_TOUCH_KEY_VIEW";
            Logger.log(TAG, "Touch Key: " + touchKey);
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Key listener.
     */

    public final void registerKeyListeners() {
        if (listening) {
            return;
        }

        // The same listener is added under three keys, and any of them can set touchKey.
        keyEventManager.addListener("NOTIFICATION_TOUCH_KEY_HOME", touchKeyListener);
        keyEventManager.addListener("NOTIFICATION_TOUCH_KEY_RECENT", touchKeyListener);
        keyEventManager.addListener("NOTIFICATION_ACTIVITY_LEAVE_BY_APP", touchKeyListener);
        listening = true;
    }

    public final void unregisterKeyListeners() {
        if (!listening) {
            return;
        }

        keyEventManager.removeListener(touchKeyListener);
        listening = false;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.GONE) {
            // A GONE window that still has focus, and was not left by the app, counts as an
            // ordinary hide: listeners are dropped without a log and touchKey is left as it is.
            if (hasWindowFocus() && !"NOTIFICATION_ACTIVITY_LEAVE_BY_APP".equals(touchKey)) {
                unregisterKeyListeners();
                return;
            }

            Logger.log(TAG, "onWindowVisibilityGoneAndNoFocus");

            // Starts as false, so if isScreenOn throws, the case is treated as screen off and
            // overrides any recorded key.
            boolean isScreenOn = false;
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            try {
                isScreenOn = pm.isScreenOn();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isScreenOn) {
                touchKey = "NOTIFICATION_TOUCH_KEY_SCREEN_OFF";
            }

            String autoClickStr;
            // Each known cause logs the "Touch Key" form. Anything else, including the empty
            // string, logs as an auto click; for example, an empty key with the screen on gives
            // "AcbExpressAd_AutoClick: <source>_<unit>".
            switch (touchKey) {
                case "NOTIFICATION_TOUCH_KEY_SCREEN_OFF":
                case "NOTIFICATION_TOUCH_KEY_HOME":
                case "NOTIFICATION_TOUCH_KEY_RECENT":
                case "NOTIFICATION_ACTIVITY_LEAVE_BY_APP":
                case "NOTIFICATION_TOUCH_KEY_VIEW":
                    autoClickStr = "Touch Key: " + touchKey + " _ " + adSourceName + " _ " + adUnitId;
                    break;
                default:
                    autoClickStr = "AcbExpressAd_AutoClick: " + adSourceName + "_" + adUnitId;
                    break;
            }
            Logger.log(TAG, autoClickStr);
            // Cleared so the next visibility cycle starts without a stale cause.
            touchKey = "";
            unregisterKeyListeners();
        } else if (visibility == View.VISIBLE) {
            // Only VISIBLE re-subscribes; INVISIBLE leaves the registration state unchanged.
            registerKeyListeners();
        }
    }

    /**
     * Static nested class, so the static field can create it without an outer view instance.
     */
    public static class KeyEventBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                return;
            }
            // A missing reason, and any reason other than "homekey" or "recentapps", is ignored.
            String reason = intent.getStringExtra("reason");
            if (reason == null) {
                return;
            }
            switch (reason) {
                case "homekey":
                    keyEventManager.notifyKey("NOTIFICATION_TOUCH_KEY_HOME");
                    break;
                case "recentapps":
                    keyEventManager.notifyKey("NOTIFICATION_TOUCH_KEY_RECENT");
                    break;
                default:
                    break;
            }
        }
    }
}
