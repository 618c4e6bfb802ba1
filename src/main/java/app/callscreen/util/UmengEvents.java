/*
 * Sends named events to two back ends chosen by a bit mask: the app's Analytics wrapper (bit 0x1)
 * and Umeng's MobclickAgent (bit 0x4). The logging helpers build a key/value map and a flag set,
 * and they reach logEventInternal either directly or through one another. logEventInternal checks
 * StatsGate first, then requires Umeng to report itself initialized before sending to either back
 * end. Several helpers repeat the StatsGate check so that a disabled gate stops work early.
 */
package app.callscreen.util;

import com.tormerio.app.framework.HSApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class UmengEvents {
    // Flag for reporting through Analytics
    public static int eventFlagDefault = 0x1;
    // Flag for reporting through Umeng
    public static int eventFlagAlt = 0x0004;

    public static void logEvent(String eventName) {
        // Sets both bits, 0x1 | 0x4 = 0x5, so the event goes to both back ends.
        logEventInternal(eventName, eventFlagAlt | eventFlagDefault, new HashMap<String, String>());
    }

    public static void logEventWithFlags(String eventName, int flag) {
        logEventInternal(eventName, flag, new HashMap<String, String>());
    }

    public static void logEventInternal(String eventName, int eventFlag, Map<String, String> keyValueMap) {
        if (StatsGate.isLoggingDisabled()) {
            return;
        }

        // Both sends sit inside this check, so even an Analytics-only event is dropped while Umeng
        // is not initialized.
        if (UMConfigure.getInitStatus()) {
            if ((eventFlag & eventFlagDefault) == eventFlagDefault) {
                Analytics.logEventWithParams(eventName, keyValueMap);
            }
            if ((eventFlag & eventFlagAlt) == eventFlagAlt) {
                // An empty map takes the name-only onEvent overload.
                if (keyValueMap.size() == 0) {
                    MobclickAgent.onEvent(HSApplication.getContext(), eventName);
                } else {
                    MobclickAgent.onEvent(HSApplication.getContext(), eventName, keyValueMap);
                }
            }
        } else {
            String exceptionStr = "not init umeng event: " + eventName;
        }
    }

    public static void logEventPairs(String eventName, int flags, String... keyValuePairs) {
        if (StatsGate.isLoggingDisabled()) {
            return;
        }

        Map<String, String> keyValuePairMap = new HashMap<>();
        if (keyValuePairs != null) {
            // An unpaired trailing key is ignored
            int maxIndex = keyValuePairs.length / 2 * 2;
            for (int i = 0; i < maxIndex; i += 2) {
                // If a key repeats, the value from its last pair wins.
                keyValuePairMap.put(keyValuePairs[i], keyValuePairs[i + 1]);
            }
        }
        logEventInternal(eventName, flags, keyValuePairMap);
    }

    public static void logEventWithMap(String eventName, Map<String, String> keyValueMap) {
        // Only bit 0x1 is set, so this reaches Analytics alone.
        logEventInternal(eventName, eventFlagDefault, keyValueMap);
    }

    public static void logEventWithOption(String eventName, boolean umengOnly, String... keyValuePairs) {
        if (StatsGate.isLoggingDisabled()) {
            return;
        }

        // With umengOnly true the flag is 0x4 alone; with false it is 0x5.
        logEventPairs(eventName, umengOnly ? eventFlagAlt : eventFlagAlt | eventFlagDefault, keyValuePairs);
    }

    public static void logEventDefault(String eventName, String... keyValuePairs) {
        logEventPairs(eventName, eventFlagAlt | eventFlagDefault, keyValuePairs);
    }

    public static void logEventSimple(String eventName) {
        if (StatsGate.isLoggingDisabled()) {
            return;
        }

        logEventAndTrack(eventName, false);
    }

    public static void logEventAndTrack(String name, boolean umengOnly) {
        if (StatsGate.isLoggingDisabled()) {
            return;
        }

        // This logs the name with an empty map through the flag path, then logs it again through
        // logEventWithArgs, which runs without the Umeng initialization check.
        logEventWithOption(name, umengOnly);
        Analytics.logEventWithArgs(name);
    }

    /**
     * Uppercases the first character and every character that follows an underscore, and keeps all
     * other characters, including the underscores, unchanged. For example, "call_end" becomes
     * "Call_End". A null sentence throws NullPointerException.
     */
    public static String toTitleCase(String sentence) {
        final StringBuilder titleCaseBuilder = new StringBuilder();
        char lastChar = 0;

        for (int i = 0; i < sentence.length(); i++) {
            final char ch = lastChar == 0 || lastChar == '_' ? Character.toUpperCase(sentence.charAt(i)) : (sentence.charAt(i));
            titleCaseBuilder.append(ch);
            lastChar = sentence.charAt(i);
        }

        return titleCaseBuilder.toString();
    }
}
