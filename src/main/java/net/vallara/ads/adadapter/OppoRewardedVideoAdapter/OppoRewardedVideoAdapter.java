/*
 * Loads a rewarded video for one placement through the vendor SDK and relays its playback events
 * to a wrapper object. onLoad checks placement ids, vendor availability and the tracked activity
 * in turn, then posts to the main handler. There it builds the SDK RewardVideoAd with a listener
 * and wraps it in an OppoRewardedVideoAd stored in rewardedVideoAd. It then starts loading with
 * explicit fetch-timeout params. The listener reports load failure or success to the adapter and
 * forwards click, play start, close and reward to the wrapper. Those forwards read the field when
 * each callback fires.
 */
package net.vallara.ads.adadapter.OppoRewardedVideoAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import java.util.ArrayList;

import ad.model.ActivityTracker;
import net.vallara.ads.adadapter.OppoAdCommon;
import ad.model.BaseAdapter;
import ad.model.AdConfig;
import ad.model.AdErrors;
import ad.model.AdAvailabilityChecker;
import ad.report.Logger;
import ad.report.ThreadManager;

public class OppoRewardedVideoAdapter extends BaseAdapter {
    /**
     * Assigned inside the posted runnable, after the SDK ad is built and before loadAd. The
     * listener reads this field when each callback runs, not when the listener is constructed.
     */
    private OppoRewardedVideoAd rewardedVideoAd;

    public OppoRewardedVideoAdapter(Context context, AdConfig appBoxConfig) {
        super(context, appBoxConfig);
    }


    /**
     * Always returns true without doing any work; initializeSDK does the setup.
     */
    public static boolean initSDK(Context context) {
        return true;
    }
    /**
     * Hands setup to OppoAdCommon with the caller's runnable and the main handler.
     */
    public static void initializeSDK(Application application, Runnable runnable) {
        OppoAdCommon.init(application, runnable, ThreadManager.getInstance().getMainHandler());
    }
    @Override
    protected boolean isSdkInitialized() {
        return OppoAdCommon.isAlreadyInit();
    }



    @Override
    public void applyDefaultConfig() {
        // Same three cache values as the interstitial and native adapters.
        this.config.setCacheSettings(3600, 100, 5);
    }

    @Override
    public void onLoad() {

        // Only index 0 of the placement ids is used, so an empty array fails with code 15.
        if (config.getPlacementIds().length <= 0) {
            Logger.debug("Oppo rewardedvideo Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrors.createErrorForCode(15));
        } else if (!AdAvailabilityChecker.isAvailable(context, config.getVendor())) {
            notifyLoadFailed(AdErrors.createErrorForCode(14));
        } else {
            // Calls ActivityTracker.getActivity, not getCurrentActivity as the interstitial
            // adapter does; a null result fails with code 23.
            final Activity activity = ActivityTracker.getActivity();
            if (activity == null) {
                Logger.log("Oppo RewardedVideo Adapter onLoad() must have activity");
                this.notifyLoadFailed(AdErrors.createErrorForCode(23));
            } else {
                ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {


                        // The listener goes into the constructor, but its callbacks use
                        // rewardedVideoAd, which is only assigned on the statement after this one.
                        RewardVideoAd rewardedVideoAdvert = new RewardVideoAd(activity, config.getPlacementIds()[0], new IRewardVideoAdListener() {
                            // Click, play start, play close and reward are forwarded to the
                            // wrapper without their arguments.
                            public void onAdClick(long l) {
                                rewardedVideoAd.onAdClick();
                            }

                            @Override
                            public void onAdFailed(String s) {

                            }

                            // Builds the load error string, e.g. message "m" and code 2 gives
                            // "errorMsg = m,errorCode = 2".
                            @Override
                            public void onAdFailed(int i, String msg) {

                                Logger.log("Oppo Rewarded Video onError ====> errorMsg" + msg + ",errorCode = " + i);
                                notifyLoadFailed(AdErrors.createSimpleError("oppoRewardedVideo", "errorMsg = " + msg + ",errorCode = " + i));
                            }

                            // Delivers the wrapper that was created right after the SDK ad, as a
                            // one-item list.
                            public void onAdSuccess() {
                                ArrayList list = new ArrayList<>();
                                list.add(rewardedVideoAd);
                                notifyLoaded(list);
                            }

                            public void onVideoPlayStart() {
                                rewardedVideoAd.onVideoPlayStart();
                            }

                            public void onVideoPlayComplete() {
                            }

                            public void onVideoPlayClose(long l) {
                                rewardedVideoAd.onVideoPlayClose();
                            }

                            public void onVideoPlayError(String s) {

                            }

                            public void onReward(Object... objects) {
                                rewardedVideoAd.onReward();
                            }

                            public void onLandingPageOpen() {

                            }

                            public void onLandingPageClose() {
                            }
                        });
                        rewardedVideoAd = new OppoRewardedVideoAd(config, rewardedVideoAdvert);

                        // Only the fetch timeout is set, to 30 * 1000 = 30000; these params go to
                        // loadAd rather than to the constructor.
                        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder()
                                .setFetchTimeout(30*1000)
                                .build();

                        // The start notice comes before loadAd, so any result callback follows it.
                        onLoadStarted();
                        rewardedVideoAdvert.loadAd(rewardVideoAdParams);
                    }
                });
            }
        }



    }

}
