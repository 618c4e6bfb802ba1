/*
 * Supplies a baseline CallUiHost that reads three values from remote config and returns default
 * style, guide, loader and settings objects. Analytics, setters and display calls are empty.
 * getSettings, getActivityClass, getThemePreview and getType return null, so callers must cope
 * with null from them.
 */
package app.screenflash;

import android.app.Activity;
import android.content.Context;

import app.callui.CallEventSink;
import app.base.result.FlashResult;

import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.bravoria.call.activity.InCallThemePreviewActivity;
import com.bravoria.call.activity.RequestPermissionsActivity;

import app.remoteconfig.ConfigManager;

import java.util.Map;

public class DefaultCallUiHost implements CallUiHost {
    @Override
    public HostSettings getSettings() {
        return null;
    }

    @Override
    public void logAction(String action, String... keyValues) {
    }

    @Override
    public void track(String event, String... keyValues) {
    }

    @Override
    public void report(String city, Map<String, Object> events) {
    }

    @Override
    public boolean isDefaultSwitchOn() {
        // Reads Application/ScreenFlash/DefaultSwitch, or false when absent. FlashPrefs uses it
        // only until prefs_screen_flash has been written.
        return ConfigManager.getBoolean(false, "Application", "ScreenFlash", "DefaultSwitch");
    }

    @Override
    public CallMenuStyle getMenuStyle() {
        // Returns a new default style on each call.
        return new CallMenuStyle();
    }

    @Override
    public RequestPermissionsActivity.RequestCallback requestPermissions() {
        // Every callback of the permission flow ignores its event, so no step of the request is
        // observed.
        return new RequestPermissionsActivity.RequestCallback() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onPhoneStateResult(boolean permission) {

            }

            @Override
            public void onContactsResult(boolean permission) {

            }

            @Override
            public void onNotificationAccessResult(boolean permission) {

            }

            @Override
            public void onAllGranted() {

            }

            @Override
            public void onRequestEnd() {

            }

            @Override
            public void onActivityCreated(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public RequestPermissionsActivity.PermissionEventListener getPermissionListener() {
        // Every hook is empty. addResultListener keeps nothing, so a registered result listener is
        // never called through this object.
        return new RequestPermissionsActivity.PermissionEventListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onPermissionRequested(String permission, String protocol) {

            }

            @Override
            public void onAllGranted() {

            }

            @Override
            public void addResultListener(RequestPermissionsActivity.PermissionResultListener permissionResultListener) {

            }

            @Override
            public void removeResultListener(RequestPermissionsActivity.PermissionResultListener permissionResultListener) {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onProtocolShown(String protocol) {

            }

            @Override
            public void onFinish() {

            }
        };
    }

    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public InCallThemeGuideActivity.ThemeGuide getThemeGuide() {
        // Returns a new default guide on each call.
        return new InCallThemeGuideActivity.DefaultThemeGuide();
    }

    @Override
    public FlashThemeLoader getImageLoader() {
        // Returns a new loader on each call. It is separate from the GlideImageLoader that
        // ScreenFlashManager provides.
        return new FlashThemeLoader();
    }

    @Override
    public InCallThemeGuideActivity.GuideStyle getGuideStyle() {
        return new InCallThemeGuideActivity.DefaultGuideStyle();
    }

    @Override
    public InCallThemePreviewActivity.ThemePreview getThemePreview() {
        return null;
    }

    @Override
    public void onSelected(String sink) {
    }

    @Override
    public void show(boolean withMenu, String city, String... keyValues) {
    }

    @Override
    public int getDefaultTheme() {
        // Reads the default theme from Application/ScreenFlash/DefaultTheme, or 1 when absent.
        return ConfigManager.getInt(1, "Application", "ScreenFlash", "DefaultTheme");
    }

    @Override
    public boolean isEnabled() {
        // Reads Application/ScreenFlash/Enable, true unless config says otherwise. setEnabled
        // stores nothing, so it cannot change this value.
        return ConfigManager.getBoolean(true, "Application", "ScreenFlash", "Enable");
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setType(FlashResult type) {

    }

    @Override
    public void setTheme(String theme) {

    }

    @Override
    public FlashResult getType(int type) {
        return null;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public ScreenFlashManager.FlashSettings getFlashSettings() {
        // Adds no overrides: the selected index comes from the shared preference, and getFile
        // returns null.
        return new ScreenFlashManager.FlashSettings() {
        };
    }

    @Override
    public void bindSink(String port, CallEventSink sink) {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void reset() {

    }
}
