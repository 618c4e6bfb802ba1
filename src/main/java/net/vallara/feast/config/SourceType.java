/*
 * Integer codes for where content is opened from: the default, an ad, or one of the native game,
 * news or cash centers.
 */
package net.vallara.feast.config;

public class SourceType {
    public static final int FEAST_DEFAULT = 0; // 默认
    public static final int FEAST_AD = 1; // 广告
    public static final int NATIVE_GAME_CENTER = 2; // 原生游戏中心
    public static final int NATIVE_NEWS_CENTER = 3; // 新闻中心
    public static final int NATIVE_CASH_CENTER = 4; // Cash 中心
}
