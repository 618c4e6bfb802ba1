/*
 * Privacy settings screen with toggle rows and rows that open the system app-details page. Each
 * SwitchItem binds a switch to a preference. Its checked-change callback writes the preference at
 * once. onStop compares each switch with the item's recorded checked value and passes a changed
 * personalization state to the app's switch handler. SwitchItem looks up its switch in its
 * constructor, so items must be created after setContentView.
 */
package com.jalmezo.smooth.dialer.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.jalmezo.smooth.dialer.cn.JalmeZoApplication;
import com.jalmezo.smooth.dialer.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import base.colorcall.dialer.main.core.util.StatsGate;
import app.common.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私设置
 */
public class PrivacyActivity extends HSAppCompatActivity {
    /**
     * Inner, non-static class so its constructor can call the activity's findViewById; the switch
     * view is resolved once at construction.
     */
    public abstract class SwitchItem {
        public boolean clickable;
        /**
         * State last acknowledged by onStop; starts as the stored preference value and is the
         * baseline onStop compares the switch against.
         */
        public boolean checked;
        public int viewId;
        public final SwitchCompat switchView;

        public SwitchItem(boolean clickable, boolean checked, int switchViewId, int viewId) {
            this.clickable = clickable;
            this.checked = checked;
            this.viewId = viewId;
            switchView = (SwitchCompat) findViewById(switchViewId);
        }

        public abstract void onCheckedChanged(boolean isChecked);
    }

    public List<SwitchItem> switchItems = new ArrayList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears fullscreen so the status bar is shown on this screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_privacy);
        StatsGate.applyToolbar(this, toolbar, R.drawable.common_back_black);

        // Personalization defaults to enabled when the preference has never been written.
        switchItems.add(new SwitchItem(true, AppPreferences.getInstance().getBoolean("prefs_individuation_enable", true), R.id.switch_individuation, R.id.item_personalization) {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                AppPreferences.getInstance().putBoolean("prefs_individuation_enable", isChecked);
            }
        });

        for (SwitchItem item : switchItems) {
            View rootView = findViewById(item.viewId);
            // Items marked not clickable are hidden and get no listeners or initial state.
            if (!item.clickable) {
                rootView.setVisibility(View.GONE);
            } else {
                // Tapping the whole row toggles the switch, which fires the same checked-change
                // listener as tapping the switch itself.
                rootView.setOnClickListener(v -> item.switchView.toggle());
                // Initial state is set before the listener is attached, so restoring the stored
                // value does not write the preference back.
                item.switchView.setChecked(item.checked);
                item.switchView.setOnCheckedChangeListener((buttonView, isChecked) -> item.onCheckedChanged(isChecked));
            }
        }
        // All six permission-related rows open the same app-details settings page.
        findViewById(R.id.item_permission).setOnClickListener(this::onPrivacyRow1Clicked);
        findViewById(R.id.item_phone_permission).setOnClickListener(this::onPrivacyRow2Clicked);
        findViewById(R.id.item_storage_permission).setOnClickListener(this::onPrivacyRow3Clicked);
        findViewById(R.id.item_notify).setOnClickListener(this::onPrivacyRow4Clicked);
        findViewById(R.id.item_power_saver).setOnClickListener(this::onPrivacyRow5Clicked);
        findViewById(R.id.item_usage_stats_permission).setOnClickListener(this::onPrivacyRow6Clicked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // Only the personalization item forwards its change to the switch handler.
        // Other items just record the new state, so each change is handled once per stop.
        for (SwitchItem item : switchItems) {
            boolean isChecked = item.switchView.isChecked();
            // Example: stored true, user turns it off; isChecked false differs from checked true,
            // so the handler gets false and checked becomes false, and a later stop with no change
            // does nothing.
            if (isChecked != item.checked) {
                if (item.viewId == R.id.item_personalization) {
                    JalmeZoApplication.getAppComponent().getSwitchHandler().setSwitchEnabled(isChecked);
                }
                item.checked = isChecked;
            }
        }
        super.onStop();
    }

    private void onPrivacyRow1Clicked(View v) {
        startActivity(createAppSettingsIntent());
    }

    private void onPrivacyRow2Clicked(View v) {
        startActivity(createAppSettingsIntent());
    }

    private void onPrivacyRow3Clicked(View v) {
        startActivity(createAppSettingsIntent());
    }

    private void onPrivacyRow4Clicked(View v) {
        startActivity(createAppSettingsIntent());
    }

    private void onPrivacyRow5Clicked(View v) {
        startActivity(createAppSettingsIntent());
    }

    private void onPrivacyRow6Clicked(View v) {
        startActivity(createAppSettingsIntent());
    }

    /**
     * Builds an app-details settings intent for this package (data is package:<package name>),
     * started in a new task.
     */
    public final Intent createAppSettingsIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        return intent;
    }

}
