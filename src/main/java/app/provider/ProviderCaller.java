package app.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;

/**
 * Calls a method of a content provider by its uri: the one way the framework's classes reach
 * the providers that hold shared state (config, analytics, ads), from whichever process they run.
 */
public class ProviderCaller {

    /** Calls with the application context. */
    public static Bundle call(Uri uri, String method, String arg, Bundle extras) {
        return call(HSApplication.getContext(), uri, method, arg, extras);
    }

    /**
     * The provider's answer, or null when there is none: the provider returns none, or no provider
     * of the uri runs in this app (the callers read a null answer as "no value").
     */
    public static Bundle call(Context context, Uri uri, String method, String arg, Bundle extras) {
        try {
            return context.getContentResolver().call(uri, method, arg, extras);
        } catch (IllegalArgumentException e) {
            // ContentResolver throws this for a uri whose provider is unknown.
            return null;
        }
    }
}
