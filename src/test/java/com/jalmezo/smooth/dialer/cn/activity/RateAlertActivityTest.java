package com.jalmezo.smooth.dialer.cn.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import base.colorcall.dialer.main.core.rate.RateDialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateAlertActivityTest {

    private ActivityController<RateAlertActivity> open(RateDialogs.Trigger trigger) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RateAlertActivity.launch(host, trigger);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(RateAlertActivity.class, started).setup();
    }

    /** "Later" dismisses the trigger's dialog and the screen finishes. */
    @Test
    public void dismissWithoutMarketFinishes() {
        RateAlertActivity activity = open(RateDialogs.Trigger.CALL_FLASH_SHOWN).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** "Rate" opens the market; the screen waits and finishes when the user comes back. */
    @Test
    public void marketJumpFinishesOnReturn() {
        ActivityController<RateAlertActivity> c = open(RateDialogs.Trigger.THEME_SET);
        RateAlertActivity activity = c.get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertFalse(activity.isFinishing());
        c.pause().stop().restart();
        assertTrue(activity.isFinishing());
        c.destroy();
    }
}
