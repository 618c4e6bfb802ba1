package com.tormerio.app.push;

import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppPreferences;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void startBackends() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopBackends() {
        StandInServer.stop();
    }

    @Test
    public void appStartKeepsTellsAndUploadsTheUmengToken() throws Exception {
        final String[] told = new String[1];
        HSPushMgr.addObserver(HSPushMgr.HS_NOTIFICATION_DEVICETOKEN_RECEIVED, (name, bundle) ->
                told[0] = bundle.getString(HSPushMgr.HS_NOTIFICATION_DEVICETOKEN_RECEIVED_PARAM_TOKEN_STRING));
        shadowOf(Looper.getMainLooper()).idle();

        String token = HSPushMgr.getDeviceToken();
        assertTrue(token.startsWith("umeng:"));
        assertEquals(token, told[0]);
        AppPreferences prefs = AppPreferences.getInstance(HSApplication.getContext());
        for (int i = 0; i < 100 && !token.equals(prefs.getString("hs.app.umeng.push.device_token_server", "")); i++) {
            Thread.sleep(50);
        }
        assertEquals(token, prefs.getString("hs.app.umeng.push.device_token_server", ""));
    }
}
