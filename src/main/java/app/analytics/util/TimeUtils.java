package app.analytics.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times of the analytics events, formatted as the upload carries them. */
public class TimeUtils {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatTimestamp(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US).format(new Date(timeMillis));
    }

    public static String getEventTimestamp() {
        return formatTimestamp(getCurrentTimeMillis());
    }
}
