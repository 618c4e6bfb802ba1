/*
 * Turns one placement's nested configuration map into typed settings objects. As it reads each key
 * through ConfigUtil, it fills in defaults and clamps or replaces out-of-range numbers. fromMap is
 * the entry point, and the constructor calls parseConfig. parseConfig builds the shared
 * VendorConfig before the AdPool, because every ad source in the pool is created with it. The
 * AdPool turns the "waterfall" list into WaterfallItem layers sorted by ascending priority number,
 * each holding sources sorted by descending price. After parsing, addAd and removeAdcaffeAd edit
 * the front layer in place, and the setters let callers replace any parsed part.
 */
package ad.config;

import android.os.Build;

import com.ad.adcaffe.network.AdCaffeManager;

import ad.model.AdSourceConfig;
import ad.model.AdSourceConfig.AdSize2;
import ad.model.AdSourceConfig.FlashBubbleConfig;
import net.vallara.ads.base.AcbPolicyConfig;
import ad.report.AppContext;
import ad.report.ConfigUtil;
import ad.report.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdConfig {

    /**
     * Pairs a name with an integer priority; the constructor stores key as the name alongside the
     * priority.
     */
    public static class NamedPriority {
        public int priority;
        public String name;

        public NamedPriority(String key, String type, int priority) {
            this.name = key;
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 瀑布流中的一层，包括广告源、优先级、并发数和超时时间
     */
    public static class WaterfallItem {

        /**
         * The layer's sources. parseWaterfall fills this after construction, already sorted by
         * descending price, and addAd may insert into it later.
         */
        public List<AdSourceConfig> ads;
        public int priority;
        /**
         * The number of this layer's sources that load together; the map constructor never lets it
         * go below 1.
         */
        public int parallelCount;
        /**
         * A negative value means not configured; getLoadTimeoutInMillisecond may replace it once
         * for splash layers.
         */
        public int loadTimeoutInMillisecond;
        /**
         * Every layer built by parseWaterfall points at the same list that holds it, so it sees
         * that list's later sorting, clearing and insertions.
         */
        public List<WaterfallItem> group; //所属的瀑布流列表
        /**
         * Set on the first call to getLoadTimeoutInMillisecond, so the splash default is decided
         * only once.
         */
        public boolean timeoutResolved = false;

        /**
         * Builds a one-source layer for addAd with a parallel count of 1 and timeout -1, meaning
         * not configured.
         */
        public WaterfallItem(AdSourceConfig ad, int priority) {
            this.ads = new ArrayList<>();
            this.ads.add(ad);
            this.priority = priority;
            this.parallelCount = 1;
            this.loadTimeoutInMillisecond = -1;
        }

        /**
         * Reads one waterfall entry: priority defaults to 0, timeout to -1 and parallel count to
         * 1, and a zero or negative count becomes 1. ads starts empty for parseWaterfall to fill.
         */
        public WaterfallItem(Map<String, ?> item) {
            this.priority = ConfigUtil.getInt(item, 0, "priority");
            this.loadTimeoutInMillisecond = ConfigUtil.getInt(item, -1, "loadTimeoutInMillisecond");
            this.ads = new ArrayList<>();
            this.parallelCount = ConfigUtil.getInt(item, 1, "parallelCount");
            if (this.parallelCount <= 0) {
                this.parallelCount = 1;
            }
        }

        /**
         * Resolves the timeout lazily on the first call. If none was configured and the first
         * source's vendor config carries the splash type name, it becomes 20000 ms; otherwise the
         * stored value, possibly -1, comes back. Later calls return the cached result even if the
         * sources changed in between.
         */
        public int getLoadTimeoutInMillisecond() {
            if (!timeoutResolved) {
                timeoutResolved = true;
                if (loadTimeoutInMillisecond < 0) {
                    if (ads != null && ads.size() > 0 && VendorConfig.adTypeOf(ads.get(0).getVendorConfig()).equals(AdType.SPLASH.getTypeName())) {
                        loadTimeoutInMillisecond = 20000;
                    }
                }
            }
            return loadTimeoutInMillisecond;
        }

        public int getParallelCount() {
            return this.parallelCount;
        }

        public List<AdSourceConfig> getAds() {
            return ads;
        }

        public int getPriority() {
            return priority;
        }

        /**
         * Only stores the reference; parseWaterfall passes the whole layer list here, not a single
         * following layer.
         */
        public void setNextWaterfall(List<WaterfallItem> group) {
            this.group = group;
        }

        public String toString() {
            return super.toString() + ": { \n\tpriority=" + priority
                    + "\n\tparallelCount=" + parallelCount
                    + "\n\tloadTimeoutInMillisecond=" + loadTimeoutInMillisecond
                    + "\n}";
        }

        //提供给外部访问ads
        public static List adsOf(WaterfallItem waterfallItem) {
            // Returns the live list, so addAd and removeAdcaffeAd change the layer through it.
            return waterfallItem.ads;
        }

        //提供给外部访问priority
        public static int priorityOf(WaterfallItem waterfallItem) {
            return waterfallItem.priority;
        }

    }

    /**
     * 统一管理广告源的瀑布流配置
     */
    public static class AdPool {
        public String adType;
        public boolean loaded;

        /**
         * Layers in ascending priority-number order; index 0 is the front layer that addAd and
         * removeAdcaffeAd edit.
         */
        public List<WaterfallItem> waterfall;


        /**
         * Stores adType before parsing, because parseVendors reads this field rather than a
         * parameter when creating each source.
         */
        public AdPool(Map<String, ?> poolConfig, String adType, VendorConfig vendorCommonConfig) {
            this.adType = adType;
            initWaterfall(poolConfig, adType, vendorCommonConfig);
        }

        public void initWaterfall(Map<String, ?> adPoolConfig, String adType, VendorConfig vendorCommonConfig) {
            this.waterfall = parseWaterfall(adPoolConfig, vendorCommonConfig);
        }


        /**
         * A null from AdSourceConfig.create is dropped by parseVendors.
         */
        public AdSourceConfig createAd(Map<String, ?> adConfig, String adType, VendorConfig vendorCommonConfig) {
            return AdSourceConfig.create(adConfig, adType, vendorCommonConfig);
        }

        /**
         * Builds one layer's sources from the list under key. It skips entries the "osVersion"
         * filter check returns true for against the device's Android release, drops nulls from
         * createAd, and links each kept source back to its layer. The result is sorted by price,
         * highest first, and a missing list yields an empty result. Collections.sort is stable, so
         * equal prices keep their config order.
         */
        public final List<AdSourceConfig> parseVendors(WaterfallItem waterfallItem, Map<String, ?> waterfallItemMap, String key, VendorConfig vendorCommonConfig) {
            List<Map<String, ?>> vendorIds = ConfigUtil.getList(waterfallItemMap, key);
            List<AdSourceConfig> ads = new ArrayList<>();
            String osVersion = Build.VERSION.RELEASE;
            if (vendorIds != null) {
                for (Map<String, ?> vendorIdObj : vendorIds) {
                    // A true result skips the entry. Example: with osVersionFilter ["8"], release
                    // "8.1" gives false and the entry is kept, while release "10" gives true and
                    // it is dropped.
                    if (AdConfig.allowsByFilter(vendorIdObj, "osVersion", osVersion)) {
                        continue;
                    }
                    AdSourceConfig ad = createAd(vendorIdObj, adType, vendorCommonConfig);
                    if (ad != null) {
                        ad.setWaterfallItem(waterfallItem);
                        ads.add(ad);
                    }
                }
            }
            Collections.sort(ads, new Comparator<AdSourceConfig>() {
                @Override
                public int compare(AdSourceConfig o1, AdSourceConfig o2) {
                    // The comparator returns 1 when o2 is pricier, which puts higher prices first.
                    if (o2.getPrice() == o1.getPrice()) {
                        return 0;
                    } else if (o2.getPrice() > o1.getPrice()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
            return ads;
        }

        /**
         * Reads the "waterfall" list; an absent list gives an empty waterfall. A layer whose
         * sources are all filtered out or fail to build is left out, so no parsed layer starts
         * empty.
         */
        public List<WaterfallItem> parseWaterfall(Map<String, ?> adPoolConfig, VendorConfig vendorCommonConfig) {
            List<Map<String, ?>> waterfallCfg = ConfigUtil.getList(adPoolConfig, "waterfall");
            List<WaterfallItem> waterfall = new ArrayList<>();

            if (waterfallCfg != null) {
                for (Map<String, ?> waterfallItemMap : waterfallCfg) {
                    WaterfallItem waterfallItem = new WaterfallItem(waterfallItemMap);
                    List<AdSourceConfig> ads = parseVendors(waterfallItem, waterfallItemMap, "vendorIds", vendorCommonConfig);
                    if (ads.isEmpty()) {
                        continue;
                    }

                    // addAll keeps the list object the constructor created, so anything already
                    // holding getAds sees the sources.
                    waterfallItem.getAds().addAll(ads);
                    waterfall.add(waterfallItem);
                    // Every layer gets this same list object, so the sort below is also seen
                    // through each layer's group.
                    waterfallItem.setNextWaterfall(waterfall);
                }
            }
            sortWaterfall(waterfall);
            return waterfall;
        }

        /**
         * Orders layers by ascending priority number. The comparator returns -1 when o2 has the
         * larger number, so o1, with the smaller number, comes first. Example: priorities 3, 1, 2
         * become 1, 2, 3, and ties keep their order.
         */
        public void sortWaterfall(List<WaterfallItem> waterfall) {
            Collections.sort(waterfall, new Comparator<WaterfallItem>() {
                @Override
                public int compare(WaterfallItem o1, WaterfallItem o2) {
                    if (o2.getPriority() == o1.getPriority()) {
                        return 0;
                    } else if (o2.getPriority() > o1.getPriority()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        }

        /**
         * Returns the live list, so callers' edits change this pool.
         */
        public List<WaterfallItem> getWaterfall() {
            return waterfall;
        }

        /**
         * Empties the shared list in place, so every layer's group reference also sees it empty.
         */
        public void clear() {
            waterfall.clear();
        }

        /**
         * Inserts one source into the front of the waterfall. With no layers, it creates a layer
         * with priority 1. If the front layer has no sources, the source is simply added there. If
         * the front layer's first source is invalid, a new layer is put ahead of it. Otherwise,
         * sources whose unit id starts with "ADCAFFE" are removed and the new source is placed by
         * price.
         */
        public void addAd(AdSourceConfig ad) {
            if (waterfall.size() == 0) {
                WaterfallItem waterfallItem = new WaterfallItem(ad, 1);
                waterfall.add(waterfallItem);
                return;
            }

            WaterfallItem firstItem = waterfall.get(0);
            // The front layer can be empty, for example after removeAdcaffeAd took its last
            // source.
            if (WaterfallItem.adsOf(firstItem).size() == 0) {
                WaterfallItem.adsOf(firstItem).add(ad);
                return;
            }

            //替换adcaffe广告
            List<AdSourceConfig> firstWaterfall = WaterfallItem.adsOf(firstItem);
            // Only the validity of the first source decides between adding a new layer and editing
            // this one.
            AdSourceConfig adConfig = firstWaterfall.get(0);
            if (!adConfig.isValid()) {
                // A priority one lower than the front layer keeps the new layer first if
                // sortWaterfall runs again. Example: front priority 1 gives the new layer 0.
                WaterfallItem waterfallItem = new WaterfallItem(ad, WaterfallItem.priorityOf(firstItem) - 1);
                waterfall.add(0, waterfallItem);
                return;
            }

            // Removing through the iterator lets the list shrink during the loop without a
            // ConcurrentModificationException.
            Iterator<AdSourceConfig> iterator = firstWaterfall.iterator();
            while (iterator.hasNext()) {
                AdSourceConfig next = iterator.next();
                if (next.getUnitId().startsWith("ADCAFFE")) {
                    iterator.remove();
                }
            }

            // 按价格从高到低二分查找插入位置
            int insertIndex = 0;
            // right starts at the last index. If the removals emptied the list, right is -1, the
            // loop is skipped and insertIndex 0 places the source alone.
            int size = firstWaterfall.size() - 1;
            int left = 0;
            int right = size;
            // A binary search over the descending prices finds the first slot whose price is not
            // above the new one, so the new source goes ahead of equal prices. Example: with
            // prices [5,3,1] and new price 4, middle 1 (4>=3) sets right to 0. Then middle 0 (4<5)
            // sets left and insertIndex to 1, giving [5,4,3,1]. A new price of 0 ends at
            // insertIndex 3, the end.
            while (left <= right) {
                int middle = (left + right) / 2;
                insertIndex = middle;

                double maxPrice = ad.getPrice();
                if (maxPrice >= firstWaterfall.get(middle).getPrice()) {
                    right = middle - 1;
                } else {
                    left = middle + 1;
                    // Here left is middle+1, which is always above middle, so the candidate slot
                    // becomes left.
                    insertIndex = middle >= left ? middle : left;
                }
            }
            firstWaterfall.add(insertIndex, ad);
        }

        /**
         * Removes the first "ADCAFFE" source from the front layer, scanning only the leading run
         * of valid sources and stopping at the first invalid one. index is the position of the
         * current source, so remove(index) hits it, and returning at once means the iterator is
         * not used after the list changed. Returns false on an empty waterfall or when nothing
         * matches before the scan stops.
         */
        public boolean removeAdcaffeAd() {
            if (waterfall.size() == 0) {
                return false;
            }
            WaterfallItem firstItem = waterfall.get(0);
            Iterator<AdSourceConfig> iterator = WaterfallItem.adsOf(firstItem).iterator();
            int index = -1;
            while (iterator.hasNext()) {
                AdSourceConfig next = iterator.next();
                if (!next.isValid()) {
                    break;
                }
                index++;
                if (next.getUnitId().startsWith("ADCAFFE")) {
                    WaterfallItem.adsOf(firstItem).remove(index);
                    return true;
                }

            }
            return false;
        }

        @Override
        public String toString() {
            return super.toString() + ": { "
                    + "\n\twaterfallItemList=" + waterfall
                    + "\n}";
        }

    }


    public static class StandbyConfig {
        public int loadWaitTimeInMillisecond;
        public boolean isEnabled;

        /**
         * The wait defaults to 5000 ms and a negative value becomes 0; enable defaults to false.
         */
        public StandbyConfig(Map<String, ?> standbyConfig) {
            this.loadWaitTimeInMillisecond = ConfigUtil.getInt(standbyConfig, 5000, "loadWaitTimeInMillisecond");
            if (loadWaitTimeInMillisecond < 0) {
                loadWaitTimeInMillisecond = 0;
            }
            this.isEnabled = ConfigUtil.getBoolean(standbyConfig, false, "enable");
        }

        public int getLoadWaitTimeInMillisecond() {
            return loadWaitTimeInMillisecond;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        @SuppressWarnings({"OverlyPolymorphicDeclaredMember", "SimpleToString"})
        public String toString() {
            return super.toString() + ": {\n\tloadWaitTimeInMillisecond=" + loadWaitTimeInMillisecond
                    + "\n\tisEnabled=" + isEnabled
                    + "\n}";
        }
    }


    /**
     * 广告源公共配置
     */
    public static class VendorConfig {
        /**
         * Decides whether the size and flash-button settings are parsed and which size defaults
         * apply.
         */
        public String adType;
        public String tagId;
        public String strategyId;

        public boolean preCacheIcon;
        public boolean preCacheImage;
        public boolean preCacheVideo;

        // Milliseconds after the ad is displayed, and the ad become clickable
        public int delayClickableInMillisSecond;

        // Policy config
        public AcbPolicyConfig policy;

        /**
         * Stays null for any type outside the four handled in the constructor, such as native.
         */
        public AdSize2 adSize;
        public AdSize2 adStrategySize;

        public FlashBubbleConfig flashBubbleConfig;

        public VendorConfig(String adType, Map<String, ?> vendorCommonConfig) {
            this.adType = adType;
            this.preCacheIcon = ConfigUtil.getBoolean(vendorCommonConfig, false, "preCacheIcon");
            this.preCacheImage = ConfigUtil.getBoolean(vendorCommonConfig, false, "preCacheImage");
            this.preCacheVideo = ConfigUtil.getBoolean(vendorCommonConfig, false, "preCacheVideo");
            this.delayClickableInMillisSecond = ConfigUtil.getInt(vendorCommonConfig, 0, "delayClickableInMillisSecond");
            this.policy = AcbPolicyConfig.create(ConfigUtil.getMap(vendorCommonConfig, "policy"));
            // Read under the lower-case key "tagid", with an empty-string default.
            this.tagId = ConfigUtil.getString(vendorCommonConfig, "", "tagid");
            this.strategyId = ConfigUtil.getString(vendorCommonConfig, "", "strategyId");

            // Only rewarded video, interstitial, express and splash read "size" and "flashButton";
            // other types leave adSize, adStrategySize and flashBubbleConfig null.
            if (adType.equals(AdType.REWARDED_VIDEO.getTypeName()) || adType.equals(AdType.INTERSTITIAL.getTypeName())
                    || adType.equals(AdType.EXPRESS.getTypeName()) || adType.equals(AdType.SPLASH.getTypeName())) {
                Map<String, ?> size = ConfigUtil.getMap(vendorCommonConfig, "size");
                this.adSize = createAdSize(size);
                this.adStrategySize = createAdStrategySize(size);

                Map<String, ?> flashBubbleConfigMap = ConfigUtil.getMap(vendorCommonConfig, "flashButton");
                flashBubbleConfig = createFlashBubbleConfig(flashBubbleConfigMap);
            }

        }

        /**
         * Per-type defaults are a width of 320 for interstitial, else 300, and a height of 480 for
         * express, else 250; they also replace negative values. Without a size map the result is
         * 300x250 for every type, so an interstitial is then 300 wide rather than 320.
         */
        public AdSize2 createAdSize(Map<String, ?> size) {
            int adDefaultWidth = adType.equals(AdType.INTERSTITIAL.getTypeName()) ? 320 : 300;
            int adDefaultHeight = adType.equals(AdType.EXPRESS.getTypeName()) ? 480 : 250;

            int adWidth = 300;
            int adHeight = 250;
            if (size != null) {
                adWidth = ConfigUtil.getInt(size, adDefaultWidth, "width");
                if (adWidth < 0) {
                    adWidth = adDefaultWidth;
                }
                adHeight = ConfigUtil.getInt(size, adDefaultHeight, "height");
                if (adHeight < 0) {
                    adHeight = adDefaultHeight;
                }
            }
            return new AdSize2(adWidth, adHeight);
        }

        /**
         * Defaults: enabled true, no bubble, an animationCount of -1 and an interval of 1000.
         */
        public FlashBubbleConfig createFlashBubbleConfig(Map<String, ?> flashBubbleConfigMap) {
            FlashBubbleConfig config = new FlashBubbleConfig();
            config.setEnabled(ConfigUtil.getBoolean(flashBubbleConfigMap, true, "enable"));
            config.setNeedBubble(ConfigUtil.getBoolean(flashBubbleConfigMap, false, "needBubble"));
            config.setAnimationCount(ConfigUtil.getInt(flashBubbleConfigMap, -1, "animationCount"));
            config.setAnimationInterval(ConfigUtil.getInt(flashBubbleConfigMap, 1000, "animationInterval"));
            return config;
        }

        /**
         * Without a size map, the screen size reported by AdCaffeManager is used. With one,
         * missing or negative dimensions take the same per-type defaults as createAdSize. Either
         * way, width is raised to at least 250 and height to at least 300. Examples: express with
         * an empty map gives 300x480, width 100 with height 200 gives 250x300, and interstitial
         * with an empty map gives 320x300.
         */
        public AdSize2 createAdStrategySize(Map<String, ?> size) {
            int adDefaultWidth = AdCaffeManager.getInstance(AppContext.getContext()).getScreenWidth();
            int adDefaultHeight = AdCaffeManager.getInstance(AppContext.getContext()).getScreenHeight();

            int strategyAdDefaultWidth = adType.equals(AdType.INTERSTITIAL.getTypeName()) ? 320 : 300;
            int strategyAdDefaultHeight = adType.equals(AdType.EXPRESS.getTypeName()) ? 480 : 250;

            int adWidth = adDefaultWidth;
            int adHeight = adDefaultHeight;
            if (size != null) {
                adWidth = ConfigUtil.getInt(size, strategyAdDefaultWidth, "width");
                if (adWidth < 0) {
                    adWidth = strategyAdDefaultWidth;
                }
                adHeight = ConfigUtil.getInt(size, strategyAdDefaultHeight, "height");
                if (adHeight < 0) {
                    adHeight = strategyAdDefaultHeight;
                }
            }

            adWidth = adWidth >= 250 ? adWidth : 250;
            adHeight = adHeight >= 300 ? adHeight : 300;
            return new AdSize2(adWidth, adHeight);
        }

        public FlashBubbleConfig getFlashBubbleConfig() {
            return flashBubbleConfig;
        }

        public boolean isPreCacheIcon() {
            return preCacheIcon;
        }

        public boolean isPreCacheImage() {
            return preCacheImage;
        }

        public String getAdType() {
            return adType;
        }

        public AdSize2 getAdSize() {
            return adSize;
        }

        public AdSize2 getAdStrategySize() {
            return adStrategySize;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public String getTagId() {
            return tagId;
        }

        public void setAdSize(AdSize2 adSize) {
            this.adSize = adSize;
        }

        public void setAdStrategySize(AdSize2 adStrategySize) {
            this.adStrategySize = adStrategySize;
        }

        /**
         * Reads the field directly; WaterfallItem uses it to detect splash layers.
         */
        public static String adTypeOf(VendorConfig vendorConfig) {
            return vendorConfig.adType;
        }

        public AcbPolicyConfig getPolicy() {
            return policy;
        }

        public void setPolicy(AcbPolicyConfig policy) {
            this.policy = policy;
        }

        public void setPreCacheIcon(boolean preCacheIcon) {
            this.preCacheIcon = preCacheIcon;
        }

        public void setPreCacheImage(boolean preCacheImage) {
            this.preCacheImage = preCacheImage;
        }

        public void setPreCacheVideo(boolean preCacheVideo) {
            this.preCacheVideo = preCacheVideo;
        }

        public void setDelayClickableInMillisSecond(int delayClickableInMillisSecond) {
            this.delayClickableInMillisSecond = delayClickableInMillisSecond;
        }

        public void setFlashBubbleConfig(FlashBubbleConfig flashBubbleConfig) {
            this.flashBubbleConfig = flashBubbleConfig;
        }

        @Override
        public String toString() {
            return super.toString() + ": { "
                    + "\n\tisPreCacheIcon=" + preCacheIcon
                    + "\n\tisPreCacheImage=" + preCacheImage
                    + "\n\tisPreCacheVideo=" + preCacheVideo
                    + "\n\tdelayClickableInMillisSecond=" + delayClickableInMillisSecond
                    + "\n\tpolicyConfig=" + policy
                    + "\n\tadSize=" + adSize
                    + "\n\tadStrategySize=" + adStrategySize
                    + "\n\tflashBubbleConfig=" + flashBubbleConfig
                    + "\n\ttagId=" + tagId
                    + "\n\tstrategyId=" + strategyId
                    + "\n}";
        }
    }

    public boolean preloadHigherCpm = false; //是否预加载更高CPM的广告，解析时总是置为false

    /**
     * Null when ConfigUtil yields no "preload" map, since PreloadConfig.fromMap returns null then;
     * hasPreloadConfig and the is...Preload checks guard against it.
     */
    public PreloadConfig preloadConfig;
    public PreemptionConfig preemptionConfig;
    public LoadStrategyConfig loadStrategyConfig;
    public VendorConfig vendorCommonConfig;
    public StandbyConfig standbyConfig;
    public AdPool poolConfig;
    public boolean deDuplicate;
    public boolean loaderDeDuplicate;
    public boolean preloadOnlyInWifi;
    public boolean packageFilter = false;
    public boolean strictMinShowTime;
    /**
     * Set only for the express type; for other types this stays null, as do showPreemptionConfig
     * and switchAnimationStyle, and needCompressImage stays false.
     */
    public AutoRefreshConfig autoRefreshConfig;
    public ShowPreemptionConfig showPreemptionConfig;
    public String switchAnimationStyle;
    public boolean needCompressImage;
    /**
     * -1 when the key is absent.
     */
    public int adServerTimeoutInMillisecond; //给AdServer请求的广告源设置的超时时间

    public String tagId;
    public String strategyId;
    public String placementId;
    public DoubleDisplayConfig doubleDisplayConfig;
    /**
     * Defaults to 1.0 when the key is absent.
     */
    public float bidPriceMultiplier;

    public static class AutoRefreshConfig {
        public final boolean enabled;
        public final int interval;

        /**
         * Unlike PreloadConfig.fromMap, this has no null check and always returns an object.
         */
        public static AutoRefreshConfig fromMap(Map<String, ?> autoRefreshMap) {
            return new AutoRefreshConfig(autoRefreshMap);
        }

        /**
         * enable defaults to false and interval to 10; interval is not range-checked.
         */
        public AutoRefreshConfig(Map<String, ?> autoRefreshConfig) {
            this.enabled = ConfigUtil.getBoolean(autoRefreshConfig, false, "enable");
            this.interval = ConfigUtil.getInt(autoRefreshConfig, 10, "interval");
        }

        public int getInterval() {
            return interval;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @SuppressWarnings({"SimpleToString"})
        public String toString() {
            return super.toString() + ": {\n\tisEnabled=" + enabled
                    + "\n\tinterval=" + interval
                    + "\n}";
        }
    }

    public static class DoubleDisplayConfig {

        public final boolean enabled;

        /**
         * enable defaults to false.
         */
        public DoubleDisplayConfig(Map<String, ?> doubleDisplay) {
            this.enabled = ConfigUtil.getBoolean(doubleDisplay, false, "enable");
        }

        public boolean isEnabled() {
            return this.enabled;
        }
    }

    public static class ShowPreemptionConfig {

        public boolean enabled;

        /**
         * enable defaults to false.
         */
        public ShowPreemptionConfig(Map<String, ?> showPreemptionMap) {
            enabled = false;
            this.enabled = ConfigUtil.getBoolean(showPreemptionMap, false, "enable");
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public String toString() {
            return super.toString() + ": {\n\tisEnabled=" + enabled + "\n}";
        }

    }


    /**
     * Preload config
     */
    public static class PreloadConfig {

        public enum PreloadStrategy {
            SESSION,    // preload for the active session
            APP,        // preload for the application run lifecycle
            INITIATIVE;

            /**
             * Filled by the static block below, keyed by each constant's upper-cased name.
             */
            public static final HashMap<String, PreloadStrategy> strategyByName = new HashMap<>();

            // Fetch the preload strategy by the given name (case insensitive)
            public static PreloadStrategy fromName(String name) {
                // The lookup upper-cases with Locale.ENGLISH, so neither letter case nor the
                // device locale affects it. Names that are not found, including a missing strategy
                // key, give SESSION.
                PreloadStrategy strategy = strategyByName.get(name.toUpperCase(Locale.ENGLISH));
                return strategy == null ? SESSION : strategy;
            }

            static {
                for (PreloadStrategy strategy : PreloadStrategy.values()) {
                    strategyByName.put(strategy.toString().toUpperCase(Locale.ENGLISH), strategy);
                }
            }

        }

        public PreloadStrategy strategy;
        public int inventory;

        /**
         * A null map yields null, meaning no preload config, rather than one with defaults.
         */
        public static PreloadConfig fromMap(Map<String, ?> map) {
            return map == null ? null : new PreloadConfig(map);
        }

        /**
         * inventory defaults to 0 and negative values are clamped to 0.
         */
        public PreloadConfig(Map<String, ?> preloadConfig) {
            this.strategy = PreloadStrategy.fromName(ConfigUtil.getString(preloadConfig, "", "strategy"));
            this.inventory = ConfigUtil.getInt(preloadConfig, 0, "inventory");
            if (this.inventory < 0) {
                this.inventory = 0;
            }
        }

        public int getInventory() {
            return inventory;
        }

        public PreloadStrategy getStrategy() {
            return strategy;
        }

        @SuppressWarnings({"OverlyPolymorphicDeclaredMember", "SimpleToString"})
        public String toString() {
            return super.toString() + ": {\n\tinventory=" + inventory
                    + "\n\tstrategy=" + strategy
                    + "\n}";
        }
    }

    /**
     * Preemption config
     */
    public static class PreemptionConfig {
        public int roundGapInSecond;
        public int maxRetryNumber;
        public int startDelayInSecond;
        public boolean enable;

        /**
         * Negative values are reset to their defaults rather than to 0: round gap 20 s, retries 5,
         * start delay 0. Example: a roundGapInSecond of -3 becomes 20; enable defaults to false.
         */
        public PreemptionConfig(Map<String, ?> preemptionMap) {
            this.roundGapInSecond = ConfigUtil.getInt(preemptionMap, 20, "roundGapInSecond");
            if (roundGapInSecond < 0) {
                roundGapInSecond = 20;
            }

            this.maxRetryNumber = ConfigUtil.getInt(preemptionMap, 5, "maxRetryNumber");
            if (maxRetryNumber < 0) {
                maxRetryNumber = 5;
            }

            this.startDelayInSecond = ConfigUtil.getInt(preemptionMap, 0, "startDelayInSecond");
            if (startDelayInSecond < 0) {
                startDelayInSecond = 0;
            }

            this.enable = ConfigUtil.getBoolean(preemptionMap, false, "enable");
        }

        public int getRoundGapInSecond() {
            return roundGapInSecond;
        }

        public int getMaxRetryNumber() {
            return maxRetryNumber;
        }

        public boolean isEnabled() {
            return enable;
        }

        public int getStartDelayInSecond() {
            return startDelayInSecond;
        }

        @SuppressWarnings({"SimpleToString"})
        public String toString() {
            return super.toString() + ": {\n\troundGapInSecond=" + roundGapInSecond
                    + "\n\tmaxRetryNumber=" + maxRetryNumber
                    + "\n\tstartDelayInSecond=" + startDelayInSecond
                    + "\n\tisEnabled=" + enable
                    + "\n}";
        }
    }

    public static class LoadStrategyConfig {
        public int maxExtraRound;
        public int roundGapInMillisecond;

        /**
         * Both values default to 0, and negative values are clamped to 0.
         */
        public LoadStrategyConfig(Map<String, ?> loadStrategyMap) {
            this.maxExtraRound = ConfigUtil.getInt(loadStrategyMap, 0, "maxExtraRound");
            if (maxExtraRound < 0) {
                maxExtraRound = 0;
            }

            this.roundGapInMillisecond = ConfigUtil.getInt(loadStrategyMap, 0, "roundGapInMillisecond");
            if (roundGapInMillisecond < 0) {
                roundGapInMillisecond = 0;
            }
        }

        public int getMaxExtraRound() {
            return maxExtraRound;
        }

        public int getRoundGapInMillisecond() {
            return roundGapInMillisecond;
        }

        @SuppressWarnings({"SimpleToString"})
        public String toString() {
            return super.toString() + ": {\n\tmaxExtraRound=" + maxExtraRound
                    + "\n\troundGapInMillisecond=" + roundGapInMillisecond
                    + "\n}";
        }
    }

    //This is the entry of AdConfig, which convert the config map to an AdConfig object
    public static AdConfig fromMap(String adType, String slotId, Map<String, ?> adConfig) {
        // A null or empty map yields null rather than a config filled with defaults.
        if (adConfig == null) {
            return null;
        }
        if (adConfig.size() == 0) {
            return null;
        }
        return new AdConfig(adType, slotId, adConfig);
    }

    public AdConfig(String adType, String placementId, Map<String, ?> adConfig) {
        this.placementId = placementId;
        parseConfig(adType, placementId, adConfig);
    }

    /**
     * Order matters: vendorCommonConfig must exist before createPool runs, because every
     * AdSourceConfig in the pool is created with it. preloadHigherCpm is always reset to false
     * here. deDuplicate, loaderDeDuplicate, preloadOnlyInWifi and packageFilter default to false,
     * and strictMinShowTime defaults to true.
     */
    public void parseConfig(String adType, String placementId, Map<String, ?> adConfig) {
        preloadHigherCpm = false;
        bidPriceMultiplier = ConfigUtil.getFloat(adConfig, 1.0f, "bidPriceMultiplier");
        Logger.debug("bidPriceMultiplier", "bidPriceMultiplier  " + bidPriceMultiplier);
        preloadConfig = PreloadConfig.fromMap(ConfigUtil.getMap(adConfig, "preload"));
        preemptionConfig = new PreemptionConfig(ConfigUtil.getMap(adConfig, "preemption"));
        loadStrategyConfig = new LoadStrategyConfig(ConfigUtil.getMap(adConfig, "loadStrategy"));
        vendorCommonConfig = createVendorConfig(adType, adConfig);
        standbyConfig = new StandbyConfig(ConfigUtil.getMap(adConfig, "standby"));
        doubleDisplayConfig = new DoubleDisplayConfig(ConfigUtil.getMap(adConfig, "doubleDisplay"));

        // placementId is passed as createPool's first argument, so it becomes the pool's adType
        // and what each AdSourceConfig.create call receives.
        poolConfig = createPool(placementId, adConfig, vendorCommonConfig);
        deDuplicate = ConfigUtil.getBoolean(adConfig, false, "deDuplicate");
        loaderDeDuplicate = ConfigUtil.getBoolean(adConfig, false, "loaderDeDuplicate");
        preloadOnlyInWifi = ConfigUtil.getBoolean(adConfig, false, "preloadOnlyInWifi");
        packageFilter = ConfigUtil.getBoolean(adConfig, false, "packageFilter");
        strictMinShowTime = ConfigUtil.getBoolean(adConfig, true, "strictMinShowTime");

        // An express-only block; for other types these four fields keep their null or false
        // values.
        if (adType.equals(AdType.EXPRESS.getTypeName())) {
            autoRefreshConfig = AutoRefreshConfig.fromMap(ConfigUtil.getMap(adConfig, "autoRefresh"));
            switchAnimationStyle = ConfigUtil.getString(adConfig, "SwitchStyle1", "switchAnimationStyle");
            needCompressImage = ConfigUtil.getBoolean(adConfig, false, "needCompressImage");
            showPreemptionConfig = new ShowPreemptionConfig(ConfigUtil.getMap(adConfig, "showPreemption"));
        }
        adServerTimeoutInMillisecond = ConfigUtil.getInt(adConfig, -1, "adServerTimeoutInMillisecond");
        tagId = ConfigUtil.getString(adConfig, "", "tagid");
        strategyId = ConfigUtil.getString(adConfig, "", "strategyId");

    }

    /**
     * Public factory methods called from parseConfig; a subclass overriding them changes what the
     * constructor builds.
     */
    public AdPool createPool(String adType, Map<String, ?> adConfig, VendorConfig vendorCommonConfig) {
        return new AdPool(adConfig, adType, vendorCommonConfig);
    }

    public boolean isNeedCompressImage() {
        return needCompressImage;
    }

    public VendorConfig createVendorConfig(String adType, Map<String, ?> adConfig) {
        return new VendorConfig(adType, adConfig);
    }

    public int getAdServerTimeoutInMillisecond() {
        return adServerTimeoutInMillisecond;
    }

    public AutoRefreshConfig getAutoRefreshConfig() {
        return autoRefreshConfig;
    }

    public float getBidPriceMultiplier() {
        return bidPriceMultiplier;
    }

    public LoadStrategyConfig getLoadStrategyConfig() {
        return loadStrategyConfig;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdPool getPoolConfig() {
        return poolConfig;
    }

    public PreemptionConfig getPreemptionConfig() {
        return preemptionConfig;
    }

    public PreloadConfig getPreloadConfig() {
        return preloadConfig;
    }

    public ShowPreemptionConfig getShowPreemptionConfig() {
        return showPreemptionConfig;
    }

    public StandbyConfig getStandbyConfig() {
        return standbyConfig;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getSwitchAnimationStyle() {
        return switchAnimationStyle;
    }

    public String getTagId() {
        return tagId;
    }

    public VendorConfig getVendorCommonConfig() {
        return vendorCommonConfig;
    }

    /**
     * True only when a preload config was parsed and its strategy is APP.
     */
    public boolean isAppPreload() {
        return preloadConfig != null && preloadConfig.getStrategy() == PreloadConfig.PreloadStrategy.APP;
    }

    public boolean isDeDuplicate() {
        return deDuplicate;
    }

    /**
     * The null check is needed because setDoubleDisplayConfig can store null.
     */
    public boolean isDoubleDisplay() {
        if (null == doubleDisplayConfig) {
            return false;
        }
        return doubleDisplayConfig.isEnabled();
    }

    @SuppressWarnings({"OverlyPolymorphicDeclaredMember", "SimpleToString"})
    public String toString() {
        return super.toString() + ": {" +
                " \n\tpreloadHigherCpm=" + preloadHigherCpm +
                "\n\tpreloadConfig=" + preloadConfig +
                "\n\tpreemptionConfig=" + preemptionConfig +
                "\n\tloadStrategyConfig=" + loadStrategyConfig +
                "\n\tvendorCommonConfig=" + vendorCommonConfig +
                "\n\tstandbyConfig=" + standbyConfig +
                "\n\tpoolConfig=" + poolConfig +
                "\n\tdeDuplicate=" + deDuplicate +
                "\n\tloaderDeDuplicate=" + loaderDeDuplicate +
                "\n\tpreloadOnlyInWifi=" + preloadOnlyInWifi +
                "\n\tpackageFilter=" + packageFilter +
                "\n\tstrictMinShowTime=" + strictMinShowTime +
                "\n\tautoRefreshConfig=" + autoRefreshConfig +
                "\n\tshowPreemptionConfig=" + showPreemptionConfig +
                "\n\tswitchAnimationStyle=" + switchAnimationStyle +
                "\n\tneedCompressImage=" + needCompressImage +
                "\n\tadServerTimeoutInMillisecond=" + adServerTimeoutInMillisecond +
                "\n}";
    }

    public boolean isSessionPreload() {
        return preloadConfig != null && preloadConfig.getStrategy() == PreloadConfig.PreloadStrategy.SESSION;
    }

    public boolean isInitiativePreload() {
        return preloadConfig != null && preloadConfig.getStrategy() == PreloadConfig.PreloadStrategy.INITIATIVE;
    }

    public boolean isLoaderDeDuplicate() {
        return loaderDeDuplicate;
    }

    public boolean isPreloadOnlyInWifi() {
        return preloadOnlyInWifi;
    }

    public boolean isPackageFilter() {
        return packageFilter;
    }

    public boolean isStrictMinShowTime() {
        return strictMinShowTime;
    }

    public boolean hasPreloadConfig() {
        return preloadConfig != null;
    }

    /**
     * A raw-Map entry point that parseVendors uses; it only delegates.
     */
    public static boolean allowsByFilter(Map config, String key, String value) {
        return isAllowedByFilters(config, key, value);
    }

    /**
     * Checks value against the prefix lists "<key>Filter" and "<key>Exception", upper-casing both
     * sides with Locale.ENGLISH. A non-empty Filter list returns false if value starts with any
     * entry and true otherwise. The Exception list is consulted only when Filter is absent or
     * empty, returning true on a prefix match and false otherwise. With neither list, the result
     * is false, and non-string entries are ignored.
     */
    public static boolean isAllowedByFilters(Map<String, ?> filters, String key, String value) {
        String filterName = key + "Filter";
        String exceptionName = key + "Exception";

        // A null value throws a NullPointerException here.
        value = value.toUpperCase(Locale.ENGLISH);
        List<String> matchedFilter = ConfigUtil.getList(filters, filterName);
        List<String> matchedException = ConfigUtil.getList(filters, exceptionName);

        if (matchedFilter != null && matchedFilter.size() > 0) {
            for (Object filter : matchedFilter) {
                if (filter instanceof String && value.startsWith(((String) filter).toUpperCase(Locale.ENGLISH))) {
                    return false;
                }
            }
            return true;
        } else if (matchedException != null && matchedException.size() > 0) {
            for (Object exception : matchedException) {
                if (exception instanceof String && value.startsWith(((String) exception).toUpperCase(Locale.ENGLISH))) {
                    return true;
                }
            }
            return false;
        } else {
            // Allow by default
            return false;
        }
    }

    public boolean isPreloadHigherCpm() {
        return preloadHigherCpm;
    }

    /**
     * The setters replace parsed parts without the defaults or clamping the parser applies, so a
     * negative timeout or a null sub-config can be stored.
     */
    public void setAdServerTimeoutInMillisecond(int adServerTimeoutInMillisecond) {
        this.adServerTimeoutInMillisecond = adServerTimeoutInMillisecond;
    }

    public void setAutoRefreshConfig(AutoRefreshConfig autoRefreshConfig) {
        this.autoRefreshConfig = autoRefreshConfig;
    }

    public void setBidPriceMultiplier(float bidPriceMultiplier) {
        this.bidPriceMultiplier = bidPriceMultiplier;
    }

    public void setDeDuplicate(boolean deDuplicate) {
        this.deDuplicate = deDuplicate;
    }

    public void setDoubleDisplayConfig(DoubleDisplayConfig doubleDisplayConfig) {
        this.doubleDisplayConfig = doubleDisplayConfig;
    }

    public void setLoadStrategyConfig(LoadStrategyConfig loadStrategyConfig) {
        this.loadStrategyConfig = loadStrategyConfig;
    }

    public void setLoaderDeDuplicate(boolean loaderDeDuplicate) {
        this.loaderDeDuplicate = loaderDeDuplicate;
    }

    public void setNeedCompressImage(boolean needCompressImage) {
        this.needCompressImage = needCompressImage;
    }

    public void setPackageFilter(boolean packageFilter) {
        this.packageFilter = packageFilter;
    }

    public void setPreemptionConfig(PreemptionConfig preemptionConfig) {
        this.preemptionConfig = preemptionConfig;
    }

    public void setPreloadConfig(PreloadConfig preloadConfig) {
        this.preloadConfig = preloadConfig;
    }

    public void setPreloadOnlyInWifi(boolean preloadOnlyInWifi) {
        this.preloadOnlyInWifi = preloadOnlyInWifi;
    }

    public void setShowPreemptionConfig(ShowPreemptionConfig showPreemptionConfig) {
        this.showPreemptionConfig = showPreemptionConfig;
    }

    public void setStandbyConfig(StandbyConfig standbyConfig) {
        this.standbyConfig = standbyConfig;
    }

    public void setSwitchAnimationStyle(String switchAnimationStyle) {
        this.switchAnimationStyle = switchAnimationStyle;
    }

    public void setVendorCommonConfig(VendorConfig vendorCommonConfig) {
        this.vendorCommonConfig = vendorCommonConfig;
    }

}
