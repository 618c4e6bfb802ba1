/*
 * Wraps a Kuaishou rewarded video as a FullScreenAdBase. The constructor reads the videoStartMuted
 * setting, copies the SDK's raw material JSON into rawData by reflection, and then attaches
 * rewardListener. That listener turns SDK callbacks into base-class events: video start means
 * displayed, reward verification means rewarded, page dismiss means closed, a play error means
 * display failed, and a tap means clicked. onShow only builds the sound config and hands the
 * activity to the SDK.
 */
package app.ad.kuaishou.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import ad.model.AdConfig;
import ad.model.FullScreenAdBase;
import ad.report.AdErrorCallback;
import ad.report.ConfigUtil;
import ad.report.Logger;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class KuaishouRewardedVideoAd extends FullScreenAdBase {
    public KsRewardVideoAd rewardAd;
    public boolean muted;
    /**
     * onVideoPlayEnd and onVideoSkipToEnd only log, and onRewardStepVerify is empty, so none of
     * them reaches the base class.
     */
    public KsRewardVideoAd.RewardAdInteractionListener rewardListener = new KsRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdClicked() {
            Logger.debug("AcbKuaishouRewardedVideoAd", "onAdClicked");
            KuaishouRewardedVideoAd.super.onAdClicked();
        }

        @Override
        public void onPageDismiss() {
            Logger.debug("AcbKuaishouRewardedVideoAd", "onAdClosed");
            KuaishouRewardedVideoAd.super.onAdClosed();
        }

        @Override
        public void onVideoPlayError(int i, int i1) {
            Logger.debug("AcbKuaishouRewardedVideoAd", "onVideoPlayError");
            // The SDK's first code becomes the error code and the second code is dropped. The
            // message is the tag and callback name joined with no separator, giving
            // "AcbKuaishouRewardedVideoAdonVideoPlayError".
            KuaishouRewardedVideoAd.super.notifyDisplayFailed(new AdErrorCallback(i, "AcbKuaishouRewardedVideoAd" + "onVideoPlayError"));
        }

        @Override
        public void onVideoPlayEnd() {
            Logger.debug("AcbKuaishouRewardedVideoAd", "onVideoPlayEnd");
        }

        @Override
        public void onVideoPlayStart() {
            Logger.debug("AcbKuaishouRewardedVideoAd", "onAdDisplay");
            // The impression is reported when playback starts, not when the page opens.
            KuaishouRewardedVideoAd.super.notifyDisplayed();
        }

        @Override
        public void onVideoSkipToEnd(long l) {
            Logger.debug("AcbKuaishouRewardedVideoAd", "onVideoSkipToEnd");
        }

        @Override
        public void onRewardVerify() {
            Logger.debug("AcbKuaishouRewardedVideoAd", "onRewarded");
            KuaishouRewardedVideoAd.super.notifyRewarded();
        }

        @Override
        public void onRewardStepVerify(int i, int i1) {
        }
    };

    public KuaishouRewardedVideoAd(AdConfig adConfig, KsRewardVideoAd ksRewardVideoAd) {
        super(adConfig);
        // This is read once here and fixes the sound setting for every later show.
        muted = ConfigUtil.getBoolean(adConfig.getConfigMap(), true, "videoStartMuted");
        rewardAd = ksRewardVideoAd;
        // parseRawData reads rewardAd, so it must come after the assignment above. With a null ad,
        // the getClass call throws inside its try block and rawData is left unset.
        parseRawData();
        rewardAd.setRewardAdInteractionListener(rewardListener);
    }

    @Override
    public void doRelease() {
        super.doRelease();
    }

    @Override
    protected void onShow(Activity activity) {
        // With no rewardAd, onShow does nothing.
        if (rewardAd != null) {
            KsVideoPlayConfig config;
            if (muted) {
                // muted true gives videoSoundEnable(false), and muted false enables sound.
                config = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
            } else {
                config = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
            }
            rewardAd.showRewardVideoAd(activity, config);
        }
    }

    // Reads the raw material JSON out of the SDK's internal fields via reflection
    public final void parseRawData() {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses, so a
            // field declared in a parent class is not found and the catch below runs.
            Field fieldB = rewardAd.getClass().getDeclaredField("b");
            fieldB.setAccessible(true);
            Object objData = fieldB.get(rewardAd);
            Field fieldMOriginJString = objData.getClass().getDeclaredField("mOriginJString");
            fieldMOriginJString.setAccessible(true);
            Object objStr = fieldMOriginJString.get(objData);
            // A value that is not a String, or text that is not valid JSON, throws into the catch,
            // and rawData keeps whatever it held before.
            rawData = new JSONObject((String) objStr);
        } catch (Exception e) {
            Logger.error("Ks SDK升级导致物料信息获取失败");
            e.printStackTrace();
        }
    }
}
