/*
 * Stores per-placement ad show counters in preferences, under a fixed prefix plus the placement
 * ID: a daily count, the last show time and a total count. The daily count is zeroed whenever the
 * stored last show time is not on the same day as now. The total count grows only through
 * incrementTotalShowTimes, which recordShow does not call.
 */
package ad.showlimit;

import app.common.util.PreferenceHelper;
import net.vallara.feast.utils.DateUtils;

public class AdShowTracker {

    private static final String PREF_AD_DAILY_SHOW_TIMES = "pref_ad_daily_show_times_";
    private static final String PREF_AD_LAST_SHOW_TIME   = "pref_ad_last_show_time_";
    private static final String PREF_AD_TOTAL_SHOW_TIMES = "pref_ad_total_show_times_";

    // 今日次数
    public static int getDailyShowTimes(String adPlacementID) {
        long lastTimes = getLastShowTime(adPlacementID);
        boolean indifferentDays = DateUtils.isSameDay(System.currentTimeMillis(), lastTimes);
        if (!indifferentDays) {
            PreferenceHelper.getInstance().putInt(PREF_AD_DAILY_SHOW_TIMES + adPlacementID, 0);
        }
        return PreferenceHelper.getInstance().getInt(PREF_AD_DAILY_SHOW_TIMES + adPlacementID, 0);
    }

    // 上次时间
    public static long getLastShowTime(String adPlacementID) {
        return PreferenceHelper.getInstance().getLong(PREF_AD_LAST_SHOW_TIME + adPlacementID, 0L);
    }

    // 总次数
    public static int getTotalShowTimes(String adPlacementID) {
        return PreferenceHelper.getInstance().getInt(PREF_AD_TOTAL_SHOW_TIMES + adPlacementID, 0);
    }

    public static void recordShow(String adPlacementID) {
        long lastTimes = getLastShowTime(adPlacementID);
        boolean indifferentDays = DateUtils.isSameDay(System.currentTimeMillis(), lastTimes);
        if (!indifferentDays) {
            PreferenceHelper.getInstance().putInt(PREF_AD_DAILY_SHOW_TIMES + adPlacementID, 0);
        }
        // getDailyShowTimes checks the day again, which the reset above has already settled, so
        // two shows today become three.
        PreferenceHelper.getInstance().putInt(PREF_AD_DAILY_SHOW_TIMES + adPlacementID, getDailyShowTimes(adPlacementID) + 1);
        // The time is saved after the count so the day check still compares with the previous
        // show; saving it first would keep an older day's count.
        saveLastShowTime(adPlacementID, System.currentTimeMillis());
    }

    public static void saveLastShowTime(String adPlacementID, long time) {
        PreferenceHelper.getInstance().putLong(PREF_AD_LAST_SHOW_TIME + adPlacementID, time);
    }

    public static void incrementTotalShowTimes(String adPlacementID) {
        PreferenceHelper.getInstance().putInt(PREF_AD_TOTAL_SHOW_TIMES + adPlacementID, getTotalShowTimes(adPlacementID) + 1);
    }

}
