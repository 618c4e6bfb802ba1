package lib.base.core.rom;

import com.tormerio.device.common.utils.RomUtils;

/** The ROMs that PermissionMonitor guides with its legacy prompts: Flyme, and Smartisan. */
public class RomChecker {
    public static boolean isPrimaryLegacyRom() {
        return RomUtils.isRom("FLYME");
    }

    public static boolean isSecondaryLegacyRom() {
        return RomUtils.isRom("SMARTISAN");
    }
}
