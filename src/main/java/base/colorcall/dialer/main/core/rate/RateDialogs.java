package base.colorcall.dialer.main.core.rate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.jalmezo.smooth.dialer.cn.R;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.NotificationBundle;

import base.colorcall.dialer.main.core.receiver.BroadcastManager;
import app.platform.util.IntentLauncher;

/**
 * The five-star dialog asking for a rating in the app market. Its dismissal posts
 * "five_start_tip_dismiss", telling whether the user went to the market.
 */
public class RateDialogs {

    /** Where the rating is asked from; each has its own title. */
    public enum Trigger {
        THEME_SET(1, R.string.rate_alert_title),
        CALL_FLASH_SHOWN(2, R.string.rate_alert_title_flash);

        private final int value;
        private final int titleRes;

        Trigger(int value, int titleRes) {
            this.value = value;
            this.titleRes = titleRes;
        }

        public int getValue() {
            return value;
        }

        public static Trigger fromValue(int value) {
            for (Trigger trigger : values()) {
                if (trigger.value == value) {
                    return trigger;
                }
            }
            return null;
        }
    }

    public static void showDialog(Activity activity, Trigger trigger, BroadcastManager broadcastManager) {
        final boolean[] jumped = {false};
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(trigger.titleRes)
                .setMessage(R.string.rate_alert_message)
                .setPositiveButton(R.string.rate_alert_rate, (d, which) -> {
                    jumped[0] = true;
                    IntentLauncher.start(activity, new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                })
                .setNegativeButton(R.string.rate_alert_later, null)
                .create();
        dialog.setOnDismissListener(d -> {
            NotificationBundle bundle = new NotificationBundle();
            bundle.put("FIVE_START_TIP_JUMPED_TO_APP_MARKET", jumped[0]);
            NotificationCenter.postNotification("five_start_tip_dismiss", bundle);
        });
        // The home key closes the dialog like a tap outside it.
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dialog.dismiss();
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        dialog.show();
    }
}
