/*
 * Resolves one device location and reports it to a LocationCallback, falling back through cached
 * sources when a fresh fix is not available. requestLocation stores the callback and a Handler for
 * the calling thread. It then either checks location permissions and starts a LocationProvider, or
 * goes straight to the default location. Results pass through notifyCallback: onLocationResult
 * comes first, then onAddressResult through a runnable posted by startReverseGeocoding.
 * deviceLocation, locationCategory and the in-flight locationProvider are shared between these
 * steps, so requestLocation must be called before any path that posts to the handler field.
 */
package com.tormerio.commons.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import ad.report.Logger;
import com.superapps.util.Preferences;

import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;

/**
 * Each requestLocation call replaces the stored callback and handler, so one instance serves one
 * caller at a time. Results still pending from an earlier request go to whichever callback is
 * current when they are delivered.
 */
public class HSLocationManager {
    private static final String LOG_TAG = LocationCallback.class.getSimpleName();

    public interface LocationCallback {
        void onLocationResult(boolean success, HSLocationManager locationManager);
        void onAddressResult(boolean success, HSLocationManager locationManager);
    }

    /**
     * Source a caller picks for requestLocation. Only DEVICE takes the permission and provider
     * path; every other value, NO_VALUE included, uses the default location.
     */
    public enum LocationSource {  // 定位数据源
        NO_VALUE(-1),
        IP(0),  // 使用 IP 定位
        DEVICE(1);

        /**
         * Maps the string form to the numeric value. The empty key pairs with NO_VALUE so that
         * stringValue can return it.
         */
        static HashMap<String, Integer> map = new HashMap<>();
        static {
            map.put("", -1);
            map.put("ip", 0);
            map.put("device", 1);
        }
        private int value;

        LocationSource(int val) {
            this.value = val;
        }

        /**
         * Unknown numbers fall back to IP, so valueOf(7) gives IP rather than an error.
         */
        public static LocationSource valueOf(int val) {
            switch (val) {
                case -1:
                    return NO_VALUE;
                case 0:
                    return IP;
                case 1:
                    return DEVICE;
                default:
                    return IP;
            }
        }

        /**
         * Null or empty input gives NO_VALUE before the map is consulted. A non-empty unknown
         * string such as "gps" gives IP, and a known one goes through the map and valueOf, so
         * "device" gives 1 and then DEVICE.
         */
        public static LocationSource valueOfString(String string) {
            if (TextUtils.isEmpty(string)) {
                return NO_VALUE;
            }

            Integer value = map.get(string);
            if (value == null) {
                return IP;
            } else {
                return valueOf(value);
            }
        }

        /**
         * Searches the map for the key whose number equals this constant's value, unboxing the
         * map's Integer for the comparison; DEVICE finds "device" and NO_VALUE finds the empty
         * string. The trailing "ip" is reached only if no key matches.
         */
        public String stringValue() {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                if (map.get(key) == value) {
                    return key;
                }
            }
            return "ip";
        }

        public int value() {
            return value;
        }
    }

    /**
     * Mirrors LocationSource, with CELL in place of DEVICE and the same lookup and fallback rules.
     */
    public enum IPLocationSource {  // 定位数据源
        NO_VALUE(-1),
        IP(0),  // 使用 IP 定位
        CELL(1);

        static HashMap<String, Integer> map = new HashMap<>();
        static {
            map.put("", -1);
            map.put("ip", 0);
            map.put("cell", 1);
        }
        private int value;

        IPLocationSource(int val) {
            this.value = val;
        }

        public static IPLocationSource valueOf(int val) {
            switch (val) {
                case -1:
                    return NO_VALUE;
                case 0:
                    return IP;
                case 1:
                    return CELL;
                default:
                    return IP;
            }
        }

        public static IPLocationSource valueOfString(String string) {
            if (TextUtils.isEmpty(string)) {
                return NO_VALUE;
            }

            Integer value = map.get(string);
            if (value == null) {
                return IP;
            } else {
                return valueOf(value);
            }
        }

        public String stringValue() {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                if (map.get(key) == value) {
                    return key;
                }
            }
            return "ip";
        }

        public int value() {
            return value;
        }
    }

    /**
     * Records which step produced deviceLocation: GPS for a fresh provider fix, LAST_KNOW for the
     * system's last known location, LAST_APP for the copy saved in preferences, DEFAULT for
     * defaultLocation, and NO_VALUE when the fallback chain found nothing.
     */
    public enum LocationCategory {
        NO_VALUE(-1),
        GPS(0),  // Brand New 的定位数据
        LAST_KNOW(1),  // 非 Brand New 的定位数据
        LAST_APP(2),
        DEFAULT(3);

        private int value;

        LocationCategory(int val) {
            this.value = val;
        }

        /**
         * Unlike the two source enums, unknown numbers map to NO_VALUE, so valueOf(9) gives
         * NO_VALUE.
         */
        public static LocationCategory valueOf(int val) {
            switch (val) {
                case -1:
                    return NO_VALUE;
                case 0:
                    return GPS;
                case 1:
                    return LAST_KNOW;
                case 2:
                    return LAST_APP;
                case 3:
                    return DEFAULT;
                default:
                    return NO_VALUE;
            }
        }

        public int value() {
            return value;
        }
    }

    /**
     * Selectors passed to notifyCallback: TYPE_LOCATION calls onLocationResult, and any other
     * value calls onAddressResult.
     */
    private int TYPE_LOCATION = 0;
    private int TYPE_ADDRESS = 1;

    private Context context;
    private LocationCallback callback;
    /**
     * Created on the thread that calls requestLocation, so posted results run on that thread's
     * Looper; stays null until the first request.
     */
    private Handler handler = null;

    private IPLocationSource ipLocationSource = IPLocationSource.NO_VALUE;
    /**
     * -1 means no accuracy was set, and requestDeviceLocation then leaves the provider's own
     * setting in place. setAccuracy stores a value of at least 0.
     */
    private int accuracy = -1;
    private LocationProvider locationProvider; //系统方法获取经纬度
    /**
     * Raw offset of the default time zone in seconds, excluding daylight saving; for UTC+8 it is
     * 28800000 ms / 1000 = 28800.
     */
    private int timeZoneOffset;
    private Location defaultLocation;
    private Location deviceLocation;

    private Location geocodeLocation;

    /**
     * Null until a location path finishes; see LocationCategory for which branch sets each value.
     */
    private LocationCategory locationCategory;

    public HSLocationManager(Context context) {
        super();
        this.context = context;
    }

    public Location getDeviceLocation() {
        return this.deviceLocation;
    }

    /**
     * The value is stored for providers created later and is also pushed to a provider that is
     * already running.
     */
    public void setAccuracy(int accuracy) {
        this.accuracy = (accuracy >= 0) ? accuracy : 0;
        if (this.locationProvider != null) {
            this.locationProvider.setAccuracy(accuracy);
        }
    }

    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructor binds to the
     * current thread's Looper.
     */
    public void requestLocation(LocationSource locationSource, LocationCallback callback) {
        this.handler = new Handler();
        this.callback = callback;
        this.timeZoneOffset = TimeZone.getDefault().getRawOffset() / 1000;

        // Without fine or coarse permission, both callbacks report failure synchronously inside
        // this call rather than being posted.
        if (locationSource == LocationSource.DEVICE) {
            if (HSLocationManager.hasAnyPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestDeviceLocation();
            } else {
                notifyCallback(false, TYPE_LOCATION);
                notifyCallback(false, TYPE_ADDRESS);
            }
        } else {  //IP
            // Any non-DEVICE source takes this path. The result is posted, so the callback fires
            // after requestLocation returns.
            useDefaultLocation();
            Logger.log(LOG_TAG, "start getting IP/Cell/Wifi location.");
        }
    }

    public LocationCategory getLocationCategory() {
        return locationCategory;
    }

    /**
     * Persists the fix so a later run can fall back to it through loadLastAppLocation. Coordinates
     * are cast to float, which keeps about seven significant digits, so 121.4737012 is read back
     * near 121.4737.
     */
    private void saveLastAppLocation(Location location) {
        Preferences preferences = Preferences.getDefault();
        preferences.putString("LastAppDeviceLocationProvider", location.getProvider());
        preferences.putLong("LastAppDeviceLocationTime", location.getTime());
        preferences.putFloat("LastAppDeviceLocationLatitude", (float)location.getLatitude());
        preferences.putFloat("LastAppDeviceLocationLongitude", (float)location.getLongitude());
    }

    /**
     * Synchronized so that calls from provider callbacks and from posted runnables do not
     * interleave on the shared callback. With no callback set, the result is dropped.
     */
    private synchronized void notifyCallback(boolean succeeded, int resultType) {
        if (null == callback) {
            return;
        }
        if (resultType == TYPE_LOCATION) {
            callback.onLocationResult(succeeded, HSLocationManager.this);
        } else {
            callback.onAddressResult(succeeded, HSLocationManager.this);
        }
    }

    /**
     * Returns true as soon as one permission is granted, so coarse permission alone passes. Below
     * Android M, where runtime permissions do not exist, the check returns true at once.
     */
    private static boolean hasAnyPermission(@NonNull Context context, @NonNull @Size(min = 1) String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w(LOG_TAG, "hasPermissions: API version < M, returning true by default");
            return true;
        }
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (PackageManager.PERMISSION_GRANTED == result) {
                return true;
            }
        }
        return false;
    }

    // No geocoding is done here; the address result is always reported as failed
    private void startReverseGeocoding(Location location) {
        Logger.trace("startReverseGeocoding");
        geocodeLocation = null;
        // Posting through the handler field delivers the address result after the current call
        // stack ends, and so after the onLocationResult that came before this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyCallback(false, TYPE_ADDRESS);
            }
        });
    }

    private void requestDeviceLocation() {
        // A non-null provider marks a request in flight. A repeat call only replaces the callback,
        // and the running provider's result goes to the new callback.
        if (this.locationProvider != null) {  // is requesting device location now
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //两种获取定位方式都被禁掉
        if (!isGpsProviderEnabled && !isNetworkProviderEnabled) {
            // A local Handler is used here. The fallback is posted so its callbacks arrive
            // asynchronously, as the provider's do.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HSLocationManager.this.useFallbackLocation();
                }
            });
            return;
        }
        this.locationProvider = new LocationProvider(context);
        // Applied only after setAccuracy has been called, because the field starts at -1.
        if (accuracy >= 0) {
            this.locationProvider.setAccuracy(accuracy);
        }
        this.locationProvider.start(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A null fix counts as failure. In each branch the provider is stopped and cleared
                // first, so a later requestDeviceLocation can start a new one.
                if (location == null) {
                    locationProvider.stop();
                    locationProvider = null;
                    useFallbackLocation();
                } else {
                    locationProvider.stop();
                    locationProvider = null;
                    Logger.log(LOG_TAG, "Get Device Location Succeeds, start reversing.");
                    // deviceLocation and locationCategory are set before onLocationResult, so the
                    // callback can read them through getDeviceLocation and getLocationCategory.
                    // The address failure is posted after that.
                    deviceLocation = location;
                    locationCategory = LocationCategory.GPS;
                    notifyCallback(true, TYPE_LOCATION);
                    startReverseGeocoding(location);
                    saveLastAppLocation(location);
                }
            }
            @Override
            public void onLocationFailed(String type) {
                Logger.log(LOG_TAG, "Get Device Location Failed.");
                locationProvider.stop();
                locationProvider = null;
                useFallbackLocation();
            }
        });
    }

    /**
     * Tries sources in order: the system's last known location, the copy saved by
     * saveLastAppLocation, then defaultLocation. The first non-null one becomes deviceLocation
     * with a matching category. None of these branches calls saveLastAppLocation, so only fresh
     * fixes reach preferences.
     */
    private void useFallbackLocation() {
        Location location = com.tormerio.commons.location.LocationProvider.getLastKnownLocation();
        if (location != null) {
            this.deviceLocation = location;
            Logger.log(LOG_TAG, "Get Device Location Succeeds, start reversing.");
            locationCategory = LocationCategory.LAST_KNOW;
            notifyCallback(true, TYPE_LOCATION);
            startReverseGeocoding(this.deviceLocation);
        } else {
            Location lastAppLocation = loadLastAppLocation();
            if (lastAppLocation != null) {
                this.deviceLocation = lastAppLocation;
                Logger.log(LOG_TAG, "Get Last APP Device Location From Cache, start reversing.");
                locationCategory = LocationCategory.LAST_APP;
                notifyCallback(true, TYPE_LOCATION);
                startReverseGeocoding(this.deviceLocation);
            } else {
                if (null != defaultLocation) {
                    this.deviceLocation = defaultLocation;
                    Logger.log(LOG_TAG, "Get Default Location From Cache, start reversing.");
                    locationCategory = LocationCategory.DEFAULT;
                    notifyCallback(true, TYPE_LOCATION);
                    startReverseGeocoding(this.deviceLocation);
                    return;
                }

                // None of the three sources had a location: the category resets to NO_VALUE and
                // both callbacks report failure.
                locationCategory = LocationCategory.NO_VALUE;
                notifyCallback(false, TYPE_LOCATION);
                notifyCallback(false, TYPE_ADDRESS);
                Logger.log(LOG_TAG, "Get Device Location Failed with NULL location.");
            }
        }
    }

    /**
     * An empty stored provider means nothing was saved, and the method returns null. The fallback
     * coordinates 91 and 181 lie outside the valid latitude and longitude ranges, and the time
     * defaults to 0.
     */
    private Location loadLastAppLocation() {
        Preferences preferences = Preferences.getDefault();
        String provider = preferences.getString("LastAppDeviceLocationProvider", "");
        if (TextUtils.isEmpty(provider)) {
            return null;
        }
        Location lastAppLocation = new Location(provider);
        lastAppLocation.setLatitude(preferences.getFloat("LastAppDeviceLocationLatitude", 91.0f));
        lastAppLocation.setLongitude(preferences.getFloat("LastAppDeviceLocationLongitude", 181.0f));
        lastAppLocation.setTime(preferences.getLong("LastAppDeviceLocationTime", 0L));
        Logger.print("Get Last App Device Location: Latitude = " + preferences.getFloat("LastAppDeviceLocationLatitude", 91.0f) + ", Longitude = " + preferences.getFloat("LastAppDeviceLocationLongitude", 181.0f));
        return lastAppLocation;
    }

    private void useDefaultLocation() {

        // The check runs only when the posted runnable runs, so it reads defaultLocation at that
        // moment. Without a default location, both callbacks report failure and locationCategory
        // is left as it was.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != defaultLocation) {
                    deviceLocation = defaultLocation;
                    locationCategory = LocationCategory.DEFAULT;
                    notifyCallback(true, TYPE_LOCATION);
                    startReverseGeocoding(defaultLocation);
                } else {
                    notifyCallback(false, TYPE_LOCATION);
                    notifyCallback(false, TYPE_ADDRESS);
                }
            }
        });
    }
}
