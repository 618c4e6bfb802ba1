/*
 * Listener variant whose success callback receives the response as a JSONObject.
 */
package net.vallara.feast.requset.okhttp.response;

import org.json.JSONObject;

public abstract class JsonObjectResponseListener implements IResponseListener {

    public abstract void onSuccess(int responseCode, JSONObject response);
}
