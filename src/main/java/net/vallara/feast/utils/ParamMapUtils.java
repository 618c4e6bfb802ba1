/*
 * Builds request parameter maps, using ArrayMap on KitKat and later and HashMap before. The
 * getParamsWith* methods reuse one static map: getCleanSharedParams clears it, and then a single
 * key is added. The add* methods fill a map the caller passes in, or a new one if it is null.
 */
package net.vallara.feast.utils;

import android.content.Context;
import android.os.Build;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

public class ParamMapUtils {

    /**
     * One map shared by every caller: each getParamsWith* call clears it, so a map returned
     * earlier loses its contents, and callers must copy it or finish using it before the next
     * call.
     */
    private static Map<String, Object> sharedParams;

    /**
     * Returns the shared map holding only "network_status"; synchronization covers the clear and
     * put, not the caller's later use of the map.
     */
    public static synchronized Map<String, Object> getParamsWithNetworkStatus(Context context) {
        sharedParams = getCleanSharedParams(context);
        sharedParams.put("network_status", NetworkUtils.getNetworkStatus(context));
        return sharedParams;
    }

    public static synchronized Map<String, Object> getParamsWithAdChanceName(Context context, String adChanceName) {
        sharedParams = getCleanSharedParams(context);
        sharedParams.put("adChanceName", adChanceName);
        return sharedParams;
    }

    /**
     * Mutates and returns the caller's map when it is given, so the caller's own reference also
     * gains "network_status"; a null map is replaced by a new one.
     */
    public static synchronized Map<String, Object> addNetworkStatus(Context context, Map<String, Object> preExistingMap) {
        if (preExistingMap == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                preExistingMap = new ArrayMap<>();
            } else {
                preExistingMap = new HashMap<>();
            }
        }
        preExistingMap.put("network_status", NetworkUtils.getNetworkStatus(context));
        return preExistingMap;
    }

    public static synchronized Map<String, Object> addAdChanceName(Context context, Map<String, Object> preExistingMap, String adChanceName) {
        if (preExistingMap == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                preExistingMap = new ArrayMap<>();
            } else {
                preExistingMap = new HashMap<>();
            }
        }
        preExistingMap.put("adChanceName", adChanceName);
        return preExistingMap;
    }

    /**
     * An existing "game_id" entry is overwritten; the int is stored boxed as an Integer.
     */
    public static synchronized Map<String, Object> addGameId(Map<String, Object> preExistingMap, int gameId) {
        if (preExistingMap == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                preExistingMap = new ArrayMap<>();
            } else {
                preExistingMap = new HashMap<>();
            }
        }
        preExistingMap.put("game_id", gameId);
        return preExistingMap;
    }

    /**
     * Creates the map on first use and clears it on every later call, so the same instance is
     * always returned.
     */
    public static synchronized Map<String, Object> getCleanSharedParams(Context context) {
        if (sharedParams == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                sharedParams = new ArrayMap<>();
            } else {
                sharedParams = new HashMap<>();
            }
        } else {
            sharedParams.clear();
        }
        return sharedParams;
    }
}
