package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.provider.DebugUtils;

/**
 * Helper class for Android Location Service
 */
public class LocationUpdater {

    public Context context;
    public LocationCallback callback;

    public LocationListener networkListener;
    public LocationListener gpsListener;

    /**
     * start does not assign this; createListener passes whatever value it holds.
     */
    public long minTime;
    public float minDistance;

    /**
     * Start to get Android location
     *
     * @param context     The context
     * @param minTime     The minimum interval (not applied)
     * @param minDistance The min distance (meter)
     * @param callback    The location callback
     */
    public void start(Context context, long minTime, float minDistance, LocationCallback callback) {
        this.context = context;
        this.minDistance = minDistance;
        this.callback = callback;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isNetEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // The error fires synchronously, before LocationFetcher schedules its timeout, and no
        // listeners are registered.
        if (!isNetEnabled && !isGPSEnabled) {

            callback.onError("LBSOff");

        } else {

            // 如果开启了当前位置服务
            if (isNetEnabled) {
                // Both providers may be registered at once; the first fix from either wins,
                // because stop removes both.
                networkListener = createListener(LocationManager.NETWORK_PROVIDER);
            }

            // 如果开启了gsp定位服务
            if (isGPSEnabled) {
                gpsListener = createListener(LocationManager.GPS_PROVIDER);
            }
        }
    }

    /**
     * 生成定位服务监听回调对象
     *
     * @param provider provider
     * @return LocationListener
     */
    public final LocationListener createListener(final String provider) {
        LocationListener locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {

                if (DebugUtils.isDebugging()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(provider).append(" ");
                    if (location == null) {
                        builder.append("null");
                    }else {
                        builder.append(location.toString());
                    }
                    builder.toString();
                }

                // stop clears callback, so a fix that arrives after the first one is not
                // forwarded.
                if (callback != null) {
                    callback.onLocation(location);
                }

                // 当获得用户地理位置信息，回调返回后，停止获取
                stop();
            }

            @Override
            public void onProviderDisabled(String p) {

            }

            @Override
            public void onProviderEnabled(String p) {

            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {

            }
        };

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // This overload delivers updates on the calling thread's Looper, so start needs a Looper
        // thread.
        locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);

        return locationListener;
    }

    /**
     * Stop to get location from android service.
     */
    public void stop() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (networkListener != null) {
            locationManager.removeUpdates(networkListener);
            networkListener = null;
        }

        if (gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
            gpsListener = null;
        }

        // Cleared last, after both listeners are removed, so no further fix reaches the old
        // callback.
        callback = null;
    }
}
