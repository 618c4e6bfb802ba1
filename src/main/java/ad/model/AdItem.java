package ad.model;

import android.app.Activity;

import org.json.JSONObject;

import java.util.Locale;

import ad.report.ConfigUtil;

/**
 * One loaded ad of a vendor source. Ad items of every format extend it; the loader fills in the
 * request fields (placement, vendor type, request type, order) before the item is handed out.
 */
public abstract class AdItem {
    public AdConfig adConfig;
    public String placementName;
    public String vendorType;
    public String requestType;
    public String sessionId;
    public String placementId;
    public String adChance;
    public String adPosition;
    public String waterfallId;
    public String strategyId;
    public long loadTime;
    public long showTime;
    public long clickTime;
    public long displayTime;
    public int adOrder = 1;
    public JSONObject rawData;
    public boolean released;

    public AdItem(AdConfig adConfig) {
        this.adConfig = adConfig;
        this.loadTime = System.currentTimeMillis();
        if (adConfig != null) {
            this.placementName = adConfig.getPlacementName();
            this.placementId = adConfig.getPlacementId();
            this.vendorType = adConfig.getVendor() == null ? null : adConfig.getVendor().getName();
            this.strategyId = adConfig.getStrategyId();
        }
    }

    public AdConfig getVendorConfig() {
        return adConfig;
    }

    public AdConfig.Vendor getVendor() {
        return adConfig.getVendor();
    }

    /** The source's price (eCPM) as configured or won. */
    public float getEcpm() {
        return adConfig == null ? 0f : (float) adConfig.getPrice();
    }

    /** The cpmInfo weight of the source entry, for this country or "others". */
    public float getCpmInfo() {
        if (adConfig == null) {
            return 0f;
        }
        float cpm = ConfigUtil.getFloat(adConfig.getConfigMap(), -1f, "cpmInfo", Locale.getDefault().getCountry());
        return cpm >= 0 ? cpm : ConfigUtil.getFloat(adConfig.getConfigMap(), 0f, "cpmInfo", "others");
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getWaterfallId() {
        return waterfallId;
    }

    /** Vendor data of the ad (what the vendor returned), reported with clicks. */
    public Object getAdMetaInfo() {
        return rawData;
    }

    /** True once the vendor's live time (seconds) has passed since the load. */
    public boolean isExpired() {
        if (adConfig == null || adConfig.getVendor() == null || adConfig.getVendor().getLiveTime() <= 0) {
            return false;
        }
        return System.currentTimeMillis() - loadTime > adConfig.getVendor().getLiveTime() * 1000L;
    }

    public void setCurrentAdOrder(int adOrder) {
        this.adOrder = adOrder;
    }

    public void setMuted(boolean muted) {
    }

    /** The activity the vendor loaded the ad with, where it needs one. */
    public Activity getLoadActivity() {
        return null;
    }

    public boolean equalsAd(Object object) {
        return this == object;
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        doRelease();
    }

    protected void doRelease() {
    }
}
