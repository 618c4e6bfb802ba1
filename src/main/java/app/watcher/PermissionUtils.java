package app.watcher;

import com.tormerio.app.framework.HSApplication;

import ad.report.Logger;
import app.callscreen.util.SoundPlayer;
import lib.base.core.RomFlags;

/** The hooks PermissionMonitor runs around a watch of a system permission page. */
public class PermissionUtils {

    /** The prompts must be loaded before the first check plays one. */
    public static void onMonitorStart() {
        if (!SoundPlayer.getInstance().loaded) {
            SoundPlayer.getInstance().loadSounds(HSApplication.getContext());
        }
    }

    public static void onMonitorStop() {
        Logger.debug("PermissionMonitor", "monitor stopped");
    }

    /** A ROM family with its own prompt strategy. */
    public static boolean isStrategySupported() {
        return RomFlags.isFallbackRom || RomFlags.isExtendedRom || RomFlags.isOverlayRom || RomFlags.isBasicRom;
    }
}
