package app.common;

import com.tormerio.device.common.utils.RomUtils;

/** Device traits that the app's workarounds check. */
public class Compats {

    /** A Huawei phone: one that runs Huawei's EMUI. */
    public static final boolean IS_HUAWEI = RomUtils.isRom(RomUtils.RomName.EMUI);
}
