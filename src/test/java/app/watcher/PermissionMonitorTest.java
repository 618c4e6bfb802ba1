package app.watcher;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.callscreen.util.SoundPlayer;
import app.permission.rules.RuleItem;
import app.permission.rules.RuleLoader;
import lib.base.core.RomFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Voice prompts while the user is on a system permission page, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionMonitorTest {

    /** On a basic ROM the phone prompt plays three times, 8 s apart, then the monitor ends. */
    @Test
    public void phonePromptPlaysThreeTimesThenStops() {
        RomFlags.isBasicRom = true;
        try {
            PermissionMonitor.getInstance().start("Phone");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

            assertEquals(3, shadowOf(SoundPlayer.getInstance().soundPool).getResourcePlaybacks(0x7f11001a).size());
            assertFalse(PermissionMonitor.getInstance().running);
        } finally {
            RomFlags.isBasicRom = false;
        }
    }

    /** With no prompt for the ROM nothing plays and the task does not repost forever. */
    @Test
    public void noPromptForRomEndsTheMonitor() {
        PermissionMonitor.getInstance().start("Phone");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        assertFalse(PermissionMonitor.getInstance().running);
    }

    /** The shipped rules asset gives its items in order, with the keys' defaults. */
    @Test
    public void rulesComeFromTheAsset() {
        List<RuleItem> rules = RuleLoader.getRules();

        assertEquals(3, rules.size());
        assertEquals("Phone", rules.get(0).type);
        assertEquals(2, rules.get(0).actionIds.size());
        assertEquals(-1, rules.get(2).intentId);
    }
}
