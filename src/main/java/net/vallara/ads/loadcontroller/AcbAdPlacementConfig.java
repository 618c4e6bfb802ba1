/*
 * Turns one placement's raw configuration map into typed settings that loaders read through
 * getters. create rejects a null or empty map, otherwise the constructor runs parseConfig, which
 * reads flat flags and builds the nested preload, preemption, load-strategy, vendor-common,
 * standby and pool objects. The vendor-common settings are built before the pool because every
 * vendor config made for the waterfall receives them. The pool holds waterfall items sorted by
 * ascending priority, each with vendors sorted by descending price floor; addVendor and
 * removeAdcaffeVendor later change the first item in place. Express-only settings stay unset for
 * other placement types.
 */
package net.vallara.ads.loadcontroller;

import android.os.Build;
import android.support.annotation.NonNull;

import com.ad.adcaffe.network.AdCaffeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.ads.base.AcbPolicyConfig;
import net.vallara.ads.base.AcbVendorConfig;
import ad.report.Logger;
import ad.report.AppContext;
import ad.report.ConfigUtil;
import ad.config.AdType;

/**
 * 广告位配置。
 */
@SuppressWarnings({"unchecked", "unused"})
public class AcbAdPlacementConfig {
    // Read from the "strategyId" key and left as an empty string when the key is absent.
    private String strategyId;
    private String tagId;
    private String placementId;
    // Read from "bidPriceMultiplier"; 1 when absent, so prices pass through unchanged by default.
    private float bidPriceMultiplier;
    private PoolConfig poolConfig;
    private boolean deDuplicate;//去重
    private boolean loaderDeDuplicate;//loader去重
    private boolean preloadOnlyInWifi;//仅在Wifi下预加载
    private boolean packageFilter;

    private boolean strictMinShowTime;//严格执行minShowTime

    private AcbPreloadConfig preloadConfig;
    private PreemptionConfig preemptionConfig;
    private LoadStrategyConfig loadStrategyConfig;
    private VendorCommonConfig vendorCommonConfig;
    private StandbyConfig standbyConfig;//备胎
    // Read from "adServerTimeoutInMillisecond"; -1 when the key is absent.
    private int adServerTimeout;

    private ShowPreemptionConfig showPreemptionConfig;

    // parseConfig resets this to false on every parse.
    private boolean resolved;

    private AutoRefreshConfig autoRefreshConfig;

    private boolean needCompressImage;
    private String switchStyle;

    // placementId is stored first and then handed to parseConfig as plcLabel, which passes it on
    // to the pool as its type argument.
    protected AcbAdPlacementConfig(String plcType, String placementId, Map<String, ?> configData) {
        this.placementId = placementId;
        this.parseConfig(plcType, this.placementId, configData);
    }

    // Returns null for a null or empty map, so callers must check the result before use.
    public static AcbAdPlacementConfig create(String plcType, String placementId, Map<String, ?> configData) {
        if (configData == null || configData.size() == 0) {
            return null;
        }
        return new AcbAdPlacementConfig(plcType, placementId, configData);
    }

    // Matches value against two prefix lists read from "<filterKey>Filter" and
    // "<filterKey>Exception", case-insensitively, ignoring non-string entries; a true result tells
    // the caller to skip the entry. A non-empty Filter list acts as an allow list and the
    // Exception list is then ignored: with osVersionFilter ["8","9"], version "9.0" gives false
    // (kept) and "10" gives true (skipped). Without a Filter list, a match in the Exception list
    // gives true (skipped). With neither list, the result is false.
    private static boolean matchesFilter(Map<String, ?> configData, String filterKey, String value) {
        String filter = filterKey + "Filter";
        String exception = filterKey + "Exception";

        String valueUpperCase = value.toUpperCase(Locale.ENGLISH);
        List filters = ConfigUtil.getList(configData, filter);
        List exceptionFilters = ConfigUtil.getList(configData, exception);

        if (filters != null && filters.size() > 0) {
            for (Object eachFilter : filters) {
                if (eachFilter instanceof String) {
                    if (valueUpperCase.startsWith(((String) eachFilter).toUpperCase(Locale.ENGLISH))) {
                        return false;
                    }
                }
            }
            return true;
        }

        if (exceptionFilters != null && exceptionFilters.size() > 0) {
            for (Object exceptionFilter : exceptionFilters) {
                if (exceptionFilter instanceof String) {
                    if (valueUpperCase.startsWith(((String) exceptionFilter).toUpperCase(Locale.ENGLISH))) {
                        return true;
                    }
                }
            }
            return false;
        }

        return false;
    }

    public String getStrategyId() {
        return strategyId;
    }

    // Overridable factory, called from parseConfig after the vendor-common settings exist, since
    // the pool needs them for each vendor.
    protected PoolConfig createPoolConfig(String plcType, Map<String, ?> poolConfigData, VendorCommonConfig vendorCommonConfig) {
        return new PoolConfig(poolConfigData, plcType, vendorCommonConfig);
    }

    // Overridable factory that receives the whole placement map, not a sub-map.
    protected VendorCommonConfig createVendorCommonConfig(String plcType, Map<String, ?> vendorCommonConfigData) {
        return new VendorCommonConfig(plcType, vendorCommonConfigData);
    }

    // 解析广告位配置
    protected void parseConfig(String plcType, String plcLabel, Map<String, ?> configData) {
        // Cleared before any field is read, so a re-parse starts unresolved.
        this.resolved = false;

        // bidding
        this.bidPriceMultiplier = ConfigUtil.getFloat(configData, 1f, "bidPriceMultiplier");
        Logger.debug("bidPriceMultiplier", "bidPriceMultiplier  " + bidPriceMultiplier);
        // AcbPreloadConfig.create returns null when the "preload" map is null; hasPreload and the
        // is*Preload checks depend on that null.
        this.preloadConfig = AcbPreloadConfig.create(ConfigUtil.getMap(configData, "preload"));
        this.preemptionConfig = new PreemptionConfig(ConfigUtil.getMap(configData, "preemption"));
        this.loadStrategyConfig = new LoadStrategyConfig(ConfigUtil.getMap(configData, "loadStrategy"));
        // Built before the pool on purpose: createPoolConfig below passes it to every vendor
        // created for the waterfall.
        this.vendorCommonConfig = createVendorCommonConfig(plcType, configData);
        this.standbyConfig = new StandbyConfig(ConfigUtil.getMap(configData, "standby"));
        // The pool reads its "waterfall" list from the top-level map.
        this.poolConfig = createPoolConfig(plcLabel, configData, this.vendorCommonConfig);

        this.deDuplicate = ConfigUtil.getBoolean(configData, false, "deDuplicate");
        this.loaderDeDuplicate = ConfigUtil.getBoolean(configData, false, "loaderDeDuplicate");
        this.preloadOnlyInWifi = ConfigUtil.getBoolean(configData, false, "preloadOnlyInWifi");
        this.packageFilter = ConfigUtil.getBoolean(configData, false, "packageFilter");
        // Unlike the other flags here, this one defaults to true.
        this.strictMinShowTime = ConfigUtil.getBoolean(configData, true, "strictMinShowTime");

        // Only express placements get these settings; for any other type autoRefreshConfig,
        // switchStyle and showPreemptionConfig remain null and needCompressImage stays false.
        if (plcType.equals(AdType.EXPRESS.getTypeName())) {
            //自动刷新
            this.autoRefreshConfig = AutoRefreshConfig.create(ConfigUtil.getMap(configData, "autoRefresh"));
            // 切换动画类型
            this.switchStyle = ConfigUtil.getString(configData, "SwitchStyle1", "switchAnimationStyle");
            // 需要压缩图片
            this.needCompressImage = ConfigUtil.getBoolean(configData, false, "needCompressImage");

            this.showPreemptionConfig = new ShowPreemptionConfig(ConfigUtil.getMap(configData, "showPreemption"));
        }

        // Absent keys give -1 for the timeout and empty strings for the two ids.
        this.adServerTimeout = ConfigUtil.getInt(configData, -1, "adServerTimeoutInMillisecond");
        this.tagId = ConfigUtil.getString(configData, "", "tagid");
        this.strategyId = ConfigUtil.getString(configData, "", "strategyId");
    }

    public boolean isPackageFilter() {
        return packageFilter;
    }

    public boolean isPreloadOnlyInWifi() {
        return preloadOnlyInWifi;
    }

    public PreemptionConfig getPreemptionConfig() {
        return preemptionConfig;
    }

    public LoadStrategyConfig getLoadStrategyConfig() {
        return loadStrategyConfig;
    }

    public boolean isDeDuplicate() {
        return this.deDuplicate;
    }

    public float getBidPriceMultiplier() {
        return bidPriceMultiplier;
    }

    public boolean isLoaderDeDuplicate() {
        return this.loaderDeDuplicate;
    }

    public boolean isStrictMinShowTime() {
        return strictMinShowTime;
    }

    public PoolConfig getPoolConfig() {
        return this.poolConfig;
    }


    public AcbPreloadConfig getPreloadConfig() {
        return this.preloadConfig;
    }

    public VendorCommonConfig getVendorCommonConfig() {
        return this.vendorCommonConfig;
    }

    public String getPlacementId() {
        return this.placementId;
    }

    public String getTagId() {
        return tagId;
    }

    public StandbyConfig getStandbyConfig() {
        return standbyConfig;
    }

    public int getAdServerTimeout() {
        return adServerTimeout;
    }

    public ShowPreemptionConfig getShowPreemptionConfig() {
        return showPreemptionConfig;
    }

    // Non-static inner class, built only for express placements; enabled comes from "enable" and
    // defaults to false.
    public class ShowPreemptionConfig {
        private boolean enabled = false;

        ShowPreemptionConfig(Map<String, ?> configData) {
            this.enabled = ConfigUtil.getBoolean(configData, false, "enable");
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public boolean isResolved() {
        return this.resolved;
    }

    // Reads "enable" (default false) and "interval" (default 10) from the "autoRefresh" map; the
    // interval unit is not set here.
    public static class AutoRefreshConfig {
        private final boolean defaultEnabled = false;
        private final int defaultInterval = 10;

        final boolean enabled;
        final int interval;

        private AutoRefreshConfig(Map<String, ?> data) {
            enabled = ConfigUtil.getBoolean(data, defaultEnabled, "enable");
            interval = ConfigUtil.getInt(data, defaultInterval, "interval");
        }

        static AutoRefreshConfig create(Map<String, ?> data) {
                return new AutoRefreshConfig(data);
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getInterval() {
            return interval;
        }
    }

    // Holds null unless the placement type is express, because only that branch of parseConfig
    // assigns it.
    @NonNull
    public AutoRefreshConfig getAutoRefreshConfig() {
        return autoRefreshConfig;
    }

    // 切换动画
    public String getSwitchStyle() {
        return switchStyle;
    }

    @Override
    public String toString() {
        return super.toString() + ": { "
                + "\n\tpreload=" + this.preloadConfig
                + "\n\tpoolConfig=" + this.poolConfig
                + "\n\tdeDuplicate=" + this.deDuplicate
                + "\n\tloaderDeDuplicate=" + this.loaderDeDuplicate
                + "\n\tpreloadOnlyInWifi=" + this.preloadOnlyInWifi
                + "\n\tpackageFilter=" + this.packageFilter
                + "\n\tstrictMinShowTime=" + this.strictMinShowTime
                + "\n}";
    }

    public boolean isNeedCompressImage() {
        return needCompressImage;
    }

    // True whenever a "preload" map existed, since AcbPreloadConfig.create only returns null for a
    // null map.
    public boolean hasPreload() {
        return null != preloadConfig;
    }

    // A preload map with a missing or unknown strategy counts as session preload, because
    // Strategy.get falls back to SESSION.
    public boolean isSessionPreload() {
        return null != preloadConfig && preloadConfig.getStrategy() == AcbPreloadConfig.Strategy.SESSION;
    }

    public boolean isAppPreload() {
        return null != preloadConfig && preloadConfig.getStrategy() == AcbPreloadConfig.Strategy.APP;
    }

    public boolean isInitiativePreload() {
        return null != preloadConfig && preloadConfig.getStrategy() == AcbPreloadConfig.Strategy.INITIATIVE;
    }

    // Both values default to 0 and negatives are clamped to 0, so a bad value means no extra
    // rounds and no gap.
    public static class LoadStrategyConfig {
        private int maxExtraRound;
        private int roundGapInMillis;

        private LoadStrategyConfig(Map<String, ?> data) {
            maxExtraRound = ConfigUtil.getInt(data, 0, "maxExtraRound");
            if (maxExtraRound < 0) {
                maxExtraRound = 0;
            }

            roundGapInMillis = ConfigUtil.getInt(data, 0, "roundGapInMillisecond");
            if (roundGapInMillis < 0) {
                roundGapInMillis = 0;
            }
        }

        public int getMaxExtraRound() {
            return maxExtraRound;
        }

        public int getRoundGap() {
            return roundGapInMillis;
        }
    }

    /**
     * 缓存配置
     */
    public static class PoolConfig {
        public boolean enabled;
        protected String placementType;
        private List<WaterfallItem> waterfallItems;

        public PoolConfig(Map<String, ?> poolConfigData, String plcType, VendorCommonConfig vendorCommonConfig) {
            this.placementType = plcType;
            initWaterfall(poolConfigData, plcType, vendorCommonConfig);
        }

        /**
         * Builds the vendors of one waterfall item from the list under field; each entry must be a
         * map. Entries whose osVersion filters reject the running Android release are skipped,
         * null results from createVendorConfig are dropped, and every kept vendor gets the item as
         * its placement listener.
         */
        private List<AcbVendorConfig> loadVendorConfigs(WaterfallItem parent, Map<String, ?> waterfallConfigData, String field,
                                                        VendorCommonConfig vendorCommonConfig) {
            List vendorIds = ConfigUtil.getList(waterfallConfigData, field);
            List<AcbVendorConfig> vendorConfigs = new ArrayList<>();
            String systemVersion = Build.VERSION.RELEASE;
            if (null != vendorIds) {
                for (Object id : vendorIds) {
                    if (matchesFilter((Map<String, ?>) id, "osVersion", systemVersion)) {
                        continue;
                    }
                    AcbVendorConfig vendorConfig = createVendorConfig((Map<String, ?>) id, this.placementType, vendorCommonConfig);
                    if (null != vendorConfig) {
                        vendorConfig.setPlacementListener(parent);
                        vendorConfigs.add(vendorConfig);
                    }
                }
            }
            // Example: floors 0.5, 2.0, 1.0 come out as 2.0, 1.0, 0.5; Collections.sort is stable,
            // so equal floors keep their config order.
            Collections.sort(vendorConfigs, new Comparator<AcbVendorConfig>() {
                //值越大，越靠前；值越小越靠后
                @Override
                public int compare(AcbVendorConfig lhs, AcbVendorConfig rhs) {
                    if (rhs.getPriceFloor() == lhs.getPriceFloor())
                        return 0;
                    else if (rhs.getPriceFloor() > lhs.getPriceFloor())
                        return 1;
                    else
                        return -1;
                }
            });
            return vendorConfigs;
        }

        /**
         * Items whose vendor list ends up empty are dropped. Each kept item's parent list is the
         * same list that is returned and stored as waterfallItems.
         */
        protected List<WaterfallItem> buildWaterfall(Map<String, ?> poolConfigData, VendorCommonConfig vendorCommonConfig) {
            List waterfallIdConfigList = ConfigUtil.getList(poolConfigData, "waterfall");
            List<WaterfallItem> waterfallList = new ArrayList<>();
            if (null != waterfallIdConfigList) {
                for (Object waterfallConfigData : waterfallIdConfigList) {
                    WaterfallItem waterfallItem = new WaterfallItem((Map<String, ?>) waterfallConfigData);
                    List<AcbVendorConfig> vendorConfigs = loadVendorConfigs(waterfallItem, (Map<String, ?>) waterfallConfigData, "vendorIds", vendorCommonConfig);
                    if (!vendorConfigs.isEmpty()) {
                        waterfallItem.getVendors().addAll(vendorConfigs);
                        waterfallList.add(waterfallItem);
                        waterfallItem.setParentList(waterfallList);
                    }
                }
            }
            // Sorting happens after all items are added, so config order only decides ties between
            // equal priorities.
            sortWaterfall(waterfallList);
            return waterfallList;
        }

        /**
         * Empties the shared list in place; a later addVendor then starts a new item with priority
         * 1.
         */
        public void clearWaterfall() {
            waterfallItems.clear();
        }

        /**
         * Ascending by priority, so the lowest number comes first: priorities 3, 1, 2 become 1, 2,
         * 3. A new item that addVendor gives priority first-1 therefore also belongs at the front.
         */
        protected void sortWaterfall(List<WaterfallItem> waterfallIdConfigList) {
            Collections.sort(waterfallIdConfigList, new Comparator<WaterfallItem>() {
                @Override
                public int compare(WaterfallItem lhs, WaterfallItem rhs) {
                    if (rhs.getPriority() == lhs.getPriority())
                        return 0;
                    else if (rhs.getPriority() > lhs.getPriority())
                        return -1;
                    else
                        return 1;
                }
            });
        }

        protected void initWaterfall(Map<String, ?> poolConfigData, String plcType, VendorCommonConfig vendorCommonConfig) {
            this.waterfallItems = buildWaterfall(poolConfigData, vendorCommonConfig);
        }

        //加入第一个waterfallItem：竞价时按getPriceFloor降序插入，否则新建一个更靠前的waterfallItem
        public void addVendor(AcbVendorConfig configVendor) {
            // With no items, the vendor gets its own item with priority 1.
            if (waterfallItems.size() == 0) {
                WaterfallItem waterfallItem = new WaterfallItem(configVendor, 1);
                waterfallItems.add(waterfallItem);
            } else {
                WaterfallItem firstWaterfallItem = waterfallItems.get(0);

                List<AcbVendorConfig> vendors = firstWaterfallItem.vendors;
                if (vendors.size() == 0) {
                    vendors.add(configVendor);
                } else if (vendors.get(0).isBiddingEnabled()) {
                    java.util.Iterator<AcbVendorConfig> iterator = vendors.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getAdName().startsWith("ADCAFFE")) {
                            iterator.remove();
                        }
                    }
                    // Binary search over a list kept in descending price-floor order. It ends at
                    // the first slot whose floor is not above the new one. Trace with floors
                    // [5,3,1] and a new floor of 3: mid=1 (3>=3) gives high=0; mid=0 (3<5) gives
                    // low=1; the loop stops with low=1.
                    int low = 0, high = vendors.size() - 1, mid = 0;

                    while (low <= high) {
                        mid = (low + high) / 2;
                        if (configVendor.getPriceFloor() >= vendors.get(mid).getPriceFloor()) {
                            high = mid - 1;
                        } else {
                            low = mid + 1;
                        }
                    }
                    // mid can end one slot left of the insertion point, so low is taken when
                    // larger. In the trace index becomes 1, giving [5,3(new),3,1], so ties go
                    // before existing equals. If removal emptied the list, the loop is skipped and
                    // the index is 0.
                    int index = mid;
                    if (index < low) {
                        index = low;
                    }
                    vendors.add(index, configVendor);
                } else {
                    // Without bidding, the vendor is placed in a new item ahead of all others by
                    // giving it a priority one below the current first item.
                    WaterfallItem waterfallItem = new WaterfallItem(configVendor, firstWaterfallItem.priority - 1);
                    waterfallItems.add(0,waterfallItem);
                }
            }
        }

        public List<WaterfallItem> getWaterfallItems() {
            return waterfallItems;
        }

        protected AcbVendorConfig createVendorConfig(Map<String, ?> vendorConfigData, String plcType, VendorCommonConfig vendorCommonConfig) {
            return AcbVendorConfig.create(vendorConfigData, plcType, vendorCommonConfig);
        }

        /**
         * Only the leading run of bidding vendors in the first item is searched; the scan stops at
         * the first non-bidding vendor. index tracks the position of the current vendor, so
         * remove(index) removes the matched one. Returning right after the removal avoids
         * continuing the for-each over a list it just changed, which would throw
         * ConcurrentModificationException.
         */
        public boolean removeAdcaffeVendor() {
            if (waterfallItems.size() == 0) {
                return false;
            }

            WaterfallItem waterfallItem = waterfallItems.get(0);
            int index = -1;
            for (AcbVendorConfig vendorConfig : waterfallItem.vendors) {
                if (!vendorConfig.isBiddingEnabled()) {
                    break;
                }
                index += 1;
                if (vendorConfig.getAdName().startsWith("ADCAFFE")) {
                    waterfallItem.vendors.remove(index);
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return super.toString() + ": { "
                    + "\n\twaterfallItemList=" + this.waterfallItems
                    + "\n}";
        }
    }


    /**
     * 缓存配置项
     */
    public static class WaterfallItem {
        /**
         * Set only by buildWaterfall, to the pool's shared list.
         */
        private List<WaterfallItem> parentList;
        private List<AcbVendorConfig> vendors;
        private int priority;
        private int loadTimeoutInMillis;
        private int parallelCount;
        private int order = -1;
        /**
         * Makes getLoadTimeout compute its fallback only once.
         */
        private boolean loadTimeoutResolved = false;

        /**
         * Defaults: priority 0, timeout -1 (unset) and parallelCount 1. A parallel count of 0 or
         * below, for example -3, is raised to 1.
         */
        public WaterfallItem(Map<String, ?> waterfallConfigData) {
            this.priority = ConfigUtil.getInt(waterfallConfigData, 0, "priority");
            this.loadTimeoutInMillis = ConfigUtil.getInt(waterfallConfigData, -1, "loadTimeoutInMillisecond");
            this.vendors = new ArrayList<>();
            this.parallelCount = ConfigUtil.getInt(waterfallConfigData, 1, "parallelCount");
            if (this.parallelCount <= 0) {
                this.parallelCount = 1;
            }
        }

        /**
         * Single-vendor item used by addVendor, with parallelCount 1 and an unset timeout.
         */
        protected WaterfallItem(AcbVendorConfig configVendor, int priority) {
            this.vendors = new ArrayList<>();
            this.vendors.add(configVendor);
            this.priority = priority;
            this.parallelCount = 1;
            this.loadTimeoutInMillis = -1;
        }

        public int getPriority() {
            return priority;
        }

        public void setParentList(List<WaterfallItem> parent) {
            this.parentList = parent;
        }

        public int getParallelCount() {
            return parallelCount;
        }

        /**
         * Resolved on the first call only: a negative timeout becomes 20000 ms when the first
         * vendor's placement type is splash, and otherwise stays -1. Example: a splash item
         * without "loadTimeoutInMillisecond" returns 20000. The flag is set first, so vendors
         * changed after the first call do not change the result.
         */
        public int getLoadTimeout() {
            if (!this.loadTimeoutResolved) {
                this.loadTimeoutResolved = true;
                if (this.loadTimeoutInMillis < 0) {
                    if (null != this.vendors && this.vendors.size() > 0) {
                        AcbVendorConfig vendorConfig = this.vendors.get(0);
                        if (vendorConfig.getPlacement().plcType.equals(AdType.SPLASH.getTypeName())) {
                            this.loadTimeoutInMillis = 20 * 1000;
                        }
                    }
                }
            }
            return loadTimeoutInMillis;
        }

        public List<AcbVendorConfig> getVendors() {
            return vendors;
        }
    }

    public static class PreemptionConfig {
        private int roundGapInSecond;
        private int maxRetryNumber;
        private int startDelayInSecond;
        private boolean enabled;

        /**
         * Defaults are a 20 s gap, 5 retries and no start delay. A negative gap or retry count
         * falls back to its default rather than 0, so -1 retries becomes 5 while 0 stays 0. A
         * negative delay becomes 0.
         */
        private PreemptionConfig(Map<String, ?> data) {
            this.roundGapInSecond = ConfigUtil.getInt(data, 20, "roundGapInSecond");
            if (this.roundGapInSecond < 0) {
                this.roundGapInSecond = 20;
            }

            this.maxRetryNumber = ConfigUtil.getInt(data, 5, "maxRetryNumber");
            if (this.maxRetryNumber < 0) {
                this.maxRetryNumber = 5;
            }

            this.startDelayInSecond = ConfigUtil.getInt(data, 0, "startDelayInSecond");
            if (this.startDelayInSecond < 0) {
                this.startDelayInSecond = 0;
            }

            this.enabled = ConfigUtil.getBoolean(data, false, "enable");
        }

        public int getRoundGapInSecond() {
            return roundGapInSecond;
        }

        public int getMaxRetryNumber() {
            return maxRetryNumber;
        }

        public int getStartDelayInSecond() {
            return startDelayInSecond;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class StandbyConfig {
        private int loadWaitTimeInMillis;
        private boolean enabled;

        /**
         * Wait time defaults to 5000 ms when absent, but a negative value becomes 0, not the
         * default.
         */
        private StandbyConfig(Map<String, ?> data) {
            this.loadWaitTimeInMillis = ConfigUtil.getInt(data, 5000, "loadWaitTimeInMillisecond");
            if (this.loadWaitTimeInMillis < 0) {
                this.loadWaitTimeInMillis = 0;
            }

            this.enabled = ConfigUtil.getBoolean(data, false, "enable");
        }

        public int getLoadWaitTime() {
            return loadWaitTimeInMillis;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class AcbPreloadConfig {
        private Strategy strategy;
        private int inventory;

        /**
         * A missing "strategy" reads as an empty string, which Strategy.get maps to SESSION. A
         * negative inventory is clamped to 0.
         */
        private AcbPreloadConfig(Map<String, ?> configData) {
            String strategyValue = ConfigUtil.getString(configData, "", "strategy");
            strategy = Strategy.get(strategyValue);
            inventory = ConfigUtil.getInt(configData, 0, "inventory");
            if (this.inventory < 0) {
                this.inventory = 0;
            }
        }

        static AcbPreloadConfig create(Map<String, ?> configData) {
            if (configData == null) {
                return null;
            }
            return new AcbPreloadConfig(configData);
        }

        public Strategy getStrategy() {
            return strategy;
        }

        public int getInventory() {
            return inventory;
        }

        @Override
        public String toString() {
            return super.toString() + ": {"
                    + "\n\tinventory=" + inventory
                    + "\n\tstrategy=" + strategy
                    + "\n}";
        }

        public enum Strategy {
            SESSION,
            APP,
            INITIATIVE;

            /**
             * Filled once in the static block and keyed by upper-case constant names, so get can
             * match case-insensitively.
             */
            private static final HashMap<String, Strategy> stringMap = new HashMap<String, Strategy>();

            static {
                Strategy[] values = Strategy.values();
                for (Strategy strategy : values) {
                    stringMap.put(strategy.toString().toUpperCase(Locale.ENGLISH), strategy);
                }
            }

            /**
             * "app" or "APP" give APP; an empty or unknown string gives SESSION.
             */
            public static Strategy get(String strategyString) {
                Strategy strategy = stringMap.get(strategyString.toUpperCase(Locale.ENGLISH));
                if (strategy == null) {
                    strategy = Strategy.SESSION;
                }
                return strategy;
            }
        }
    }

    public static class VendorCommonConfig {
        private String tagId;
        private String plcType;
        private int delayClickableInMillis;
        private boolean preCacheIcon;
        private boolean preCacheImage;
        private boolean preCacheVideo;
        private AcbPolicyConfig policyConfig;
        private String strategyId;
        private AcbVendorConfig.Size2 vendorSize;
        private AcbVendorConfig.FrequencyLimit flashButtonConfig;

        /**
         * Reads its keys from the whole placement map. Size and flash-button settings are only
         * built for rewarded video, interstitial, express and splash; for other types vendorSize
         * and flashButtonConfig stay null.
         */
        public VendorCommonConfig(String plcType, Map<String, ?> configData) {
            this.plcType = plcType;
            this.preCacheIcon = ConfigUtil.getBoolean(configData, false, "preCacheIcon");
            this.preCacheImage = ConfigUtil.getBoolean(configData, false, "preCacheImage");
            this.preCacheVideo = ConfigUtil.getBoolean(configData, false, "preCacheVideo");

            this.delayClickableInMillis = ConfigUtil.getInt(configData, 0, "delayClickableInMillisSecond");
            this.policyConfig = AcbPolicyConfig.create(ConfigUtil.getMap(configData, "policy"));
            this.tagId = ConfigUtil.getString(configData, "", "tagid");
            this.strategyId = ConfigUtil.getString(configData, "", "strategyId");

            if (plcType.equals(AdType.REWARDED_VIDEO.getTypeName()) || plcType.equals(AdType.INTERSTITIAL.getTypeName())
                    || plcType.equals(AdType.EXPRESS.getTypeName()) || plcType.equals(AdType.SPLASH.getTypeName())) {
                // 广告位类型之 size
                int width = AdCaffeManager.getInstance(AppContext.getContext()).getScreenWidth();
                int height = AdCaffeManager.getInstance(AppContext.getContext()).getScreenHeight();
                Map<String, ?> size = ConfigUtil.getMap(configData, "size");
                int defaultWidth = plcType.equals(AdType.INTERSTITIAL.getTypeName()) ? 320 : 300;
                int defaultHeight = plcType.equals(AdType.EXPRESS.getTypeName()) ? 480 : 250;
                if (size != null) {
                    width = ConfigUtil.getInt(size, defaultWidth, "width");
                    if (width < 0) {
                        width = defaultWidth;
                    }
                    height = ConfigUtil.getInt(size, defaultHeight, "height");
                    if (height < 0) {
                        height = defaultHeight;
                    }
                }

                // The minimum of 250 wide by 300 high applies whether the values came from the
                // screen or the config. Example: an interstitial with an empty size map gives 320
                // by 250, and the height is raised to 300.
                if (width < 250) {
                    width = 250;
                }

                if (height < 300) {
                    height = 300;
                }
                vendorSize = new AcbVendorConfig.Size2(width, height);

                // Defaults are enabled, no bubble, an animation count of -1 and a 1000 interval,
                // which is widened to long.
                Map<String, ?> flashButton = ConfigUtil.getMap(configData, "flashButton");
                flashButtonConfig = new AcbVendorConfig.FrequencyLimit();
                flashButtonConfig.setEnabled(ConfigUtil.getBoolean(flashButton, true, "enable"));
                flashButtonConfig.setFlag(ConfigUtil.getBoolean(flashButton, false, "needBubble"));
                flashButtonConfig.setCount(ConfigUtil.getInt(flashButton, -1, "animationCount"));
                flashButtonConfig.setIntervalMillis((long) ConfigUtil.getInt(flashButton, 1000, "animationInterval"));
            }
        }

        public String getTagId() {
            return tagId;
        }

        public boolean isPreCacheIcon() {
            return this.preCacheIcon;
        }

        public boolean isPreCacheImage() {
            return this.preCacheImage;
        }

        public AcbPolicyConfig getPolicyConfig() {
            return this.policyConfig;
        }

        public String getPlcType() {
            return this.plcType;
        }

        public AcbVendorConfig.Size2 getVendorSize() {
            return vendorSize;
        }

        public AcbVendorConfig.FrequencyLimit getFlashButtonConfig() {
            return flashButtonConfig;
        }

        @Override
        public String toString() {
            return "AcbvendorCommonConfig{"
                    + "isPreCacheIcon=" + preCacheIcon
                    + ", isPreCacheImage=" + preCacheImage
                    + ", isPreCacheVideo=" + preCacheVideo
                    + ", delayClickableInMillisSecond=" + delayClickableInMillis
                    + '}';
        }
    }
}
