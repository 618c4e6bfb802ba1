package ad.report;

import android.os.Handler;
import android.os.Looper;

import ad.model.AdErrors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

    /** A vendor error keeps the vendor's code and message, which the load-failure reason shows. */
    @Test
    public void vendorErrorCarriesItsExtrasIntoTheFailureReason() {
        AdErrorCallback vendor = AdErrors.createVendorError("toutiao", 40001, "no fill");
        assertEquals(90, vendor.getCode());
        assertEquals(40001, vendor.getExtras().get("errorCode"));
        assertTrue(AdErrors.formatError(vendor).startsWith("90@#"));
        assertTrue(AdErrors.formatError(vendor).contains("no fill"));

        AdErrorCallback plain = AdErrors.createError(3, "timeout");
        assertNull(plain.getExtras());
        assertEquals("3", AdErrors.formatError(plain));
        assertEquals("timeout", plain.getErrorMessage());
    }

    /** Config values are read by key path; anything missing or of another type gives the default. */
    @Test
    public void configPathsFallBackToTheDefault() {
        Map<String, Object> root = JsonParser2.toMap("{\"bundle_id\":[\"a.b\"],"
                + "\"preload\":{\"strategy\":\"session\",\"inventory\":\"3\",\"enable\":true},"
                + "\"size\":{\"width\":320.5},\"none\":null}");
        assertEquals("session", ConfigUtil.getString(root, "", "preload", "strategy"));
        assertEquals(3, ConfigUtil.getInt(root, 0, "preload", "inventory"));
        assertTrue(ConfigUtil.getBoolean(root, false, "preload", "enable"));
        assertEquals(320, ConfigUtil.getInt(root, -1, "size", "width"));
        assertEquals(7, ConfigUtil.getInt(root, 7, "preload", "strategy"));
        assertEquals(5, ConfigUtil.getInt(root, 5, "preload", "strategy", "deeper"));
        assertEquals("x", ConfigUtil.getString(root, "x", "none"));
        assertNull(ConfigUtil.getMap(root, "standby"));
        assertFalse(ConfigUtil.getBoolean(ConfigUtil.getMap(root, "standby"), false, "enable"));
        // AdManager.checkBundleId casts this value to an ArrayList.
        assertTrue(ConfigUtil.getValue(root, "bundle_id") instanceof ArrayList);
        List<String> bundles = ConfigUtil.getList(root, "bundle_id");
        assertEquals("a.b", bundles.get(0));
        assertNull(JsonParser2.toMap("not json"));
        assertEquals("Data", ConfigUtil.valueOrDefault("", "Data"));
    }

    /** SDK tasks run on threads with a Looper, so they may create Handlers. */
    @Test
    public void sdkTasksRunOnLooperThreads() throws Exception {
        final AtomicReference<Handler> onMain = new AtomicReference<>();
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onMain.set(new Handler());
            }
        });
        assertNull(onMain.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper(), onMain.get().getLooper());

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Looper> workerLooper = new AtomicReference<>();
        final AtomicReference<Throwable> offMain = new AtomicReference<>();
        ThreadManager.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                workerLooper.set(new Handler().getLooper());
                try {
                    ThreadManager.getInstance().assertMainThread("main only");
                } catch (IllegalStateException e) {
                    offMain.set(e);
                }
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotNull(workerLooper.get());
        assertFalse(workerLooper.get() == Looper.getMainLooper());
        assertEquals("main only", offMain.get().getMessage());
    }
}
