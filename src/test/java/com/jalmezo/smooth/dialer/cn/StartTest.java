package com.jalmezo.smooth.dialer.cn;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalmezo.smooth.dialer.cn.activity.JalmeZoActivity;
import com.jalmezo.smooth.dialer.cn.activity.PopularThemeActivity;
import com.jalmezo.smooth.dialer.cn.activity.ThemePreviewActivity;
import com.tormerio.app.framework.HSApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppPreferences;
import app.screenflash.FlashPrefs;
import app.screenflash.theme.AppliedThemeStore;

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

    /**
     * The ways in from the launcher by touch on a 360 x 740 dp phone: the consent's Agree, a theme
     * card of the list, the preview's flash switch and Apply, and the list's Back. Each control is
     * shown, of some size and on the screen, and a touch at its centre reaches it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void walkFromTheLauncherByTouch() throws Exception {
        Activity launcher = Robolectric.buildActivity(JalmeZoActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertOnScreen(consent.getButton(DialogInterface.BUTTON_NEGATIVE));
        touch(consent.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false));

        Activity list = open(shadowOf(launcher).getNextStartedActivity(), PopularThemeActivity.class);
        RecyclerView themes = list.findViewById(R.id.recycler_view);
        View card = themes.getChildAt(0);
        assertOnScreen(card.findViewById(R.id.theme_name));
        touch(card);
        Activity preview = open(shadowOf(list).getNextStartedActivity(), ThemePreviewActivity.class);

        assertOnScreen(preview.findViewById(R.id.theme_name));
        boolean flash = FlashPrefs.isFlashEnabled();
        touch(preview.findViewById(R.id.flash_switch));
        assertEquals(!flash, FlashPrefs.isFlashEnabled());
        touch(preview.findViewById(R.id.apply_button));
        assertTrue(preview.isFinishing());
        assertTrue(AppliedThemeStore.getInstance().getAppliedThemes()
                .contains(preview.getIntent().getStringExtra(ThemePreviewActivity.EXTRA_THEME)));

        touch(list.findViewById(R.id.btn_back));
        assertTrue(list.isFinishing());
    }

    private static Activity open(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertOnScreen(View control) {
        View window = control.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(window.getLeft(), window.getTop(), window.getRight(), window.getBottom());
        assertTrue(control + " is not shown", control.isShown());
        assertTrue(control + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        assertTrue(control + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight());
    }

    /** A tap at the control's centre, dispatched to its window as a finger's down and up. */
    private static void touch(View control) {
        assertOnScreen(control);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = control.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
