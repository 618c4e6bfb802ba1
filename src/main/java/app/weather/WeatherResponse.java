/*
 * Parses a weather service JSON reply into current conditions, daily forecasts, hourly forecasts,
 * a location name and a time zone. It also defines the wind direction and weather condition enums
 * that map the service's text codes. The constructor walks the reply in a fixed order: error
 * check, location, current conditions, the nested daily forecast array, the top-level hourly
 * array, and then an optional pass that hands the first hourly entry to the current conditions.
 * Each part is built by its own class from a sub-object, and a missing section ends parsing early
 * instead of throwing.
 */
package app.weather;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.remoteconfig.ConfigManager;

/**
 * App representation of a weather report response.
 */
public final class WeatherResponse {
    /**
     * The log tag is built from the simple class name, giving "WeatherResponse.ResponseParse".
     */
    public static final String LOG_TAG = WeatherResponse.class.getSimpleName() + ".ResponseParse";

    /**
     * Sentinel for missing or rejected numbers; -999 lies outside every range checked in
     * WeatherValidator, so it cannot be mistaken for real data.
     */
    public static int UNSET_VALUE = -999;
    public String location;
    public CurrentWeather currentConditions;
    public List<DailyForecast> dailyForecasts;
    public List<HourlyForecast> hourlyForecasts;
    public String timeZone;

    /**
     * Kept so that getRawJson can return the reply as text; it is null when the constructor
     * received null.
     */
    public JSONObject rawJson;

    /**
     * The lists are created before anything else so the getters return empty lists, not null,
     * after any early return; a null reply yields an object with empty lists and null fields only.
     */
    public WeatherResponse(JSONObject response) throws ResponseException {
        dailyForecasts = new ArrayList<>(10);
        hourlyForecasts = new ArrayList<>(24);
        rawJson = response;

        if (response == null) {
            return;
        }

        // An error is signalled by response.error. Its description, or an empty string if there is
        // none, becomes the ResponseException message, and nothing else is parsed.
        JSONObject errorObj = response.optJSONObject("response");
        if (errorObj != null) {
            errorObj = errorObj.optJSONObject("error");
            if (errorObj != null) {
                String errorMsg = errorObj.optString("description");
                throw new ResponseException(errorMsg);
            }
        }

        // The location name comes from location.l and the time zone from location.tz_long; both
        // stay null if the location object is missing.
        JSONObject locationObj = response.optJSONObject("location");
        if (locationObj != null) {
            location = locationObj.optString("l");
            timeZone = locationObj.optString("tz_long");
        }

        // Parse the current conditions
        currentConditions = new CurrentWeather(response);

        // Parse the forecast
        JSONObject forecast = response.optJSONObject("forecast");
        // Each return below also skips the hourly parsing and the post-processing further down. A
        // reply without forecast.simpleforecast.forecastday therefore ends with both forecast
        // lists empty, even if hourly_forecast is present.
        if (forecast == null) {
            return;
        }

        // Parse the daily forecasts
        JSONObject simpleForecast = forecast.optJSONObject("simpleforecast");
        if (simpleForecast == null) {
            return;
        }

        JSONArray dailyForecastsArr = simpleForecast.optJSONArray("forecastday");
        if (dailyForecastsArr == null) {
            return;
        }
        int dailyForLength = dailyForecastsArr.length();
        StringBuilder builder = new StringBuilder();
        builder.append("Daily forecast contains ");
        builder.append(dailyForLength);
        builder.append(" items");

        // One DailyForecast is built per array element, in array order; optJSONObject yields null
        // for an element that is not an object, and that null is passed on.
        for (int i = 0; i < dailyForLength; i++) {
            DailyForecast daily
                    = new DailyForecast(dailyForecastsArr.optJSONObject(i));
            dailyForecasts.add(daily);
        }

        // Parse the hourly forecasts
        JSONArray hourlyForecastsArr = response.optJSONArray("hourly_forecast");
        // hourly_forecast sits at the top level of the reply, not under forecast, and it is
        // optional.
        if (hourlyForecastsArr != null) {
            for (int i = 0; i < hourlyForecastsArr.length(); i++) {
                HourlyForecast hourly
                        = new HourlyForecast(hourlyForecastsArr.optJSONObject(i));
                hourlyForecasts.add(hourly);
            }
        }

        // Check if result post-processing option enabled
        boolean resultPostprocEnabled =
                ConfigManager.getBoolean(true, "libWeather", "ResultPostProcessingEnabled");
        // This pass runs only when ConfigManager.getBoolean reports the libWeather
        // ResultPostProcessingEnabled setting as true and at least one hourly entry exists. The
        // entry at index 0 is then passed to currentConditions.update, which returns an int.
        if (resultPostprocEnabled && !hourlyForecasts.isEmpty()) {
            HourlyForecast firstHourly = hourlyForecasts.get(0);
            int updFields = currentConditions.update(firstHourly);
            int updCondition = updFields & 1;
            int updCondDesc = updFields & 2;
        }
    }

    public String getLocation() {
        return location;
    }

    public CurrentWeather getCurrentConditions() {
        return currentConditions;
    }

    public List<DailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }

    public List<HourlyForecast> getHourlyForecasts() {
        return hourlyForecasts;
    }

    /**
     * Returns the stored reply as JSON text, or an empty string when the constructor received
     * null.
     */
    public String getRawJson() {
        return (rawJson != null) ? rawJson.toString() : "";
    }

    public String getTimeZone() {
        return timeZone;
    }

    @Override
    public String toString() {
        return "Current condition: " + currentConditions
                + ", daily forecasts: " + dailyForecasts
                + ", hourly forecasts: " + hourlyForecasts;
    }

    /**
     * Thrown by the constructor when the reply carries an error object, with that error's
     * description as the message.
     */
    public static class ResponseException extends Exception {
        public ResponseException(String desc) {
            super(desc);
        }
    }

    /**
     * Sixteen compass points. LOOKUP accepts both the abbreviation and the hyphenated full name,
     * while DIRECTION_NAMES maps each point back to its full name.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public enum WindDirection {
        N, E, S, W, NE, SE, NW, SW, NNE, ENE, SSE, ESE, NNW, WNW, SSW, WSW;

        /**
         * Keys are case-sensitive: "NNE" and "North-northeast" both give NNE, but "north" matches
         * nothing.
         */
        public static Map<String, WindDirection> LOOKUP = new HashMap<>(16);
        public static HashMap<WindDirection, String> DIRECTION_NAMES = new HashMap<>(16);

        static {
            LOOKUP.put("N", N);
            LOOKUP.put("E", E);
            LOOKUP.put("S", S);
            LOOKUP.put("W", W);
            LOOKUP.put("NE", NE);
            LOOKUP.put("SE", SE);
            LOOKUP.put("NW", NW);
            LOOKUP.put("SW", SW);
            LOOKUP.put("NNE", NNE);
            LOOKUP.put("ENE", ENE);
            LOOKUP.put("SSE", SSE);
            LOOKUP.put("ESE", ESE);
            LOOKUP.put("NNW", NNW);
            LOOKUP.put("WNW", WNW);
            LOOKUP.put("SSW", SSW);
            LOOKUP.put("WSW", WSW);
            LOOKUP.put("North", N);
            LOOKUP.put("East", E);
            LOOKUP.put("South", S);
            LOOKUP.put("West", W);
            LOOKUP.put("Northeast", NE);
            LOOKUP.put("Southeast", SE);
            LOOKUP.put("Northwest", NW);
            LOOKUP.put("Southwest", SW);
            LOOKUP.put("North-northeast", NNE);
            LOOKUP.put("East-northeast", ENE);
            LOOKUP.put("South-southeast", SSE);
            LOOKUP.put("East-southeast", ESE);
            LOOKUP.put("North-northwest", NNW);
            LOOKUP.put("West-northwest", WNW);
            LOOKUP.put("South-southwest", SSW);
            LOOKUP.put("West-southwest", WSW);
            DIRECTION_NAMES.put(N, "North");
            DIRECTION_NAMES.put(E, "East");
            DIRECTION_NAMES.put(S, "South");
            DIRECTION_NAMES.put(W, "West");
            DIRECTION_NAMES.put(NE, "Northeast");
            DIRECTION_NAMES.put(SE, "Southeast");
            DIRECTION_NAMES.put(NW, "Northwest");
            DIRECTION_NAMES.put(SW, "Southwest");
            DIRECTION_NAMES.put(NNE, "North-northeast");
            DIRECTION_NAMES.put(ENE, "East-northeast");
            DIRECTION_NAMES.put(SSE, "South-southeast");
            DIRECTION_NAMES.put(ESE, "East-southeast");
            DIRECTION_NAMES.put(NNW, "North-northwest");
            DIRECTION_NAMES.put(WNW, "West-northwest");
            DIRECTION_NAMES.put(SSW, "South-southwest");
            DIRECTION_NAMES.put(WSW, "West-southwest");
        }

        /**
         * Returns null, not a default, for any text that is not in LOOKUP, including null.
         */
        public static WindDirection fromString(String name) {
            return LOOKUP.get(name);
        }

        /**
         * Each of the sixteen constants has an entry, so this returns, for example,
         * "West-southwest" for WSW.
         */
        public String getDisplayName() {
            return DIRECTION_NAMES.get(this);
        }
    }

    /**
     * Weather states keyed by display text. Icon codes from the service reach them only through
     * API_NAME_MAP, which covers twenty codes, so states such as SMOKE or OVERCAST can be reached
     * only through fromName.
     */
    public enum WeatherCondition {
        UNKNOWN, SUNNY, MOSTLY_SUNNY, PARTLY_SUNNY, CLOUDY, MOSTLY_CLOUDY,
        PARTLY_CLOUDY, RAIN, CHANCE_OF_RAIN, RAIN_SHOWER, SNOW, CHANCE_OF_SNOW,
        SNOW_SHOWER, STORM, CHANCE_OF_STORM, THUNDERSTORM, CHANCE_OF_THUNDERSTORM,
        SCATTERED_THUNDERSTORM, FLURRIES, CHANCE_OF_FLURRY, SLEET, CHANCE_OF_SLEET,
        DRIZZLE, CHANCE_OF_DRIZZLE, FROZEN_MIX, CHANCE_OF_FROZEN_MIX, HAZY, SMOKE,
        FOG, DUST, ICY, MIST, FAIR, CLEAR, WINDY, HOT, WARM, COLD, RAIN_SNOW,
        OVERCAST;

        /**
         * Maps display text to a constant. Matching is exact and case-sensitive, so "Chance of
         * Rain" with a lower-case "of" is not found.
         */
        public static HashMap<String, WeatherCondition> NAME_MAP = new HashMap<>();
        /**
         * Maps an icon code to display text, not to the constant, so a lookup takes a second step
         * through NAME_MAP.
         */
        public static HashMap<String, String> API_NAME_MAP = new HashMap<>();

        static {
            NAME_MAP.put("Unknown", UNKNOWN);
            NAME_MAP.put("Sunny", SUNNY);
            NAME_MAP.put("Mostly Sunny", MOSTLY_SUNNY);
            NAME_MAP.put("Partly Sunny", PARTLY_SUNNY);
            NAME_MAP.put("Cloudy", CLOUDY);
            NAME_MAP.put("Mostly Cloudy", MOSTLY_CLOUDY);
            NAME_MAP.put("Partly Cloudy", PARTLY_CLOUDY);
            NAME_MAP.put("Rain", RAIN);
            NAME_MAP.put("Chance Of Rain", CHANCE_OF_RAIN);
            NAME_MAP.put("Rain Shower", RAIN_SHOWER);
            NAME_MAP.put("Snow", SNOW);
            NAME_MAP.put("Chance Of Snow", CHANCE_OF_SNOW);
            NAME_MAP.put("Snow Shower", SNOW_SHOWER);
            NAME_MAP.put("Storm", STORM);
            NAME_MAP.put("Chance Of Storm", CHANCE_OF_STORM);
            NAME_MAP.put("Thunderstorm", THUNDERSTORM);
            NAME_MAP.put("Chance Of Thunderstorm", CHANCE_OF_THUNDERSTORM);
            NAME_MAP.put("Scattered Thunderstorm", SCATTERED_THUNDERSTORM);
            NAME_MAP.put("Flurries", FLURRIES);
            NAME_MAP.put("Chance Of Flurries", CHANCE_OF_FLURRY);
            NAME_MAP.put("Sleet", SLEET);
            NAME_MAP.put("Chance Of Sleet", CHANCE_OF_SLEET);
            NAME_MAP.put("Drizzle", DRIZZLE);
            NAME_MAP.put("Chance Of Drizzle", CHANCE_OF_DRIZZLE);
            NAME_MAP.put("Frozen Mix", FROZEN_MIX);
            NAME_MAP.put("Chance Of Frozen Mix", CHANCE_OF_FROZEN_MIX);
            NAME_MAP.put("Hazy", HAZY);
            NAME_MAP.put("Smoke", SMOKE);
            NAME_MAP.put("Fog", FOG);
            NAME_MAP.put("Dust", DUST);
            NAME_MAP.put("Icy", ICY);
            NAME_MAP.put("Mist", MIST);
            NAME_MAP.put("Fair", FAIR);
            NAME_MAP.put("Clear", CLEAR);
            NAME_MAP.put("Windy", WINDY);
            NAME_MAP.put("Hot", HOT);
            NAME_MAP.put("Warm", WARM);
            NAME_MAP.put("Cold", COLD);
            NAME_MAP.put("Rain Snow", RAIN_SNOW);
            NAME_MAP.put("Overcast", OVERCAST);

            API_NAME_MAP.put("chanceflurries", "Chance Of Flurries");
            API_NAME_MAP.put("chancerain", "Chance Of Rain");
            API_NAME_MAP.put("chancesleet", "Chance Of Sleet");
            API_NAME_MAP.put("chancesnow", "Chance Of Snow");
            API_NAME_MAP.put("chancetstorms", "Chance Of Thunderstorm");
            API_NAME_MAP.put("clear", "Clear");
            API_NAME_MAP.put("cloudy", "Cloudy");
            API_NAME_MAP.put("flurries", "Flurries");
            API_NAME_MAP.put("fog", "Fog");
            API_NAME_MAP.put("hazy", "Hazy");
            API_NAME_MAP.put("mostlycloudy", "Mostly Cloudy");
            API_NAME_MAP.put("mostlysunny", "Mostly Sunny");
            API_NAME_MAP.put("partlycloudy", "Partly Cloudy");
            API_NAME_MAP.put("partlysunny", "Partly Sunny");
            API_NAME_MAP.put("rain", "Rain");
            API_NAME_MAP.put("sleet", "Sleet");
            API_NAME_MAP.put("snow", "Snow");
            API_NAME_MAP.put("sunny", "Sunny");
            API_NAME_MAP.put("tstorms", "Thunderstorm");
            API_NAME_MAP.put("unknown", "Unknown");
        }

        /**
         * Unmatched or null names give UNKNOWN, so callers never receive null from this method.
         */
        public static WeatherCondition fromName(String name) {
            WeatherCondition cond = NAME_MAP.get(name);
            return (cond != null) ? cond : UNKNOWN;
        }

        /**
         * For example, "chancetstorms" maps to "Chance Of Thunderstorm" and then to
         * CHANCE_OF_THUNDERSTORM. An unlisted or null code gives a null display name, which
         * TextUtils.isEmpty treats as empty, so UNKNOWN is returned.
         */
        public static WeatherCondition fromApiName(String name) {
            String displayName = API_NAME_MAP.get(name);
            if (TextUtils.isEmpty(displayName)) {
                return UNKNOWN;
            } else {
                return fromName(displayName);
            }
        }
    }
}
