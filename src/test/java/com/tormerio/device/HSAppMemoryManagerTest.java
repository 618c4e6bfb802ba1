package com.tormerio.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.clean.memory.HSAppMemoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Memory boost: the running apps but this one are scanned, then their background processes ended. */
@RunWith(RobolectricTestRunner.class)
public class HSAppMemoryManagerTest {
    private final List<String> events = new ArrayList<>();
    private final HSAppMemoryManager.CleanListener listener = new HSAppMemoryManager.CleanListener() {
        public void onScanFinished(List<HSAppMemory> list, long totalMemory) {
            for (HSAppMemory app : list) {
                events.add("found " + app.getPackageName());
            }
        }
        public void onScanError(int errorCode, String errorMessage) { events.add("error " + errorCode); }
        public void onAppCleaned(int index, int usedMemory, HSAppMemory memory) { events.add("cleaned " + memory.getPackageName()); }
        public void onCleanFinished() { events.add("finished"); }
    };

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, new String[]{name});
        return info;
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scanThenCleanTheFoundApps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowActivityManager activities = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activities.setProcesses(Arrays.asList(process("com.example.game", 11), process(app.getPackageName(), 12),
                process("com.example.chat", 13)));
        HSAppMemoryManager manager = HSAppMemoryManager.getInstance();
        manager.scan((HSAppMemoryManager.ScanListener) listener);
        await(2);
        assertEquals(Arrays.asList("found com.example.game", "found com.example.chat"), events);

        events.clear();
        manager.cleanMemory(Collections.<HSAppMemory>emptyList(), listener);
        await(1);
        manager.cleanAll(listener);
        await(4);
        assertEquals(Arrays.asList("error 3", "cleaned com.example.game", "cleaned com.example.chat", "finished"), events);
        assertEquals("com.example.chat", activities.getBackgroundPackage());
    }
}
