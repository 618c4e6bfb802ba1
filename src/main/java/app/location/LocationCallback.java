package app.location;

import android.location.Location;

/**
 * onLocation may receive null, which LocationProvider treats like an error.
 */
public interface LocationCallback {
    /**
     * @param location location
     */
    void onLocation(Location location);

    /**
     * @param error error
     */
    void onError(String error);
}
