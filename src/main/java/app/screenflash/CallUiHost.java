/*
 * Defines the contract through which the screen-flash code reaches its hosting app. It covers
 * enable switches and the default theme, theme type lookup, settings objects, image loading,
 * analytics hooks, permission-flow callbacks, guide and preview hooks, and show or dismiss
 * control. ScreenFlashManager keeps the host passed to init and returns it from getHost, and
 * FlashPrefs asks it for the default enable state.
 */
package app.screenflash;

import android.content.Context;

import app.callui.CallEventSink;
import app.base.result.FlashResult;

import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.bravoria.call.activity.InCallThemePreviewActivity;
import com.bravoria.call.activity.RequestPermissionsActivity;

import java.util.Map;

public interface CallUiHost {
    void init(Context context);
    int getDefaultTheme();
    boolean isEnabled();

    void setEnabled(boolean enabled);
    void setTheme(String path);

    void setType(FlashResult type);
    FlashResult getType(int index);

    HostSettings getSettings();
    ScreenFlashManager.FlashSettings getFlashSettings();

    FlashThemeLoader getImageLoader();

    /**
     * Takes an action name and any number of category strings.
     */
    void logAction(String action, String... category);
    void track(String event, String... keyValues);
    void report(String city, Map<String, Object> events);

    void bindSink(String sink, CallEventSink callEventSink);

    CallMenuStyle getMenuStyle();
    RequestPermissionsActivity.RequestCallback requestPermissions();
    RequestPermissionsActivity.PermissionEventListener getPermissionListener();
    Class getActivityClass();

    InCallThemeGuideActivity.ThemeGuide getThemeGuide();
    InCallThemePreviewActivity.ThemePreview getThemePreview();
    InCallThemeGuideActivity.GuideStyle getGuideStyle();
    void onSelected(String sink);

    boolean isDefaultSwitchOn();
    /**
     * withMenu and the trailing strings are passed through to the host's display handling.
     */
    void show(boolean withMenu, String city, String... events);
    void dismiss();
    void clear();
    void reset();
}
