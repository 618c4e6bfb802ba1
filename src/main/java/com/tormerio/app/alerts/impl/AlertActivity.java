package com.tormerio.app.alerts.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.remoteconfig.ConfigManager;

/**
 * Shows the alert named by the extra "AlertName": its title from the remote config
 * (Application/Alerts/&lt;name&gt;/Title); a tap closes it.
 */
public class AlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String alertName = getIntent().getStringExtra("AlertName");
        if (alertName == null) {
            finish();
            return;
        }
        TextView view = new TextView(this);
        view.setPadding(48, 48, 48, 48);
        view.setText(ConfigManager.getString(alertName, "Application", "Alerts", alertName, "Title"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }
}
