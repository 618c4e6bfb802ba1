package com.soltavik.nativegamecenter.withdraw.network;

import android.content.Context;

import com.android.volley.VolleyError;
import com.soltavik.nativegamecenter.withdraw.manager.WithdrawManager;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;

import org.json.JSONObject;

/** The reward-video calls of the cash center: its times left, and claiming its coins. */
public class WithdrawApi {
    private static final WithdrawApi INSTANCE = new WithdrawApi();

    public static WithdrawApi getInstance() {
        return INSTANCE;
    }

    public void queryRewardVideo(Context context, String imeiType, String imei, String bundleId, ResponseCallback callback) {
        get("reward/video/query", imeiType, imei, bundleId, callback);
    }

    public void claimRewardVideoCoins(Context context, String imeiType, String imei, String bundleId, ResponseCallback callback) {
        get("reward/video/get", imeiType, imei, bundleId, callback);
    }

    private void get(String path, String imeiType, String imei, String bundleId, final ResponseCallback callback) {
        WithdrawManager manager = WithdrawManager.getInstance();
        HttpConnection connection = new HttpConnection(manager.url(path) + "?" + manager.query(imeiType, imei, bundleId), HttpRequest.Method.GET);
        manager.send(connection, new WithdrawManager.Answer() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }
}
