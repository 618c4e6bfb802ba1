/*
 * Requests weather for either a keyword or a latitude and longitude pair, and delivers a parsed
 * WeatherResponse through a WeatherQueryCallback. execute builds the request with sendRequest.
 * When the connection finishes, ResponseCallback starts a thread running ResponseTask, which reads
 * the reply JSON and posts a MainThreadPost to the main looper; there, parseResponse checks the
 * reply and calls the callback. Connection failures reach the callback directly from
 * onConnectionFailed.
 */
package app.weather;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.JsonHttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;

import app.remoteconfig.ConfigManager;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherQuery {
    public static final String TAG;

    static {
        TAG = "f.j.i.g";
    }

    public double latitude;
    public double longitude;
    public WeatherQueryCallback callback;

    /**
     * When this is non-empty, the keyword is sent instead of the coordinates; the coordinate
     * constructor leaves it null.
     */
    public String keyword;

    public WeatherQuery(double latitude, double longitude, WeatherQueryCallback callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }

    public WeatherQuery(String keyword, WeatherQueryCallback callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    public String getLanguage() {
        return "EN";
    }

    public final JSONObject buildRequestParams() {
        JSONObject reqJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(keyword)) {
                reqJson.put("keyword", keyword);
            } else {
                // Locale.US keeps a dot as the decimal separator, so the text parses as a JSON
                // array; 37.77493 and -122.41942 give [37.7749,-122.4194].
                String latLng = String.format(Locale.US, "[%.4f,%.4f]", latitude, longitude);
                JSONArray locationArray = new JSONArray(latLng);
                reqJson.put("location", locationArray);
            }
            // Here app_id is sent as the string setting rather than as a number.
            String appId = ConfigManager.getString("", "libCommons", "AppID");
            reqJson.put("app_id", appId);
            reqJson.put("bundle_id", HSApplication.getContext().getPackageName());
            reqJson.put("request_ts", System.currentTimeMillis() / 1000L);
            reqJson.put("lang", getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reqJson;
    }

    private static class ResponseCallback implements HttpConnection.ConnectionFinishedListener {
        public final WeatherQuery weatherQuery;

        public ResponseCallback(WeatherQuery weatherQuery) {
            this.weatherQuery = weatherQuery;
        }

        /**
         * This is the entry point MainThreadPost uses to run parseResponse on the main thread.
         */
        public static void dispatch(ResponseCallback query, JSONObject responseJson) {
            query.parseResponse(responseJson);
        }

        // the response is read on a worker thread and parsed on the main thread
        @Override
        public void onConnectionFinished(HttpConnection task) {
            Thread thread = new Thread(new ResponseTask(this, task));
            thread.start();
        }

        @Override
        public void onConnectionFailed(HttpConnection task, HttpError error) {
            String msg = "Weather query failed" + error;
            weatherQuery.callback.onResult(false, null);
        }

        /**
         * The checks run in order, and each one reports failure: no JSON, then a non-empty error
         * string under response, then a missing data object. A response object without an error
         * does not fail.
         */
        private void parseResponse(JSONObject responseJson) {
            if (responseJson == null) {
                weatherQuery.callback.onResult(false, null);

                return;
            }

            JSONObject resp = responseJson.optJSONObject("response");

            String error = resp == null ? null : resp.optString("error");
            if (!TextUtils.isEmpty(error)) {

                String msg = "Weather query failed with error: " + error;
                weatherQuery.callback.onResult(false, null);

                return;
            }

            JSONObject data = responseJson.optJSONObject("data");

            if (data == null) {

                weatherQuery.callback.onResult(false, null);

                return;
            }

            // If a WeatherResponse cannot be built from data, it throws ResponseException, which
            // becomes a failure result.
            try {
                WeatherResponse localResponse = new WeatherResponse(data);

                weatherQuery.callback.onResult(true, localResponse);
            } catch (WeatherResponse.ResponseException e) {
                e.printStackTrace();

                weatherQuery.callback.onResult(false, null);
            }
        }
    }

    /**
     * Runs on the thread that onConnectionFinished starts, so reading the reply JSON stays off the
     * main thread; it then hands the JSON on.
     */
    private static class ResponseTask implements Runnable {
        private final ResponseCallback callback;
        private final HttpConnection httpTask;

        public ResponseTask(ResponseCallback callback, HttpConnection httpTask) {

            this.callback = callback;
            this.httpTask = httpTask;
        }

        @Override
        public void run() {
            JSONObject responseJson = httpTask.getJson();
            new Handler(Looper.getMainLooper()).post(new MainThreadPost(this, responseJson));
        }
    }

    /**
     * Carries the reply JSON back to the main looper, where it is dispatched to the owning
     * ResponseCallback.
     */
    private static class MainThreadPost implements Runnable {
        private final ResponseTask task;
        private final JSONObject json;

        public MainThreadPost(ResponseTask task, JSONObject json) {
            this.task = task;
            this.json = json;
        }

        @Override
        public void run() {
            ResponseCallback.dispatch(task.callback, json);
        }
    }

    /**
     * Returns null when Domain or AppID is unset, after the callback gets a failure.
     */
    public final JsonHttpConnection sendRequest() {
        String domain = ConfigManager.getString("", "libCommons", "Domain");
        if (domain.isEmpty()) {
            callback.onResult(false, null);
            return null;
        }

        String appId = ConfigManager.getString("", "libCommons", "AppID");
        if (appId.isEmpty()) {
            callback.onResult(false, null);
            return null;
        }

        String resourcePath = "/weather/query";

        // For example, a Domain value D and an AppID of 12 give D/app12/weather/query.
        String url = domain + "/app" + appId + resourcePath;

        JSONObject reqJson = buildRequestParams();

        JsonHttpConnection req = new JsonHttpConnection(url, HttpRequest.Method.GET, reqJson);
        req.setConnectionFinishedListener(new ResponseCallback(this));

        return req;
    }

    /**
     * The started request is not kept, so a running weather query cannot be cancelled through this
     * class.
     */
    public void execute() {
        HttpConnection req = sendRequest();
        if (req != null) {
            req.start();
        }
    }
}
