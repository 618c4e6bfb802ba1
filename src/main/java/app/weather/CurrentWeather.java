/*
 * Parses one current-conditions JSON payload into public fields, reading current_observation and
 * the top-level sun_phase object. Each number is read with UNSET_VALUE as its fallback and then
 * passed to a WeatherValidator check; a value that fails is replaced by UNSET_VALUE, and paired
 * values such as sunrise hour and minute are cleared together. The update method later lets an
 * hourly forecast overwrite the temperature or the condition, and it reports which one it changed
 * as bit flags.
 */
package app.weather;

import android.text.TextUtils;

import app.remoteconfig.ConfigManager;

import java.util.Date;

import org.json.JSONObject;

public class CurrentWeather {
    public String weatherText;
    public WeatherResponse.WeatherCondition icon;
    public int tempF;
    public int tempC;
    public String windDirText;
    public WeatherResponse.WindDirection windDirection;
    public double windKph;
    public double windMph;
    public double visibilityKm;
    public double visibilityMi;
    public int sunriseHour;
    public int sunriseMinute;
    public int sunsetHour;
    public int sunsetMinute;
    public int feelsLikeF;
    public int feelsLikeC;
    public double humidity;
    public String cityName;

    public CurrentWeather(JSONObject json) {

        JSONObject current = json.optJSONObject("current_observation");
        // Without current_observation the constructor stops here, so every field keeps its Java
        // default (0, 0.0 or null) instead of UNSET_VALUE, and the sun_phase block is skipped too.
        if (current == null) {

            return;
        }

        //weather condition description
        weatherText = current.optString("weather");

        //weather icon
        String icon = current.optString("icon");
        // The update method treats an UNKNOWN result here as missing and fills it from the hourly
        // forecast.
        this.icon = WeatherResponse.WeatherCondition.fromApiName(icon);

        //current temperature in Fahrenheit
        tempF = current.optInt("temp_f", WeatherResponse.UNSET_VALUE);
        if (!WeatherValidator.isValidTempF(tempF)) {
            tempF = WeatherResponse.UNSET_VALUE;
        }

        //current temperature in Celsius
        tempC = current.optInt("temp_c", WeatherResponse.UNSET_VALUE);
        if (!WeatherValidator.isValidTempC(tempC)) {
            tempC = WeatherResponse.UNSET_VALUE;
        }

        //check wind info
        windDirText = current.optString("wind_dir");
        // The parsed direction is passed to both wind speed checks, so whether a speed is accepted
        // can depend on the direction that was read.
        windDirection = WeatherResponse.WindDirection.fromString(windDirText);
        //wind speed in kilometer per hour
        windKph = current.optDouble("wind_kph", WeatherResponse.UNSET_VALUE);
        if (!WeatherValidator.isValidWindSpeedKph(windKph, windDirection)) {
            windKph = WeatherResponse.UNSET_VALUE;
        }
        //wind speed in mile per hour
        windMph = current.optDouble("wind_mph", WeatherResponse.UNSET_VALUE);
        if (!WeatherValidator.isValidWindSpeedMph(windMph, windDirection)) {
            windMph = WeatherResponse.UNSET_VALUE;
        }
        //visibility
        visibilityKm = current.optDouble("visibility_km", WeatherResponse.UNSET_VALUE);
        visibilityMi = current.optDouble("visibility_mi", WeatherResponse.UNSET_VALUE);
        // Visibility has no check of its own and goes through isValidSpeed. Each unit is cleared
        // separately, so the kilometre value can survive while the mile value is unset.
        if (!WeatherValidator.isValidSpeed(visibilityKm)) {
            visibilityKm = WeatherResponse.UNSET_VALUE;
        }
        if (!WeatherValidator.isValidSpeed(visibilityMi)) {
            visibilityMi = WeatherResponse.UNSET_VALUE;
        }

        // sun_phase is looked up on the outer json, not on current_observation. When it, or its
        // sunrise or sunset part, is missing, those hour and minute fields stay 0 rather than
        // UNSET_VALUE.
        JSONObject sunPhase = json.optJSONObject("sun_phase");
        if (sunPhase != null) {
            //local sunrise time
            JSONObject sunrise = sunPhase.optJSONObject("sunrise");
            if (sunrise != null) {
                sunriseHour = sunrise.optInt("hour", WeatherResponse.UNSET_VALUE);
                sunriseMinute = sunrise.optInt("minute", WeatherResponse.UNSET_VALUE);
                // Sunrise must pass the morning check and sunset the afternoon check. On failure
                // both hour and minute are cleared, so a half-valid time is not kept.
                if (!WeatherValidator.isValidAmTime(sunriseHour, sunriseMinute)) {
                    sunriseHour = WeatherResponse.UNSET_VALUE;
                    sunriseMinute = WeatherResponse.UNSET_VALUE;
                }
            }

            //local sunset time
            JSONObject sunset = sunPhase.optJSONObject("sunset");
            if (sunset != null) {
                sunsetHour = sunset.optInt("hour", WeatherResponse.UNSET_VALUE);
                sunsetMinute = sunset.optInt("minute", WeatherResponse.UNSET_VALUE);
                if (!WeatherValidator.isValidPmTime(sunsetHour, sunsetMinute)) {
                    sunsetHour = WeatherResponse.UNSET_VALUE;
                    sunsetMinute = WeatherResponse.UNSET_VALUE;
                }
            }
        }

        //feels like F
        feelsLikeF = current.optInt("feelslike_f", WeatherResponse.UNSET_VALUE);
        if (!WeatherValidator.isValidTempF(feelsLikeF)) {
            feelsLikeF = WeatherResponse.UNSET_VALUE;
        }
        //feels like C
        feelsLikeC = current.optInt("feelslike_c", WeatherResponse.UNSET_VALUE);
        if (!WeatherValidator.isValidTempC(feelsLikeC)) {
            feelsLikeC = WeatherResponse.UNSET_VALUE;
        }
        //%
        CharSequence hunidityStr = current.optString("relative_humidity");
        // The percent sign is stripped before parsing, so "65%" becomes 65.0. An empty string, or
        // text that Double.parseDouble rejects, leaves humidity at UNSET_VALUE.
        hunidityStr = TextUtils.replace(hunidityStr, new String[]{"%"}, new String[]{""});
        try {
            humidity = TextUtils.isEmpty(hunidityStr) ? WeatherResponse.UNSET_VALUE : Double.parseDouble(hunidityStr.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            humidity = WeatherResponse.UNSET_VALUE;
        }
        if (!WeatherValidator.isValidPercent(humidity)) {
            humidity = WeatherResponse.UNSET_VALUE;
        }

        // cityName stays null when display_location is absent. When display_location is present
        // but has no city, optString yields an empty string.
        JSONObject displayLocation = current.optJSONObject("display_location");
        if (displayLocation != null) {
            cityName = displayLocation.optString("city");
        }

        // The epoch values are seconds and may be fractional; multiplying by 1000 before the cast
        // gives milliseconds, so 12.5 becomes 12500.
        double localEpochSecond = current.optDouble("local_epoch", 0);
        Date localTime = new Date((long) (localEpochSecond * 1000L));

        double observationEpochSecond = current.optDouble("observation_epoch", 0);
        Date observationTime = new Date((long) (observationEpochSecond * 1000L));
    }

    public int getTempC() {
        return tempC;
    }

    public String getCity() {
        return cityName;
    }

    public WeatherResponse.WeatherCondition getIcon() {
        return icon;
    }

    public int getTempF() {
        return tempF;
    }

    public double getHumidity() {
        return humidity;
    }

    public int getSunriseHour() {
        return sunriseHour;
    }

    public int getSunriseMinute() {
        return sunriseMinute;
    }

    public int getSunsetHour() {
        return sunsetHour;
    }

    public int getSunsetMinute() {
        return sunsetMinute;
    }

    public WeatherResponse.WindDirection getWindDirection() {
        return windDirection;
    }

    public double getWindKph() {
        return windKph;
    }

    public double getWindMph() {
        return windMph;
    }

    // returns bit 1 when the temperature was replaced and bit 2 when the condition was replaced
    public int update(HourlyForecast hourlyForecast) {
        int updateFlag = 0;

        //update temp
        int celsiusTemp = hourlyForecast.getTempCelsius();
        // The threshold comes from remote config, with 3 as the fallback. With 3, a forecast of 20
        // C against a current 16 C differs by 4, so both units are replaced and bit 1 is set; 18 C
        // against 16 C differs by 2, and nothing changes.
        float tempConsistencyThreshold = ConfigManager.getFloat(3f, "libWeather", "TemperatureConsistencyThreshold");
        if (Math.abs(celsiusTemp - getTempC()) > tempConsistencyThreshold) {
            tempC = hourlyForecast.getTempCelsius();
            tempF = hourlyForecast.getTempFahrenheit();
            updateFlag |= 1;
        }

        //update condition
        if (icon == WeatherResponse.WeatherCondition.UNKNOWN) {
            // The condition is replaced only when the observation had no recognised icon; a known
            // icon is kept even if the forecast disagrees.
            icon = hourlyForecast.getCondition();
            updateFlag |= 2;
        }

        return updateFlag;
    }

    @Override
    public String toString() {
        return "Condition: " + icon + " desc: " + weatherText + " celsius: " + tempC;
    }
}
