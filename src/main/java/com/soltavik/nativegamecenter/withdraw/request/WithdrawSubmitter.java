package com.soltavik.nativegamecenter.withdraw.request;

import android.content.Context;

import com.android.volley.VolleyError;
import com.soltavik.nativegamecenter.withdraw.manager.WithdrawManager;
import com.tormerio.commons.connection.JsonHttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;

import org.json.JSONObject;

import java.util.Map;

/** Sends a CN withdraw request (withdraw/cn/request) for the app id it was set up with. */
public class WithdrawSubmitter {
    private static final WithdrawSubmitter INSTANCE = new WithdrawSubmitter();
    private String appId;
    private int channel;

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public static WithdrawSubmitter getInstance() {
        return INSTANCE;
    }

    public void init(String appId, int channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void submit(Context context, Map<String, String> params, final Callback callback) {
        JSONObject body = new JSONObject(params);
        try {
            body.put("channel", channel);
            if (!body.has("app_id")) {
                body.put("app_id", appId);
            }
            body.put("config_id", WithdrawManager.getInstance().getAbTestConfigFlag());
        } catch (org.json.JSONException e) {
            callback.onFailure();
            return;
        }
        WithdrawManager manager = WithdrawManager.getInstance();
        manager.send(new JsonHttpConnection(manager.url("withdraw/cn/request"), HttpRequest.Method.POST, body),
                new WithdrawManager.Answer() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject meta = response.optJSONObject("meta");
                        if (meta != null && meta.optInt("code") == 200) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        callback.onFailure();
                    }
                });
    }
}
