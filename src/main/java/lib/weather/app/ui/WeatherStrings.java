package lib.weather.app.ui;

import java.util.Map;

import app.weather.WeatherResponse;

/** The names shown for weather conditions: the report's own display names ("Partly Cloudy"). */
public class WeatherStrings {
    private static final WeatherStrings INSTANCE = new WeatherStrings();

    public static WeatherStrings getInstance() {
        return INSTANCE;
    }

    public String getConditionText(WeatherResponse.WeatherCondition condition) {
        for (Map.Entry<String, WeatherResponse.WeatherCondition> entry : WeatherResponse.WeatherCondition.NAME_MAP.entrySet()) {
            if (entry.getValue() == condition) {
                return entry.getKey();
            }
        }
        return "";
    }
}
