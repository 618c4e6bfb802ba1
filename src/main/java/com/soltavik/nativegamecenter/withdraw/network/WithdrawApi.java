package com.soltavik.nativegamecenter.withdraw.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soltavik.nativegamecenter.withdraw.manager.WithdrawManager;

import org.json.JSONObject;

/** The reward-video calls of the cash center: its times left, and claiming its coins. */
public class WithdrawApi {
    private static final WithdrawApi INSTANCE = new WithdrawApi();

    public static WithdrawApi getInstance() {
        return INSTANCE;
    }

    public void queryRewardVideo(Context context, String imeiType, String imei, String bundleId, ResponseCallback callback) {
        get(context, "reward/video/query", imeiType, imei, bundleId, callback);
    }

    public void claimRewardVideoCoins(Context context, String imeiType, String imei, String bundleId, ResponseCallback callback) {
        get(context, "reward/video/get", imeiType, imei, bundleId, callback);
    }

    private void get(Context context, String path, String imeiType, String imei, String bundleId, final ResponseCallback callback) {
        WithdrawManager manager = WithdrawManager.getInstance();
        String url = manager.url(path) + "?" + manager.query(imeiType, imei, bundleId);
        manager.getRequestQueue(context).add(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }));
    }
}
