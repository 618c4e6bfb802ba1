/*
 * Builds, posts and cancels two notifications: an ongoing charging-state bar (id 2030) and a
 * tap-to-open report notification (id 2031). Taps on either are sent as broadcasts to
 * ChargingReportNotificationReceiver, and handleAction acts on those actions. It shows a report
 * either directly or, when a system lock is present, after starting the keyguard-dismiss screen
 * and holding the work in PendingTaskHolder for 30 seconds. The report given to
 * showReportNotification is kept in a field so the later tap can show it.
 */
package app.charging.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.chargingreport.ChargingReport;
import com.tormerio.chargingreport.ChargingReportManager;
import com.tormerio.chargingreport.R;
import com.tormerio.chargingreport.notification.ChargingReportNotificationReceiver;
import com.tormerio.chargingreport.utils.ChargingTimeUtils;
import com.tormerio.chargingreport.utils.DismissKeyguardActivity;
import com.tormerio.chargingreport.utils.KeyguardUtils;
import com.tormerio.chargingreport.utils.ReportPresenter;
import com.tormerio.libcharging.HSChargingManager;

import app.charging.PendingTaskHolder;

public class ChargingNotificationManager {
    public static final String TAG = NotificationManager.class.getSimpleName();
    public Context context = HSApplication.getContext();
    public ChargingReport report;

    /**
     * volatile lets the double-checked locking in getInstance hand out a fully constructed
     * instance.
     */
    public static volatile ChargingNotificationManager instance = null;

    public NotificationManager notificationManager;

    public static ChargingNotificationManager getInstance() {
        if (instance == null) {
            synchronized (ChargingNotificationManager.class) {
                if (instance == null) {
                    instance = new ChargingNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for a null notification or when notify throws; the exception is swallowed.
     */
    public static boolean postNotification(int id, Notification notification) {
        if (notification == null) {
            return false;
        }
        boolean success = false;

        NotificationManager mNotificationManager = (NotificationManager) HSApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            mNotificationManager.notify(id, notification);
            success = true;
        } catch (Exception e) {
            success = false;
        }

        return success;
    }

    /**
     * Any exception from cancel is swallowed and reported as false.
     */
    public static boolean cancelNotification(int id) {
        boolean success = false;

        NotificationManager mNotificationManager = (NotificationManager) HSApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            mNotificationManager.cancel(id);
            success = true;
        } catch (Exception e) {
            success = false;
        }

        return success;
    }

    public final void closeSystemDialogs() {
        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeDialog);
    }

    public final Notification buildNotification() {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // inflate resident bar content
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.notification_bar_charging_state);
        // The button and the whole content area both send the same state-bar action.
        remoteView.setOnClickPendingIntent(R.id.charging_state_button,
                createActionIntent("action_charging_state_bar"));
        remoteView.setOnClickPendingIntent(R.id.content_view,
                createActionIntent("action_charging_state_bar"));

        int level = HSChargingManager.getInstance().getLevel();
        // Example: level 57 becomes "57%", which is then placed into the title string resource.
        String title = String.valueOf(level) + "%";
        title = HSApplication.getContext()
                .getString(R.string.acb_charging_report_notification_resident_bar_title, title);
        String subtitle;
        // Below 100%, a positive estimate shows the time left, for example 25 minutes as 1500000
        // ms before formatting. A zero or negative estimate, or a level of 100, shows the fully
        // charged text.
        if (level < 100) {
            int remaining = HSChargingManager.getInstance().getRemainingMinutes();
            if (remaining > 0) {
                String remainingText = ChargingTimeUtils.formatDuration(remaining * 60000L);
                subtitle = HSApplication.getContext()
                        .getString(R.string.acb_charging_report_fully_charge_left, remainingText);
            } else {
                subtitle = HSApplication.getContext()
                        .getString(R.string.acb_charging_report_fully_charged);
            }
        } else {
            subtitle = HSApplication.getContext()
                    .getString(R.string.acb_charging_report_fully_charged);
        }
        remoteView.setTextViewText(R.id.charging_state_title, title);
        remoteView.setTextViewText(R.id.charging_state_subtitle, subtitle);

        int iconId = R.drawable.charging_report_notification_resident_bar_small_icon;

        Notification notification = null;

        // A build failure returns null, which postNotification turns into a false result without
        // posting.
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSmallIcon(iconId)
                    .setWhen(0L)
                    .setContent(remoteView);

            notification = builder.build();
        } catch (Exception exception) {
            return null;
        }

        return notification;
    }

    public final PendingIntent createActionIntent(String action) {

        // The request code is the current time cut to int. Two calls in the same millisecond share
        // one PendingIntent, which FLAG_UPDATE_CURRENT updates in place.
        int requestCode = (int) System.currentTimeMillis();
        Intent i = new Intent(context, ChargingReportNotificationReceiver.class);
        i.setAction(action);
        return PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void handleAction(Intent intent) {

        // System dialogs such as the notification shade are closed first, so they do not stay over
        // the report.
        closeSystemDialogs();
        String action = intent.getAction();
        switch (action) {
            case "action_charging_state_bar":
                ChargingReportManager.getInstance().reportEventWithParams("ChargeReport_Charging_Shown", true, "From", "Bar");
                // With a system lock, the keyguard-dismiss screen is started and the report work
                // waits for the next user-present broadcast. It is dropped if none arrives within
                // 30000 ms.
                if (KeyguardUtils.hasSystemLock(HSApplication.getContext(), false)) {
                    DismissKeyguardActivity.start(context);
                    PendingTaskHolder.postTask(() -> {
                        // The current report is fetched when the task runs after unlock, not when
                        // the tap arrives.
                        ChargingReport report = ChargingReportManager.getInstance().getCurrentReport();
                        ReportPresenter.showReport(report);
                    }, 30 * 1000);
                } else {
                    ChargingReport report = ChargingReportManager.getInstance().getCurrentReport();
                    ReportPresenter.showReport(report);
                }
                break;
            case "action_charging_report_push":
                ChargingReportManager.getInstance().reportEventWithParams("ChargeReport_Report_Clicked", true);
                // This path shows the report saved by showReportNotification, tagged Unplug_Locked
                // or Unplug_Unlocked depending on whether a lock was present.
                if (KeyguardUtils.hasSystemLock(HSApplication.getContext(), false)) {
                    DismissKeyguardActivity.start(context);
                    PendingTaskHolder.postTask(() -> {
                        cancelUnlockNotification();
                        ReportPresenter.showReportWithType(report, "Unplug_Locked");
                    }, 30 * 1000);
                } else {
                    cancelUnlockNotification();
                    ReportPresenter.showReportWithType(report, "Unplug_Unlocked");
                }

                break;
        }
    }

    public void showChargingNotification() {

        // Rebuilt on every call so the level and remaining time are current; reusing id 2030
        // replaces the earlier bar.
        postNotification(2030, buildNotification());

    }

    public void cancelChargingNotification() {

        cancelNotification(2030);
    }

    /**
     * Posts the report notification (id 2031) for a report of an unplug while locked; a tap opens
     * that report.
     */
    public void showReportNotification(ChargingReport report) {
        // Saved for the tap that handleAction processes later; each call overwrites it.
        this.report = report;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.charging_report_notification_resident_bar_small_icon)
                .setContentTitle(context.getString(R.string.acb_charging_report_push_title))
                .setContentText(ChargingTimeUtils.formatDuration(report.getChargingDuration()))
                .setAutoCancel(true)
                .setContentIntent(createActionIntent("action_charging_report_push"));
        postNotification(2031, builder.build());
    }

    /**
     * Called when power reconnects and when the report is opened from this notification.
     */
    public void cancelUnlockNotification() {

        cancelNotification(2031);
    }

}
