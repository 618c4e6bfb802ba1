package com.soltavik.nativegamecenter.withdraw.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Answer of a WithdrawApi call: the JSON body, or the Volley error. */
public interface ResponseCallback {
    void onError(VolleyError volleyError);

    void onResponse(JSONObject jsonObject);
}
