package com.eltaria.assistant.ui;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.jalmezo.smooth.dialer.cn.R;
import com.superapps.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.call.alert.core.AlertManagerFactory;
import app.call.alert.core.AlertSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The after-call alert, opened by the phone's call state broadcasts as a phone sends them. */
@RunWith(RobolectricTestRunner.class)
public class CallIdleAlertTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AlertSettings.setCallAlertEnabled(true);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier states opened
        }
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CallIdleAlertActivity openAlert() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallIdleAlertActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CallIdleAlertActivity.class, started).setup().get();
    }

    private static String text(CallIdleAlertActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void missedCallOpensTheCardAndCallBackDialsAndClosesIt() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        CallIdleAlertActivity activity = openAlert();
        assertEquals(app.getString(R.string.acb_alert_call_missed_calls), text(activity, R.id.alert_call_hint1));
        assertEquals("5551234", text(activity, R.id.alert_main_text));
        // No saved name: the spam layout, whose button opens MarkAsSpamActivity and keeps the number.
        activity.findViewById(R.id.mark_as_spam).performClick();
        assertEquals(MarkAsSpamActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AlertManagerFactory.getInstance().isSpam("5551234"));
        // The card's finish event reached the activity on the one bus.
        assertTrue(activity.isFinishing());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        activity = openAlert();
        activity.findViewById(R.id.alert_callback_btn).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endedCallCardSendsSmsAndItsMenuTurnsTheAlertOff() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550000");
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        CallIdleAlertActivity activity = openAlert();
        assertEquals(app.getString(R.string.acb_alert_call_call_ended), text(activity, R.id.alert_call_hint1));
        activity.findViewById(R.id.send_message_btn).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550000", sms.getDataString());
        assertTrue(activity.isFinishing());

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550000");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        activity = openAlert();
        activity.findViewById(R.id.alert_menu_btn).performClick();
        View turnOff = null;
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(android.content.Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.tv_turn_off) != null) {
                turnOff = v.findViewById(R.id.tv_turn_off);
            }
        }
        assertNotNull(turnOff);
        turnOff.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.acb_alert_disable_call_successfully), ShadowToast.getTextOfLatestToast());
        assertFalse(AlertSettings.isCallAlertEnabled());
        assertTrue(activity.isFinishing());

        // Turned off: the next call ends with no alert.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550000");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void savedContactGetsTheBlockButtonWhichBlocksTheNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        PhoneBook blocked = Robolectric.setupContentProvider(PhoneBook.class, BlockedNumberContract.AUTHORITY);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5554444");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        CallIdleAlertActivity activity = openAlert();
        assertEquals("Alice", text(activity, R.id.alert_main_text));
        // A saved caller is no spam candidate: the block layout (ShowBlock) instead.
        assertNull(activity.findViewById(R.id.mark_as_spam));
        activity.findViewById(R.id.send_block_btn).performClick();
        assertEquals("5554444", blocked.inserted.getAsString(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER));
        assertTrue(activity.isFinishing());
    }

    /** The phone's contacts (one: Alice) and blocked numbers. */
    public static class PhoneBook extends ContentProvider {
        ContentValues inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Alice"});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void closeAndBackTryTheExitAdThenFinish_aNewCallClosesTheCard() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551111");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        CallIdleAlertActivity activity = openAlert();
        activity.findViewById(R.id.alert_close_btn).performClick();
        // No exit interstitial in stock: the activity finishes at once.
        assertTrue(activity.isFinishing());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551111");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        activity = openAlert();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551111");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        activity = openAlert();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5552222");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenAdIsCappedByIntervalAndDailyCount() {
        Preferences prefs = Preferences.getDefault();
        prefs.putLong("PREFS_KEY_FULL_SCREEN_AD_LAST_SHOW", 0L);
        prefs.putInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 1);
        assertTrue(CallIdleAlertActivity.shouldShowFullScreenAd());
        // The shipped cap is 2 a day.
        prefs.putInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 2);
        assertFalse(CallIdleAlertActivity.shouldShowFullScreenAd());
        // Within the 30 minutes after a show.
        prefs.putInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 0);
        prefs.putLong("PREFS_KEY_FULL_SCREEN_AD_LAST_SHOW", System.currentTimeMillis() - 60000L);
        assertFalse(CallIdleAlertActivity.shouldShowFullScreenAd());

        // The day's count starts again when the last alert was not today.
        prefs.putInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 2);
        prefs.putLong("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME", System.currentTimeMillis() - 2 * 86400000L);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5553333");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        openAlert();
        assertEquals(0, prefs.getInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", -1));
    }
}
