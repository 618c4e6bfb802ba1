package com.soltavik.nativegamecenter.withdraw.manager;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.remoteconfig.ConfigManager;

/** Shared state of the withdraw calls: the request queue, the server and the A/B config id. */
public class WithdrawManager {
    private static final WithdrawManager INSTANCE = new WithdrawManager();
    private RequestQueue requestQueue;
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

    public synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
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
