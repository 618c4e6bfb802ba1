/*
 * Static Android helpers for checking connectivity and activity state, testing list membership and
 * reporting region. isNetworkConnected chains getActiveNetworkInfo2 into isConnected: any error
 * while querying the connectivity service yields null, which counts as disconnected, so the check
 * returns false instead of throwing.
 */
package net.vallara.ads.loadcontroller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;

import net.vallara.ads.base.BaseAd;
import ad.report.AppContext;

public class AcbAdUtils {
    public static boolean isNetworkConnected() {
        return isConnected(getActiveNetworkInfo2());
    }

    /**
     * A null activity counts as not destroyed. isDestroyed only exists from API 17, so older
     * releases rely on isFinishing alone.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed() || activity.isFinishing();
        } else {
            return activity.isFinishing();
        }
    }

    public static boolean isConnected(NetworkInfo info) {
        return info != null && info.isConnectedOrConnecting();
    }


    /**
     * Membership uses equals, not identity; a null list or item gives false.
     */
    public static boolean containsItem(List<BaseAd> list, BaseAd adItem) {
        if (list == null || adItem == null) {
            return false;
        }

        for (BaseAd eachItem : list) {
            if (eachItem.equals(adItem)) {
                return true;
            }
        }
        return false;
    }

    public static NetworkInfo getActiveNetworkInfo2() {
        NetworkInfo networkInfo = null;
        // Any Throwable, including a missing context or service, is swallowed and leaves the
        // result null.
        try {
            Context context = AppContext.getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable e) {
        }
        return networkInfo;
    }

    /**
     * Compares two equal literals, so it always returns true.
     */
    public static boolean isChinaRegion() {
        boolean isChina = "china".equals("china");
        return isChina;
    }

    public enum NetworkType {
        Wifi,
        NotWifi,
        NoNetwork
    }
}
