/*
 * Runs a city-name autocomplete request against the configured service and reports the outcome
 * through a PlaceSearchCallback. search and executeSearch build the request with sendRequest,
 * whose listener turns the JSON reply into a PlaceSearchResult. An asynchronous request is kept so
 * that cancel can stop it.
 */
package app.weather;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.JsonHttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;

import app.remoteconfig.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceSearch {
    public static final String TAG;

    static {
        TAG = "f.j.i.e";
    }

    /**
     * Set only for asynchronous searches and cleared by cancel; synchronous requests are not
     * stored here.
     */
    public JsonHttpConnection request;
    public String keyword;
    public PlaceSearchCallback callback;

    public PlaceSearch(String keyword, PlaceSearchCallback callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    public void cancel() {
        HttpConnection request = this.request;
        if (request != null) {
            request.cancel();
            this.request = null;
        }
    }

    public final JsonHttpConnection sendRequest() {
        String domain = ConfigManager.getString("", "libCommons", "Domain");
        // Without Domain or AppID no request is built, so the callback gets a failure right away.
        if (domain.isEmpty()) {
            callback.onResult(false, null);
            return null;
        }

        String appId = ConfigManager.getString("", "libCommons", "AppID");
        if (appId.isEmpty()) {
            callback.onResult(false, null);
            return null;
        }

        String resourcePath = "/weather/location/autocomplete";

        // For example, a Domain value D and an AppID of 12 give
        // D/app12/weather/location/autocomplete.
        String url = domain + "/app" + appId + resourcePath;

        JSONObject paramJson = buildRequestParams();

        JsonHttpConnection req = new JsonHttpConnection(url, HttpRequest.Method.GET, paramJson);
        HttpConnection.ConnectionFinishedListener reqCallback = new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection task) {

                JSONObject responseJson = task.getJson();
                if (responseJson == null) {

                    callback.onResult(false, null);

                    return;
                }

                // A reply without a response object is not treated as an error; only a non-empty
                // error string inside it fails the search.
                JSONObject resp = responseJson.optJSONObject("response");

                String error = resp == null ? null : resp.optString("error");
                if (!TextUtils.isEmpty(error)) {

                    String msg = "City search query failed with error: " + error;
                    callback.onResult(false, null);

                    return;
                }

                JSONObject data = responseJson.optJSONObject("data");

                if (data == null) {

                    callback.onResult(false, null);

                    return;
                }

                // The keyword is copied into the result along with the parsed data object.
                PlaceSearchResult list = new PlaceSearchResult(keyword, data);

                callback.onResult(true, list);
            }

            @Override
            public void onConnectionFailed(HttpConnection task, HttpError error) {

                String msg = "City search query failed" + error;
                callback.onResult(false, null);
            }
        };

        req.setConnectionFinishedListener(reqCallback);

        return req;
    }

    public final JSONObject buildRequestParams() {
        JSONObject req = new JSONObject();
        try {
            // app_id is sent as a number read with ConfigManager.getInt, while the URL uses the
            // string form of the same setting. request_ts is Unix time in seconds.
            req.put("app_id", ConfigManager.getInt("libCommons", "AppID"));
            req.put("bundle_id", HSApplication.getContext().getPackageName());
            req.put("request_ts", System.currentTimeMillis() / 1000L);
            req.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return req;
    }

    public void search() {
        executeSearch(false);
    }

    public void executeSearch(boolean sync) {
        // An empty or null keyword succeeds at once with an empty result and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            callback.onResult(true, new PlaceSearchResult());

            return;
        }

        JsonHttpConnection req = sendRequest();
        if (req != null) {
            // In sync mode the request is not stored, so cancel cannot reach it; the async path
            // stores the request only after start.
            if (sync) {
                req.startSync();
            } else {
                req.start();

                request = req;
            }

        }
    }
}
