package com.soltavik.nativegamecenter.withdraw.request;

import android.content.Context;

import com.android.volley.VolleyError;
import com.soltavik.nativegamecenter.withdraw.manager.WithdrawManager;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;

import org.json.JSONObject;

/** Queries the user's CN withdraw records (withdraw/cn/record/query). */
public class WithdrawRequestManager {
    private static final WithdrawRequestManager INSTANCE = new WithdrawRequestManager();

    public static WithdrawRequestManager getInstance() {
        return INSTANCE;
    }

    public void queryWithdrawRecords(Context context, String imeiType, String imei, String bundleId, final WithdrawQueryCallback callback) {
        WithdrawManager manager = WithdrawManager.getInstance();
        HttpConnection connection = new HttpConnection(manager.url("withdraw/cn/record/query") + "?"
                + manager.query(imeiType, imei, bundleId), HttpRequest.Method.GET);
        manager.send(connection, new WithdrawManager.Answer() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onFailure(error);
            }
        });
    }
}
