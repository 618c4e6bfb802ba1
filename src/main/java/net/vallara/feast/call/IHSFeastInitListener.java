/*
 * Reports the init result: success, or failure with a code and a message.
 */
package net.vallara.feast.call;

/**
 * 初始化回调接口
 */
public interface IHSFeastInitListener {
    void onFailure(int errorCode, String errorMsg);
    void onSuccess();
}
