/*
 * Holder pairing a Gson JSON element with a numeric status, a message and a NewsResult; toString
 * prints every field.
 */
package com.jalmezo.smooth.dialer.cn.news;

import com.google.gson.JsonElement;

import lib.flash.engine.app.main.news.NewsResult;

public class NewsData {

    public JsonElement data;

    public int status;

    public String message;

    public NewsResult result;

    @Override
    public String toString() {
        return "NewsData{" +
                "data=" + data +
                ", status=" + status +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
