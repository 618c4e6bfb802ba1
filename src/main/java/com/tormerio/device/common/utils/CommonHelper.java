package com.tormerio.device.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.tormerio.app.framework.HSApplication;

public class CommonHelper {

    /** The content URI of one of the app's providers, from the authority the manifest gives it. */
    public static Uri getContentUri(Class<?> providerClass) {
        Context context = HSApplication.getContext();
        try {
            ProviderInfo info = context.getPackageManager().getProviderInfo(new ComponentName(context, providerClass), 0);
            return Uri.parse("content://" + info.authority);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(providerClass.getName() + " is not in the manifest", e);
        }
    }
}
