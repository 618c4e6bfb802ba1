package com.jalmezo.smooth.dialer.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bravoria.call.themes.ThemeViews;
import com.jalmezo.smooth.dialer.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import app.callui.theme.Playable;
import app.screenflash.FlashPrefs;
import app.screenflash.ScreenFlashManager;
import app.screenflash.ThemeItem;
import app.screenflash.theme.AppliedThemeStore;

/**
 * One theme full screen with its theme view, the flash switch, and Apply, which makes it the
 * selected theme.
 */
public class ThemePreviewActivity extends HSAppCompatActivity {
    public static final String EXTRA_THEME = "theme";
    private ThemeItem theme;
    private View themeView;

    public static void start(Context context, ThemeItem theme) {
        context.startActivity(new Intent(context, ThemePreviewActivity.class)
                .putExtra(EXTRA_THEME, theme.toPrefTypeString()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_preview);
        theme = ThemeItem.fromJson(getIntent().getStringExtra(EXTRA_THEME));
        themeView = ThemeViews.create(this, theme);
        ((FrameLayout) findViewById(R.id.theme_container)).addView(themeView);
        ((TextView) findViewById(R.id.theme_name)).setText(theme.getName());

        Switch flashSwitch = findViewById(R.id.flash_switch);
        flashSwitch.setChecked(FlashPrefs.isFlashEnabled());
        flashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FlashPrefs.setFlashEnabled(isChecked);
            }
        });
        findViewById(R.id.apply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTheme();
            }
        });
    }

    /** Selects the theme (the change event goes out when the index changes) and turns the flash on. */
    void applyTheme() {
        if (!FlashPrefs.isFlashEnabled()) {
            ((Switch) findViewById(R.id.flash_switch)).setChecked(true);
        }
        String themeId = String.valueOf(theme.getId());
        FlashPrefs.putIntNotify("PREFS_SCREEN_FLASH_SELECTOR_INDEX", theme.getIndex(), themeId);
        ScreenFlashManager.getInstance().notifySelected(themeId);
        AppliedThemeStore.getInstance().saveAppliedTheme(theme.toPrefTypeString());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (themeView instanceof Playable) {
            ((Playable) themeView).play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (themeView instanceof Playable) {
            ((Playable) themeView).release();
        }
    }
}
