/*
 * Turns an AdRequestSession into an AdRequest and supplies the two ext_info lists the session
 * carries. One list pairs the buyer id from GDTAdSdk with a code id. The other holds a TTAdSdk
 * bidding token for each "csjserverbidding" entry in the local bidding info. To get a token,
 * createBiddingToken finds that code id's entry in the market server tokens through
 * findBiddingInfo, reads display hints from it with defaults, builds an AdSlot for the ad format
 * and asks TTAdSdk for the token. Ad formats are numbered 1 to 5, the same numbering
 * AdRequestSession derives from the ad type and dispatchAd switches on to store a bid ad in
 * BidManager.
 */
package ad.bidding;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.Model.AdRequest;
import com.ad.adcaffe.Model.ExtInfo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTAdSdk;

import sdk.ads.internal.common.BidManager;
import sdk.ads.internal.common.BidResponse;

import ads.core.AdManager;
import ad.report.AppContext;
import ad.report.ConfigUtil;
import ad.report.JsonParser;
import ad.report.Logger;
import ad.config.AdConfig;
import ad.config.AdType;
import common.util.display.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds AdCaffe ad requests and their ext_info lists
 * (Toutiao bidding tokens, GDT buyer id).
 */
public class AdRequestFactory {
    /**
     * Returns null instead of a request when the session's constructor caught an exception and
     * marked itself invalid, so a caller must handle a null result.
     */
    public static AdRequest createRequest(AdRequestSession session) {
        if (!session.isValid()) {
            return null;
        }
        return new AdRequest(session);
    }

    /** Placement name mapping for AdCaffe SDK. */
    public static String placementName(String type) {
        // Compares the given name with each AdType's getTypeName in turn, and a name that matches
        // none of the five yields an empty string.
        if (type.equals(AdType.SPLASH.getTypeName())) {
            return "adcaffepandasplash";
        } else if (type.equals(AdType.INTERSTITIAL.getTypeName())) {
            return "adcaffepandainterstitial";
        } else if (type.equals(AdType.REWARDED_VIDEO.getTypeName())) {
            return "adcaffepandarewardedvideo";
        } else if (type.equals(AdType.NATIVE.getTypeName())) {
            return "adcaffepandanative";
        } else if  (type.equals(AdType.EXPRESS.getTypeName())){
            return "adcaffepandabanner";
        }else {
            return "";
        }
    }

    /**
     * Build ext_info list from local bidding_info and market server_tokens.
     */
    public static ArrayList<ExtInfo> createBiddingExtInfos(Context context, JSONArray biddingInfo, JSONArray marketServerTokens, AdConfig.VendorConfig commonConfig) {
        // The list comes back empty when either array is null, and because the catch below only
        // prints the stack trace, any ext_infos added before an exception are still returned.
        ArrayList<ExtInfo> extInfos = new ArrayList<>();
        if (biddingInfo == null || marketServerTokens == null) {
            return extInfos;
        }
        ArrayList<AdConfig.NamedPriority> idList = new ArrayList<>();
        JSONObject object = new JSONObject();
        try {
            object.put("biddingInfo", biddingInfo);
            // Wrapping the array in a JSONObject under a key lets JsonParser.toMap convert it and
            // ConfigUtil.getList pull it back out as a list of maps, so each entry can be read
            // with ConfigUtil's getters and their defaults.
            List<Map<String, ?>> biddingInfo2 = ConfigUtil.getList(JsonParser.toMap(object), "biddingInfo");
            if (biddingInfo2 != null) {
                for (Map<String, ?> info : biddingInfo2) {
                    String vendor = ConfigUtil.getString(info, "", "vendor");
                    int adformat = ConfigUtil.getInt(info, 0, "adformat");
                    String id = ConfigUtil.getString(info, "", "id");
                    // Only entries whose vendor is "csjserverbidding" get a token, and entries
                    // with any other vendor are skipped.
                    if (vendor.equals("csjserverbidding")) {
                        idList.add(new AdConfig.NamedPriority(id, vendor, adformat));
                    }
                }
                for (AdConfig.NamedPriority namedPriority : idList) {
                    // The NamedPriority's name and priority are passed as code id and ad format,
                    // so the entry's adformat picks the slot branch in createBiddingToken, while
                    // the vendor's ad size is the same for every entry.
                    String biddingInfoToken = createBiddingToken(context, namedPriority.getName(), namedPriority.getPriority(), marketServerTokens, commonConfig.getAdSize());
                    // Each ext_info pairs the token with the code id it was made for, in the order
                    // the entries appeared.
                    ExtInfo extInfo = new ExtInfo(biddingInfoToken, namedPriority.getName());
                    extInfos.add(extInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return extInfos;
    }

    /**
     * Builds a new one-element list on every call, pairing the buyer id reported by GDTAdSdk with
     * the given code id, and logs that id.
     */
    public static ArrayList<ExtInfo> buyerExtInfos(String codeId) {

        ArrayList<ExtInfo> extInfos = new ArrayList<>();
        //add buyer_id
        String buyerid = GDTAdSdk.getGDTAdManger().getBuyerId();
        Logger.log("AdServerRequestManager", "buyerId: " + buyerid);
        ExtInfo extInfo = new ExtInfo(buyerid, codeId);
        extInfos.add(extInfo);
        return extInfos;
    }

    /**
     * Builds a TTAdSdk AdSlot for adFormat 1 to 5 and returns the bidding token TTAdSdk gives for
     * it. Display hints such as material type, orientation or video ad type come from the entry
     * findBiddingInfo returns for codeId, each read with its own default. Pixel sizes come from
     * the app-wide display metrics, not from context, which only the splash branch uses. Every
     * branch sets a slot, an express flag and a bid type number, all three passed to
     * getBiddingToken at the end. For any other adFormat no branch runs, so a null slot, false and
     * 0 are passed on.
     */
    public static String createBiddingToken(Context context, String codeId, int adFormat, JSONArray marketServerTokens, ad.model.AdSourceConfig.AdSize2 adSize) {
        //Get some values for Toutiao
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        // These are pixels, and the express sizes below divide by density to get dp, e.g. 1080 px
        // at density 3.0 is 360 dp.
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;

        //Find the bidding info of this code id
        Map<String, ?> result = findBiddingInfo(codeId, marketServerTokens);

        //buildAdslots for Toutiao advertising
        boolean isExpressAd = false;
        int bidTypeInt = 0;
        AdSlot toutiaoAdSlot = null;

        switch (adFormat) {
            case 1: {//Banner (including native banner)
                // Material type defaults to "banner", and "native" and "interstitial" select other
                // bid types further down.
                String materialType = ConfigUtil.getString(result, "banner", "materialType");
                boolean isNative = materialType.equals("native");
                int width = adSize.getWidth();
                int hight = adSize.getHeight();
                float expressWidth = 300;
                float expressHeight = 50;
                // The express size starts at 300x50, and the adSize ratio picks the final sizes:
                // native keeps the raw adSize and sets express height 0, 16:9 gives a 690x388
                // image with a 300x169 express view, and any unmatched ratio gives 640x100 and
                // 320x50.
                if (isNative) {
                    expressHeight = 0;
                } else if (width == 16 && hight == 9) {
                    expressHeight = 169;
                    width = 690;
                    hight = 388;
                } else if (width == 6 && hight == 5) {
                    width = 600;
                    hight = 500;
                    // The width is the screen width in dp less 50, and the height keeps the 6:5
                    // ratio, so at 1080 px and density 3.0 that is 360 - 50 = 310 wide and 5 * 310
                    // / 6 ≈ 258.3 high.
                    expressWidth = deviceWidth / dm.density - 50;
                    expressHeight = 5 * expressWidth / 6;
                } else if (width == 6 && hight == 4) {
                    width = 600;
                    hight = 400;
                    expressWidth = deviceWidth / dm.density - 50;
                    // Same as the 6:5 case but at 4:6, so the same 310 dp width gives about 206.7
                    // high.
                    expressHeight = 4 * expressWidth / 6;
                } else {
                    width = 640;
                    hight = 100;
                    expressWidth = 320;
                }
                // Every banner variant, native ones included, asks for an express token.
                isExpressAd = true;
                AdSlot.Builder slotBuilder = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1);
                // Bid type 5 for native material, 8 for interstitial material and 1 for all
                // others.
                if (isNative) {
                    toutiaoAdSlot = slotBuilder
                            .setImageAcceptedSize(width, hight)
                            .setExpressViewAcceptedSize(expressWidth, expressHeight)
                            .build();
                    bidTypeInt = 5;
                } else if (materialType.equals("interstitial")) {
                    //Interstitial Banner
                    slotBuilder.setImageAcceptedSize(640, 320);
                    // This variant ignores the sizes chosen above, using a fixed 640x320 image and
                    // an express view as wide as the screen in dp and 3/2 as high, e.g. 360 by
                    // 540.
                    slotBuilder.setExpressViewAcceptedSize(deviceWidth/dm.density, deviceWidth/dm.density/2*3);
                    toutiaoAdSlot = slotBuilder.build();
                    bidTypeInt = 8;
                } else {
                    toutiaoAdSlot = slotBuilder
                            .setImageAcceptedSize(width, hight)
                            .setExpressViewAcceptedSize(expressWidth, expressHeight)
                            .build();
                    bidTypeInt = 1;
                }
                break;
            }

            case 2: {//Interstital
                // Orientation defaults to "vertical", which maps to 1, and any other value maps to
                // 2, while the video ad type defaults to "interstitial".
                String videoOrientation = ConfigUtil.getString(result, "vertical", "videoOrientation");
                String videoAdType = ConfigUtil.getString(result, "interstitial", "videoAdType");
                AdSlot.Builder slotBuilder = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(deviceWidth, deviceHeight)
                        .setOrientation((videoOrientation.equals("vertical")) ? 1 : 2);
                // Image interstitials are express slots with bid type 2; the full-screen video
                // type gets a 1x1 express view with bid type 8, and an unknown type builds a plain
                // slot with no express size, bid type 8 and the express flag left false.
                switch (videoAdType) {
                    case "interstitial1x1"://Interstitial（Image） 1x1
                        // The 1x1 type asks for a square whose side is the screen width in dp less
                        // 20, e.g. 340x340 on a 360 dp screen.
                        float size = deviceWidth / dm.density - 20;
                        toutiaoAdSlot = slotBuilder.setExpressViewAcceptedSize(size, size).build();
                        isExpressAd = true;
                        bidTypeInt = 2;
                        break;
                    case "interstitial2x3"://Interstitial（Image） 2x3
                        float size2 = deviceWidth / dm.density - 20;
                        // The 2x3 type makes the height 3/2 of the width, e.g. 340 by 510.
                        float sizeHeight = size2 * 3 / 2;
                        toutiaoAdSlot = slotBuilder.setExpressViewAcceptedSize(size2, sizeHeight).build();
                        isExpressAd = true;
                        bidTypeInt = 2;
                        break;
                    case "interstitial3x2"://Interstitial（Image） 3x2
                        float size3 = deviceWidth / dm.density - 20;
                        // Here sizeWidth is passed as the height, set to 2/3 of the width, e.g.
                        // 340 by about 226.7.
                        float sizeWidth = size3 * 2 / 3;
                        toutiaoAdSlot = slotBuilder.setExpressViewAcceptedSize(size3, sizeWidth).build();
                        isExpressAd = true;
                        bidTypeInt = 2;
                        break;
                    case "interstitial"://Interstital（Image）
                        // The plain image type asks for the whole screen in dp with no margin.
                        float size4 = deviceWidth / dm.density;
                        float sizeHeight2 = deviceHeight / dm.density;
                        toutiaoAdSlot = slotBuilder.setExpressViewAcceptedSize(size4, sizeHeight2).build();
                        isExpressAd = true;
                        bidTypeInt = 2;
                        break;
                    case "fullscreenvideoInteration"://Interstital（fullscreen video）
                        float size5 = 1;
                        float sizeHeight3 = 1;
                        toutiaoAdSlot = slotBuilder.setExpressViewAcceptedSize(size5, sizeHeight3).build();
                        isExpressAd = true;
                        bidTypeInt = 8;
                        break;
                    default:
                        toutiaoAdSlot = slotBuilder.build();
                        bidTypeInt = 8;
                        break;
                }
                break;
            }
            case 3: {//AdNative
                // Defaults to "690x388". The nested conditionals map "interstitial" and
                // "drawVideo" to a 1080x1920 image, "690x388" to 690x388, and any other value to
                // the swapped 388x690.
                String primaryImageSize = ConfigUtil.getString(result, "690x388", "primaryImageSize");
                int size = (primaryImageSize.equals("interstitial")) ? 1080 : (primaryImageSize.equals("drawVideo")) ? 1080 : (primaryImageSize.equals("690x388")) ? 690 : 388;
                int hight = (primaryImageSize.equals("interstitial")) ? 1920 : (primaryImageSize.equals("drawVideo")) ? 1920 : (primaryImageSize.equals("690x388")) ? 388 : 690;
                AdSlot.Builder slotBuilder = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(size, hight);
                // No native slot is express: drawVideo bids as type 9, interstitial as type 2 with
                // native ad type 2, and all other values as type 5.
                switch (primaryImageSize) {
                    case "drawVideo":
                        toutiaoAdSlot = slotBuilder.build();
                        bidTypeInt = 9;
                        isExpressAd = false;
                        break;
                    case "interstitial":
                        toutiaoAdSlot = slotBuilder.setNativeAdType(2).build();
                        bidTypeInt = 2;
                        isExpressAd = false;
                        break;
                    default:
                        toutiaoAdSlot = slotBuilder.build();
                        bidTypeInt = 5;
                        isExpressAd = false;
                        break;
                }
                break;
            }
            case 4: {//Splash
                // Defaults to "Normal", which builds a non-express slot; only "Interation" adds an
                // express size, and both bid as type 3.
                String videoAdType = ConfigUtil.getString(result, "Normal", "videoAdType");
                AdSlot.Builder slotBuilder = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setImageAcceptedSize(deviceWidth, deviceHeight)
                        .setSupportDeepLink(true);

                switch (videoAdType) {
                    case "Interation":
                        // The express width comes from DensityUtil with the passed context, and
                        // the height from the activity that AdManager holds.
                        toutiaoAdSlot = slotBuilder.setExpressViewAcceptedSize(DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(AdManager.getInstance().getActivity())).build();
                        bidTypeInt = 3;
                        isExpressAd = true;
                        break;
                    default:
                        toutiaoAdSlot = slotBuilder.build();
                        bidTypeInt = 3;
                        isExpressAd = false;
                        break;
                }
                break;
            }
            case 5: {//Rewarded Video
                String videoOrientation = ConfigUtil.getString(result, "vertical", "videoOrientation");
                // Defaults to "Interation", which requests a 1x1 express view, while any other
                // value builds a non-express slot; orientation maps as for interstitials and the
                // bid type is 7 either way.
                String videoAdType = ConfigUtil.getString(result, "Interation", "videoAdType");
                AdSlot.Builder slotBuilder = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(deviceWidth, deviceHeight)
                        .setOrientation((videoOrientation.equals("vertical")) ? 1 : 2);
                switch (videoAdType) {
                    case "Interation":
                        toutiaoAdSlot = slotBuilder.setExpressViewAcceptedSize(1,1).build();
                        bidTypeInt = 7;
                        isExpressAd = true;
                        break;
                    default:
                        toutiaoAdSlot = slotBuilder.build();
                        bidTypeInt = 7;
                        isExpressAd = false;
                        break;
                }
                break;
            }
        }

        //Get Toutiao Bidding Token
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(toutiaoAdSlot, isExpressAd, bidTypeInt);
        Logger.log("Toutiao_Bidding", "token: " + biddingToken);
        return biddingToken;
    }

    /**
     * Scans every entry and keeps the one whose "id" list contains codeId. Entries without an id
     * list and ids that are not strings are skipped, and because the scan never stops early, the
     * last matching entry wins. With no match, or an exception before one, the result is an empty
     * map, so callers fall back to the defaults they pass to ConfigUtil.
     */
    public static Map<String, ?> findBiddingInfo(String codeId, JSONArray marketServerTokens) {

        Map<String, ?> result = new HashMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("biddingInfo", marketServerTokens);
            List<Map<String, ?>> biddingInfo2 = ConfigUtil.getList(JsonParser.toMap(object), "biddingInfo");
            if (biddingInfo2 != null) {
                for (Map<String, ?> info : biddingInfo2) {
                    List<?> idList = ConfigUtil.getList(info, "id");
                    if (idList == null) {
                        continue;
                    }
                    for (Object idObj : idList) {
                        if (idObj instanceof String) {
                            String id = (String) idObj;
                            if(codeId.equals(id))
                                result =info;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Wraps the ad with codeId in a BidResponse and stores it in BidManager under adCacheKey when
     * its adformat is 1 to 5, and any other format is not stored. The method is static
     * synchronized, so calls from different threads run one at a time.
     */
    public static synchronized void dispatchAd(String adCacheKey, Ad ad, String codeId) {
        switch (ad.adformat) {
            case 1:
                BidManager.getInstance().putBid(adCacheKey, new BidResponse(ad, codeId));
                break;
            case 2:
                BidManager.getInstance().putBid(adCacheKey, new BidResponse(ad, codeId));
                break;
            case 3:
                BidManager.getInstance().putBid(adCacheKey, new BidResponse(ad, codeId));
                break;
            case 4:
                BidManager.getInstance().putBid(adCacheKey, new BidResponse(ad, codeId));
                break;
            case 5:
                BidManager.getInstance().putBid(adCacheKey, new BidResponse(ad, codeId));
                break;
        }
    }

}
