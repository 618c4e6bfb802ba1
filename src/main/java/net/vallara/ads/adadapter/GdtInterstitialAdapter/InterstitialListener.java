/*
 * Turns SDK callbacks for one interstitial load into adapter notifications. It reads the task's
 * videoAdType to decide which callback completes a load. That callback wraps the adapter's SDK ad
 * and the task's activity in a GdtInterstitialAd, stores it on the adapter and dispatches it as a
 * one-element list. The later exposure, click and close callbacks go to that stored wrapper, so
 * they rely on a successful load having set it first.
 */
package net.vallara.ads.adadapter.GdtInterstitialAdapter;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import ads.adapter.gdt.interstitial.GdtInterstitialAd;

import ad.report.Logger;

import ad.model.AdErrors;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK callbacks for one LoadTask. Image ads are reported loaded on onRenderSuccess, and
 * all other (video) ads only on onVideoCached.
 */
public class InterstitialListener implements UnifiedInterstitialADListener {

    /**
     * Supplies the adapter, activity, click helper and ad type that were fixed when the task was
     * built.
     */
    private final LoadTask loadTask;

    InterstitialListener(LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onADReceive() {
        Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd onADReceive，是图文吗？答：" + loadTask.videoAdType.equals("image"));
    }

    @Override
    public void onVideoCached() {
        Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd onVideoCached，是视频吗？答：" + loadTask.videoAdType.equals("fullscreenvideo"));
        // Image ads are ignored here, because they wait for onRenderSuccess.
        if(!loadTask.videoAdType.equals("image")){
            // The last argument is true here and false on the image path.
            loadTask.adapter.setWrapper(new GdtInterstitialAd(loadTask.adapter.getConfigForVideo(), loadTask.adapter.getInterstitialAD(), loadTask.activity, true));
            final List<GdtInterstitialAd> loadedAds = new ArrayList<>();
            loadedAds.add(loadTask.adapter.getWrapper());
            loadTask.adapter.dispatchVideoAds(loadedAds);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A null error still fails the load, with a generic message in place of a vendor code and
        // text.
        if (null == adError) {
            loadTask.adapter.failNoAd(AdErrors.createSimpleError("GdtInterstitial", "Gdt Error null"));
        } else {
            loadTask.adapter.failNoAdWithError(AdErrors.createVendorError("GdtInterstitial", adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onRenderSuccess() {
        Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd onRenderSuccess，是图文吗？答：" + loadTask.videoAdType.equals("image"));
        if(loadTask.videoAdType.equals("image")){
            loadTask.adapter.setWrapper(new GdtInterstitialAd(loadTask.adapter.getConfigForWrapper(), loadTask.adapter.getInterstitialAD(), loadTask.activity, false));
            final List<GdtInterstitialAd> loadedAds = new ArrayList<>();
            loadedAds.add(loadTask.adapter.getWrapper());
            loadTask.adapter.dispatchImageAds(loadedAds);
        }
    }

    @Override
    public void onRenderFail() {
        Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd onRenderFail");
        // For video ads a render failure is only logged and does not fail the load.
        if(loadTask.videoAdType.equals("image")) {
            loadTask.adapter.failRender(AdErrors.createSimpleError("GdtInterstitial", "Gdt Error null"));
        }
    }

    @Override
    public void onADOpened() {
        Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd adDisplayed");
    }

    @Override
    public void onADExposure() {
        Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd adImpression");
        // Impression URLs from the config are reported before the wrapper is told, and only when a
        // click helper exists.
        if (loadTask.clickHelper != null) {
            loadTask.clickHelper.report(loadTask.adapter.getConfigForImpression().getImpressionTrackUrls());
        }
        loadTask.adapter.getWrapper().onAdDisplayed();
    }

    @Override
    public void onADClicked() {
        Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd adClicked");
        if (loadTask.clickHelper != null) {
            // Click URLs follow the same pattern as impressions, then the wrapper handles the
            // click.
            loadTask.clickHelper.report(loadTask.adapter.getConfigForClick().getClickTrackUrls());
        }
        loadTask.adapter.getWrapper().handleClicked();
    }

    @Override
    public void onADLeftApplication() {
        Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd adClosed");
        // Goes to the wrapper stored by the last successful load.
        loadTask.adapter.getWrapper().handleClosed();
    }
}
