/*
 * Holds a list of news items and a Gson JSON object of articles; toString prints only the items.
 */
package com.jalmezo.smooth.dialer.cn.news;

import com.google.gson.JsonObject;

import java.util.List;

public class NewsContentData {

    public List<NewsItem> items;

    public JsonObject articles;

    @Override
    public String toString() {
        return "NewsContentData{" +
                "items=" + items +
                '}';
    }
}
