package app.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device fix, then the system's last known fix, the app's saved fix and the default. */
@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {
    private Application app;
    private ShadowLocationManager locations;
    private final List<String> events = new ArrayList<>();
    private final LocationProvider.ProviderCallback callback = new LocationProvider.ProviderCallback() {
        @Override
        public void onLocated(boolean success, LocationProvider provider) {
            events.add("located " + success + " " + provider.getSource());
        }

        @Override
        public void onFallback(boolean success, LocationProvider provider) {
            events.add("fallback " + success);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static Location fix(double lat, long ageMillis) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(2.35);
        location.setTime(System.currentTimeMillis() - ageMillis);
        return location;
    }

    @Test
    public void aDeviceFixIsReportedAndSavedForLater() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationProvider provider = new LocationProvider(app);
        provider.start(LocationProvider.LocationMode.DEVICE, callback);
        locations.simulateLocation(fix(48.85, 0));
        shadowOf(app.getMainLooper()).idle();
        assertEquals("[located true GPS, fallback false]", events.toString());
        assertEquals(48.85, provider.loadLastAppLocation().getLatitude(), 1e-4);
    }

    @Test
    public void onTimeoutTheFreshLastKnownThenTheSavedThenTheDefaultFixIsUsed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.0, 10 * 60 * 1000));
        LocationProvider provider = new LocationProvider(app);
        provider.setTimeout(1000);
        provider.start(LocationProvider.LocationMode.DEVICE, callback);
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LocationProvider.LocationSource.LAST_KNOW, provider.getSource());
        assertEquals(40.0, provider.getLocation().getLatitude(), 1e-4);

        // A last known fix older than the 30 minute expiry is passed over.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.0, 2 * 60 * 60 * 1000));
        provider.saveLastAppLocation(fix(31.2, 0));
        provider.locate();
        assertEquals(LocationProvider.LocationSource.LAST_APP, provider.getSource());

        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().clear().commit();
        // IP mode takes the default location only.
        LocationProvider fresh = new LocationProvider(app);
        fresh.defaultLocation = fix(1.0, 0);
        fresh.start(LocationProvider.LocationMode.IP, callback);
        shadowOf(app.getMainLooper()).idle();
        assertEquals(LocationProvider.LocationSource.DEFAULT, fresh.getSource());
    }

    @Test
    public void withoutPermissionBothCallbacksFail() {
        new LocationProvider(app).start(LocationProvider.LocationMode.DEVICE, callback);
        assertEquals("[located false null, fallback false]", events.toString());
    }
}
