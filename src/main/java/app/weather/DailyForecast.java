/*
 * Parses one day's forecast JSON into public fields: the condition, low and high temperatures in
 * both units, the precipitation chance and the date. Each number falls back to UNSET_VALUE when it
 * is absent or fails its WeatherValidator check. The low and high values of each unit are then
 * checked against each other.
 */
package app.weather;

import org.json.JSONObject;

public class DailyForecast {
    public WeatherResponse.WeatherCondition icon;

    //condition description
    public String conditionsText;

    //celsius temp
    public int lowTempC;
    public int lowTempF;

    //fahrenheit temp
    public int highTempC;
    public int highTempF;

    //precipitation percent rate
    public int precipChance;

    //info about the day
    public int month;
    public int day;
    public String weekday;


    public DailyForecast(JSONObject json) {

        //icon
        String icon = json.optString("icon");
        this.icon = WeatherResponse.WeatherCondition.fromApiName(icon);

        //condition description
        conditionsText = json.optString("conditions");
        // When the icon name is not recognised, the conditions text is tried as a second source
        // for the condition enum.
        if (this.icon == WeatherResponse.WeatherCondition.UNKNOWN) {
            this.icon = WeatherResponse.WeatherCondition.fromName(conditionsText);
        }

        // low
        JSONObject low = json.optJSONObject("low");
        // If the low or high object is missing, its fields stay 0 rather than UNSET_VALUE, and
        // that 0 is what the order check below receives.
        if (low != null) {
            lowTempC = low.optInt("celsius", WeatherResponse.UNSET_VALUE);
            if (!WeatherValidator.isValidTempC(lowTempC)) {
                lowTempC = WeatherResponse.UNSET_VALUE;
            }
            lowTempF = low.optInt("fahrenheit", WeatherResponse.UNSET_VALUE);
            if (!WeatherValidator.isValidTempF(lowTempF)) {
                lowTempF = WeatherResponse.UNSET_VALUE;
            }
        }

        //high
        JSONObject high = json.optJSONObject("high");
        if (high != null) {
            highTempC = high.optInt("celsius", WeatherResponse.UNSET_VALUE);
            if (!WeatherValidator.isValidTempC(highTempC)) {
                highTempC = WeatherResponse.UNSET_VALUE;
            }
            highTempF = high.optInt("fahrenheit", WeatherResponse.UNSET_VALUE);
            if (!WeatherValidator.isValidTempF(highTempF)) {
                highTempF = WeatherResponse.UNSET_VALUE;
            }
        }

        // compare the sanity of high and low temp.
        if (!WeatherValidator.isTempOrderValidC(lowTempC, highTempC)) {
            // Low and high are judged as a pair, and a rejected order clears both ends of that
            // unit together. Celsius can therefore be dropped while Fahrenheit is kept.
            lowTempC = WeatherResponse.UNSET_VALUE;
            highTempC = WeatherResponse.UNSET_VALUE;
        }
        if (!WeatherValidator.isTempOrderValidF(lowTempF, highTempF)) {
            lowTempF = WeatherResponse.UNSET_VALUE;
            highTempF = WeatherResponse.UNSET_VALUE;
        }

        //pop
        precipChance = json.optInt("pop", WeatherResponse.UNSET_VALUE);
        if (!WeatherValidator.isValidPercent(precipChance)) {
            precipChance = WeatherResponse.UNSET_VALUE;
        }

        // Without a date object, month and day stay 0 and weekday stays null. An invalid month and
        // day pair clears both, but weekday is still read.
        JSONObject date = json.optJSONObject("date");
        if (date != null) {
            month = date.optInt("month", WeatherResponse.UNSET_VALUE);
            day = date.optInt("day", WeatherResponse.UNSET_VALUE);
            if (!WeatherValidator.isValidDate(month, day)) {
                month = WeatherResponse.UNSET_VALUE;
                day = WeatherResponse.UNSET_VALUE;
            }
            weekday = date.optString("weekday");
        }
    }

    public WeatherResponse.WeatherCondition getIcon() {
        return icon;
    }

    public int getHighTempC() {
        return highTempC;
    }

    public int getHighTempF() {
        return highTempF;
    }

    public int getLowTempC() {
        return lowTempC;
    }

    public int getLowTempF() {
        return lowTempF;
    }

    public String getWeekday() {
        return weekday;
    }

    @Override
    public String toString() {
        return "Condition: " + icon + " desc: " + conditionsText + " lowTempC: " + lowTempC + " lowTempF: " + lowTempF;
    }
}
