package com.superapps.util.compat;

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
}
