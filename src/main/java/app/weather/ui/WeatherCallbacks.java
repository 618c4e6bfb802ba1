package app.weather.ui;

import app.weather.CurrentWeather;
import app.weather.WeatherResponse;

/** What a weather page shows: its report and the time it is shown for. */
public interface WeatherCallbacks {
    WeatherResponse getWeatherResponse();

    long getTimeMillis();

    /** The sunrise and sunset of a report; -1 each without current conditions. */
    class ForecastListener {
        public int sunriseHour = -1;
        public int sunriseMinute = -1;
        public int sunsetHour = -1;
        public int sunsetMinute = -1;

        public ForecastListener(CurrentWeather current) {
            if (current != null) {
                sunriseHour = current.getSunriseHour();
                sunriseMinute = current.getSunriseMinute();
                sunsetHour = current.getSunsetHour();
                sunsetMinute = current.getSunsetMinute();
            }
        }
    }
}
