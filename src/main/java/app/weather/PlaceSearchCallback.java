/*
 * Receives a place search outcome: true with a result, or false with a null result.
 */
package app.weather;

public interface PlaceSearchCallback {
    void onResult(boolean success, PlaceSearchResult result);
}
