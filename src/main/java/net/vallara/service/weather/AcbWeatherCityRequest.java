/*
 * Requests city suggestions for a keyword and delivers them as a list of AcbCityData to an
 * optional callback. buildBody sends the keyword with the current time, and getUrl targets the
 * location autocomplete endpoint. parseResponse builds the list that onSuccess casts back and
 * forwards; onFailure forwards errors unchanged.
 */
package net.vallara.service.weather;

import java.util.ArrayList;

import net.vallara.internal.service.AcbBaseRequest;
import net.vallara.internal.service.AcbResult;
import net.vallara.service.common.AcbResultCallback;
import net.vallara.service.common.AcbServiceError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcbWeatherCityRequest extends AcbBaseRequest {

    private String keyword;

    private class AcbCityDataList extends ArrayList<AcbCityData> implements AcbResult {
    }
    private AcbResultCallback<ArrayList<AcbCityData>> callback;

    /**
     * Leaves keyword and callback null: the body then has no keyword and every outcome is ignored.
     */
    public AcbWeatherCityRequest() {
    }

    public AcbWeatherCityRequest(String keyword, AcbResultCallback<ArrayList<AcbCityData>> callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    protected AcbResult parseResponse(JSONObject response) {
        // The key is upper-case RESULTS. When it is absent the list is empty rather than null, and
        // non-object entries reach AcbCityData as null.
        JSONArray results = response.optJSONArray("RESULTS");
        AcbCityDataList cityDataList = new AcbCityDataList();
        if (results != null) {
            for (int i = 0; i < results.length(); i++) {
                JSONObject cityDataJson = results.optJSONObject(i);
                AcbCityData cityData = new AcbCityData(cityDataJson);
                cityDataList.add(cityData);
            }
        }

        return cityDataList;
    }

    @Override
    public void execute() {
        super.execute();
    }

    @Override
    protected void onSuccess(AcbResult result) {
        if (callback != null) {
            AcbCityDataList resultData = (AcbCityDataList) result;
            callback.onSuccess(resultData);
        }
    }

    @Override
    protected void onFailure(AcbServiceError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    @Override
    protected String getUrl() {
        return getBaseUrl() + "/weather/location/autocomplete";
    }

    @Override
    protected JSONObject buildBody() {
        JSONObject body = new JSONObject();
        try {
            // Milliseconds since the epoch at the time the body is built.
            body.put("request_ts", System.currentTimeMillis());
            body.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body;
    }

    @Override
    protected String getPath() {
        return null;
    }
}
