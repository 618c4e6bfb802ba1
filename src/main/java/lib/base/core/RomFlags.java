package lib.base.core;

import com.tormerio.device.common.utils.RomUtils;

/**
 * The ROM families that have their own voice-prompt strategy in PermissionMonitor, read once from
 * RomUtils: OPPO (fallback), MIUI (extended), VIVO (overlay), EMUI (basic).
 */
public class RomFlags {
    public static boolean isFallbackRom = RomUtils.isRom("OPPO");
    public static boolean isExtendedRom = RomUtils.isRom("MIUI");
    public static boolean isOverlayRom = RomUtils.isRom("VIVO");
    public static boolean isBasicRom = RomUtils.isRom("EMUI");
}
