package app.callscreen.util;

/**
 * Stand-in for the in-app purchase (billing) service that SplashConfig asks whether the user has
 * bought the ad-free option. No purchase can be made here: it answers unpaid, not ad-free.
 */
public class IAP {

    public static boolean isAdFree() {
        return false;
    }
}
