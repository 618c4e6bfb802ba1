package net.vallara.feast.utils;

import android.content.Context;

import app.common.AppPreferences;
import com.tormerio.app.framework.HSApplication;

/**
 * The feast SDK's gates: init runs only once the user agreed to the privacy policy (the app's
 * "pref_user_is_agree_privacy"), and FeastStore lives in the app's main process, which the other
 * processes reach through FeastInfoProvider.
 */
public class PrivacyChecker {

    public static boolean isInitEnabled(Context context) {
        return AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false);
    }

    public static boolean isInFeastProcess(Context context) {
        return HSApplication.isMainProcess();
    }
}
