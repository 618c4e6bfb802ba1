package com.calbefen.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date a message shows: the time of day for today's messages, else the day.
 */
public class DateFormatter {

    public static String format(long when) {
        String pattern = DateUtils.isToday(when) ? "HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(when));
    }
}
