/*
 * Obtains a single device location fix, with an optional time limit, and offers a static lookup of
 * the freshest cached fix the system holds. requestLocation hands the caller's callback to a new
 * LocationUpdater and, if the timeout is positive, schedules a DelayedTask that reports "Location
 * Time out" and then calls stop. stop clears the stored callback, stops the updater and cancels
 * pending tasks, so a restart or stop always discards the previous request. getLastKnownLocation
 * is independent of any instance and reads remote config for how old a cached fix may be.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tormerio.app.framework.HSApplication;

import app.remoteconfig.ConfigManager;
import app.provider.DebugUtils;

import java.text.SimpleDateFormat;

/**
 * Helper class for Android Location Service
 */
public class LocationFetcher {
    /**
     * Read by the timeout task when it fires; stop sets it to null so a later timeout reports
     * nothing.
     */
    public LocationCallback callback;

    public LocationUpdater locationUpdater;
    public DelayedTask fallbackTask;

    /**
     * Minimum distance in meters passed to every updater; static, so one change affects all
     * fetchers.
     */
    public static float minDistance = 100.0F;

    public DelayedTask timeoutTask;
    /**
     * Default of 30 seconds; zero or a negative value means requestLocation schedules no timeout.
     */
    public int timeoutMillis = 30 * 1000;

    public Context context;

    /**
     * 构造方法
     *
     * @param context context
     */
    public LocationFetcher(Context context) {
        this.context = context;
    }

    /**
     * 获取上一次的缓存的地理位置信息
     */
    public static Location getLastKnownLocation() {

        LocationManager locationManager = (LocationManager) HSApplication.getContext().getSystemService(Context.LOCATION_SERVICE);

        // Maximum age in seconds for a cached fix, read from remote config with -1 when absent.
        int lastKnownExpireTime = ConfigManager.getInt(-1, "libCommons", "LocationManager","LastKnownLocationExpireTime");

        if (lastKnownExpireTime <= 0) {
            lastKnownExpireTime = 30 * 60;
        }

        Location resultLocation = null;

        // Cutoff in milliseconds: with the 1800 s default it is now minus 1,800,000. Each accepted
        // fix raises it, so a later provider replaces an earlier one only if its fix is strictly
        // newer.
        long bestLocationTime = System.currentTimeMillis() - lastKnownExpireTime * 1000L;


        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {

            if (locationManager.isProviderEnabled(provider)) {
                Location location = null;
                try {
                    // A SecurityException, for example without location permission, leaves
                    // location null and the provider is skipped.
                    location = locationManager.getLastKnownLocation(provider);
                } catch (SecurityException exp) {

                    if (DebugUtils.isDebugMode()) {
                        exp.toString();
                    }
                }

                if (DebugUtils.isDebugMode() && location != null) {

                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    String time = "Last location time : " + sdf.format(location.getTime());
                }

                // Fixes stamped in the future are rejected along with stale ones.
                if (location != null
                        && location.getTime() <= System.currentTimeMillis()
                        && location.getTime() > bestLocationTime) {
                    resultLocation = location;
                    bestLocationTime = location.getTime();
                }
            }
        }

        return resultLocation;
    }

    /**
     * 设置超时时间，以毫秒计算
     *
     * @param timeout 超时时间
     */
    public void setTimeout(int timeout) {
        timeoutMillis = timeout;
    }

    /**
     * 开始进行位置信息获取
     *
     * @param callback callback
     */
    public void requestLocation(LocationCallback callback) {

        this.callback = callback;

        // Stopping the old updater first removes its listeners, so only one set is registered at a
        // time.
        if (locationUpdater != null) {
            locationUpdater.stop();
        }

        locationUpdater = new LocationUpdater();

        // The updater gets the caller's callback directly, not the stored field, with a 1000 ms
        // minimum interval.
        locationUpdater.start(context, 1000, minDistance, callback);


        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }

        // The timeout is copied now, so setTimeout after this call only affects the next request.
        final int timeout = timeoutMillis;
        if (timeout > 0) {
            timeoutTask = DelayedTask.schedule(new Runnable() {
                @Override
                public void run() {

                    if (LocationFetcher.this.callback != null) {
                        LocationFetcher.this.callback.onError("Location Time out");
                    }

                    stop();
                }
            }, timeout);

        }
    }

    /**
     * stop request
     */
    public void stop() {
        // Clearing the callback first means a timeout firing during or after stop has nobody to
        // notify.
        callback = null;

        if (locationUpdater != null) {
            locationUpdater.stop();
            locationUpdater = null;
        }

        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }

        if (fallbackTask != null) {
            fallbackTask.cancel();
        }

    }

}
