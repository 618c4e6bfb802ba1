/*
 * Holds at most one interstitial and one rewarded video ad at a time. Each is loaded through its
 * ad-core loader and shown with a listener that reports back through the caller's completion
 * callback. A non-null loader field marks a load in progress, and a non-null ad field marks an ad
 * ready to show. Load callbacks clear the loader and store the first ad received; closing the ad
 * or a display failure releases it and clears the field. The expected order is load, wait for the
 * completion, then show. Requests, matches, displays and clicks are sent to a remote logger chosen
 * by cpid, with network status added except on clicks.
 */
package net.vallara.feast.ads;

import android.app.Activity;
import android.text.TextUtils;

import ad.model.FullScreenAdBase;
import ad.model.InterstitialAdBase;
import ad.model.InterstitialAdItem;
import ad.report.AdErrorCallback;
import app.interstitial.InterstitialAdLoader;
import app.interstitial.InterstitialManager;
import sdk.ads.core.rewarded.RewardAdLoader;

import java.util.List;
import java.util.Map;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.js.bridge.game.GameJsBridge;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.ParamMapUtils;
import net.vallara.feast.utils.RemoteLoggerUtils;

public class AdManager {
    /**
     * Ready interstitial, set by the load callback and cleared on close, display failure or
     * releaseAds. While it is non-null, loadInterstitialAd reports success at once without
     * loading.
     */
    private InterstitialAdBase interstitialAd;
    /**
     * Non-null only while a rewarded load is in flight. Both loader callbacks reset it, and a
     * second load request made meanwhile gets ad_is_loading.
     */
    private RewardAdLoader rewardedVideoLoader;
    /**
     * Same in-flight marker as the rewarded loader, used for interstitial loads.
     */
    private InterstitialAdLoader interstitialAdLoader;
    /**
     * Ready rewarded ad, set by the load callback and cleared on close, display failure or
     * releaseAds.
     */
    private FullScreenAdBase rewardedVideoAd;
    /**
     * Reward count for the current rewarded show. showRewardedVideo resets it to 0 and passes it
     * to its callback on close or display failure, so a view closed before onRewarded reports 0.
     */
    private int rewardAmount;

    /**
     * Releases and drops any ready ads so the next load calls fetch fresh ones. Loaders in flight
     * are not touched, so a load started earlier can still store an ad after this call.
     */
    public void releaseAds() {
        LogUtils.logDebug("AdUtils", "releaseAds");
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.release();
            rewardedVideoAd = null;
        }
    }

    /**
     * Reports through callback: null when an ad is already ready or a load succeeds, ad_is_loading
     * when a load is in flight, no_ad for an empty placement, and otherwise the load error message
     * or no_ad_loaded. The checks run in that order, so a ready ad wins even when placement is
     * empty.
     */
    public void loadRewardedVideo(final int cpid, String placement, final OperationCompletion<String> callback, final Map<String, Object> params) {
        LogUtils.logDebug("AdUtils", "loadRewardedVideo");
        if (rewardedVideoAd != null) {
            if (callback != null) {
                callback.onFinish(null);
            }
            return;
        }

        if (rewardedVideoLoader != null) {
            if (callback != null) {
                callback.onFinish("ad_is_loading");
            }
            return;
        }

        if (TextUtils.isEmpty(placement)) {
            if (callback != null) {
                callback.onFinish("no_ad");
            }
            return;
        }

        // The loader is stored before loadAd so that a call arriving during the load sees it and
        // returns ad_is_loading.
        rewardedVideoLoader = new RewardAdLoader(placement);
        rewardedVideoLoader.loadAd(1, new RewardAdLoader.RewardAdListener() {
            @Override
            public void onAdFinished(RewardAdLoader loader, AdErrorCallback acbError) {
                LogUtils.logDebug("AdUtils", "loadRewardedVideo onAdFinished");
                if (acbError != null) {
                    LogUtils.logDebug("AdUtils", "loadRewardedVideo acbError" + acbError.toString());
                }
                // Clearing the loader here as well as in onAdReceived means a failed load leaves
                // no in-flight marker, so the next call can retry.
                rewardedVideoLoader = null;

                Map<String, Object> logParams = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), params);
                // A request event is logged on every finish, whether the load succeeded or not.
                RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_request", "RewardedVideo", logParams);
                if (callback != null) {
                    // Success is judged by whether onAdReceived has stored an ad by now. With an
                    // ad the callback gets null; otherwise it gets the error message, or
                    // no_ad_loaded when there is no error object, passed through
                    // GameJsBridge.toJsString.
                    callback.onFinish(rewardedVideoAd == null ? GameJsBridge.toJsString(acbError == null ? "no_ad_loaded" : acbError.getMessage()) : null);
                }
            }

            @Override
            public void onAdReceived(RewardAdLoader loader, List<FullScreenAdBase> ads) {
                LogUtils.logDebug("AdUtils", "loadRewardedVideo onAdReceived");
                rewardedVideoLoader = null;
                // Only the first ad is kept. An empty list leaves the field null, which
                // onAdFinished then reports as a failure.
                rewardedVideoAd = (ads.size() > 0) ? ads.get(0) : null;

                Map<String, Object> logParams = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), params);
                RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_match", "RewardedVideo", logParams);
            }
        });
    }

    /**
     * Shows the ready interstitial; with none loaded it returns without calling callback. The
     * callback gets null after the ad closes, or ad_display_failed if it cannot display. In both
     * cases the ad is released so a later load can fetch another.
     */
    public void showInterstitialAd(final Activity activity, final int cpid, String placement, final OperationCompletion<String> callback, final Map<String, Object> params) {
        if (interstitialAd == null) {
            return;
        }
        LogUtils.logDebug("AdUtils", "showInterstitialAd");
        // The listener is set before showAd so that display callbacks reach it.
        interstitialAd.setListener(new InterstitialAdItem.AdListener() {
            @Override
            public void onAdDisplayed() {
                LogUtils.logDebug("AdUtils", "onAdDisplayed");
                Map<String, Object> logParams = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), params);
                RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_show", "InterstitialAd", logParams);
            }

            @Override
            public void onAdClicked() {
                LogUtils.logDebug("AdUtils", "onAdClicked");
                // Click events carry the caller's params as given, without network status.
                RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_click", "InterstitialAd", params);
            }

            @Override
            public void onAdClosed() {
                LogUtils.logDebug("AdUtils", "onAdClosed");
                interstitialAd.release();
                interstitialAd = null;
                if (callback != null) {
                    callback.onFinish(null);
                }
            }

            @Override
            public void onAdDisplayFailed(AdErrorCallback acbError) {
                LogUtils.logDebug("AdUtils", "onAdDisplayFailed");
                interstitialAd.release();
                interstitialAd = null;
                if (callback != null) {
                    callback.onFinish("ad_display_failed");
                }
            }
        });
        interstitialAd.showAd(activity, placement);
        LogUtils.logDebug("AdUtils", "InterstitialAd after show");
    }

    /**
     * Shows the ready rewarded ad; with none loaded it returns without calling callback. The
     * callback receives the reward count with null on close, or the count with ad_display_failed
     * on failure. For example, a view closed after onRewarded reports (1, null), and one closed
     * early reports (0, null).
     */
    public void showRewardedVideo(final Activity activity, final int cpid, final String placement, final ResultCompletion<Integer, String> callback, final Map<String, Object> params) {
        LogUtils.logDebug("AdUtils", "showRewardedVideo0");
        if (rewardedVideoAd == null) {
            return;
        }
        // The placement is stored on the ad itself as well as passed to show.
        rewardedVideoAd.placementName = placement;

        LogUtils.logDebug("AdUtils", "showRewardedVideo");
        // Reset for each show so that a count from a previous show does not carry into this one.
        rewardAmount = 0;

        rewardedVideoAd.setListener(new FullScreenAdBase.FullScreenListener() {
            @Override
            public void onAdDisplayed() {
                LogUtils.logDebug("AdUtils", "showRewardedVideo onAdDisplay");
            }

            @Override
            public void onRewarded() {
                LogUtils.logDebug("AdUtils", "showRewardedVideo onRewarded");
                // The ad core reports a reward without an amount, so a rewarded view reports 1,
                // the least a reward is raised to.
                rewardAmount = 1;

                Map<String, Object> logParams = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), params);
                // For rewarded video the show event is logged on reward rather than on display, so
                // views closed before the reward log no show event.
                RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_show", "RewardedVideo", logParams);
            }

            @Override
            public void onAdClicked() {
                LogUtils.logDebug("AdUtils", "showRewardedVideo onAdClicked");
                RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_click", "RewardedVideo", params);
            }

            @Override
            public void onAdClosed() {
                LogUtils.logDebug("AdUtils", "showRewardedVideo onAdClosed");
                // Releasing and clearing the ad here lets loadRewardedVideo, which returns early
                // while an ad is held, fetch the next one.
                rewardedVideoAd.release();
                rewardedVideoAd = null;

                if (callback != null) {
                    callback.onFinish(rewardAmount, null);
                }
            }

            @Override
            public void onAdDisplayFailed(AdErrorCallback acbError) {
                LogUtils.logDebug("AdUtils", "showRewardedVideo onAdDisplayFailed");
                rewardedVideoAd.release();
                rewardedVideoAd = null;

                if (callback != null) {
                    callback.onFinish(rewardAmount, "ad_display_failed");
                }
            }
        });
        rewardedVideoAd.show(activity, placement);
    }


    /**
     * Mirrors loadRewardedVideo for interstitials, with the same callback codes and check order.
     * The loader comes from InterstitialManager's newInterstitial for the placement.
     */
    public void loadInterstitialAd(final int cpid, String placement, final OperationCompletion<String> callback, final Map<String, Object> params) {
        LogUtils.logDebug("AdUtils", "loadInterstitialAd1");
        if (interstitialAd != null) {
            LogUtils.logDebug("AdUtils", "loadInterstitialAd: interstitialAd already have one");
            if (callback != null) {
                callback.onFinish(null);
            }
            return;
        }

        if (interstitialAdLoader != null) {
            LogUtils.logDebug("AdUtils", "loadInterstitialAd: interstitialAdLoader =null");
            if (callback != null) {
                callback.onFinish("ad_is_loading");
            }
            return;
        }

        if (TextUtils.isEmpty(placement)) {
            LogUtils.logDebug("AdUtils", "loadInterstitialAd: placement =null");
            if (callback != null) {
                callback.onFinish("no_ad");
            }
            return;
        }

        LogUtils.logDebug("AdUtils", "loadInterstitialAd2");
        // Assigned before loadAd so that overlapping calls see the in-flight load.
        interstitialAdLoader = InterstitialManager.getInstance().newInterstitial(placement);
        interstitialAdLoader.loadAd(1, new InterstitialAdLoader.InterstitialAdListener2() {
            @Override
            public void onAdFinished(InterstitialAdLoader loader, AdErrorCallback acbError) {
                if (acbError != null) {
                    LogUtils.logDebug("AdUtils", "loadInterstitialAd acbError" + acbError.toString());
                } else {
                    LogUtils.logDebug("AdUtils", "loadInterstitialAd onAdFinished");
                }
                interstitialAdLoader = null;

                Map<String, Object> logParams = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), params);
                RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_request", "InterstitialAd", logParams);
                if (callback != null) {
                    // As for rewarded video, the outcome is read from whether onAdReceived stored
                    // an ad before finishing.
                    callback.onFinish(interstitialAd == null ? GameJsBridge.toJsString(acbError == null ? "no_ad_loaded" : acbError.getMessage()) : null);
                }
            }

            @Override
            public void onAdReceived(InterstitialAdLoader loader, List<InterstitialAdBase> ads) {
                LogUtils.logDebug("AdUtils", "loadInterstitialAd onAdReceived");
                interstitialAdLoader = null;
                // Only the first received ad is kept; an empty list leaves the slot empty.
                interstitialAd = (ads.size() > 0) ? ads.get(0) : null;

                Map<String, Object> logParams = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), params);
                RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_match", "InterstitialAd", logParams);
            }
        });
    }

}
