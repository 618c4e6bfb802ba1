/*
 * Static range checks that reject implausible parsed weather values; each returns true only when
 * its arguments lie within its bounds, and callers such as HourlyForecast replace failing values
 * with WeatherResponse.UNSET_VALUE.
 */
package app.weather;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class WeatherValidator {
    @SuppressLint("DefaultLocale")
    public static boolean isValidDate(int month, int day) {
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy/MM/dd");
        dateFmt.setLenient(false);
        try {
            dateFmt.parse(String.format("2000/%d/%d", month, day));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isValidHour(int n) {
        // Hour value must be within [0, 24)
        return (n >= 0) && (n < 24);
    }

    public static boolean isValidPercent(double n) {
        // Percent value must be within [0, 100]
        return (n >= 0) && (n <= 100);
    }

    /**
     * Uses the 24-hour clock: AM hours are 0 to 11 and PM hours are 12 to 23, so 12:30 passes only
     * isValidPmTime.
     */
    public static boolean isValidAmTime(int hour, int minute) {
        return (hour >= 0) && (hour < 12)
                && (minute >= 0) && (minute < 60);
    }

    public static boolean isValidPmTime(int hour, int minute) {
        return (12 <= hour) && (hour < 24)
                && (minute >= 0) && (minute < 60);
    }

    public static boolean isValidTempC(int n) {
        // Plausible Celsius range: [-93, 68]
        return (-93 <= n) && (n <= 68);
    }

    public static boolean isValidTempF(int n) {
        // Plausible Fahrenheit range: [-136, 154]
        return (-136 <= n) && (n <= 154);
    }

    /**
     * Order is judged only when both values are plausible: low 30 with high 20 gives false, but
     * low -999 with high 20 gives true because -999 is out of range.
     */
    public static boolean isTempOrderValidC(int low, int high) {
        return (low <= high)
                || !isValidTempC(low)
                || !isValidTempC(high);
    }

    public static boolean isTempOrderValidF(int low, int high) {
        return (low <= high)
                || !isValidTempF(low)
                || !isValidTempF(high);
    }

    public static boolean isValidSpeed(double n) {
        // Speed range: 0~200
        return (n >= 0) && (n <= 200);
    }

    public static boolean isValidWindSpeedKph(double n, WeatherResponse.WindDirection dir) {
        // Zero is only valid without a direction; otherwise (0, 408]
        return (dir == null) && (n == 0) || (n > 0) && (n <= 408);
    }

    public static boolean isValidWindSpeedMph(double n, WeatherResponse.WindDirection dir) {
        // Zero is only valid without a direction; otherwise (0, 253]
        return (dir == null) && (n == 0) || (n > 0) && (n <= 253);
    }
}
