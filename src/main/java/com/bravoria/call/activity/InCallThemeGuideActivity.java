package com.bravoria.call.activity;

import android.app.Activity;

/**
 * The in-call theme guide; the host supplies its guide and style.
 */
public class InCallThemeGuideActivity extends Activity {

    public interface ThemeGuide {
    }

    public static class DefaultThemeGuide implements ThemeGuide {
    }

    public interface GuideStyle {
    }

    public static class DefaultGuideStyle implements GuideStyle {
    }
}
