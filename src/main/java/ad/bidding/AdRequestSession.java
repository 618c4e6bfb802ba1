/*
 * Gathers, at construction, what an ad request needs for one placement: ad count, timing, index,
 * tag id, ad type with its numeric code, creative size and the two ext_info lists from
 * AdRequestFactory. An exception inside the try only marks the session invalid, which makes
 * AdRequestFactory.createRequest return null, while a failure in the steps before the try reaches
 * the caller.
 */
package ad.bidding;

import android.content.Context;

import com.ad.adcaffe.Model.ExtInfo;

import app.attribution.Attribution;
import app.attribution.AttributionManager;
import ad.config.AdConfig;
import ad.config.AdType;
import ads.loader.cache.StrategyCache;
import app.client.ClientManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class AdRequestSession {
    public Context context;
    public String placement;
    public int index;
    public AdType adType;

    public ArrayList<ExtInfo> biddingExtInfos;
    public ArrayList<ExtInfo> buyerExtInfos;

    public int adCount;
    public long startTime; //request start time
    public long timestamp;
    public int adTypeCode = 0;
    public int width;
    public int height;
    public boolean valid;

    public AdRequestSession(Context context, long timestamp, int adCount, long startTime, int index,
                            AdConfig config, JSONArray biddingInfo, JSONArray marketServerTokens) {
        // Keeps the application context, so the session holds no reference to an activity that may
        // have been passed in.
        this.context = context.getApplicationContext();
        Attribution attribution = AttributionManager.getInstance().getCachedAttribution();

        // These values are read but not used
        attribution.getAccountId();
        this.index = index;

        attribution.getChannel();
        ClientManager.getInstance().getClientUuid();
        attribution.getCampaignId();
        attribution.getAdsetId();

        String tagId = config.getTagId();

        this.adCount = adCount;
        this.startTime = startTime;
        // Buyer ext_info is built for every session from the tag id, but bidding ext_info only
        // when biddingInfo is non-null, so getBiddingExtInfos can return null.
        this.buyerExtInfos = AdRequestFactory.buyerExtInfos(tagId);
        if(biddingInfo!=null){
            this.biddingExtInfos = AdRequestFactory.createBiddingExtInfos(this.context,biddingInfo,marketServerTokens,config.getVendorCommonConfig());
        }

        try {
            // Set first, so only an exception further down can clear it.
            this.valid = true;
            this.timestamp = timestamp;

            this.placement = config.getTagId();
            this.adType = AdType.fromName(config.getVendorCommonConfig().getAdType());
            config.getPlacementId();
            ad.model.AdSourceConfig.AdSize2 size = config.getVendorCommonConfig().getAdStrategySize();
            // A missing size or a non-positive side falls back to 250x480, so 320x0 also falls
            // back.
            if (size == null || size.getWidth() <= 0 || size.getHeight() <= 0) {
                this.width = 250;
                this.height = 480;
            } else {
                this.width = size.getWidth();
                this.height = size.getHeight();
            }

            // These codes follow the adFormat numbering that createBiddingToken and dispatchAd
            // switch on, and any other type gets 0, which matches none of their cases.
            switch (this.adType) {
                case EXPRESS:
                    this.adTypeCode = 1; //banner
                    break;
                case INTERSTITIAL:
                    this.adTypeCode = 2;
                    break;
                case NATIVE:
                    this.adTypeCode = 3;
                    break;
                case SPLASH:
                    this.adTypeCode = 4;
                    break;
                case REWARDED_VIDEO:
                    this.adTypeCode = 5;
                    break;
                default:
                    this.adTypeCode = 0;
                    break;
            }
            initSdks();
        } catch (Exception e) {
            e.printStackTrace();
            this.valid = false;
        }
    }

    /**
     * Calls the three StrategyCache session getters and does not keep their results.
     */
    public final void initSdks() {
        StrategyCache.getSessionId();
        StrategyCache.getSessionKey();
        StrategyCache.getSessionExtra();
    }

    public int getAdTypeCode() {
        return adTypeCode;
    }

    public int getAdCount() {
        return adCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimestamp() {
        return timestamp;
    }
    public ArrayList<ExtInfo> getBiddingExtInfos() {
        return biddingExtInfos;
    }

    public ArrayList<ExtInfo> getBuyerExtInfos() {
        return buyerExtInfos;
    }

    public int getHeight() { return height;
    }

    public String getPlacement() {
        return placement;
    }

    public int getIndex() {
        return index;
    }

    public int getWidth() {
        return width;
    }

    public boolean isValid() {
        return valid;
    }

}
