/*
 * Reads remote configuration values by calling a content provider whose URI comes from
 * RemoteConfigProvider and the application context, passing a method name string and a Bundle,
 * then reading the answer from the Bundle that comes back. The typed getters send their
 * variable-length keys as one String array under "EXTRA_KEY_PATH", and the opt variants also send
 * a default under "EXTRA_DEFAULT_VALUE". When the call yields no Bundle, each reader falls back to
 * false, 0, an empty string, a new empty collection or the caller's default. No state is kept
 * between calls; fetchRemote asks the provider to refresh, and nothing here enforces an order of
 * calls.
 */
package app.remoteconfig;

import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.provider.ProviderCaller;
import net.vallara.common.config.RemoteConfigProvider;

public class RemoteConfig {

    /**
     * A non-null Bundle without "EXTRA_VALUE_RESULT" also reads as false, because
     * Bundle.getBoolean defaults to false.
     */
    public static boolean getBoolean(String... keys) {
        Bundle input = new Bundle();
        input.putStringArray("EXTRA_KEY_PATH", keys);

        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_GET_BOOLEAN", null, input);

        return output != null && output.getBoolean("EXTRA_VALUE_RESULT");
    }

    public static List<?> getList(String... keys) {
        Bundle input = new Bundle();
        input.putStringArray("EXTRA_KEY_PATH", keys);

        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_GET_LIST", null, input);
        // A fresh ArrayList is returned both when no Bundle comes back and when it holds no
        // result, so callers never get null.
        if (output == null) return new ArrayList<>();
        Serializable value = output.getSerializable("EXTRA_VALUE_RESULT");
        if (value == null) return new ArrayList<>();
        // The cast is unchecked, and the element types are whatever the provider serialized.
        return ((List<?>)value);
    }

    public static Map<String, ?> getMap(String... keys) {
        Bundle input = new Bundle();
        input.putStringArray("EXTRA_KEY_PATH", keys);

        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_GET_MAP", null, input);
        if (output == null) return new HashMap<>();
        Serializable value = output.getSerializable("EXTRA_VALUE_RESULT");
        if (value == null) return new HashMap<>();
        // Like getList, this cast is unchecked; the map's value types are set by the provider.
        return ((Map<String, ?>)value);
    }

    public static String getRestrictUserDescription() {
        // This method sends no keys, so the extras Bundle is null.
        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_GET_RESTRICT_USER_DESCRIPTION", null, null);
        if (output == null) return "";
        String value = output.getString("EXTRA_RESTRICT_USER_DESCRIPTION");
        return value == null ? "" : value;
    }

    public static int getTestUserToken() {
        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_GET_TEST_USER_TOKEN", null, null);
        // A null Bundle and a Bundle missing "EXTRA_USER_TOKEN" both give 0, so 0 cannot tell them
        // apart.
        return output == null ? 0 : output.getInt("EXTRA_USER_TOKEN");
    }

    public static String getString(String... keys) {
        Bundle input = new Bundle();
        input.putStringArray("EXTRA_KEY_PATH", keys);

        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_GET_STRING", null, input);

        if (output == null) return "";
        String value = output.getString("EXTRA_VALUE_RESULT");
        return value == null ? "" : value;
    }

    public static int getInteger(String... keys) {
        Bundle input = new Bundle();
        input.putStringArray("EXTRA_KEY_PATH", keys);

        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_GET_INTEGER", null, input);

        return output == null ? 0 : output.getInt("EXTRA_VALUE_RESULT");
    }

    public static boolean isRestrictUser() {
        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_IS_RESTRICT_USER", null, null);
        return output != null && output.getBoolean("EXTRA_IS_RESTRICT_USER");
    }

    /**
     * The default is sent to the provider and also used here, but only when no Bundle returns. A
     * returned Bundle lacking the result extra gives false rather than defValue, so
     * optBoolean(true, "x") can still yield false.
     */
    public static boolean optBoolean(boolean defValue, String... keys) {
        Bundle input = new Bundle();
        input.putStringArray("EXTRA_KEY_PATH", keys);
        input.putBoolean("EXTRA_DEFAULT_VALUE", defValue);
        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_OPT_BOOLEAN", null, input);

        return output != null ? output.getBoolean("EXTRA_VALUE_RESULT") : defValue;
    }

    public static String optString(String defValue, String... keys) {
        Bundle input = new Bundle();
        input.putStringArray("EXTRA_KEY_PATH", keys);
        input.putString("EXTRA_DEFAULT_VALUE", defValue);

        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_OPT_STRING", null, input);

        // Both a null Bundle and a null stored string fall back to defValue, so optString(null,
        // ...) can return null, unlike getString, which gives "".
        if (output == null) return defValue;
        String value = output.getString("EXTRA_VALUE_RESULT");
        return value == null ? defValue : value;
    }

    public static float optFloat(float defValue, String... keys) {
        Bundle input = new Bundle();
        input.putStringArray("EXTRA_KEY_PATH", keys);
        input.putFloat("EXTRA_DEFAULT_VALUE", defValue);

        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_OPT_FLOAT", null, input);

        // As with optBoolean, a Bundle without the result extra gives 0.0f, not defValue.
        return output != null ? output.getFloat("EXTRA_VALUE_RESULT") : defValue;
    }

    public static int optInteger(int defValue, String... keys) {
        Bundle input = new Bundle();
        input.putStringArray("EXTRA_KEY_PATH", keys);
        input.putInt("EXTRA_DEFAULT_VALUE", defValue);

        Bundle output = ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_OPT_INTEGER", null, input);

        // For example, optInteger(5, "a") returns 5 when no Bundle comes back, but 0 when a Bundle
        // comes back without "EXTRA_VALUE_RESULT".
        return output != null ? output.getInt("EXTRA_VALUE_RESULT") : defValue;
    }

    public static void fetchRemote(boolean force) {
        Bundle input = new Bundle();
        input.putBoolean("EXTRA_FETCH_REMOTE_FORCE", force);

        // The returned Bundle is ignored, and force is only forwarded, so its effect is decided by
        // the provider.
        ProviderCaller.call(RemoteConfigProvider.getContentUri(HSApplication.getContext()), "METHOD_FETCH_REMOTE", null, input);
    }

}
