package app.common.util.rom;

/**
 * The ROM detection under the name PermissionList imports: the one built copy is
 * com.tormerio.device.common.utils.RomUtils (getRomName, isRom, isCustomRom).
 */
public class RomUtils extends com.tormerio.device.common.utils.RomUtils {
}
