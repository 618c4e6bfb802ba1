/*
 * Captures the accept and reject PendingIntents from call notifications so that calls can be
 * answered or declined from this app's own UI. onNotificationPosted first lets
 * handleCallNotification record the dialer's action count and log actions once while ringing. It
 * then matches action titles against answer strings from remote config; a notification without
 * actions falls back to reflecting into its RemoteViews to find a click target whose resource name
 * contains "answer". acceptCall and rejectCall fire the stored intent once, clear it, and track
 * the outcome with missedCount.
 */
package app.callui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.tormerio.app.framework.HSApplication;

import app.dialer.DialerInfo;
import app.remoteconfig.ConfigManager;
import app.screenflash.ScreenFlashManager;

import com.tormerio.commons.utils.NotificationBundle;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.superapps.util.Preferences;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class InCallActionManager {

    /**
     * Created eagerly when the class loads, so the constructor's HSApplication context must
     * already be available.
     */
    public static final InCallActionManager INSTANCE = new InCallActionManager();
    public PendingIntent acceptIntent;
    public PendingIntent rejectIntent;
    public final List<String> answerStrings = new ArrayList<>();
    /**
     * Number of actions on the last notification from the default dialer package; tracking uses it
     * to tell "ButtonFail" from "NoButtonFail".
     */
    public int missedCount;
    public TelephonyManager telephonyManager;

    public static InCallActionManager getInstance() {
        return INSTANCE;
    }

    public InCallActionManager() {
        telephonyManager = (TelephonyManager) HSApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        NotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", new NotificationObserver() {
            @Override
            public void onReceive(String s, NotificationBundle eventParams) {
                loadAnswerStrings();
            }
        });

    }

    /**
     * Fires and clears the accept intent, so a second call before a new notification returns
     * false. Example: missedCount 2 and no captured intent gives "ButtonFail"; missedCount 0 gives
     * "NoButtonFail".
     */
    public boolean acceptCall() {
        boolean intentSuccess = sendIntent(acceptIntent);
        acceptIntent = null;


        String result = intentSuccess ? "Success" : (missedCount > 0 ? "ButtonFail" : "NoButtonFail");

        ScreenFlashManager.getInstance().getHost().track("Acb_ScreenFlash_Accept_Notification",
                "ActionNumber", String.valueOf(missedCount),
                "Result", result);

        return intentSuccess;
    }

    /**
     * Same flow as acceptCall for the reject intent, under its own event name.
     */
    public boolean rejectCall() {
        boolean intentSuccess = sendIntent(rejectIntent);
        rejectIntent = null;

        String result = intentSuccess ? "Success" : (missedCount > 0 ? "ButtonFail" : "NoButtonFail");

        ScreenFlashManager.getInstance().getHost().track("Acb_ScreenFlash_Reject_Notification",
                "ActionNumber", String.valueOf(missedCount),
                "Result", result);

        return intentSuccess;
    }

    /**
     * Returns false for a null intent or one the system has cancelled; the exception is printed,
     * not rethrown.
     */
    public final boolean sendIntent(PendingIntent intent) {
        if (intent != null) {
            try {
                intent.send();
                return true;
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onNotificationPosted(StatusBarNotification msg) {
        try {
            // Notifications built on custom views can have no actions, which sends them to the
            // RemoteViews scan below.
            Notification.Action[] actions = msg.getNotification().actions;

            handleCallNotification(msg);

            if (actions != null) {
                loadAnswerStrings();
                for (int i = 0; i < actions.length; i++) {
                    Notification.Action action = actions[i];

                    StringBuilder sb = new StringBuilder();
                    sb.append(" action = ").append(action.title.toString()).append(", pendingIntent = ")
                            .append(action.actionIntent == null ? "null" : action.actionIntent.toString());

                    // The match ignores case and stops at the first answer string; the outer loop
                    // goes on, so a later matching action overwrites acceptIntent.
                    for (String answerString : answerStrings) {
                        if (action.title.toString().equalsIgnoreCase(answerString)) {
                            PendingIntent pendingIntent = action.actionIntent;

                            ScreenFlashManager.getInstance().getHost().track("Acb_ScreenFlash_InCall_Action_Pk", "type", msg.getPackageName());

                            setAcceptIntent(pendingIntent);

                            // With exactly two actions, the reject intent is taken from the other
                            // one: an answer at index 0 gives reject at 1, and 1 gives 0.
                            if (actions.length == 2) {
                                rejectIntent = actions[actions.length - i - 1].actionIntent;
                            }

                            break;
                        }
                    }
                }

            } else {

                scanContentView(msg);
            }



        } catch (Exception e) {
            // Any exception, such as a null action title, is printed here so one bad notification
            // does not propagate.
            e.printStackTrace();
        }
    }

    /**
     * Only notifications from the default dialer package update missedCount and read the call
     * state; for other packages isRing stays false and nothing is logged.
     */
    public final void handleCallNotification(StatusBarNotification msg) {
        final Notification.Action[] actions = msg.getNotification().actions;
        boolean isRing = false;
        if (TextUtils.equals(msg.getPackageName(), DialerInfo.getDialerPackage())) {

            missedCount = actions == null ? 0 : actions.length;

            if (telephonyManager == null) {
                isRing = false;
            } else {
                isRing = telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("pkg = ").append(msg.getPackageName())
                    .append(", isRing = ").append(isRing);
        }
        // Logging needs a ringing call and at least one action; it runs through the preferences
        // doOnce helper under a fixed token.
        if (isRing && actions != null && actions.length > 0) {
            Preferences.get("file_call_action").doOnce(new Runnable() {
                @Override
                public void run() {
                    logActions(actions);
                }
            }, "call_action_token");

        }
    }

    /**
     * Builds a flat key/value list: two actions give "Num", "2", "type0", title0, "type1", title1.
     */
    public final void logActions(Notification.Action[] actions) {
        ArrayList<String> infoList = new ArrayList<>();
        infoList.add("Num");
        infoList.add(String.valueOf(actions.length));

        for (int i = 0; i < actions.length; i++) {
            Notification.Action action = actions[i];
            String actionTitle = action.title.toString();
            infoList.add("type" + i);
            infoList.add(actionTitle);
        }
    }

    // Inflates the notification's RemoteViews through reflection and looks for a click target
    // whose resource name contains "answer".
    public final void scanRemoteViews(RemoteViews currentContentView) {
        try {
            // The clone is inflated, while the original is passed in as the RemoteViews argument
            // and is the one whose actions are read below.
            RemoteViews clonedContentView = currentContentView.clone();

            // inflateView is not public API, so it is reached by reflection; if it is absent, the
            // NoSuchMethodException is caught at the end.
            Method inflateMethod = clonedContentView.getClass().getDeclaredMethod("inflateView", Context.class, RemoteViews.class, ViewGroup.class);
            inflateMethod.setAccessible(true);

            Object view = inflateMethod.invoke(clonedContentView, HSApplication.getContext(), currentContentView, null);
            String viewStr = view.toString();


            // mActions holds the queued operations of the RemoteViews, including the click
            // bindings searched below.
            Field actionsField = RemoteViews.class.getDeclaredField("mActions");
            actionsField.setAccessible(true);

            List actions = (List) actionsField.get(currentContentView);


            for (Object action : actions) {
                String actionName = action.getClass().getSimpleName();

                // Only action classes whose simple name contains "OnClick" carry a pendingIntent
                // field.
                boolean containOnClick = actionName != null && actionName.contains("OnClick");
                if (containOnClick) {

                    Field fieldPI = action.getClass().getDeclaredField("pendingIntent");
                    // viewId is declared on the superclass of the action class, not on the class
                    // itself.
                    Field fieldVI = action.getClass().getSuperclass().getDeclaredField("viewId");

                    fieldPI.setAccessible(true);
                    fieldVI.setAccessible(true);

                    Object piObj = fieldPI.get(action);
                    Object viewIdObj = fieldVI.get(action);

                    if (piObj instanceof PendingIntent) {
                        PendingIntent pi = (PendingIntent) piObj;
                        String piStr = pi.toString() + "," + pi.getCreatorPackage();

                        String viewIdStr = viewIdObj.toString();

                        if (view instanceof View) {
                            // The view id is unboxed from the reflected field and looked up in the
                            // inflated tree; ids not present in the tree are skipped.
                            int viewId = (Integer) viewIdObj;
                            View foundView = ((View) view).findViewById(viewId);
                            if (foundView != null) {
                                String resourceName = ((View) view).getResources().getResourceEntryName(viewId);
                                String viewString = foundView.toString() + "\uff0cid = " + resourceName;

                                // A clickable view whose resource entry name contains "answer" is
                                // taken as the accept button.
                                boolean acceptString = resourceName != null && resourceName.contains("answer");

                                if (acceptString) {
                                    setAcceptIntent(pi);
                                }
                            }
                        }
                    }
                }

            }


        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // Only reflection failures are caught here; other exceptions reach the catch-all in
            // onNotificationPosted.
            e.printStackTrace();
        }
    }

    /**
     * Fills the list only while it is empty, so later calls and config-change notifications leave
     * existing strings in place.
     */
    public final void loadAnswerStrings() {
        if (answerStrings.isEmpty()) {
            List<String> strings = ConfigManager.<String>getList("Application", "LibJalmeZo", "AnswerStrings");
            answerStrings.addAll(strings);
        }
    }

    public final void scanContentView(StatusBarNotification msg) {
        // The RemoteViews fallback applies only to packages whose name contains "incall".
        boolean isDialerIncall = msg.getPackageName().contains("incall");

        if (isDialerIncall) {
            Notification notification = msg.getNotification();
            RemoteViews currentContentView = notification.contentView;
            if (currentContentView != null) {
                scanRemoteViews(currentContentView);
            }
        }
    }

    public void setAcceptIntent(PendingIntent prevAcceptIntent) {
        this.acceptIntent = prevAcceptIntent;
    }
}
