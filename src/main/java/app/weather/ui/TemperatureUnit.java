package app.weather.ui;

import com.superapps.util.Preferences;

/** The weather units the user chose: Celsius and km/h until set otherwise. */
public class TemperatureUnit {
    public static final String PREF_FAHRENHEIT = "weather_unit_fahrenheit";
    public static final String PREF_MPH = "weather_unit_mph";

    public static boolean isFahrenheit() {
        return Preferences.getDefault().getBoolean(PREF_FAHRENHEIT, false);
    }

    public static boolean isMph() {
        return Preferences.getDefault().getBoolean(PREF_MPH, false);
    }
}
