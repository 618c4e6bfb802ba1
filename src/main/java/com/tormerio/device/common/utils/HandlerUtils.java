package com.tormerio.device.common.utils;

import android.os.Handler;
import android.os.Looper;

/** The handler that callbacks go to: the one given, or one on the main thread. */
public class HandlerUtils {

    public static Handler getHandler(Handler handler) {
        return handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public static Handler obtainHandler(Handler handler) {
        return getHandler(handler);
    }
}
