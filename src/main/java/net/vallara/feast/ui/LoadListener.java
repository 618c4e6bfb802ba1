/*
 * Result callback for FeastView.load: an error code and message, or success.
 */
package net.vallara.feast.ui;

/**
 * 数据加载监听器
 */
public interface LoadListener {
    /**
     * FeastView passes code 2 when no feast record is found.
     */
    void onFailure(int errorCode, String error);

    void onSuccess();
}
