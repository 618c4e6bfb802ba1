package com.tormerio.device.common.utils;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The vendor ROM check that the permission guides' ROM flags rest on. */
@RunWith(RobolectricTestRunner.class)
public class RomUtilsTest {

    private static void reset(String display) {
        ReflectionHelpers.setStaticField(RomUtils.class, "romName", null);
        for (String flag : new String[]{"miuiChecked", "flymeChecked", "emuiChecked", "oppoChecked", "vivoChecked", "smartisanChecked"}) {
            ReflectionHelpers.setStaticField(RomUtils.class, flag, false);
        }
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
    }

    @Test
    public void aFlymeBuildIsFlymeAPlainOneIsUnknown() {
        reset("Flyme 8.0.5");
        assertTrue(RomUtils.isRom(RomUtils.RomName.FLYME));
        assertEquals("FLYME", RomUtils.getRomName());

        // No vendor property is set on this machine and the build display names no vendor.
        reset("AOSP");
        assertFalse(RomUtils.isRom(RomUtils.RomName.FLYME));
        assertEquals("unknown", RomUtils.getRomName());
    }
}
