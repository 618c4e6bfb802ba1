/*
 * Maps a vendor-type string, a vendor name followed by an ad-format token, to an adapter class and
 * loads it by reflection. splitVendorType peels the format token off the end. getAdapterClassName
 * recases the vendor part, appends the format's adapter suffix and a fixed package prefix, and
 * caches the result per trimmed vendor type. loadAdapterClass turns that name into a Class,
 * returning null on empty input, an unknown format or any loading failure.
 */
package ad.model;

import android.text.TextUtils;
import android.util.Pair;

import ad.report.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdapterLoader {
    /**
     * Keyed by the trimmed vendor type; only names that were fully built are stored, so failed
     * lookups are recomputed on every call.
     */
    public static final Map<String, String> classNameCache;
    /**
     * Holds one suffix for each format token that splitVendorType can return; the token picks the
     * class-name ending.
     */
    public static final Map<String, String> adapterSuffixes;
    static {
        classNameCache = new HashMap<>();
        adapterSuffixes = new HashMap<>();
        adapterSuffixes.put("NATIVE", "NativeAdapter");
        adapterSuffixes.put("BIDNATIVE", "bidNativeAdapter");
        adapterSuffixes.put("INTERSTITIAL", "InterstitialAdapter");
        adapterSuffixes.put("BIDINTERSTITIAL", "bidInterstitialAdapter");
        adapterSuffixes.put("EXPRESS", "ExpressAdapter");
        adapterSuffixes.put("NATIVEBANNER", "nativeBannerAdapter");
        adapterSuffixes.put("BANNER", "BannerAdapter");
        adapterSuffixes.put("BIDBANNER", "bidBannerAdapter");
        adapterSuffixes.put("REWARDEDVIDEO", "RewardedVideoAdapter");
        adapterSuffixes.put("BIDREWARDEDVIDEO", "bidRewardedVideoAdapter");
        adapterSuffixes.put("BIDNATIVEBANNER", "bidNativeBannerAdapter");
        adapterSuffixes.put("SPLASH", "SplashAdapter");
    }


    /**
     * Because Throwable is caught, a missing class and an error while initializing the adapter
     * class both come back as null, and callers cannot tell them apart.
     */
    public static Class<?> loadAdapterClass(final String vendorType) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("AcbClassLoader classForVendorType begin  " + vendorType);
        }
        if (TextUtils.isEmpty(vendorType)) {
            return null;
        }
        try {
            String clsName = getAdapterClassName(vendorType);
            if (!TextUtils.isEmpty(clsName)) {
                return Class.forName(clsName);
            } else {
                return null;
            }
        } catch (Throwable throwable) {
            return null;
        }
    }

    // Builds the adapter class name as "<prefix><Vendor><Suffix>.<Vendor><Suffix>" and caches it
    public static String getAdapterClassName(String vendorType) {
        // Trimming before the cache lookup lets "ABCBANNER " and "ABCBANNER" share one cache
        // entry. A null vendorType throws here, so callers must check first, as loadAdapterClass
        // does.
        vendorType = vendorType.trim();
        String name = classNameCache.get(vendorType);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        Pair<String, String> splitStringpair = splitVendorType(vendorType);
        // An empty half means either no known token or a string that is only a token, such as
        // "BANNER"; both give "".
        if (!TextUtils.isEmpty(splitStringpair.first) && !TextUtils.isEmpty(splitStringpair.second)) {
            // Keeps the first character and lowercases the rest with Locale.ENGLISH so the result
            // does not change with the device locale. Example: "ABCBANNER" splits to ("ABC",
            // "BANNER"), giving "Abc" + "BannerAdapter", and the name is prefix +
            // "AbcBannerAdapter.AbcBannerAdapter".
            String packagePostfix = splitStringpair.first.substring(0, 1) + splitStringpair.first.substring(1).toLowerCase(Locale.ENGLISH);
            String packageName = packagePostfix + adapterSuffixes.get(splitStringpair.second);
            if (TextUtils.isEmpty(packageName)) {
                return "";
            } else {
                String prefix =  "net.vallara.ads.adadapter.";
                name = prefix + packageName + "." + packageName;
                classNameCache.put(vendorType, name);
                return name;
            }
        } else {
            return "";
        }
    }

    // Splits a vendor type into the vendor name and its ad format suffix
    public static Pair<String, String> splitVendorType(String vendorType) {
        // Longer tokens must be tested before the shorter tokens they end with. Example:
        // "XBIDNATIVEBANNER" must match BIDNATIVEBANNER before NATIVEBANNER or BANNER, or the
        // vendor part would wrongly absorb "BIDNATIVE". endsWith is case-sensitive, so lowercase
        // tokens fall through to ("", "").
        if (vendorType.endsWith("SPLASH")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "SPLASH".length()), "SPLASH");
        } else if (vendorType.endsWith("BIDNATIVEBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BIDNATIVEBANNER".length()), "BIDNATIVEBANNER");
        } else if (vendorType.endsWith("NATIVEBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "NATIVEBANNER".length()), "NATIVEBANNER");
        } else if (vendorType.endsWith("BIDNATIVE")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BIDNATIVE".length()), "BIDNATIVE");
        } else if (vendorType.endsWith("BIDINTERSTITIAL")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BIDINTERSTITIAL".length()), "BIDINTERSTITIAL");
        } else if (vendorType.endsWith("BIDREWARDEDVIDEO")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BIDREWARDEDVIDEO".length()), "BIDREWARDEDVIDEO");
        } else if (vendorType.endsWith("BIDBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BIDBANNER".length()), "BIDBANNER");
        } else if (vendorType.endsWith("NATIVE")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "NATIVE".length()), "NATIVE");
        } else if (vendorType.endsWith("BANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BANNER".length()), "BANNER");
        } else if (vendorType.endsWith("INTERSTITIAL")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "INTERSTITIAL".length()), "INTERSTITIAL");
        } else if (vendorType.endsWith("REWARDEDVIDEO")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "REWARDEDVIDEO".length()), "REWARDEDVIDEO");
        } else if (vendorType.endsWith("EXPRESS")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "EXPRESS".length()), "EXPRESS");
        } else {
            return new Pair<>("", "");
        }
    }
}
