package com.superapps.util.compat;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Device quirks. On the vendor ROMs with their own permission manager (Xiaomi, Huawei, Oppo,
 * Vivo, Meizu, Smartisan) the framework's permission check can say granted while the ROM still
 * blocks, so permissions are checked another way there.
 */
public class DeviceCompat {

    private static final List<String> CUSTOM_PERMISSION_BRANDS = Arrays.asList(
            "xiaomi", "redmi", "huawei", "honor", "oppo", "realme", "oneplus", "vivo", "meizu", "smartisan");

    public static boolean usesCustomPermissionCheck() {
        return CUSTOM_PERMISSION_BRANDS.contains(Build.MANUFACTURER.toLowerCase(Locale.US));
    }
}
