package app.callui.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravoria.call.themes.ThemeViews;
import com.jalmezo.smooth.dialer.cn.R;

import app.base.result.FlashResult;
import app.callui.FlashScreenManager;
import app.callui.InCallActionManager;
import app.callui.theme.Playable;
import app.screenflash.FlashPrefs;
import app.screenflash.ScreenFlashManager;

/**
 * The incoming-call flash as an overlay window above the dialer: the selected theme, the caller's
 * number, answer and reject. ACTION_ACTIVE and ACTION_INACTIVE are broadcast as it comes and goes
 * (the theme video plays only while a flash is up).
 */
public class FlashWindow {

    public static final String ACTION_ACTIVE = "app.callui.window.FlashWindow.ACTION_ACTIVE";
    public static final String ACTION_INACTIVE = "app.callui.window.FlashWindow.ACTION_INACTIVE";

    private final Context context;
    private View content;

    public FlashWindow(Context context) {
        this.context = context;
    }

    public void show(String number) {
        if (content != null) {
            return;
        }
        content = createContent(context, number);
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        getWindowManager().addView(content, params);
        context.sendBroadcast(new Intent(ACTION_ACTIVE).setPackage(context.getPackageName()));
        FlashScreenManager.getInstance().cancelAll();
        FlashScreenManager.getInstance().reportShown(number, getSelectedTheme());
    }

    public void dismiss() {
        if (content == null) {
            return;
        }
        releaseContent(content);
        getWindowManager().removeView(content);
        content = null;
        context.sendBroadcast(new Intent(ACTION_INACTIVE).setPackage(context.getPackageName()));
    }

    private WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** The selected theme: the stored theme index, else the host's default theme (an id). */
    public static FlashResult getSelectedTheme() {
        int index = FlashPrefs.getInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", -1);
        int defaultId = ScreenFlashManager.getInstance().getHost().getDefaultTheme();
        for (FlashResult result : FlashResult.getResults()) {
            if (index < 0 ? result.getId() == defaultId : result.getIndex() == index) {
                return result;
            }
        }
        return FlashResult.getResults().get(0);
    }

    /**
     * The flash's view, for this window and for FlashScreenActivity: the selected theme playing,
     * the number, and answer/reject through the dialer's notification actions.
     */
    public static View createContent(Context context, String number) {
        View content = LayoutInflater.from(context).inflate(R.layout.acb_phone_flash_screen, null);
        ViewGroup themeContainer = content.findViewById(R.id.flash_theme_container);
        View themeView = ThemeViews.create(context, getSelectedTheme());
        themeContainer.addView(themeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (themeView instanceof Playable) {
            ((Playable) themeView).play();
        }
        ((TextView) content.findViewById(R.id.flash_number)).setText(number);
        content.findViewById(R.id.flash_answer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InCallActionManager.getInstance().acceptCall();
                FlashScreenManager.getInstance().dismiss();
            }
        });
        content.findViewById(R.id.flash_reject_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InCallActionManager.getInstance().rejectCall();
                FlashScreenManager.getInstance().dismiss();
            }
        });
        return content;
    }

    /** Stops the theme's animation. */
    public static void releaseContent(View content) {
        ViewGroup themeContainer = content.findViewById(R.id.flash_theme_container);
        if (themeContainer.getChildCount() > 0 && themeContainer.getChildAt(0) instanceof Playable) {
            ((Playable) themeContainer.getChildAt(0)).release();
        }
    }
}
