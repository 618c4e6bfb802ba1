/*
 * Listener variant whose success callback receives the response as a String.
 */
package net.vallara.feast.requset.okhttp.response;

public abstract class StringResponseListener implements IResponseListener {

    public abstract void onSuccess(int responseCode, String response);
}
