package com.jalmezo.smooth.dialer.cn.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.jalmezo.smooth.dialer.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.common.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /** The switch writes its pref, reaches the app's switch handler on stop; a row opens app details. */
    @Test
    public void switchIsKeptAndForwardedAndRowsOpenAppDetails() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyActivity.launch(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<PrivacyActivity> c = Robolectric.buildActivity(PrivacyActivity.class, started).setup();
        PrivacyActivity activity = c.get();
        assertTrue(activity.switchItems.get(0).switchView.isChecked());

        activity.findViewById(R.id.item_personalization).performClick();
        assertFalse(AppPreferences.getInstance().getBoolean("prefs_individuation_enable", true));
        c.pause().stop();
        assertFalse(app.getSharedPreferences("app_switches", Context.MODE_PRIVATE).getBoolean("privacy_switch_enabled", true));

        activity.findViewById(R.id.item_usage_stats_permission).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }
}
