/*
 * Holds the keyword of a place search and the places parsed from the RESULTS array of the reply
 * data. The no-argument form stands for a search with an empty keyword.
 */
package app.weather;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceSearchResult {
    public String query;
    public List<Place> places;

    //for empty search
    public PlaceSearchResult() {
        query = "";
        places = new ArrayList<>();
    }

    public PlaceSearchResult(String queryContent, JSONObject data) {
        query = queryContent;
        places = new ArrayList<>();
        // A null data object, or one without RESULTS, leaves an empty list that is not null.
        if (data == null) {

            return;
        }

        JSONArray results = data.optJSONArray("RESULTS");
        if (results == null) {

            return;
        }
        int size = results.length();

        String msg = "Auto-complete response contains " + size + " items";

        for (int i = 0; i < size; i++) {
            // Places keep the order of the RESULTS array.
            JSONObject place = results.optJSONObject(i);
            Place p = new Place(place);
            places.add(p);
        }
    }

    public List<Place> getPlaces() {
        return places;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return "" + places;
    }
}
