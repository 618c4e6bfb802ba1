package com.jalmezo.smooth.dialer.cn;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jalmezo.smooth.dialer.cn.activity.JalmeZoActivity;
import com.jalmezo.smooth.dialer.cn.activity.PopularThemeActivity;
import com.tormerio.app.framework.HSApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppPreferences;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackends() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopBackends() {
        StandInServer.stop();
    }

    @Test
    public void manifestApplicationStartsAndLauncherOpens() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JalmeZoApplication);
        assertSame(RuntimeEnvironment.getApplication(), HSApplication.getContext());
        assertNotNull(JalmeZoApplication.getAppComponent().getSwitchHandler());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(JalmeZoActivity.class.getName(), info.activityInfo.name);

        Intent intent = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        assertTrue(activity instanceof JalmeZoActivity);
        assertFalse(activity.isFinishing());

        // A new user is asked for the privacy consent first; "No" leaves it off and opens the themes.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals(activity.getString(R.string.gdpr_alert_content_agree),
                ((TextView) consent.findViewById(android.R.id.message)).getText().toString());
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false));
        assertEquals(PopularThemeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
