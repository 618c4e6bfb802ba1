/*
 * Pairs a string id with a string map field; toString prints both quoted.
 */
package com.jalmezo.smooth.dialer.cn.news;

public class NewsItem {
    public String id;

    public String map;
    @Override
    public String toString() {
        return "NewsItem{" +
                "id='" + id + '\'' +
                ", map='" + map + '\'' +
                '}';
    }
}
