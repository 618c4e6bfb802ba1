package app.call.alert.core;

import app.callalert.IdleCallAlertView;
import app.remoteconfig.ConfigManager;

import com.eltaria.assistant.ui.CallAlertModule;

/**
 * The one config of the after-call alert: the card's settings (IdleCallAlertView.DefaultAlertConfig)
 * and the host's ad caps, all read from Application/ScreenFlash/CallAssistant. The exit
 * interstitial is the card's wire.
 */
public class AppAlertConfig extends IdleCallAlertView.DefaultAlertConfig implements CallAlertModule.CallAlertConfig {

    private static String get(String key, String def) {
        return ConfigManager.getString(def, "Application", "ScreenFlash", "CallAssistant", key);
    }

    @Override
    public String getAdLabel() {
        return get("AdLabel", super.getAdLabel());
    }

    @Override
    public String getAdPlacement() {
        return get("AdPlacement", super.getAdPlacement());
    }

    @Override
    public boolean isFullScreenAdEnabled() {
        return showAd() && ConfigManager.getBoolean(false, "Application", "ScreenFlash", "CallAssistant", "FullScreenAdEnable");
    }

    /** Minutes in the config, for example 30 gives 1800000. */
    @Override
    public long getFullScreenAdInterval() {
        return ConfigManager.getInt(0, "Application", "ScreenFlash", "CallAssistant", "FullScreenAdIntervalMinute") * 60000L;
    }

    @Override
    public int getFullScreenAdMaxCountEachDay() {
        return ConfigManager.getInt(0, "Application", "ScreenFlash", "CallAssistant", "FullScreenAdMaxCountEachDay");
    }

    public String getFullScreenAdPlacement() {
        return get("FullScreenAdPlacement", "");
    }

    @Override
    public boolean isTextureWireEnabled() {
        return shouldShowWire();
    }

    @Override
    public String getTextureWirePlacement() {
        return get("TextureWirePlacement", "");
    }

    @Override
    public long getTextureWireInterval() {
        return getWireIntervalMillis();
    }

    @Override
    public boolean isUserPresentAdEnabled() {
        return ConfigManager.getBoolean(false, "Application", "ScreenFlash", "CallAssistant", "UserPresentAdEnable");
    }
}
