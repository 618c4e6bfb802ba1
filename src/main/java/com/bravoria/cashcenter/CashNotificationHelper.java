package com.bravoria.cashcenter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.superapps.util.Preferences;
import com.tormerio.app.framework.HSApplication;

/** Posts and cancels the "cash waiting" notification that opens the cash center. */
public class CashNotificationHelper {
    private static final int NOTIFICATION_ID = 0x3A51;
    private final Context context;

    public CashNotificationHelper(Context context) {
        this.context = context;
    }

    public void push() {
        Intent intent = new Intent(context, CashCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cash_center")
                .setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(context.getString(R.string.cash_center_first_reward_get))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        Preferences preference = Preferences.get("com.cashcenter.prefs");
        preference.putBoolean("should_cancel_cash_notification", true);
        preference.putLong("push_cash_notification_time", System.currentTimeMillis());
    }

    public static void cancel() {
        NotificationManager manager = (NotificationManager) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
