package com.soltavik.nativegamecenter.withdraw.request;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Answer of the withdraw-record query. */
public interface WithdrawQueryCallback {
    void onFailure(VolleyError volleyError);

    void onSuccess(JSONObject jsonObject);
}
