/*
 * Holds per-vendor ad loading settings (adapter name, unit ids, price bounds, load counts, network
 * restriction, display options) parsed from a config map. create runs fill, which reads each value
 * through ConfigUtil and pushes it into a Builder that clamps several ranges; build then returns
 * null unless an adapter config and an id array were set. createBidding synthesizes such a map for
 * one bid and pins floor and ceiling to the bid price. Several getters delegate to the placement
 * object or the AdapterConfig, so those must be non-null when called.
 */
package net.vallara.ads.base;

import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.report.ConfigUtil;
import ad.model.config.AdConfigReader;
import net.vallara.ads.loadcontroller.AcbAdPlacementConfig;

public class AcbVendorConfig implements Cloneable {

    /**
     * Fallback used by NetworkType.get for null or unknown values, so a missing "networkType"
     * entry allows every connection.
     */
    final private static NetworkType defaultNetworkType = NetworkType.ALL;

    /**
     * Used both as the field default and in fill whenever a configured showPreemptionRatio is
     * below 1.
     */
    public final static Float defaultPreemptionRatio = 2.0f;

    private float priceFloor = 0.0f;
    private float priceCeiling = -1.0f;
    /**
     * Stays -1 until setPrice is called; createBidding does not touch it and only changes floor
     * and ceiling.
     */
    private float biddingPrice = -1.0f;

    // some config variable
    private AdapterConfig adapterConfig;
    private int loadLimit = -1;
    private int countPerLoad = 1;
    private int loadCount = 1;
    private NetworkType networkType = defaultNetworkType;
    private float priceRatio = 1.0f;

    private String[] ids = null;
    private String uiStyle = "";
    private String closeButtonStyle = "";
    private boolean biddingEnabled = false;
    private Map<String, ?> extras;
    /**
     * Receives a copy of every entry of the source map in fill, whereas extras keeps a reference
     * to the map itself.
     */
    private Map<String, Object> configMap = new HashMap<>();

    /**
     * 1 means app, 2 link and 3 both, as set in fill and printed by toString; 3 is the default.
     */
    private int adContentType = 3;
    private String adType = "null";

    private String contentUrl = "";
    private int rewardedCoinsMax = 1;
    private int rewardedCoinsMin = 1;
    private int reserved = 0;
    private float showPreemptionRatio = defaultPreemptionRatio;

    private boolean flashEnabled;
    private int flashCount;
    private long flashInterval;

    private AcbAdPlacementConfig.VendorCommonConfig placement;
    private AcbAdPlacementConfig.WaterfallItem placementListener;

    /**
     * Mutable holder with defaults enabled, count -1 and a 1000 ms interval; instances reach
     * callers through the placement's getFlashButtonConfig.
     */
    public static class FrequencyLimit {
        private boolean enabled = true;
        private boolean flag = false;
        private int count = -1;
        private long intervalMillis = 1000;

        public void setCount(int count) {
            this.count = count;
        }

        public void setIntervalMillis(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }

        public int getCount() {
            return count;
        }

        public long getIntervalMillis() {
            return intervalMillis;
        }
    }

    public static class Size2 {
        private int width;
        private int height;

        public Size2(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

    }

    /**
     * Every setter writes straight into one AcbVendorConfig and build hands back that same
     * instance, so setter calls after build still change the returned object. The protected
     * constructor lets a subclass wrap a config it created itself, and fill reaches config
     * directly to copy the map.
     */
    public static class Builder {

        protected final AcbVendorConfig config;

        Builder() {
            this(new AcbVendorConfig());
        }

        protected Builder(AcbVendorConfig config) {
            this.config = config;
        }

        /**
         * Negative floors are clamped to 0, so -0.5 becomes 0 while 0.3 is kept.
         */
        public Builder priceFloor(float priceFloor) {
            if (priceFloor < 0) {
                config.priceFloor = 0;
            } else {
                config.priceFloor = priceFloor;
            }
            return this;
        }

        /**
         * Values below 1 become 1, so at least one ad is requested per load.
         */
        public Builder countPerLoad(int countPerLoad) {
            if (countPerLoad < 1) {
                config.countPerLoad = 1;
            } else {
                config.countPerLoad = countPerLoad;
            }
            return this;
        }

        public Builder flashInterval(long flashInterval) {
            config.flashInterval = flashInterval;
            return this;
        }

        /**
         * AdapterConfig upper-cases the name, so "net" is stored as "NET".
         */
        public Builder adapterConfig(String name) {
            config.adapterConfig = new AdapterConfig(name);
            return this;
        }

        public Builder extras(Map<String, ?> extras) {
            config.extras = extras;
            return this;
        }

        public Builder networkType(NetworkType networkType) {
            config.networkType = networkType;
            return this;
        }

        public Builder placement(AcbAdPlacementConfig.VendorCommonConfig placement) {
            config.placement = placement;
            return this;
        }

        public Builder flashEnabled(boolean flashEnable) {
            config.flashEnabled = flashEnable;
            return this;
        }

        public Builder ids(String ... ids) {
            config.ids = ids;
            return this;
        }

        /**
         * Returns null rather than a half-built config when no adapter name or no id array was
         * set; an empty id array still passes.
         */
        public AcbVendorConfig build() {
            if (config.adapterConfig == null) {
                return null;
            }
            if (config.ids == null) {
                return null;
            }
            return config;
        }


        /**
         * Not clamped: -1 and any other value are stored as given.
         */
        public Builder priceCeiling(float priceCeiling) {
            config.priceCeiling = priceCeiling;
            return this;
        }

        public Builder loadCount(int loadCount) {
            if (loadCount < 1) {
                config.loadCount = 1;
            } else {
                config.loadCount = loadCount;
            }
            return this;
        }

        public Builder contentUrl(String contentUrl) {
            config.contentUrl = contentUrl;
            return this;
        }

        public Builder biddingEnabled(boolean biddingEnabled) {
            config.biddingEnabled = biddingEnabled;
            return this;
        }

        public Builder uiStyle(String uiStyle) {
            config.uiStyle = uiStyle;
            return this;
        }

        /**
         * Negative ratios fall back to 1, the field default, not to 0.
         */
        public Builder priceRatio(float priceRatio) {
            if (priceRatio < 0) {
                config.priceRatio = 1;
            } else {
                config.priceRatio = priceRatio;
            }
            return this;
        }

        public Builder adContentType(int adContentType) {
            config.adContentType = adContentType;
            return this;
        }

        public Builder closeButtonStyle(String closeButtonStyle) {
            config.closeButtonStyle = closeButtonStyle;
            return this;
        }


        public Builder showPreemptionRatio(float showRatio) {
            config.showPreemptionRatio = showRatio;
            return this;
        }

        public Builder flashCount(int count) {
            config.flashCount = count;
            return this;
        }

        public Builder adType(String adType) {
            config.adType = adType;
            return this;
        }


        /**
         * Writes rewardedCoinsMin; fill passes the rewardedCoins min value here, and
         * getRewardedCoinsMin returns it.
         */
        public Builder reservedCount(int num) {
            config.rewardedCoinsMin = num;
            return this;
        }

        public Builder rewardedCoinsMax(int num) {
            config.rewardedCoinsMax = num;
            return this;
        }

    }

    /**
     * Reads every vendor setting from configMap into builder, so the builder's clamps apply to map
     * values too. Entries missing from the map take the defaults passed to ConfigUtil. The
     * builder's adType is set to placementId, while the adapter name comes from the map's "adType"
     * entry.
     */
    protected static void fill (Builder builder, Map<String, ?> configMap, String placementId, AcbAdPlacementConfig.VendorCommonConfig placement) {
        builder.extras(configMap);
        builder.adapterConfig(ConfigUtil.getString(configMap, "", "adType"));

        builder.contentUrl(ConfigUtil.getString(configMap, "", "contentUrl"));

        // Non-string entries are dropped, so a list like ["a", 5, "b"] becomes {"a", "b"}; with no
        // list present ids stays null and build later returns null.
        List<?> ids = ConfigUtil.getList(configMap, "");
        if (ids != null) {
            // Keep only string entries
            List<String> stringIds = new ArrayList<>();
            for (Object id : ids) {
                if (id instanceof String) {
                    stringIds.add((String) id);
                }
            }
            String[] idsArray = new String[stringIds.size()];
            stringIds.toArray(idsArray);
            builder.ids(idsArray);
        }
        // Falls back to the device locale's country code when the reader returns null; this code
        // selects the per-country price entries below.
        String priceCountryISO = AdConfigReader.getValue("", new String[]{});
        if (priceCountryISO == null) {
            priceCountryISO = Locale.getDefault().getCountry();
        }
        // Floor lookup tries the country-specific value first, with -1 marking absence, then the
        // "others" entry with 0 as default; e.g. no country entry and others = 0.5 gives 0.5, and
        // nothing at all gives 0.
        float priceFloor = ConfigUtil.getFloat(configMap, -1.0f, "", priceCountryISO);
        if (priceFloor < 0.0f) {
            priceFloor = ConfigUtil.getFloat(configMap, 0.0f, "", "others");
        }
        builder.priceFloor(priceFloor);
        // Ceiling uses -2 as an absence marker because -1 is the final default: the direct value
        // wins if it is at least -1, then the country entry, then "others", ending at -1 when none
        // is set.
        float priceCeiling = ConfigUtil.getFloat(configMap, -2.0f, "");
        if (priceCeiling < -1.0f) {
            priceCeiling = ConfigUtil.getFloat(configMap, -2.0f, "", priceCountryISO);
            if (priceCeiling < -1.0f) {
                priceCeiling = ConfigUtil.getFloat(configMap, -1.0f, "", "others");
            }
        }
        builder.priceCeiling(priceCeiling);
        builder.countPerLoad(ConfigUtil.getInt(configMap, 1, "countPerLoad"));
        builder.loadCount(ConfigUtil.getInt(configMap, 1, "loadCount"));
        // Network type is given as "0", "1" or "2"; anything else, including a missing entry, maps
        // to ALL.
        builder.networkType(NetworkType.get(ConfigUtil.getString(configMap, null, "networkType")));
        builder.priceRatio(ConfigUtil.getFloat(configMap, 1.0f, "priceRatio"));
        builder.uiStyle(ConfigUtil.getString(configMap, "", "uiStyle"));
        builder.closeButtonStyle(ConfigUtil.getString(configMap, "TYPE_2", "closeButtonStyle"));
        // The vendor's adType field holds the placement id, not the adapter name read from the
        // map.
        builder.adType(placementId);

        // frequency limit configs
        builder.flashEnabled(ConfigUtil.getBoolean(configMap, false, "flashEnable"));
        builder.flashCount(ConfigUtil.getInt(configMap, -1, "flashCount"));
        // Read as an int with a 1000 ms default and widened to long.
        long flashIntervalMillis = ConfigUtil.getInt(configMap, 1000, "flashInterval");
        builder.flashInterval(flashIntervalMillis);

        // rewarded coins range
        int rewardedCoinsMax = ConfigUtil.getInt(configMap, 1, "rewardedCoins", "max");
        builder.rewardedCoinsMax(rewardedCoinsMax);

        int reserved = ConfigUtil.getInt(configMap, 1, "rewardedCoins", "min");
        builder.reservedCount(reserved);

        // Only the exact, case-sensitive string "bidding" enables bidding; a missing entry reads
        // as "non-bidding".
        String biddingOrNot = ConfigUtil.getString(configMap, "non-bidding", "bidding");
        builder.biddingEnabled(biddingOrNot.equals("bidding"));

        builder.placement(placement);
        // Copies the entries into the config's own map, which getConfigMap exposes.
        builder.config.configMap.putAll(configMap);


        // Matching ignores case: "App" gives 1, "LINK" gives 2, and "both", an empty value or any
        // other text gives 3.
        String adContentStyle = ConfigUtil.getString(configMap, "", "adContentType", "adTypeFilter");
        if (adContentStyle.equalsIgnoreCase("app")) {
            builder.adContentType(1);
        } else if (adContentStyle.equalsIgnoreCase("link")) {
            builder.adContentType(2);
        } else if (adContentStyle.equalsIgnoreCase("both")) {
            builder.adContentType(3);
        } else {
            builder.adContentType(3);
        }

        // Ratios below 1, including 0 and negatives, are replaced with 2.0; e.g. 0.5 becomes 2.0
        // while 1.5 is kept.
        float showRatio = ConfigUtil.getFloat(configMap, defaultPreemptionRatio.floatValue(), "showPreemptionRatio");
        if (showRatio < 1.0f) {
            showRatio = defaultPreemptionRatio;
        }
        builder.showPreemptionRatio(showRatio);
    }

    /**
     * Returns null when fill could not supply an adapter name or ids, per Builder.build.
     */
    public static AcbVendorConfig create(Map<String, ?> configMap, String placementId, AcbAdPlacementConfig.VendorCommonConfig placement) {
        Builder builder = new Builder();
        fill(builder, configMap, placementId, placement);
        return builder.build();
    }

    /**
     * Builds a minimal map with the bidding name as adapter, the bidding flag and a one-id list,
     * runs it through create, then overrides floor and ceiling with biddingPrice. setPriceRange
     * skips the builder clamp, so a negative price is stored as is.
     */
    public static AcbVendorConfig createBidding(String bidndingName , String placementId , float biddingPrice , AcbAdPlacementConfig.VendorCommonConfig placement , String id) {
        Map<String , Object> biddConfig = new HashMap<>();
        biddConfig.put("adType" , bidndingName);
        biddConfig.put("bidding" , "bidding");

        biddConfig.put("id_constrain" , "adcaffepanda_000");
        List <String > ids = new ArrayList<>();
        ids.add(id);

        // Stored under the same key that fill's getList call reads, so this id becomes the
        // config's only id.
        biddConfig.put("" , ids);

        AcbVendorConfig config = create(biddConfig , placementId , placement);
        if (config != null) {
            config.setPriceRange(biddingPrice , biddingPrice);
        }
        return config;
    }

    private void setPriceRange(float floor , float ceil) {
        priceFloor = floor;
        priceCeiling = ceil;
    }

    public int getRewardedCoinsMax() {
        return rewardedCoinsMax;
    }

    public int getRewardedCoinsMin() {
        return rewardedCoinsMin;
    }

    /**
     * Calls getAdName, so adapterConfig must be set, which build guarantees for configs it
     * returns.
     */
    public String toDebugString() {
        String desc = "";

        desc += "vendor -> ( ";
        desc += "placement => " + this.getAdType() + ", ";
        desc += "name => " + this.getAdName() + "";
        desc += this.getPriceFloor() + "";
        desc += this.getPriceCeiling();
        desc += "realtimeBiddingPrice => " + this.getBiddingPrice() + "";
        desc += this.getIdsWithBraces() + " ";
        desc += ")";

        return desc;
    }

    public float getBiddingPrice() {
        return biddingPrice;
    }

    /**
     * Delegates to the placement; with a null placement this throws, as do getFrequencyLimit,
     * getPlacementId, getPlacementType and getPolicyConfig.
     */
    public Size2 getSize() {
        return getPlacement().getVendorSize();
    }

    public void setPrice(float price) {
        this.biddingPrice = price;
    }

    public FrequencyLimit getFrequencyLimit() {
        return getPlacement().getFlashButtonConfig();
    }

    /**
     * Forwards to the three-argument AdapterConfig update, which leaves the minimum show time
     * unchanged.
     */
    @Deprecated
    public void updateAdapterConfig(int liveTime, int frequencyCap, int frequencyTime) {
        adapterConfig.updateAdapterConfig(liveTime, frequencyCap, frequencyTime);
    }


    /**
     * Renames the adapter (upper-cased by AdapterConfig), not the adType field that getAdType
     * returns.
     */
    public void setAdType(String types) {
        adapterConfig.setAdType(types);
    }


    public void setPlacementListener(AcbAdPlacementConfig.WaterfallItem placementListener) {
        this.placementListener = placementListener;
    }

    /**
     * Compares against ConnectivityManager.TYPE_WIFI: ONLY_WIFI allows only Wi-Fi, ONLY_NOT_WIFI
     * allows every other type, and ALL allows everything.
     */
    public boolean isNetworkAllowed(int connectivityType) {
        switch (networkType) {
            case ALL:
                return true;
            case ONLY_WIFI:
                return connectivityType == ConnectivityManager.TYPE_WIFI;
            case ONLY_NOT_WIFI:
                return connectivityType != ConnectivityManager.TYPE_WIFI;
            default:
                return false;
        }
    }

    public float getShowPreemptionRatio() {
        return showPreemptionRatio;
    }

    public String getAdType() {
        return adType;
    }

    public Map<String, ?> getExtras() {
        return extras;
    }

    public String getPlacementId() {
        return placement.getPlcType();
    }

    public boolean isBiddingEnabled() {
        return biddingEnabled;
    }

    public int getCountPerLoad() {
        return countPerLoad;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public AdapterConfig getAdapterConfig() {
        return adapterConfig;
    }

    public float getPriceFloor() {
        return priceFloor;
    }

    public float getPriceCeiling() {
        return priceCeiling;
    }

    public String getPlacementType() {
        return placement.getTagId();
    }

    public String[] getIds() {
        return ids;
    }

    /**
     * Each id is written as "_{id}" and the leading underscore dropped, so {"a", "b"} gives
     * "{a}_{b}"; null or empty ids give "".
     */
    public String getIdsWithBraces() {
        if (ids == null || ids.length == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; ++i) {
            sb.append("_{" + ids[i] + "}");
        }
        sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * Same join without braces: {"a", "b"} gives "a_b".
     */
    public String getIdsJoined() {
        if (ids == null || ids.length == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; ++i) {
            sb.append("_" + ids[i]);
        }
        sb.deleteCharAt(0);
        return sb.toString();
    }

    public String getUiStyle() {
        return uiStyle;
    }

    /**
     * Goes through AdapterConfig, which may replace the stored value with one from AdConfigReader.
     */
    public int getLiveTime() {
        return adapterConfig.getLiveTime();
    }

    public String getCloseButtonStyle() {
        return closeButtonStyle;
    }

    public String getAdName() {
        return adapterConfig.name();
    }

    public Map<String, Object> getConfigMap(){
        return configMap;
    }

    /**
     * Maps adContentType back to App, Link or Both and prints any other number raw.
     */
    @Override
    public String toString() {
        String content = "";
        switch (adContentType) {
            case 1:
                content = "App";
                break;
            case 2:
                content = "Link";
                break;
            case 3:
                content = "Both";
                break;
            default:
                content = String.valueOf(adContentType);
                break;
        }

        String desc = super.toString() + "";
        desc += adapterConfig + "";
        desc += priceFloor + "";
        desc += priceCeiling + "\n";
        desc += "\tids=" + Arrays.asList(ids) + "\n";
        desc += "\tloadCount=" + loadCount + "\n";
        desc += "\tcountPerLoad=" + countPerLoad + "\n";
        desc += "\tnetworkType=" + networkType + "\n";
        desc += "\tpriceRatio=" + priceRatio + "\n";
        desc += "\tadContentType=" + content + "";
        desc += uiStyle + "\n";
        desc += "\tcloseButtonStyle=" + closeButtonStyle + "\n";
        desc += "}";
        return desc;
    }

    public AcbAdPlacementConfig.VendorCommonConfig getPlacement() {
        return placement;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public int getFlashCount() {
        return flashCount;
    }

    public long getFlashInterval() {
        return flashInterval;
    }

    public AcbPolicyConfig getPolicyConfig() {
        return placement.getPolicyConfig();
    }

    /**
     * Each constant carries the numeric code used as its string key in the config map.
     */
    public static enum NetworkType {

        ALL(0), ONLY_WIFI(1), ONLY_NOT_WIFI(2);

        private int value;
        private NetworkType(int value) {
            this.value = value;
        }
        /**
         * Keyed by the decimal string of value: "0" to ALL, "1" to ONLY_WIFI, "2" to
         * ONLY_NOT_WIFI.
         */
        private final static HashMap<String, NetworkType> stringMap = new HashMap<>();

        static {
            for (NetworkType type :  values()) {
                stringMap.put(String.valueOf(type.value), type);
            }
        }
        /**
         * Returns defaultNetworkType (ALL) for null or unknown codes, e.g. "3" or "wifi".
         */
        public static NetworkType get(String value) {
            if (value == null)
                return defaultNetworkType;
            NetworkType type = stringMap.get(value);
            if (type == null)
                return defaultNetworkType;
            return type;
        }

    }

}
