/*
 * Parses a weather query JSON response into a location name, time zone, current condition and
 * lists of daily and hourly forecasts, and keeps the raw JSON. The constructor does all parsing in
 * one pass. A null input gives an empty result, an error object under "response" throws
 * ResponseParseException, and a missing forecast section ends parsing early with a warning,
 * leaving the lists empty or partial. When a remote config flag allows it, the first hourly
 * forecast is used to calibrate the current condition. The nested enums map direction and
 * condition text to constants, and icon names to condition text.
 */
package com.tormerio.weather;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ad.report.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Final, with no setters: every field is set only by the constructor.
 */
public final class HSWeatherQueryResult {
    private static final String LOG_TAG = "HSWeatherQueryResult";

    private static final String RESPONSE_PARSE_TAG = LOG_TAG + ".ResponseParse";

    public static int defaultValue = -999;

    private String locationName;
    private CurrentCondition currentCondition;
    private List<DailyForecast> dailyForecasts = new ArrayList<>(10);
    private List<HourlyForecast> hourlyForecasts = new ArrayList<>(24);
    /**
     * Kept as given, including null, for getRawJson.
     */
    private JSONObject rawData;
    private String timeZone;

    /**
     * This exception indicates that the query response reports an error
     */
    public static class ResponseParseException extends Exception {
        /**
         * Carries the response's error description as its message.
         */
        public ResponseParseException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Checks run in a fixed order, and each failure stops the rest. Example:
     * {"response":{"error":{"description":"x"}}} throws with message "x" before any other field is
     * read.
     */
    public HSWeatherQueryResult(JSONObject queryResultData) throws ResponseParseException {
        rawData = queryResultData;

        // Every field except the two empty lists stays null, and getRawJson returns an empty
        // string.
        if (queryResultData == null) {
            Logger.warn(RESPONSE_PARSE_TAG, "Data is null, query may have failed");
            return;
        }

        // Check error and get message if any
        JSONObject jsonObject = queryResultData.optJSONObject("response");
        if (jsonObject != null) {
            jsonObject = jsonObject.optJSONObject("error");
            // Only the presence of the error object matters; it throws even without a description.
            if (jsonObject != null) {
                String errorDescription = jsonObject.optString("description");
                throw new ResponseParseException(errorDescription);
            }
        }

        // get location name and timezone string
        JSONObject location = queryResultData.optJSONObject("location");
        // Without a location object, locationName and timeZone stay null.
        if (location != null) {
            locationName = location.optString("");
            timeZone = location.optString("tz_long");
        }

        // Built from the whole response object, and only after the error check has passed.
        currentCondition = new CurrentCondition(queryResultData);

        // From here on each missing level returns, so hourly forecasts and calibration are skipped
        // whenever daily forecasts are missing, even when "hourly_forecast" is present.
        jsonObject = queryResultData.optJSONObject("forecast");
        if (jsonObject == null) {
            Logger.warn(RESPONSE_PARSE_TAG, "No forecast found in weather query response");
            return;
        }
        jsonObject = jsonObject.optJSONObject("simpleforecast");
        if (jsonObject == null) {
            Logger.warn(RESPONSE_PARSE_TAG, "No simpleforecast found under forecast object");
            return;
        }
        JSONArray dailyForecastArray = jsonObject.optJSONArray("forecastday");
        if (dailyForecastArray != null) {
            int length = dailyForecastArray.length();
            Logger.info(RESPONSE_PARSE_TAG, "Daily forecast contains " + length + " items");

            for (int i = 0; i < length; i++) {
                // optJSONObject yields null for an entry that is not an object, and that null is
                // passed on unchanged, so each array slot produces exactly one DailyForecast.
                JSONObject json = dailyForecastArray.optJSONObject(i);
                dailyForecasts.add(new DailyForecast(json));
            }
        } else {
            Logger.warn(RESPONSE_PARSE_TAG, "No forecastday found under simpleforecast object");
            return;
        }

        // Read from the top level of the response, not from under "forecast".
        JSONArray jsonArray = queryResultData.optJSONArray("hourly_forecast");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                hourlyForecasts.add(new HourlyForecast(json));
            }
        } else {
            Logger.warn(RESPONSE_PARSE_TAG, "No forecastday found under simpleforecast object");
        }

        // Runs only when the config call returns true and at least one hourly forecast was parsed;
        // entry 0 is taken as the most recent.
        if (app.remoteconfig.ConfigManager.getBoolean(true, new String[]{}) && !hourlyForecasts.isEmpty()) {
            HourlyForecast recentForecast = hourlyForecasts.get(0);
            // Result flags: bit 1 = temperature replaced, bit 2 = condition replaced
            int ret = currentCondition.calibrateWithHourlyForecast(recentForecast);
            // Example: ret 3 logs both warnings, ret 1 only the temperature one, and ret 0
            // nothing.
            if ((ret & 1) != 0) {
                Logger.warn(LOG_TAG, "Temperature inconsistency detected, use most recent hourly forecast temperature as current temperature");
            }
            if ((ret & 2) != 0) {
                Logger.warn(LOG_TAG, "Unknown Current condition, use most recent hourly forecast condition as current condition");
            }
        }

    }

    public String getLocationName() {
        return locationName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public CurrentCondition getCurrentCondition() {
        return currentCondition;
    }

    @NonNull
    public List<DailyForecast> getDailyForecasts() {
        // Returns the internal list itself, so changes made by a caller show up in this result.
        return dailyForecasts;
    }

    @NonNull
    public List<HourlyForecast> getHourlyForecasts() {
        return hourlyForecasts;
    }

    public String getRawJson() {
        // Uses an empty string when the result was built from null data.
        return rawData != null ? rawData.toString() : "";
    }

    @Override
    public String toString() {
        // Uses the nested types' own toString, and the lists print in the form "[a, b]".
        StringBuilder stringBuilder = new StringBuilder("Current condition: ");
        stringBuilder.append(currentCondition);
        stringBuilder.append(", daily forecasts: ").append(dailyForecasts);
        stringBuilder.append(", hourly forecasts: ").append(hourlyForecasts);
        return stringBuilder.toString();
    }

    /**
     * Text is mapped to constants by directionMap, and constants back to full names by
     * descriptionMap; both maps are filled once by the static block and only read afterwards.
     */
    public enum Direction {
        N, E, S, W, NE, SE, NW, SW, NNE, ENE, SSE, ESE, NNW, WNW, SSW, WSW;

        static Map<String, Direction> directionMap = new HashMap<>(16);
        static HashMap<Direction, String> descriptionMap = new HashMap<>(16);

        static {
            directionMap.put("", N);
            directionMap.put("", E);
            directionMap.put("", S);
            directionMap.put("", W);
            directionMap.put("", NE);
            directionMap.put("", SE);
            directionMap.put("", NW);
            directionMap.put("", SW);
            directionMap.put("", NNE);
            directionMap.put("", ENE);
            directionMap.put("", SSE);
            directionMap.put("", ESE);
            directionMap.put("", NNW);
            directionMap.put("", WNW);
            directionMap.put("", SSW);
            directionMap.put("", WSW);

            // Each full name is also the constant's entry in descriptionMap, so
            // getDirection("North").getDescription() returns "North" again.
            directionMap.put("North", N);
            directionMap.put("East", E);
            directionMap.put("South", S);
            directionMap.put("West", W);
            directionMap.put("Northeast", NE);
            directionMap.put("Southeast", SE);
            directionMap.put("Northwest", NW);
            directionMap.put("Southwest", SW);
            directionMap.put("North-northeast", NNE);
            directionMap.put("East-northeast", ENE);
            directionMap.put("South-southeast", SSE);
            directionMap.put("East-southeast", ESE);
            directionMap.put("North-northwest", NNW);
            directionMap.put("West-northwest", WNW);
            directionMap.put("South-southwest", SSW);
            directionMap.put("West-southwest", WSW);


            descriptionMap.put(N, "North");
            descriptionMap.put(E, "East");
            descriptionMap.put(S, "South");
            descriptionMap.put(W, "West");
            descriptionMap.put(NE, "Northeast");
            descriptionMap.put(SE, "Southeast");
            descriptionMap.put(NW, "Northwest");
            descriptionMap.put(SW, "Southwest");
            descriptionMap.put(NNE, "North-northeast");
            descriptionMap.put(ENE, "East-northeast");
            descriptionMap.put(SSE, "South-southeast");
            descriptionMap.put(ESE, "East-southeast");
            descriptionMap.put(NNW, "North-northwest");
            descriptionMap.put(WNW, "West-northwest");
            descriptionMap.put(SSW, "South-southwest");
            descriptionMap.put(WSW, "West-southwest");
        }

        /**
         * The lookup is exact and case-sensitive: "north", unknown text or null returns null, and
         * callers must check for it.
         */
        public static Direction getDirection(String dir) {
            return directionMap.get(dir);
        }

        /**
         * Every constant has an entry, so this never returns null.
         */
        public String getDescription() {
            return descriptionMap.get(this);
        }
    }

    public enum Condition {
        UNKNOWN,
        // Clear conditions
        SUNNY,
        MOSTLY_SUNNY,
        PARTLY_SUNNY,

        // Middle conditions
        CLOUDY,
        MOSTLY_CLOUDY,
        PARTLY_CLOUDY,

        // Rain conditions
        RAIN,
        CHANCE_OF_RAIN,
        RAIN_SHOWER,

        // Snow conditions
        SNOW,
        CHANCE_OF_SNOW,
        SNOW_SHOWER,

        // Storm conditions
        STORM,
        CHANCE_OF_STORM,
        THUNDERSTORM,
        CHANCE_OF_THUNDERSTORM,
        SCATTERED_THUNDERSTORM,

        // Low precipitation rain and water conditions
        FLURRIES,
        CHANCE_OF_FLURRY,
        SLEET,
        CHANCE_OF_SLEET,
        DRIZZLE,
        CHANCE_OF_DRIZZLE,
        FROZEN_MIX,
        CHANCE_OF_FROZEN_MIX,

        // Typically visual impact caused by particles suspended in the atmosphere
        HAZY,
        SMOKE,
        FOG,
        DUST,
        ICY,
        MIST,

        FAIR,
        CLEAR,

        // Wind
        WINDY,

        // Temperature
        HOT, WARM, COLD,

        // Mixed precipitation
        RAIN_SNOW,

        // Enhanced cloud
        OVERCAST,;


        /**
         * The two maps are chained: an icon name gives a description, and the description gives a
         * constant.
         */
        static HashMap<String, Condition> conditionMap;
        static HashMap<String, String> iconConditionMap;

        static {
            conditionMap = new HashMap<>();
            // Keys are title case with spaces and must match exactly; any text missing here maps
            // to UNKNOWN.
            conditionMap.put("Unknown", UNKNOWN);
            conditionMap.put("Sunny", SUNNY);
            conditionMap.put("Mostly Sunny", MOSTLY_SUNNY);
            conditionMap.put("Partly Sunny", PARTLY_SUNNY);
            conditionMap.put("Cloudy", CLOUDY);
            conditionMap.put("Mostly Cloudy", MOSTLY_CLOUDY);
            conditionMap.put("Partly Cloudy", PARTLY_CLOUDY);
            conditionMap.put("Rain", RAIN);
            conditionMap.put("Chance Of Rain", CHANCE_OF_RAIN);
            conditionMap.put("Rain Shower", RAIN_SHOWER);
            conditionMap.put("Snow", SNOW);
            conditionMap.put("Chance Of Snow", CHANCE_OF_SNOW);
            conditionMap.put("Snow Shower", SNOW_SHOWER);
            conditionMap.put("Storm", STORM);
            conditionMap.put("Chance Of Storm", CHANCE_OF_STORM);
            conditionMap.put("Thunderstorm", THUNDERSTORM);
            conditionMap.put("Chance Of Thunderstorm", CHANCE_OF_THUNDERSTORM);
            conditionMap.put("Scattered Thunderstorm", SCATTERED_THUNDERSTORM);
            conditionMap.put("Flurries", FLURRIES);
            conditionMap.put("Chance Of Flurries", CHANCE_OF_FLURRY);
            conditionMap.put("Sleet", SLEET);
            conditionMap.put("Chance Of Sleet", CHANCE_OF_SLEET);
            conditionMap.put("Drizzle", DRIZZLE);
            conditionMap.put("Chance Of Drizzle", CHANCE_OF_DRIZZLE);
            conditionMap.put("Frozen Mix", FROZEN_MIX);
            conditionMap.put("Chance Of Frozen Mix", CHANCE_OF_FROZEN_MIX);
            conditionMap.put("Hazy", HAZY);
            conditionMap.put("Smoke", SMOKE);
            conditionMap.put("", FOG);
            conditionMap.put("Dust", DUST);
            conditionMap.put("", ICY);
            conditionMap.put("Mist", MIST);
            conditionMap.put("Fair", FAIR);
            conditionMap.put("Clear", CLEAR);
            conditionMap.put("Windy", WINDY);
            conditionMap.put("Hot", HOT);
            conditionMap.put("Warm", WARM);
            conditionMap.put("Cold", COLD);
            conditionMap.put("Rain Snow", RAIN_SNOW);
            conditionMap.put("Overcast", OVERCAST);

            iconConditionMap = new HashMap<>();
            // Icon names are lowercase without spaces. Each value must exist as a conditionMap
            // key, or the icon resolves to UNKNOWN.
            iconConditionMap.put("chanceflurries", "Chance Of Flurries");
            iconConditionMap.put("chancerain", "Chance Of Rain");
            iconConditionMap.put("chancesleet", "Chance Of Sleet");
            iconConditionMap.put("chancesnow", "Chance Of Snow");
            iconConditionMap.put("chancetstorms", "Chance Of Thunderstorm");
            iconConditionMap.put("clear", "Clear");
            iconConditionMap.put("cloudy", "Cloudy");
            iconConditionMap.put("flurries", "Flurries");
            iconConditionMap.put("", "");
            iconConditionMap.put("hazy", "Hazy");
            iconConditionMap.put("mostlycloudy", "Mostly Cloudy");
            iconConditionMap.put("mostlysunny", "Mostly Sunny");
            iconConditionMap.put("partlycloudy", "Partly Cloudy");
            iconConditionMap.put("partlysunny", "Partly Sunny");
            iconConditionMap.put("rain", "Rain");
            iconConditionMap.put("sleet", "Sleet");
            iconConditionMap.put("snow", "Snow");
            iconConditionMap.put("sunny", "Sunny");
            iconConditionMap.put("tstorms", "Thunderstorm");
            iconConditionMap.put("unknown", "Unknown");
        }

        @NonNull
        static Condition getConditionFromDescription(String desc) {
            // Never returns null. Example: "Sunny" gives SUNNY, but "sunny" or null gives UNKNOWN,
            // because the lookup is case-sensitive.
            Condition condition = conditionMap.get(desc);
            if (condition == null) {
                condition = UNKNOWN;
            }
            return condition;
        }

        @NonNull
        static Condition getConditionFromIcon(String iconName) {
            // Example: "chancetstorms" gives "Chance Of Thunderstorm" and then
            // CHANCE_OF_THUNDERSTORM. An unmapped icon makes get return null, and
            // TextUtils.isEmpty turns that into UNKNOWN.
            String conditionStr = iconConditionMap.get(iconName);
            if (TextUtils.isEmpty(conditionStr)) {
                return Condition.UNKNOWN;
            }
            return getConditionFromDescription(conditionStr);

        }

    }

}
