/*
 * Loads interstitial ads for one placement without blocking the caller. loadAd passes a ShowAdTask
 * to the shared ThreadManager. On that worker thread the task calls the inherited load, and
 * results come back through ShowAdCallback to the listener. The placement's AdRequest is fetched
 * from InterstitialManager on the first getPlacement call and kept afterwards.
 */
package app.interstitial;

import ad.report.AdErrorCallback;
import ad.report.ThreadManager;
import ad.config.AdLoader;
import ad.config.AdRequest;
import ad.model.AdItem;
import ad.model.InterstitialAdBase;
import app.testads.TestAdConfig;
import app.testads.TestInterstitialAd;

import java.util.List;

/**
 * 全屏广告加载类
 */
public class InterstitialAdLoader extends AdLoader {

    public InterstitialAdLoader(String placement) {
        super(placement);
    }

    /**
     * 加载广告，结果通过 listener 回调
     */
    public void loadAd(int num, final InterstitialAdListener2 adReceivedListener) {
        // num is carried as the task's count and also used later when ShowAdCallback refreshes a
        // mapped placement. A null listener still loads but reports nothing.
        ThreadManager.getInstance().execute(new ShowAdTask(this, adReceivedListener, num));
    }

    @Override
    public AdItem createFakeAd() {
        return new TestInterstitialAd(TestAdConfig.create(placementName));
    }

    @Override
    public synchronized AdRequest getPlacement() {
        // The method is synchronized, so racing first calls fetch the placement from
        // InterstitialManager only once and then share the cached value.
        if (placement == null) {
            // 首次使用时从管理类获取广告位配置
            placement = InterstitialManager.getInstance().getPlacement(context, placementName);
        }
        return placement;
    }

    public interface InterstitialAdListener2 {
        void onAdReceived(InterstitialAdLoader ad, List<InterstitialAdBase> adList);

        void onAdFinished(InterstitialAdLoader ad, AdErrorCallback error);
    }

    /**
     * All three static accessors return the same placementName field.
     */
    public static String getAdPlacement(InterstitialAdLoader ad) {
        return ad.placementName;
    }

    public static String getPlacementName(InterstitialAdLoader ad) {
        return ad.placementName;
    }

    public static String getPlacementKey(InterstitialAdLoader ad) {
        return ad.placementName;
    }
}
