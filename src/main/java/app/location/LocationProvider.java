/*
 * Resolves a location for the app through a chain of fallbacks and reports the outcome through
 * ProviderCallback. In DEVICE mode with permission, startGps asks LocationFetcher for a live fix;
 * a null fix, an error, a timeout, or both providers being off drops to locate, which tries the
 * system's cached fix, then the fix this class saved in AppPreferences, then defaultLocation.
 * Other modes go straight to defaultLocation. notify routes a result to onLocated or onFallback by
 * index, and every successful result is followed by a posted onFallback(false). start creates the
 * Handler the posting steps use, so it must be called before them.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import app.common.AppPreferences;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * 获得用户手机地理位置信息的类
 */
public class LocationProvider {

    /**
     * Holds the simple name of the ProviderCallback interface, not of this class.
     */
    public static final String TAG = ProviderCallback.class.getSimpleName();

    public Context context;

    public ProviderCallback callback;

    /**
     * location and source are set together each time a result is chosen, and getSource reports
     * which step produced it.
     */
    public Location location;
    public Location defaultLocation;
    public LocationSource source;

    /**
     * -1 means no timeout was requested, so the fetcher keeps its own 30 second default.
     */
    public int requestedTimeout = -1;
    public LocationFetcher fetcher;

    /**
     * notify compares its provider argument with these: gpsIndex goes to onLocated, anything else
     * to onFallback.
     */
    public int gpsIndex = 0;
    public int fallbackIndex = 1;

    public Handler handler = null;

    /**
     * 构造方法
     *
     * @param context context
     */
    public LocationProvider(Context context) {
        NetworkType networkType = NetworkType.NO_VALUE;
        this.context = context;
    }

    /**
     * 获取位置信息
     *
     * @param callback 获取位置信息回调
     */
    public void start(LocationMode locationMode, ProviderCallback callback) {

        // The Handler binds to the calling thread's Looper; startDefault and postLocation post to
        // it, so they rely on start having created it.
        handler = new Handler();

        this.callback = callback;

        int offset = TimeZone.getDefault().getRawOffset() / 1000;

        // Every mode other than DEVICE, including IP and NO_VALUE, uses the default location.
        if (locationMode == LocationMode.DEVICE) {
            // 获得位置信息的权限
            if (hasLocationPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                startGps();
            } else {

                // Without permission both callbacks report failure synchronously, before start
                // returns.
                notify(false, gpsIndex);
                notify(false, fallbackIndex);
            }
        } else {
            startDefault();
        }
    }

    /**
     * @return synced location source
     */
    public LocationSource getSource() {
        return source;
    }


    /**
     * read from gps
     */
    public final void startGps() {
        // A second start while a fetcher exists does nothing.
        if (fetcher != null) {
            return;
        }

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isNetEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // With both providers off, locate is posted instead of run inline, so results still arrive
        // after start returns.
        if (!isNetEnabled && !isGpsEnabled) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    locate();
                }
            });
            return;
        }

        fetcher = new LocationFetcher(context);
        int timeout = requestedTimeout;
        // setTimeout clamps to zero or more, so only a requested value reaches the fetcher here.
        if (timeout >= 0) {
            fetcher.setTimeout(timeout);
        }

        // 获取位置信息
        fetcher.requestLocation(new LocationCallback() {
            @Override
            public void onLocation(Location location) {

                // A null fix is handled like an error and falls back to the cached sources.
                if (location == null) {

                    fetcher.stop();
                    locate();
                } else {

                    // Stopping the fetcher before reporting removes the listeners and cancels the
                    // timeout task.
                    fetcher.stop();

                    LocationProvider.this.location = location;
                    source = LocationSource.GPS;

                    LocationProvider.this.notify(true, gpsIndex);

                    postLocation(location);

                    // Saved so a later locate can use it through loadLastAppLocation.
                    saveLastAppLocation(location);
                }
            }

            @Override
            public void onError(String error) {
                fetcher.stop();
                // Covers the timeout message and the "LBSOff" error from the updater alike.
                locate();
            }
        });

    }

    /**
     * use default location
     */
    public final void startDefault() {
        // Posted, so the callback runs after start returns even in IP mode.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (defaultLocation != null) {
                    location = defaultLocation;
                    source = LocationSource.DEFAULT;

                    LocationProvider.this.notify(true, gpsIndex);

                    postLocation(defaultLocation);

                } else {

                    LocationProvider.this.notify(false, gpsIndex);
                    LocationProvider.this.notify(false, fallbackIndex);
                }

            }
        });
    }


    /**
     * {@return Return the current location object.}
     */
    public Location getLocation() {
        return location;
    }


    /**
     * 尝试去获取上一次历史遗留的缓存位置信息
     */
    public final void locate() {
        // android获取位置信息
        Location loc = LocationFetcher.getLastKnownLocation();
        if (loc != null) {
            this.location = loc;
            this.source = LocationSource.LAST_KNOW;
            notify(true, gpsIndex);
            postLocation(this.location);
            return;
        }


        // 尝试去获取上次用户缓存的位置信息
        loc = loadLastAppLocation();
        if (loc != null) {
            this.location = loc;
            this.source = LocationSource.LAST_APP;
            notify(true, gpsIndex);
            postLocation(this.location);

            return;
        }

        if (defaultLocation != null) {
            this.location = defaultLocation;
            this.source = LocationSource.DEFAULT;
            notify(true, gpsIndex);
            postLocation(this.location);
        } else {
            this.source = LocationSource.NO_VALUE;

            notify(false, gpsIndex);
            notify(false, fallbackIndex);
        }

    }

    /**
     * 返回上一次缓存的地理位置信息
     */
    public final Location loadLastAppLocation() {
        AppPreferences preferences = AppPreferences.getInstance();

        String provider = preferences.getString("LastAppDeviceLocationProvider", "");
        // An empty provider string means no fix has been saved yet.
        if (TextUtils.isEmpty(provider)) {
            return null;
        }

        Location location = new Location(provider);

        // If a key is missing, latitude 91 and longitude 181 lie outside the valid ranges, and the
        // time is 0.
        location.setLatitude(preferences.getFloat("LastAppDeviceLocationLatitude", 91));
        location.setLongitude(preferences.getFloat("LastAppDeviceLocationLongitude", 181));
        location.setTime(preferences.getLong("LastAppDeviceLocationTime", 0));

        String message = "Get Last App Device Location: Latitude = " + preferences.getFloat("LastAppDeviceLocationLatitude", 91) + ", Longitude = " + preferences.getFloat("LastAppDeviceLocationLongitude", 181);

        return location;
    }

    /**
     * 将手机获取到的地理位置信息缓存到本地
     */
    public final void saveLastAppLocation(Location location) {

        AppPreferences preferences = AppPreferences.getInstance();

        preferences.putString("LastAppDeviceLocationProvider", location.getProvider());
        preferences.putLong("LastAppDeviceLocationTime", location.getTime());
        // Coordinates are stored as floats, so the values read back are rounded to float
        // precision.
        preferences.putFloat("LastAppDeviceLocationLatitude", (float) location.getLatitude());
        preferences.putFloat("LastAppDeviceLocationLongitude", (float) location.getLongitude());
    }

    /**
     * 将超时时间设置给android地理位置服务
     *
     * @param timeout time out
     */
    public void setTimeout(int timeout) {
        // Negative values become 0: setTimeout(-5) stores 0, and LocationFetcher then schedules no
        // timeout on the next request.
        this.requestedTimeout = timeout < 0 ? 0 : timeout;
        if (fetcher != null) {
            fetcher.setTimeout(timeout);
        }
    }

    /**
     * @param granted_permissions granted permissions param
     * @return true/false
     */
    public static boolean hasLocationPermission(Context context, String... granted_permissions) {

        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String granted_permission : granted_permissions) {
            if (ContextCompat.checkSelfPermission(context, granted_permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }


    /**
     * Synchronized, and a null callback silently drops the result.
     */
    public final synchronized void notify(boolean success, int provider) {

        if (callback == null) {
            return;
        }

        if (provider == gpsIndex) {
            callback.onLocated(success, this);// 获取成功，或获取失败，返回结果说明
        } else {
            callback.onFallback(success, this);
        }
    }

    public final void postLocation(Location location) {

        // Posted rather than called, so onFallback(false) arrives after the onLocated(true) for
        // the same result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LocationProvider.this.notify(false, fallbackIndex);
            }
        });
    }


    /**
     * Callback for location request
     */
    public interface ProviderCallback {
        /**
         * @param success  （获取成功，或获取失败）
         * @param provider location provider
         */
        void onLocated(boolean success, LocationProvider provider);

        /**
         * @param success  （获取成功，或获取失败）
         * @param provider location provider
         */
        void onFallback(boolean success, LocationProvider provider);
    }

    /**
     * Location Provider Types
     */
    public enum LocationMode {

        NO_VALUE(-1), IP(0), DEVICE(1);

        /**
         * Maps text names to codes, with the empty string mapping to NO_VALUE's -1.
         */
        public static HashMap<String, Integer> TYPES_BY_NAME = new HashMap<>();

        static {
            TYPES_BY_NAME.put("", NO_VALUE.getCode());
            TYPES_BY_NAME.put("ip", IP.getCode());
            TYPES_BY_NAME.put("device", DEVICE.getCode());
        }

        public int code;

        LocationMode(int code) {
            this.code = code;
        }

        /**
         * Unknown codes map to IP, for example fromCode(7) returns IP.
         */
        public static LocationMode fromCode(int code) {
            switch (code) {
                case 0:
                    return IP;
                case 1:
                    return DEVICE;
                case -1:
                    return NO_VALUE;
                default:
                    return IP;
            }
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Network Types
     */
    public enum NetworkType {
        NO_VALUE(-1), IP(0), CELL(1);

        public static HashMap<String, Integer> NAMES = new HashMap<>();

        static {
            NAMES.put("", -1);
            NAMES.put("ip", 0);
            NAMES.put("cell", 1);
        }

        /**
         * The code argument is discarded; numeric values exist only in NAMES.
         */
        NetworkType(int code) {
        }
    }

    /**
     * Location sources.
     */
    public enum LocationSource {

        NO_VALUE(-1),

        GPS(0),
        LAST_KNOW(1),
        LAST_APP(2),
        DEFAULT(3);

        public int code;

        LocationSource(int code) {
            this.code = code;
        }

        /**
         * Any unknown code, such as 9, maps to NO_VALUE.
         */
        public static LocationSource fromCode(int code) {
            switch (code) {
                case 0:
                    return GPS;
                case 1:
                    return LAST_KNOW;
                case 2:
                    return LAST_APP;
                case 3:
                    return DEFAULT;
                case -1:
                    return NO_VALUE;
                default:
                    return NO_VALUE;
            }
        }

        public int getCode() {
            return code;
        }
    }
}
