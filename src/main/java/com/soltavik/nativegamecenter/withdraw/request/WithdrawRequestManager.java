package com.soltavik.nativegamecenter.withdraw.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soltavik.nativegamecenter.withdraw.manager.WithdrawManager;

import org.json.JSONObject;

/** Queries the user's CN withdraw records (withdraw/cn/record/query). */
public class WithdrawRequestManager {
    private static final WithdrawRequestManager INSTANCE = new WithdrawRequestManager();

    public static WithdrawRequestManager getInstance() {
        return INSTANCE;
    }

    public void queryWithdrawRecords(Context context, String imeiType, String imei, String bundleId, final WithdrawQueryCallback callback) {
        WithdrawManager manager = WithdrawManager.getInstance();
        String url = manager.url("withdraw/cn/record/query") + "?" + manager.query(imeiType, imei, bundleId);
        manager.getRequestQueue(context).add(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(error);
                    }
                }));
    }
}
