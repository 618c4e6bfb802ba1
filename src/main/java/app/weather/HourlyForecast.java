/*
 * Builds one hourly forecast entry from a JSON object: a condition taken from its icon code or,
 * failing that, its condition text, plus Celsius and Fahrenheit temperatures, a precipitation
 * chance and an hour. Each number is checked against a WeatherValidator range and replaced by
 * WeatherResponse.UNSET_VALUE when it is missing or out of range, so readers must test for that
 * sentinel.
 */
package app.weather;

import org.json.JSONObject;

public class HourlyForecast {

    public int tempCelsius;
    public int tempFahrenheit;
    public int hour;
    public WeatherResponse.WeatherCondition condition;
    public String description;
    public int precipitationChance;

    public HourlyForecast(JSONObject obj) {
        condition = WeatherResponse.WeatherCondition.fromApiName(obj.optString("icon"));
        description = obj.optString("condition");
        // The icon code is tried first, and only an unrecognised code falls back to matching the
        // text; for example, icon "xyz" with condition "Partly Cloudy" gives PARTLY_CLOUDY.
        if (condition == WeatherResponse.WeatherCondition.UNKNOWN) {
            condition = WeatherResponse.WeatherCondition.fromName(description);
        }

        JSONObject subObj = obj.optJSONObject("temp");
        if (subObj != null) {
            // optInt yields UNSET_VALUE when the key is absent, and a reading such as 70 fails the
            // Celsius range and is reset to UNSET_VALUE as well.
            tempCelsius = subObj.optInt("metric", WeatherResponse.UNSET_VALUE);
            if (!WeatherValidator.isValidTempC(tempCelsius)) {
                tempCelsius = WeatherResponse.UNSET_VALUE;
            }
            tempFahrenheit = subObj.optInt("english", WeatherResponse.UNSET_VALUE);
            if (!WeatherValidator.isValidTempF(tempFahrenheit)) {
                tempFahrenheit = WeatherResponse.UNSET_VALUE;
            }
        }

        precipitationChance = obj.optInt("pop", WeatherResponse.UNSET_VALUE);
        if (!WeatherValidator.isValidPercent(precipitationChance)) {
            precipitationChance = WeatherResponse.UNSET_VALUE;
        }

        subObj = obj.optJSONObject("FCTTIME");
        if (subObj != null) {
            hour = subObj.optInt("hour", WeatherResponse.UNSET_VALUE);
            if (!WeatherValidator.isValidHour(hour)) {
                hour = WeatherResponse.UNSET_VALUE;
            }
        }
    }

    public int getTempCelsius() {
        return tempCelsius;
    }

    public WeatherResponse.WeatherCondition getCondition() {
        return condition;
    }

    public int getTempFahrenheit() {
        return tempFahrenheit;
    }

    public int getHour() { return hour; }

    @Override
    public String toString() {
        return "Condition: " + condition + " desc: " + description
                + " tempC: " + tempCelsius + " tempF: " + tempFahrenheit;
    }
}
