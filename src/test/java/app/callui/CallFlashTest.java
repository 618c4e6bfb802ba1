package app.callui;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.bravoria.call.FlashScreenActivity;
import com.jalmezo.smooth.dialer.cn.R;
import com.jalmezo.smooth.dialer.cn.notification.NotificationServiceV18;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import app.analytics.AnalyticsTest;
import app.callui.window.FlashWindow;
import app.common.AppPreferences;
import app.screenflash.FlashPrefs;
import app.screenflash.ScreenFlashManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallFlashTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ScreenFlashManager.getInstance().enabled = true;
        FlashPrefs.setFlashEnabled(true);
        FlashScreenManager.instance = null;
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingCallOpensTheFlashScreenAndAnsweringClosesIt() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5551234", started.getStringExtra(FlashScreenActivity.EXTRA_NUMBER));

        FlashScreenActivity activity = Robolectric.buildActivity(FlashScreenActivity.class, started).setup().get();
        assertEquals("5551234", ((TextView) activity.findViewById(R.id.flash_number)).getText().toString());
        assertFalse(activity.isFinishing());

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        Intent close = shadowOf(app).getNextStartedActivity();
        assertNull(close.getStringExtra(FlashScreenActivity.EXTRA_NUMBER));
        assertTrue(Robolectric.buildActivity(FlashScreenActivity.class, close).setup().get().isFinishing());

        // A withheld number after the earlier call shows no number, nor does its retry.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("", started.getStringExtra(FlashScreenActivity.EXTRA_NUMBER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", shadowOf(app).getNextStartedActivity().getStringExtra(FlashScreenActivity.EXTRA_NUMBER));
        activity = Robolectric.buildActivity(FlashScreenActivity.class, started).setup().get();
        assertEquals("", ((TextView) activity.findViewById(R.id.flash_number)).getText().toString());
    }

    @Test
    public void withOverlayAccessTheFlashIsAWindowUntilTheCallEnds() {
        ShadowSettings.setCanDrawOverlays(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        assertNotNull(FlashScreenManager.getInstance().flashView);
        assertEquals(FlashWindow.ACTION_ACTIVE, lastBroadcast());
        // The window is up, so no retry puts a second one over it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, windowViews().size());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(FlashScreenManager.getInstance().flashView);
        assertTrue(windowViews().isEmpty());
        assertEquals(FlashWindow.ACTION_INACTIVE, lastBroadcast());
    }

    @Test
    public void aRepeatedRingingBroadcastLeavesNoWindowAfterTheCall() {
        ShadowSettings.setCanDrawOverlays(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        assertEquals(1, windowViews().size());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(windowViews().isEmpty());
    }

    @Test
    public void theFlashShowReachesTheAnalytics() throws Exception {
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        ShadowSettings.setCanDrawOverlays(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.contains("Acb_Screenflash_Show{Brand=robolectric, DefaultDialer=No}"));
        for (int i = 0; i < 100 && AnalyticsTest.count("Acb_Screenflash_Show") == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, AnalyticsTest.count("Acb_Screenflash_Show"));
        assertEquals(1, AnalyticsTest.count("acb_screenflash_show"));
    }

    @Test
    public void flashOffOrNoNumberShowsNothing() {
        FlashPrefs.setFlashEnabled(false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        FlashPrefs.setFlashEnabled(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sameNumberAgainIsNotShownTwiceButRetriesRelaunch() {
        FlashScreenManager manager = FlashScreenManager.getInstance();
        assertTrue(manager.shouldShow("1"));
        assertFalse(manager.shouldShow("1"));
        assertTrue(manager.shouldShow("2"));

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        shadowOf(app).getNextStartedActivity();
        // The flash did not come up: the retry launches it again after 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("5551234", shadowOf(app).getNextStartedActivity().getStringExtra(FlashScreenActivity.EXTRA_NUMBER));
        assertEquals(3, manager.retryCount);
    }

    @Test
    public void flashButtonsSendTheDialerNotificationsAnswerAndReject() {
        NotificationServiceV18 service = Robolectric.setupService(NotificationServiceV18.class);
        Notification call = new Notification.Builder(app).setContentTitle("Incoming call")
                .addAction(0, "Decline", PendingIntent.getBroadcast(app, 1, new Intent("REJECT"), PendingIntent.FLAG_IMMUTABLE))
                .addAction(0, "Answer", PendingIntent.getBroadcast(app, 2, new Intent("ANSWER"), PendingIntent.FLAG_IMMUTABLE))
                .build();
        service.onNotificationPosted(new StatusBarNotification("com.android.dialer", "com.android.dialer", 1, null,
                Process.myUid(), 0, call, Process.myUserHandle(), null, 0L));

        ShadowSettings.setCanDrawOverlays(true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        flashWindowView().findViewById(R.id.flash_answer_btn).performClick();
        assertTrue(sent("ANSWER"));
        assertNull(FlashScreenManager.getInstance().flashView);
        // The answer intent is used once.
        assertFalse(InCallActionManager.getInstance().acceptCall());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550000");
        flashWindowView().findViewById(R.id.flash_reject_btn).performClick();
        assertTrue(sent("REJECT"));
    }

    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View flashWindowView() {
        List<View> views = windowViews();
        return views.get(views.size() - 1);
    }

    private boolean sent(String action) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private String lastBroadcast() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        return intents.get(intents.size() - 1).getAction();
    }
}
