package com.soltavik.nativegamecenter.withdraw.manager;

import android.content.Context;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.utils.HttpError;

import org.json.JSONObject;

import app.remoteconfig.ConfigManager;

/** Shared state of the withdraw calls: the server and the A/B config id; sends them and answers on the main thread. */
public class WithdrawManager {
    private static final WithdrawManager INSTANCE = new WithdrawManager();
    private String abTestConfigFlag = "0";

    public static WithdrawManager getInstance() {
        return INSTANCE;
    }

    public String getAbTestConfigFlag() {
        return abTestConfigFlag;
    }

    public void setAbTestConfigFlag(String abTestConfigFlag) {
        this.abTestConfigFlag = abTestConfigFlag;
    }

    public interface Answer {
        void onResponse(JSONObject response);

        void onError(VolleyError error);
    }

    /** Starts the connection; a JSON body answers onResponse, anything else onError. */
    public void send(HttpConnection connection, final Answer answer) {
        connection.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection connection) {
                JSONObject response;
                try {
                    response = new JSONObject(connection.getBodyString());
                } catch (Exception e) {
                    answer.onError(new VolleyError(e));
                    return;
                }
                answer.onResponse(response);
            }

            @Override
            public void onConnectionFailed(HttpConnection connection, HttpError error) {
                answer.onError(new VolleyError(String.valueOf(error)));
            }
        });
        connection.startAsync(new Handler(Looper.getMainLooper()));
    }

    /** The earncash_center URL of the path on the configured server. */
    public String url(String path) {
        String server = ConfigManager.getString("https://server.example/", "Application", "CashCenter", "ServerUrl");
        return (server.endsWith("/") ? server : server + "/") + "earncash_center/" + path;
    }

    /** The identity query of every call, config_id included. */
    public String query(String imeiType, String imei, String bundleId) {
        android.net.Uri.Builder builder = new android.net.Uri.Builder();
        builder.appendQueryParameter("IMEI_type", imeiType == null ? "" : imeiType);
        builder.appendQueryParameter("IMEI", imei == null ? "" : imei);
        builder.appendQueryParameter("bundle_id", bundleId == null ? "" : bundleId);
        builder.appendQueryParameter("config_id", abTestConfigFlag);
        return builder.build().getEncodedQuery();
    }
}
