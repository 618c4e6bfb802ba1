package app.analytics.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.tormerio.app.framework.HSApplication;

import java.util.List;
import java.util.Locale;

/**
 * Finds the city of the device's last known location; the listener hears only a found city.
 */
public class LocationHelper {

    public interface LocationListener2 {
        void onCityLocated(String city);
    }

    @SuppressLint("MissingPermission")
    public static void requestLocation(LocationListener2 listener) {
        try {
            Context context = HSApplication.getContext();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location == null) {
                return;
            }
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                listener.onCityLocated(addresses.get(0).getLocality());
            }
        } catch (Exception ignored) {
            // no permission, no provider or no geocoder: nothing is located
        }
    }
}
