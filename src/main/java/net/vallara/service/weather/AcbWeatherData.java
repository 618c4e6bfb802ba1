package net.vallara.service.weather;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.internal.service.AcbResult;
import net.vallara.internal.service.AcbSdk;
import net.vallara.internal.service.utils.AcbLog2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsed weather result. Parsing is lenient: a missing section logs a warning and leaves later
 * fields at their defaults. Only an explicit service error throws.
 */
public class AcbWeatherData implements AcbResult {

    private static final String logTag = "AcbWeatherData";
    private static final String parseTag = logTag + ".ResponseParse";
    /**
     * All values are set to this value if it is not set previously.
     */
    public static int unsetValue = -999;
    /**
     * Keeps the input exactly as passed, including null.
     */
    private JSONObject rawData;
    private AcbCurrentCondition currentCondition;
    /**
     * These capacities are starting sizes only; the lists grow to whatever the response holds.
     */
    private List<AcbDailyForecast> dailyForecasts = new ArrayList<>(10);
    private List<AcbHourlyForecast> hourlyForecasts = new ArrayList<AcbHourlyForecast>(24);
    private String locationName;

    private String timeZone;

    @Override
    public String toString() {
        return "Current condition: " + currentCondition + ", " + "daily forecasts: " + dailyForecasts + ", hourly forecasts: " + hourlyForecasts;
    }


    /**
     * Constructor.
     *
     * @param jsonObject the data received from weather service
     * @throws ResponseParseException A ResponseParseException will be thrown if
     *                                there is an error in the response instead of hitting an exception
     */
    public AcbWeatherData(JSONObject jsonObject) throws ResponseParseException {
        // Assigned before the null check, so a null input still ends with rawData set to null.
        rawData = jsonObject;
        // A null input does not throw. currentCondition stays null and both forecast lists stay
        // empty.
        if (jsonObject == null) {
            AcbLog2.warn(AcbSdk.getContext(), parseTag, "Data is null, query may have failed");
            return;
        }

        // The service error check runs before any field is read. When it throws, no data from this
        // response is kept. If "description" is absent, optString gives an empty message.
        JSONObject response = jsonObject.optJSONObject("response");
        if (response != null) {
            JSONObject errorObj = response.optJSONObject("error");
            if (errorObj != null) {
                String errorDesc = errorObj.optString("description");
                throw new ResponseParseException(errorDesc);
            }
        }

        // Without "location", both name and time zone stay null. A present object with missing
        // keys gives empty strings instead.
        JSONObject location = jsonObject.optJSONObject("location");
        if (location != null) {
            this.locationName = location.optString("l");
            this.timeZone = location.optString("tz_long");
        }

        // Built from the root object before the forecast checks, so it survives every early return
        // below.
        currentCondition = new AcbCurrentCondition(jsonObject);

        JSONObject forecast = jsonObject.optJSONObject("forecast");
        // Each early return keeps what was already parsed. Hourly forecasts sit at the root, but
        // they are read only after the whole daily chain is found. A missing forecast,
        // simpleforecast or forecastday therefore also leaves the hourly list empty.
        if (forecast == null) {
            AcbLog2.warn(AcbSdk.getContext(), parseTag, "No forecast found in weather query response");
            return;
        }

        JSONObject simpleForecast = forecast.optJSONObject("simpleforecast");
        if (simpleForecast == null) {
            AcbLog2.warn(AcbSdk.getContext(), parseTag, "No simpleforecast found under forecast object");
            return;
        }

        JSONArray forecastDay = simpleForecast.optJSONArray("forecastday");
        if (forecastDay == null) {
            AcbLog2.warn(AcbSdk.getContext(), parseTag, "No forecastday found under simpleforecast object");
            return;
        }
        int forecastDayLen = forecastDay.length();
        AcbLog2.info(AcbSdk.getContext(), parseTag, "Daily forecast contains " + forecastDayLen + " items");
        for (int i = 0; i < forecastDayLen; i++) {
            // A non-object entry is passed as null to AcbDailyForecast, so the list length always
            // equals the array length.
            JSONObject dayObj = forecastDay.optJSONObject(i);
            dailyForecasts.add(new AcbDailyForecast(dayObj));
        }

        // A missing array leaves the hourly list empty, with daily forecasts already filled.
        JSONArray hourlyObjs = jsonObject.optJSONArray("hourly_forecast");
        if (hourlyObjs == null) {
            AcbLog2.warn(AcbSdk.getContext(), parseTag, "No forecastday found under simpleforecast object");
            return;
        }
        for (int i = 0; i < hourlyObjs.length(); i++) {
            // A non-object entry is passed as null to AcbHourlyForecast.
            JSONObject hourlyObj = hourlyObjs.optJSONObject(i);
            hourlyForecasts.add(new AcbHourlyForecast(hourlyObj));
        }
    }

    /**
     * A ResponseParseException will be thrown if
     * there is an error in the response instead of hitting an exception.
     */
    public static class ResponseParseException extends Exception {
        /**
         * The message is the service's error description and may be empty.
         */
        public ResponseParseException(String description) {
            super(description);
        }
    }

    /**
     * This is the enum defining the weather's condition.
     */
    public enum Condition {
        /**
         * Unknown condition.
         */
        UNKNOWN,

        /**
         * The value is a description of weather condition - sunny.
         */
        SUNNY,

        /**
         * The value is a description of weather condition - mostly sunny.
         */
        MOSTLY_SUNNY,

        /**
         * The value is a description of weather condition - partly sunny.
         */
        PARTLY_SUNNY,

        /**
         * The value is a description of weather condition - cloudy.
         */
        CLOUDY,

        /**
         * The value is a description of weather condition - mostly cloudy.
         */
        MOSTLY_CLOUDY,

        /**
         * The value is a description of weather condition - partly cloudy.
         */
        PARTLY_CLOUDY,

        /**
         * The value is a description of weather condition - rain.
         */
        RAIN,

        /**
         * The value is a description of weather condition - chance of rain.
         */
        CHANCE_OF_RAIN,

        /**
         * The value is a description of weather condition - rain shower.
         */
        RAIN_SHOWER,

        /**
         * The value is a description of weather condition - snow.
         */
        SNOW,

        /**
         * The value is a description of weather condition - chance of snow.
         */
        CHANCE_OF_SNOW,

        /**
         * The value is a description of weather condition - snow shower.
         */
        SNOW_SHOWER,

        /**
         * The value is a description of weather condition - storm.
         */
        STORM,

        /**
         * The value is a description of weather condition - chance of storm.
         */
        CHANCE_OF_STORM,

        /**
         * The value is a description of weather condition - thunderstorm.
         */
        THUNDERSTORM,

        /**
         * The value is a description of weather condition - chance of thunderstorm.
         */
        CHANCE_OF_THUNDERSTORM,

        /**
         * The value is a description of weather condition - scattered thunderstorm.
         */
        SCATTERED_THUNDERSTORM,

        /**
         * The value is a description of weather condition - flurries.
         */
        FLURRIES,

        /**
         * The value is a description of weather condition - chance of flurries.
         */
        CHANCE_OF_FLURRY,

        /**
         * The value is a description of weather condition - sleet.
         */
        SLEET,

        /**
         * The value is a description of weather condition - chance of sleet.
         */
        CHANCE_OF_SLEET,

        /**
         * The value is a description of weather condition - drizzle.
         */
        DRIZZLE,

        /**
         * The value is a description of weather condition - chance of drizzle.
         */
        CHANCE_OF_DRIZZLE,

        /**
         * The value is a description of weather condition - frozen mix.
         */
        FROZEN_MIX,

        /**
         * The value is a description of weather condition - chance of frozen mix.
         */
        CHANCE_OF_FROZEN_MIX,

        /**
         * The value is a description of weather condition - hazy.
         */
        HAZY,

        /**
         * The value is a description of weather condition - smoke.
         */
        SMOKE,

        /**
         * The value is a description of weather condition - fog.
         */
        FOG,

        /**
         * The value is a description of weather condition - dust.
         */
        DUST,

        /**
         * The value is a description of weather condition - icy.
         */
        ICY,

        /**
         * The value is a description of weather condition - mist.
         */
        MIST,

        /**
         * The value is a description of weather condition - fair.
         */
        FAIR,

        /**
         * The value is a description of weather condition - clear.
         */
        CLEAR,

        /**
         * The value is a description of weather condition - windy.
         */
        WINDY,

        /**
         * The value is a description of weather condition - hot.
         */
        HOT,

        /**
         * The value is a description of weather condition - warm.
         */
        WARM,

        /**
         * The value is a description of weather condition - cold.
         */
        COLD,

        /**
         * The value is a description of weather condition - rain/snow.
         */
        RAIN_SNOW,

        /**
         * The value is a description of weather condition - overcast.
         */
        OVERCAST;

        /**
         * Keys are case-sensitive description strings. For example, "Chance Of Rain" matches, but
         * "chance of rain" falls back to UNKNOWN.
         */
        static HashMap<String, Condition> conditionMap = new HashMap<>();
        /**
         * Maps icon names to conditionMap keys, so icon lookup takes two steps. For example,
         * "chancetstorms" becomes "Chance Of Thunderstorm", which becomes CHANCE_OF_THUNDERSTORM.
         */
        static HashMap<String, String> iconConditionMap;

        static {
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
            conditionMap.put("Fog", FOG);
            conditionMap.put("Dust", DUST);
            conditionMap.put("Icy", ICY);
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
            // Every value here must be an exact key in conditionMap, or that icon silently
            // resolves to UNKNOWN.
            iconConditionMap.put("chanceflurries", "Chance Of Flurries");
            iconConditionMap.put("chancerain", "Chance Of Rain");
            iconConditionMap.put("chancesleet", "Chance Of Sleet");
            iconConditionMap.put("chancesnow", "Chance Of Snow");
            iconConditionMap.put("chancetstorms", "Chance Of Thunderstorm");
            iconConditionMap.put("clear", "Clear");
            iconConditionMap.put("cloudy", "Cloudy");
            iconConditionMap.put("flurries", "Flurries");
            iconConditionMap.put("fog", "Fog");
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
        static Condition getConditionFromDescription(String description) {
            Condition condition = conditionMap.get(description);
            return condition == null ? UNKNOWN : condition;
        }

        @NonNull
        static Condition getConditionFromIcon(String iconName) {
            String description = iconConditionMap.get(iconName);
            if (TextUtils.isEmpty(description)) {
                return UNKNOWN;
            }

            return getConditionFromDescription(description);
        }
    }

    /**
     * This is the enum defining the wind's direction.
     */
    public enum Direction {
        /**
         * To the north.
         */
        N,

        /**
         * To the east.
         */
        E,

        /**
         * To the south.
         */
        S,

        /**
         * To the west.
         */
        W,

        /**
         * Between north and east.
         */
        NE,

        /**
         * Between south and east.
         */
        SE,

        /**
         * Between north and west.
         */
        NW,

        /**
         * Between south and west.
         */
        SW,

        /**
         * Between north and nor-east.
         */
        NNE,

        /**
         * Between east and nor-east.
         */
        ENE,

        /**
         * Between south and sou-east.
         */
        SSE,

        /**
         * Between east and sou-east.
         */
        ESE,

        /**
         * Between north and nor-west.
         */
        NNW,

        /**
         * Between west and nor-west.
         */
        WNW,

        /**
         * Between south and sou-west.
         */
        SSW,

        /**
         * Between west and sou-west.
         */
        WSW;

        /**
         * Holds both the abbreviations and the full names, so either form resolves. Lookup is
         * case-sensitive.
         */
        static Map<String, Direction> directionMap = new HashMap<>(16);
        static HashMap<Direction, String> descriptionMap = new HashMap<>(16);

        static {
            directionMap.put("N", N);
            directionMap.put("E", E);
            directionMap.put("S", S);
            directionMap.put("W", W);
            directionMap.put("NE", NE);
            directionMap.put("SE", SE);
            directionMap.put("NW", NW);
            directionMap.put("SW", SW);
            directionMap.put("NNE", NNE);
            directionMap.put("ENE", ENE);
            directionMap.put("SSE", SSE);
            directionMap.put("ESE", ESE);
            directionMap.put("NNW", NNW);
            directionMap.put("WNW", WNW);
            directionMap.put("SSW", SSW);
            directionMap.put("WSW", WSW);

            // Full names must match descriptionMap's values exactly, so
            // getDirection(d.getDescription()) returns d.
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
         * Unlike Condition, an unlisted or null description returns null, not a fallback value.
         */
        public static Direction getDirection(String description) {
            return directionMap.get(description);
        }

        /**
         * descriptionMap covers all sixteen constants, so this never returns null while the map
         * stays complete.
         */
        public String getDescription() {
            return descriptionMap.get(this);
        }
    }

}
