package com.superapps.util.compat;

import android.os.Build;
import android.provider.Settings;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.common.utils.RomUtils;

/**
 * Device quirks. On the vendor ROMs with their own permission manager (those that RomUtils
 * detects) the framework's permission check can say granted while the ROM still blocks, so
 * permissions are checked another way there.
 */
public class DeviceCompat {

    public static boolean usesCustomPermissionCheck() {
        return !"unknown".equals(RomUtils.getRomName());
    }

    /**
     * From Android 10 an app cannot start an activity from the background, so the incoming-call
     * flash goes into an overlay window there, where the app may draw overlays.
     */
    public static boolean shouldUseFloatWindow() {
        return Build.VERSION.SDK_INT >= 29 && Settings.canDrawOverlays(HSApplication.getContext());
    }

    /** On MIUI and EMUI the dialer's own screen covers an activity started at once on ringing. */
    public static boolean shouldDelayActivityStart() {
        return RomUtils.isRom("MIUI") || RomUtils.isRom("EMUI");
    }
}
