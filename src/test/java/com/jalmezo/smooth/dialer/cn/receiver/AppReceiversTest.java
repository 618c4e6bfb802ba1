package com.jalmezo.smooth.dialer.cn.receiver;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Looper;

import com.customtracker.dataanalytics.db.EventProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's manifest receivers, reached by their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class AppReceiversTest {

    static int count(String event, String type) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(EventProvider.getContentUri(),
                null, "eventName=?", new String[]{event}, null);
        int n = 0;
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) row.append(c.getType(i) == Cursor.FIELD_TYPE_STRING ? c.getString(i) : "");
            if (row.toString().contains(type)) n++;
        }
        c.close();
        return n;
    }

    /** Install and removal each log the change event with their type; PackageAddReceiver does nothing. */
    @Test
    public void packageBroadcastsLogTheApplicationChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        // Robolectric registers the manifest filters without their "package" scheme, so the
        // broadcasts go without the package uri.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED));
        for (int i = 0; i < 100 && count("Investigation_Application_Change", "install") < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, count("Investigation_Application_Change", "uninstall"));
        assertEquals(2, count("Investigation_Application_Change", "install"));
    }

    /** WeChat's refresh broadcast registers the app id with an installed, signed WeChat. */
    @Test
    public void refreshRegistersTheAppWithWeChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // WeChat's own certificate, as the opensdk checks it.
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);

        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        boolean registered = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            registered |= "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction());
        }
        assertTrue(registered);
    }
}
