/*
 * Level-gated logging built on android.util.Log: messages are joined as "tag: m0;m1;…", and
 * silenceLogs raises the shared minimum level to ERROR so that only logError still passes its
 * gate.
 */
package net.vallara.feast.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Starts at VERBOSE, so every level passes until silenceLogs is called; nothing lowers it
     * again.
     */
    private static int minLogLevel = Log.VERBOSE;

    public static void logForce(String tag, Object... messages) {
        formatLogMessage(tag, messages);
    }

    public static void silenceLogs() {
        applyErrorOnlyLevel();
    }

    public static void logDebug(String tag, Object... messages) {
        if (Log.DEBUG >= minLogLevel) {
            String message = formatLogMessage(tag, messages);
        }
    }

    public static void logError(String tag, Object... messages) {
        if (Log.ERROR >= minLogLevel) {
            String message = formatLogMessage(tag, messages);
            // Output always uses the fixed tag "LibFeast"; the caller's tag appears only inside
            // the message text.
            Log.e("LibFeast", message);
        }
    }

    /**
     * For tag "net" and messages "a", 3 the result is "net: a;3"; with no messages the result is
     * empty and the tag is dropped as well.
     */
    private static String formatLogMessage(String tag, Object[] messages) {
        int size = messages.length;

        if (size == 0) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(tag);
            builder.append(": ");
            builder.append(messages[0]);
            for (int i = 1; i < size; i++) {
                builder.append(";");
                builder.append(messages[i]);
            }
            return builder.toString();
        }
    }

    private static void applyErrorOnlyLevel() {
        minLogLevel = Log.ERROR;
        String message = "minLogLevel=" + String.valueOf(minLogLevel);
    }

}
