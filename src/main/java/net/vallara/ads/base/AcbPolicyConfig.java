/*
 * Turns a raw config map into two policy settings: how policy breaks are surfaced (read from
 * "native_reminder") and how the ad corner is shown (read from "adcorner_mode"). Each enum parses
 * text case-insensitively and falls back to its default for null or unrecognized values, so a
 * built config holds non-null modes.
 */
package net.vallara.ads.base;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ad.report.ConfigUtil;

public class AcbPolicyConfig {

    static public enum AdCornerShowMode {
        POLICY,
        ALLSHOW,
        ALLHIDE;

        /**
         * Keys are enum names upper-cased with Locale.ENGLISH, matching the lookup in get, so
         * "allshow" and "AllShow" both resolve to ALLSHOW whatever the device locale.
         */
        private static final HashMap<String, AdCornerShowMode> modeMap = new HashMap<>();

        static {
            for (AdCornerShowMode mode : values()) {
                modeMap.put(mode.toString().toUpperCase(Locale.ENGLISH), mode);
            }
        }

        /**
         * Null or any unrecognized text falls back to POLICY instead of throwing.
         */
        public static AdCornerShowMode get(String text) {
            if (text == null) {
                return POLICY;
            }
            AdCornerShowMode mode = modeMap.get(text.toUpperCase(Locale.ENGLISH));
            if (mode == null) {
                return POLICY;
            } else {
                return mode;
            }
        }
    }

    static public enum PolicyBreakingMode {
        TOAST,
        MIDDLEPAGE,
        NONE;

        private static final HashMap<String, PolicyBreakingMode> modeMap = new HashMap<>();

        static {
            for (PolicyBreakingMode mode : values()) {
                modeMap.put(mode.toString().toUpperCase(Locale.ENGLISH), mode);
            }
        }

        /**
         * Same case-insensitive lookup: "toast" gives TOAST, while null or "popup" gives NONE.
         */
        public static PolicyBreakingMode get(String text) {
            if (text == null) {
                return NONE;
            }
            PolicyBreakingMode mode = modeMap.get(text.toUpperCase(Locale.ENGLISH));
            if (mode == null) {
                return NONE;
            } else {
                return mode;
            }
        }
    }

    private PolicyBreakingMode breakingMode = PolicyBreakingMode.NONE;
    private AdCornerShowMode adCornerMode = AdCornerShowMode.POLICY;

    private AcbPolicyConfig(Map<String, ?> src) {
        breakingMode = PolicyBreakingMode.get(ConfigUtil.getString(src, "", "native_reminder"));
        adCornerMode = AdCornerShowMode.get(ConfigUtil.getString(src, "", "adcorner_mode"));
    }

    /**
     * A null map yields null rather than a config with defaults, so callers must null-check the
     * result.
     */
    public static AcbPolicyConfig create(Map<String, ?> src) {
        if (src == null)
            return null;
        return new AcbPolicyConfig(src);
    }

    public PolicyBreakingMode getBreakingMode() {
        return breakingMode;
    }

    public AdCornerShowMode getAdCornerMode() {
        return adCornerMode;
    }

    @Override
    public String toString() {
        String desc = super.toString() + ": { \n\t";
        desc += "policyMode=" + breakingMode.toString() + "\n\t";
        desc += "adCornerShow=" + adCornerMode.toString() + "\n";
        desc += "}";
        return desc;
    }

}
