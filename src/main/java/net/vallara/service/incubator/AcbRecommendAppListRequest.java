/*
 * Requests recommended apps for a two-letter country and a count, and forwards the outcome to an
 * optional callback. execute validates the country first and reports a bad code to the callback
 * without calling the base request. parseResponse turns the apps array into an
 * AcbRecommendAppList, which onSuccess casts back and passes on. onFailure forwards errors
 * unchanged.
 */
package net.vallara.service.incubator;

import android.os.Handler;

import java.util.ArrayList;

import net.vallara.internal.service.AcbBaseRequest;
import net.vallara.internal.service.AcbResult;
import net.vallara.service.common.AcbResultCallback;
import net.vallara.service.common.AcbServiceError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcbRecommendAppListRequest extends AcbBaseRequest {

    AcbResultCallback<ArrayList<AcbRecommendApp>> callback;
    private String                                country;
    private String                                count;

    /**
     * A list of recommended apps returned by the service.
     */
    private class AcbRecommendAppList extends ArrayList<AcbRecommendApp> implements AcbResult {
    }

    @Override
    protected AcbResult parseResponse(JSONObject response) {
        AcbRecommendAppList appList;
        // A missing or non-array apps field yields an empty list, never null.
        JSONArray apps = response.optJSONArray("apps");
        if (apps == null) {
            appList = new AcbRecommendAppList();
        } else {
            appList = new AcbRecommendAppList();
            for (int i = 0; i < apps.length(); ++i) {
                // Entries that are not objects come back as null and are still passed to the
                // AcbRecommendApp constructor.
                JSONObject jAppData = apps.optJSONObject(i);
                appList.add(new AcbRecommendApp(jAppData));
            }
        }
        return appList;
    }

    @Override
    public void execute() {
        // A null country, or one not exactly 2 characters long such as "USA", fails here; with no
        // callback, nothing happens at all.
        if (country == null || country.length() != 2) {
            if (callback != null) {
                // new Handler() binds to the calling thread's Looper, so execute must run on a
                // thread that has one. The failure arrives later, never inside execute.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AcbServiceError error = new AcbServiceError(AcbServiceError.INVALID_ARGUMENT, "countryCode is error");
                        callback.onFailure(error);
                    }
                });
            }

        } else {
            super.execute();
        }

    }

    @Override
    protected void onSuccess(AcbResult result) {
        if (callback != null) {
            AcbRecommendAppList appList = (AcbRecommendAppList) result;
            callback.onSuccess(appList);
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
        return getBaseUrl() + "/recommend";
    }

    @Override
    protected JSONObject buildBody() {
        JSONObject body = new JSONObject();
        try {
            // org.json removes a key whose value is null, so an unset country or count is left out
            // of the body.
            body.put("country", country);
            body.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    @Override
    protected String getPath() {
        return "/app/recommend/" + country + "/" + count;
    }
}
