/*
 * Builds AdErrorCallback values for the ad layer and flattens them into short strings for
 * reporting. The vendor and simple builders share code 90 with the message "3rd SDK internal
 * error" and put their details in an extras map, which stays null when the key or vendor is empty.
 * The other builders take a caller's code, or look up a reason in a fixed code table. formatError
 * turns an error back into a string of at most 35 characters and lists extras only for code 90.
 */
package ad.model;

import android.text.TextUtils;

import ad.report.AdErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class AdErrors {
    /**
     * Stores value under key only when key is non-empty, so an empty key yields null extras and
     * formatError prints just "90". Example: key "load", value "boom" gives extras {load=boom}.
     */
    public static AdErrorCallback createSimpleError(String key, String value) {
        Map<String, Object> extras = null;

        if (!TextUtils.isEmpty(key)) {
            extras = new HashMap<>();
            extras.put(key, value);
        }

        return new AdErrorCallback(90, "3rd SDK internal error", extras);
    }

    /**
     * The message is stored twice, under the vendor's own name and under "errorMsg", beside
     * "vendor" and "errorCode". With an empty vendor the code and message are not kept at all and
     * extras stays null.
     */
    public static AdErrorCallback createVendorError(String vendor, int thirdPartyErrorCode, String thirdPartyErrorMsg) {
        Map<String, Object> extras = null;

        if (!TextUtils.isEmpty(vendor)) {
            extras = new HashMap<>();
            extras.put(vendor, thirdPartyErrorMsg);
            extras.put("vendor", vendor);
            extras.put("errorCode", thirdPartyErrorCode);
            extras.put("errorMsg", thirdPartyErrorMsg);
        }

        return new AdErrorCallback(90, "3rd SDK internal error", extras);
    }

    public static AdErrorCallback createError(int errorCode, String msg) {
        return new AdErrorCallback(errorCode, msg);
    }

    /**
     * Codes missing from the switch, such as 5 or 24, keep the empty reason, so the message is the
     * bare prefix. Example: 12 becomes the prefix followed by "Network not reachable".
     */
    public static AdErrorCallback createErrorForCode(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case 0:
                errorReason = "Adapter unknown error";
                break;
            case 1:
                errorReason = "Calling load() method with null listener or count <= 0";
                break;
            case 2:
                errorReason = "Placement name not found or is deactivated";
                break;
            case 3:
                errorReason = "No adItem found in placement";
                break;
            case 4:
                errorReason = "Loader loads timeout";
                break;
            case 9:
                errorReason = "Adapter unexpected exception";
                break;
            case 11:
                errorReason = "Adapter not imported or initialize failed";
                break;
            case 12:
                errorReason = "Network not reachable";
                break;
            case 13:
                errorReason = "Network type forbidden";
                break;
            case 14:
                errorReason = "Reach the frequency cap";
                break;
            case 15:
                errorReason = "App id or Ad id setting incorrect";
                break;
            case 16:
                errorReason = "Unsupported banner AdSize";
                break;
            case 17:
                errorReason = "Invalid mediateVendor config";
                break;
            case 18:
                errorReason = "Adapter already loaded";
                break;
            case 19:
                errorReason = "Adapter request timeout";
                break;
            case 20:
                errorReason = "Request finished but no ad returned";
                break;
            case 21:
                errorReason = "NativeAd resource load failed";
                break;
            case 22:
                errorReason = "Adapter is initialize failed";
                break;
            case 23:
                errorReason = "Adapter no activity context";
                break;
            case 28:
                errorReason = "Adapter reach max show";
                break;
            case 29:
                errorReason = "Adapter reach max click";
                break;
            case 30:
                errorReason = "Adapter reason string max length";
                break;
            case 35:
                errorReason = "Adapter error string max length";
                break;
            case 25:
                errorReason = "Adapter wait timeout standby";
                break;
            case 32:
                errorReason = "Hit risk rules";
                break;
        }
        return createError(errorCode, "AcbAds error:" + errorReason);
    }

    /**
     * Always gives code 22 with the same text as case 22 above, but without the prefix that
     * createErrorForCode adds.
     */
    public static AdErrorCallback createInitError(String vendor) {
        int code = 22;
        String message = "Adapter is initialize failed";
        return createError(code, message);
    }

    /**
     * Starts with the numeric code and appends "@#" plus each extra value only when the code is 90
     * and extras is non-empty. Example: code 90 with one extra "timeout" gives "90@#timeout".
     * Entries come in HashMap iteration order, which is unspecified. error must not be null.
     */
    public static String formatError(AdErrorCallback error) {
        StringBuilder formatString = new StringBuilder();
        formatString.append(error.getCode());
        if (error.getExtras() != null && !error.getExtras().isEmpty() && error.getCode() == 90) {
            for (Map.Entry<String, Object> entry : error.getExtras().entrySet()) {
                // Each extra value is appended, truncated to 30 characters
                Object object = entry.getValue();
                // A null value still takes a slot, written as the text "null", so every entry
                // keeps its "@#" separator.
                if (object == null) {
                    formatString.append("@#");
                    formatString.append("null");
                } else {
                    int lenth = object.toString().length();
                    formatString.append("@#");
                    if (lenth >= 30) {
                        formatString.append(object.toString(), 0, 30);
                    } else {
                        formatString.append(object);
                    }
                }
            }
        }
        // The whole result is cut to 35 characters. Example: "90" + "@#" + a 30-character value is
        // 34 characters, so only the "@" of a second entry survives.
        if (formatString.toString().length() >= 35) {
            return formatString.toString().substring(0, 35);
        }
        return formatString.toString();
    }
}
