/*
 * Holds the name of the JS event the h5 page sends once it has loaded.
 */
package net.vallara.feast.config;

/**
 * 汇总h5游戏中的JS事件
 */
public class JsEventContent {
    public static final String feast_page_loaded = "feast_page_loaded";// h5页面成功加载
}
