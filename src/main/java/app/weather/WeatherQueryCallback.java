/*
 * Receives a weather query outcome: true with a parsed response, or false with null.
 */
package app.weather;

public interface WeatherQueryCallback {
    void onResult(boolean success, WeatherResponse data);
}
