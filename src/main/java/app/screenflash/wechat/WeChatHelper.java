package app.screenflash.wechat;

import app.common.AppPreferences;

/**
 * The switch of the flash on WeChat calls.
 */
public class WeChatHelper {

    public static boolean isWeChatEnabled() {
        return AppPreferences.getInstance().getBoolean("prefs_screen_flash_we_chat_enable", false);
    }
}
