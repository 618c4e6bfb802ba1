// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: only the members the app calls; no network.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Answers each load on the main thread with one ad built from the scene's position id; a
 * position id of 0 or less has no fill (error 40003). */
public class KsLoadManager {
    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private interface Answer {
        void fill();

        void noFill();
    }

    private void answer(final KsScene scene, final Answer answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scene == null || scene.posId <= 0) {
                    answer.noFill();
                } else {
                    answer.fill();
                }
            }
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        answer(scene, new Answer() {
            public void fill() {
                List<KsDrawAd> ads = new ArrayList<>();
                ads.add(new KsDrawAd(scene.posId));
                listener.onDrawAdLoad(ads);
            }

            public void noFill() {
                listener.onError(40003, "no ad");
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        answer(scene, new Answer() {
            public void fill() {
                List<KsFeedAd> ads = new ArrayList<>();
                ads.add(new KsFeedAd(scene.posId));
                listener.onFeedAdLoad(ads);
            }

            public void noFill() {
                listener.onError(40003, "no ad");
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        answer(scene, new Answer() {
            public void fill() {
                List<KsRewardVideoAd> ads = new ArrayList<>();
                ads.add(new KsRewardVideoAd(scene.posId));
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(ads);
            }

            public void noFill() {
                listener.onError(40003, "no ad");
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        answer(scene, new Answer() {
            public void fill() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
            }

            public void noFill() {
                listener.onError(40003, "no ad");
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        answer(scene, new Answer() {
            public void fill() {
                List<KsNativeAd> ads = new ArrayList<>();
                ads.add(new KsNativeAd(scene.posId));
                listener.onNativeAdLoad(ads);
            }

            public void noFill() {
                listener.onError(40003, "no ad");
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        answer(scene, new Answer() {
            public void fill() {
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                ads.add(new KsFullScreenVideoAd(scene.posId));
                listener.onRequestResult(1);
                listener.onFullScreenVideoAdLoad(ads);
            }

            public void noFill() {
                listener.onError(40003, "no ad");
            }
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        answer(scene, new Answer() {
            public void fill() {
                List<KsInterstitialAd> ads = new ArrayList<>();
                ads.add(new KsInterstitialAd(scene.posId));
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(ads);
            }

            public void noFill() {
                listener.onError(40003, "no ad");
            }
        });
    }
}
