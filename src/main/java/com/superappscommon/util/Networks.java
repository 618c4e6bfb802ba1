package com.superappscommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormerio.app.framework.HSApplication;

/** Network state of the in-house common library. */
public class Networks {

    /** Any network type, for {@link #isNetworkAvailable(int)}. */
    public static final int TYPE_ANY = -1;

    /**
     * Whether a network of the given ConnectivityManager type (TYPE_MOBILE 0, TYPE_WIFI 1, ...)
     * is connected; {@link #TYPE_ANY} asks for the active network of whatever type.
     */
    public static boolean isNetworkAvailable(int type) {
        ConnectivityManager manager = (ConnectivityManager) HSApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = type == TYPE_ANY ? manager.getActiveNetworkInfo() : manager.getNetworkInfo(type);
        return info != null && info.isConnected();
    }
}
