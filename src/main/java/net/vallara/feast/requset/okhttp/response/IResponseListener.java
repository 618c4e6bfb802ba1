/*
 * Callbacks common to all response listeners: a failure with code and message, and a progress
 * report.
 */
package net.vallara.feast.requset.okhttp.response;

public interface IResponseListener {
    void onFailure(int errorCode, String errMsg);
    void onProgress(long totalBytes, long remainingBytes);
}
