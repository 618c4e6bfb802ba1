package com.bravoria.call.activity;

import android.app.Activity;

/**
 * The in-call theme preview; the host may supply its preview.
 */
public class InCallThemePreviewActivity extends Activity {

    public interface ThemePreview {
    }
}
