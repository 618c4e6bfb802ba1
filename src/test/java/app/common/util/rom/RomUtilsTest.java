package app.common.util.rom;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The vendor ROM check that PermissionList asks through this name. */
@RunWith(RobolectricTestRunner.class)
public class RomUtilsTest {

    private static void reset(String display) {
        Class<?> rom = com.tormerio.device.common.utils.RomUtils.class;
        ReflectionHelpers.setStaticField(rom, "romName", null);
        for (String flag : new String[]{"miuiChecked", "flymeChecked", "emuiChecked", "oppoChecked", "vivoChecked", "smartisanChecked"}) {
            ReflectionHelpers.setStaticField(rom, flag, false);
        }
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
    }

    @Test
    public void aFlymeBuildIsACustomRomAPlainOneIsNot() {
        reset("Flyme 8.0.5");
        assertTrue(RomUtils.isCustomRom());
        assertEquals("FLYME", RomUtils.getRomName());

        // No vendor property is set on this machine and the build display names no vendor.
        reset("AOSP");
        assertFalse(RomUtils.isCustomRom());
        assertEquals("unknown", RomUtils.getRomName());
    }
}
