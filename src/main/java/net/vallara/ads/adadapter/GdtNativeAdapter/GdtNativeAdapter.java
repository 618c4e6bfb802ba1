/*
 * Loads native ads through the SDK's NativeUnifiedAD and wraps each returned item in a
 * GdtNativeAd. onLoad checks the placement ids and vendor availability. It then posts work to the
 * main thread that builds a listener, creates the SDK loader (with a bid token when bidding),
 * calls onLoadStarted and requests getLoadCount() ads. The listener keeps the SDK items in
 * nativeAds and the wrappers in adItems, preloads video for items of pattern type 2, and reports
 * the list once through a shared flag. release clears these three fields on the main thread.
 */
package net.vallara.ads.adadapter.GdtNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;

import sdk.ads.internal.common.AdClickHelper;

import ads.init.GdtInit;
import app.ads.gdt.nativead.GdtNativeAd;

import ad.report.Logger;
import ad.report.ThreadManager;

import ad.model.AdAvailabilityChecker;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.AdItem;
import ad.model.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdapter extends BaseAdapter {
    /**
     * Replaced on each load and dereferenced by configureVideoContainer, which therefore runs only
     * after it is created.
     */
    public NativeUnifiedAD nativeAD;
    /**
     * SDK items from the last load; their count is compared with adItems to tell when every item
     * has been wrapped.
     */
    public List<NativeUnifiedADData> nativeAds;
    /**
     * A new list on each non-empty load, passed to notifyLoaded as the same list object.
     */
    public ArrayList<AdItem> adItems;

    public GdtNativeAdapter(final Context context, final AdConfig config) {
        super(context, config);
    }

    public static boolean initSDK(Context context) {
        // Returns false only below API level 9, after logging an error.
        if (Build.VERSION.SDK_INT < 9) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        GdtInit.init(application, runnable, ThreadManager.getInstance().getMainHandler());
    }

    @Override
    public boolean isSdkInitialized() {
        return GdtInit.isInitialized();
    }

    @Override
    public void onLoad() {
        // Only placement id 0 is used later; an empty array fails with code 15.
        if (config.getPlacementIds().length <= 0) {
            Logger.error("Gdt Native Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
            return;
        }
        // Fails with code 14 when the vendor is not available for this context.
        if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
            return;
        }

        final AdClickHelper clickHelper = new AdClickHelper(context);
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NativeADUnifiedListener loadTaskListener = new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // A null or empty list fails the load with its own message.
                        if(list!=null && !list.isEmpty()){
                            Logger.debug("GdtNativeAdapter", "请求到几条广告？答："+list.size());
                            GdtNativeAdapter.this.nativeAds = list;
                            if(GdtNativeAdapter.this.nativeAds.size()>0){
                                GdtNativeAdapter.this.adItems = new ArrayList<AdItem>();
                                // A one-element array so the anonymous listeners can set it; one
                                // flag is shared by all items of this batch, so the success path
                                // calls notifyLoaded at most once.
                                final boolean[] reported = {false};
                                for(NativeUnifiedADData gdtAd:GdtNativeAdapter.this.nativeAds){
                                    Logger.debug("GdtNativeAdapter", "gdtAd:"+ gdtAd);
                                    // Wrapping comes before the video check, so adItems.size()
                                    // already counts the current item when the checks below run.
                                    GdtNativeAdapter.this.adItems.add(new GdtNativeAd(GdtNativeAdapter.this.config, gdtAd, GdtNativeAdapter.this.context));
                                    Logger.debug("GdtNativeAdapter", "是不是视频广告？答："+(gdtAd.getAdPatternType() ==2));
                                    // Items of pattern type 2 report only from onVideoCached after
                                    // preloading; the others check for completion right away.
                                    if(gdtAd.getAdPatternType() ==2){
                                        gdtAd.preloadVideo(new VideoPreloadListener() {
                                            @Override
                                            public void onVideoCacheFailed(int errorcode, String message) {
                                                Logger.debug("GdtNativeAdapter", "onVideoCacheFailed");
                                                // Any failed video cache fails the load; this
                                                // callback does not look at the reported flag.
                                                GdtNativeAdapter.this.notifyLoadFailed( AdErrors.createSimpleError("GdtNative", "onVideoCacheFailed"));
                                            }

                                            @Override
                                            public void onVideoCached() {
                                                Logger.debug("GdtNativeAdapter", "onVideoCached");
                                                try{
                                                    // Reports only when every SDK item has been wrapped
                                                    // and nothing has been reported yet; any later
                                                    // cached callback finds the flag set and does
                                                    // nothing.
                                                    if(!reported[0] && GdtNativeAdapter.this.adItems.size() == GdtNativeAdapter.this.nativeAds.size()){
                                                        reported[0] = true;
                                                        Logger.debug("GdtNativeAdapter", "adsLoadFinished:"+GdtNativeAdapter.this.adItems.size());
                                                        GdtNativeAdapter.this.notifyLoaded(GdtNativeAdapter.this.adItems);
                                                    }
                                                }catch (Throwable t){
                                                    // Any throwable raised here, including from
                                                    // notifyLoaded, becomes a load failure that carries
                                                    // its text.
                                                    GdtNativeAdapter.this.notifyLoadFailed( AdErrors.createSimpleError("GdtNative", "onVideoCacheFailed"+t));
                                                }
                                            }
                                        });
                                    }else{
                                        Logger.debug("GdtNativeAdapter", "onADLoaded");
                                        // Reported once every returned ad is wrapped, as the video path does.
                                        if (!reported[0] && GdtNativeAdapter.this.adItems.size() == GdtNativeAdapter.this.nativeAds.size()) {
                                            reported[0] = true;
                                            GdtNativeAdapter.this.notifyLoaded(GdtNativeAdapter.this.adItems);
                                        }
                                    }
                                }
                            }else{
                                GdtNativeAdapter.this.notifyLoadFailed(AdErrors.createSimpleError("GdtNative", "Null ad"));
                            }
                        }else{
                            GdtNativeAdapter.this.notifyLoadFailed(AdErrors.createSimpleError("GdtNative", "Null or empty ad list"));
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // A null error still fails the load, with a generic message in place of a
                        // vendor code and text.
                        if (null == adError) {
                            GdtNativeAdapter.this.notifyLoadFailed(AdErrors.createSimpleError("GdtNative", "Gdt Error null"));
                        } else {
                            GdtNativeAdapter.this.notifyLoadFailed(AdErrors.createVendorError("GdtNative", adError.getErrorCode(), adError.getErrorMsg()));
                        }
                    }
                };

                if (GdtNativeAdapter.this.isBidding()) {
                    // With bidding, the bid token is passed to the loader and the bid info is then
                    // reported through the click helper.
                    GdtNativeAdapter.this.nativeAD = new NativeUnifiedAD(GdtNativeAdapter.this.context, GdtNativeAdapter.this.config.getPlacementIds()[0],
                            loadTaskListener, GdtNativeAdapter.this.config.getBidToken());
                    clickHelper.trackBid(GdtNativeAdapter.this.config.getBidInfo());
                } else {
                    GdtNativeAdapter.this.nativeAD = new NativeUnifiedAD(GdtNativeAdapter.this.context, GdtNativeAdapter.this.config.getPlacementIds()[0], loadTaskListener);
                }

                // Called before the loader is configured and loadData is issued, so it precedes
                // any result callback.
                GdtNativeAdapter.this.onLoadStarted();

                // Must follow the creation of nativeAD above, since it dereferences that field.
                GdtNativeAdapter.this.configureVideoContainer();

                Logger.debug("GdtNativeAdapter", "去请求几条广告？答："+GdtNativeAdapter.this.config.getLoadCount());
                // Asks for getLoadCount() ads; the listener compares against the number of items
                // that actually arrived, not this count.
                GdtNativeAdapter.this.nativeAD.loadData(GdtNativeAdapter.this.config.getLoadCount());
            }
        });
    }

    @Override
    public void applyDefaultConfig() {
        config.setCacheSettings(3600, 100, 5);
    }

    @Override
    public void release() {
        // The base release runs at once, while the fields are cleared later on the main thread,
        // after any work already queued there.
        super.release();
        // Drop the loaded ads and the SDK loader on the main thread
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (GdtNativeAdapter.this.nativeAds != null) {
                    GdtNativeAdapter.this.nativeAds = null;
                }

                if (GdtNativeAdapter.this.adItems != null) {
                    GdtNativeAdapter.this.adItems = null;
                }

                if (GdtNativeAdapter.this.nativeAD != null) {
                    GdtNativeAdapter.this.nativeAD = null;
                }
            }
        });
    }

    public final void configureVideoContainer() {
        // Applies fixed render and play settings to the loader before loadData is called.
        nativeAD.setVideoADContainerRender(1);
        nativeAD.setVideoPlayPolicy(1);
    }
}
