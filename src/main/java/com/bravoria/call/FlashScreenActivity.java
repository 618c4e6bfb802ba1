package com.bravoria.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.callui.FlashScreenManager;
import app.callui.window.FlashWindow;

/**
 * The incoming-call flash as a full-screen activity for the caller's number (EXTRA_NUMBER). A
 * start without a number closes it (FlashScreenManager.dismiss).
 */
public class FlashScreenActivity extends Activity {

    public static final String EXTRA_NUMBER = "EXTRA_NUMBER";

    private View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String number = getIntent().getStringExtra(EXTRA_NUMBER);
        if (number == null) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        content = FlashWindow.createContent(this, number);
        setContentView(content);
        FlashScreenManager.getInstance().cancelAll();
        FlashScreenManager.getInstance().reportShown(number, FlashWindow.getSelectedTheme());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getStringExtra(EXTRA_NUMBER) == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (content != null) {
            FlashWindow.releaseContent(content);
        }
        super.onDestroy();
    }
}
