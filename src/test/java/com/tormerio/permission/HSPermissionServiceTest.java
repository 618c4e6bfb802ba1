package com.tormerio.permission;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import permission.core.client.RequestCallback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Requests reach HSPermissionService through BindServiceManager's binding. */
@RunWith(RobolectricTestRunner.class)
public class HSPermissionServiceTest {

    private final List<String> events = new ArrayList<>();

    private CountDownLatch latch;

    /**
     * One request at a time: a second is refused while the first runs; the first, not granted,
     * hands over its settings page; isGranted(0) asks the "AccessNotifications" checker.
     */
    @Test
    public void requestsRunOneAtATimeAndCheckThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HSPermissionService service = Robolectric.setupService(HSPermissionService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HSPermissionService.class), service.onBind(null));
        // As on a device: unbinding does not report the connection lost.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        HSPermissionRequestMgr mgr = HSPermissionRequestMgr.getInstance();
        // Not null: the support library keeps the last list it read across tests.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");

        latch = new CountDownLatch(2);
        mgr.requestSinglePermission("AccessNotifications", new Recorder());
        mgr.requestSinglePermission("UsageAccess", new Recorder());
        await();
        assertEquals("[result 0/1, intent " + Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS + "]", events.toString());

        events.clear();
        latch = new CountDownLatch(1);
        mgr.isGranted(0, new Checked());
        await();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/x.Listener");
        latch = new CountDownLatch(1);
        mgr.isGranted(0, new Checked());
        await();
        assertEquals("[failure, success]", events.toString());
    }

    /** dispatchParams opens the page of the permission that the params name. */
    @Test
    public void dispatchOpensThePermissionPage() {
        HSPermissionRequestMgr.RequestParams params = new HSPermissionRequestMgr.RequestParams();
        params.set("com.jalmezo.smooth.dialer.cn", "UsageAccess", "Usage", "Allow usage access");

        HSPermissionRequestMgr.getInstance().dispatchParams(params);

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, latch.getCount());
    }

    private synchronized void event(String event) {
        events.add(event);
        latch.countDown();
    }

    private class Checked implements HSPermissionRequestMgr.PermissionCallback {
        public void onSuccess() { event("success"); }
        public void onFailure() { event("failure"); }
    }

    private class Recorder implements RequestCallback {
        public void onResult(int id, int result) { event("result " + id + "/" + result); }
        public void onRequestIntent(Intent intent) { event("intent " + intent.getAction()); }
        public void onPendingIntent(Intent intent) { }
        public void onPermissionResult(int id, boolean result, String message) { }
        public void onPermissionStatus(int id, boolean ret, String reason) { }
        public void onComplete() { event("complete"); }
        public void onGranted() { }
        public void onStatus(int statusCode) { }
    }
}
