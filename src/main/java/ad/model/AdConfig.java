package ad.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.report.ConfigUtil;

/**
 * One vendor source of a placement's waterfall, handed to the vendor adapters and kept by the ad
 * items. Parsed from a "vendorIds" entry of the placement config (the entry shape that
 * WaterfallStrategy reads: adType, id, ecpm, cpmInfo), after net.vallara.ads.base.AcbVendorConfig.
 * ad.model.AdSourceConfig, the ad server's VendorConfig and app.sdk.ad.model.AdConfig are this class.
 */
public class AdConfig {

    /** The vendor of this source: its adapter name (e.g. GDTBANNER) and cache limits. */
    public static class Vendor {
        private final String name;
        private int liveTime = -1;
        private int frequencyCap = -1;
        private int frequencyTime = -1;

        public Vendor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getLiveTime() {
            return liveTime;
        }

        public int getFrequencyCap() {
            return frequencyCap;
        }

        public int getFrequencyTime() {
            return frequencyTime;
        }
    }

    protected Vendor vendor;
    protected String[] placementIds;
    protected String placementId;
    protected ad.config.AdConfig.VendorConfig vendorConfig;
    protected ad.config.AdConfig.WaterfallItem waterfallItem;
    protected Map<String, Object> configMap = new HashMap<>();
    protected double price;
    protected int loadCount = 1;
    protected boolean bidding;
    protected Map<String, ?> bidInfo;
    protected String bidToken;
    protected String displayTrackUrl = "";
    protected String clickTrackUrl = "";
    protected List<String> impressionTrackUrls = new ArrayList<>();
    protected List<String> clickTrackUrls = new ArrayList<>();

    protected AdConfig() {
    }

    /**
     * Reads one vendor entry. Returns null when the entry names no vendor or has no unit id.
     */
    public static AdSourceConfig create(Map<String, ?> vendorMap, String placementId, ad.config.AdConfig.VendorConfig vendorConfig) {
        AdSourceConfig config = new AdSourceConfig();
        if (!config.fill(vendorMap, placementId, vendorConfig)) {
            return null;
        }
        return config;
    }

    /** A source won by the ad server's bidding; the bid entry carries the vendor and its unit. */
    public static AdSourceConfig createWinConfig(Map<String, ?> biddingInfo, String placementId, ad.config.AdConfig.VendorConfig vendorConfig, Object ad) {
        AdSourceConfig config = create(biddingInfo, placementId, vendorConfig);
        if (config != null) {
            config.bidding = true;
            config.bidInfo = biddingInfo;
            config.bidToken = ConfigUtil.getString(biddingInfo, "", "token");
        }
        return config;
    }

    /** A source at a queried price (one unit of one vendor). */
    public static AdSourceConfig createPriceConfig(String name, String placementId, float price, ad.config.AdConfig.VendorConfig vendorConfig, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("adType", name);
        map.put("id", Collections.singletonList(unitId));
        AdSourceConfig config = create(map, placementId, vendorConfig);
        if (config != null) {
            config.price = price;
            config.bidding = true;
        }
        return config;
    }

    protected boolean fill(Map<String, ?> vendorMap, String placementId, ad.config.AdConfig.VendorConfig vendorConfig) {
        if (vendorMap == null) {
            return false;
        }
        String name = ConfigUtil.getString(vendorMap, "", "adType");
        List<?> ids = ConfigUtil.getList(vendorMap, "id");
        if (name.isEmpty() || ids == null || ids.isEmpty()) {
            return false;
        }
        List<String> stringIds = new ArrayList<>();
        for (Object id : ids) {
            if (id instanceof String) {
                stringIds.add((String) id);
            }
        }
        if (stringIds.isEmpty()) {
            return false;
        }
        // One spelling of the vendor name, the upper case that the adapter lookup splits.
        this.vendor = new Vendor(name.toUpperCase(Locale.ENGLISH));
        this.placementIds = stringIds.toArray(new String[0]);
        this.placementId = placementId;
        this.vendorConfig = vendorConfig;
        this.configMap.putAll(vendorMap);
        float price = ConfigUtil.getFloat(vendorMap, -1.0f, "ecpm", Locale.getDefault().getCountry());
        if (price < 0.0f) {
            price = ConfigUtil.getFloat(vendorMap, 0.0f, "ecpm", "others");
        }
        this.price = price;
        this.loadCount = Math.max(1, ConfigUtil.getInt(vendorMap, 1, "loadCount"));
        this.bidding = "bidding".equals(ConfigUtil.getString(vendorMap, "non-bidding", "bidding"));
        this.displayTrackUrl = ConfigUtil.getString(vendorMap, "", "displayTrackUrl");
        this.clickTrackUrl = ConfigUtil.getString(vendorMap, "", "clickTrackUrl");
        List<String> imp = ConfigUtil.getList(vendorMap, "impressionTrackUrls");
        if (imp != null) {
            impressionTrackUrls.addAll(imp);
        }
        List<String> clk = ConfigUtil.getList(vendorMap, "clickTrackUrls");
        if (clk != null) {
            clickTrackUrls.addAll(clk);
        }
        return true;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public String getVendorName() {
        return vendor.getName();
    }

    public String[] getPlacementIds() {
        return placementIds;
    }

    /** The first unit id of the vendor; "" when there is none. */
    public String getUnitId() {
        return placementIds != null && placementIds.length > 0 ? placementIds[0] : "";
    }

    /** The app placement this source serves. */
    public String getPlacementId() {
        return placementId;
    }

    public String getPlacementKey() {
        return placementId;
    }

    public String getPlacementName() {
        return placementId;
    }

    /** The placement's ad format (AdType type name). */
    public String getAdType() {
        return vendorConfig == null ? "" : vendorConfig.getAdType();
    }

    public String getStrategyId() {
        return vendorConfig == null ? "" : vendorConfig.getStrategyId();
    }

    public String getTagId() {
        return vendorConfig == null ? "" : vendorConfig.getTagId();
    }

    public ad.config.AdConfig.VendorConfig getVendorConfig() {
        return vendorConfig;
    }

    public void setWaterfallItem(ad.config.AdConfig.WaterfallItem waterfallItem) {
        this.waterfallItem = waterfallItem;
    }

    /** The vendor entry as configured, for the adapters' own keys. */
    public Map<String, Object> getConfigMap() {
        return configMap;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public AdSourceConfig.AdSize2 getSize() {
        return vendorConfig == null ? null : vendorConfig.getAdSize();
    }

    public net.vallara.ads.base.AcbPolicyConfig getPolicy() {
        return vendorConfig == null ? null : vendorConfig.getPolicy();
    }

    public boolean isValid() {
        return vendor != null && placementIds != null && placementIds.length > 0;
    }

    public boolean isBidding() {
        return bidding;
    }

    /** A bidding source without a won price asks its adapter for one. */
    public boolean needsPriceQuery() {
        return bidding && bidInfo == null && price <= 0;
    }

    /** The vendor app id of the entry ("appid"); empty when the entry names none. */
    public String getAppId() {
        return ConfigUtil.getString(configMap, "", "appid");
    }

    /** Whether the vendor verifies rewards server-side ("serverSideVerification" of the vendor entry). */
    public boolean isServerSideVerification() {
        return ConfigUtil.getBoolean(configMap, false, "serverSideVerification");
    }

    public Map<String, ?> getBidInfo() {
        return bidInfo;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getDisplayTrackUrl() {
        return displayTrackUrl;
    }

    public String getClickTrackUrl() {
        return clickTrackUrl;
    }

    public List<String> getImpressionTrackUrls() {
        return impressionTrackUrls;
    }

    public List<String> getClickTrackUrls() {
        return clickTrackUrls;
    }

    /** The adapter's defaults for how long a loaded ad lives and how often it may load. */
    public void setCacheSettings(int liveTime, int frequencyCap, int frequencyTime) {
        vendor.liveTime = liveTime;
        vendor.frequencyCap = frequencyCap;
        vendor.frequencyTime = frequencyTime;
    }

    @Override
    public String toString() {
        return "AdConfig{" + (vendor == null ? null : vendor.getName()) + " " + placementId
                + " ids=" + java.util.Arrays.toString(placementIds) + " price=" + price + "}";
    }
}
