package com.jalmezo.smooth.dialer.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.jalmezo.smooth.dialer.cn.JalmeZoApplication;
import com.jalmezo.smooth.dialer.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import app.common.AppPreferences;

/**
 * The app's main screen, opened by the launcher. Until the user agrees to the privacy policy it
 * asks first; the theme list opens after the answer.
 */
public class JalmeZoActivity extends HSAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false)) {
            startActivity(new Intent(this, PopularThemeActivity.class));
            return;
        }
        showDialog(new AlertDialog.Builder(this)
                .setTitle(R.string.gdpr_alert_title)
                .setMessage(R.string.gdpr_alert_content_agree)
                .setCancelable(false)
                .setPositiveButton(R.string.gdpr_alert_button_agree, (dialog, which) -> {
                    AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
                    ((JalmeZoApplication) getApplication()).startConsentedParts();
                    startActivity(new Intent(this, PopularThemeActivity.class));
                })
                .setNegativeButton(R.string.gdpr_alert_button_no,
                        (dialog, which) -> startActivity(new Intent(this, PopularThemeActivity.class)))
                .create());
    }
}
