package net.vallara.common.config;

import android.os.Looper;

import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationBundle;

import app.remoteconfig.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The config provider tells the waiting parts once it has loaded the shipped config. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoadAnnouncementTest {

    @Test
    public void firstReadLoadsTheConfigAndAnnouncesItOnce() {
        shadowOf(Looper.getMainLooper()).idle(); // the app's start has told its own
        final List<String> heard = new ArrayList<>();
        NotificationObserver observer = new NotificationObserver() {
            @Override
            public void onReceive(String name, NotificationBundle bundle) {
                // Values read while the announcement runs are already the loaded ones.
                heard.add(name + "=" + ConfigManager.getString("", "libCommons", "AppID"));
            }
        };
        NotificationCenter.addObserver("hs.commons.config.CONFIG_LOAD_FINISHED", observer);
        NotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", observer);
        // A provider that has not loaded yet, as at a process start.
        Robolectric.setupContentProvider(RemoteConfigProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".remoteconfig");

        ConfigManager.getString("", "Application", "HttpBaseUrl");
        ConfigManager.getString("", "libCommons", "Domain");
        shadowOf(Looper.getMainLooper()).idle();
        NotificationCenter.removeObserver(observer);
        assertEquals(Arrays.asList("hs.commons.config.CONFIG_LOAD_FINISHED=1", "hs.commons.config.CONFIG_CHANGED=1"), heard);
    }
}
