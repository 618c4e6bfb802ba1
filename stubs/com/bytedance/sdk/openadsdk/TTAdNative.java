// Stand-in for the Pangle (Toutiao / ByteDance) ad SDK, com.bytedance.sdk.openadsdk: only the members the app calls; no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Loads each kind of ad for the slot's code id and count, answering on the main thread; an
 * empty code id gets an error. No network. */
public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private static final int NO_AD = 20001;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    private interface Answer {
        void run(AdSlot slot);
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    private void answer(final AdSlot slot, final ErrorSink error, final Answer answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                    error.onError(NO_AD, "no ad");
                } else {
                    answer.run(slot);
                }
            }
        });
    }

    private List<TTNativeExpressAd> express(AdSlot slot) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
            ads.add(new TTNativeExpressAd(context, slot));
        }
        return ads;
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, new ErrorSink() {
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        }, new Answer() {
            public void run(AdSlot s) {
                listener.onNativeExpressAdLoad(express(s));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(slot, new ErrorSink() {
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        }, new Answer() {
            public void run(AdSlot s) {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(s.getCodeId());
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadNativeAd(AdSlot slot, final NativeAdListener listener) {
        answer(slot, new ErrorSink() {
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        }, new Answer() {
            public void run(AdSlot s) {
                List<TTNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, s.getAdCount()); i++) {
                    ads.add(new TTNativeAd(s.getCodeId()));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        answer(slot, new ErrorSink() {
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        }, new Answer() {
            public void run(AdSlot s) {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, s.getAdCount()); i++) {
                    ads.add(new TTFeedAd(s.getCodeId()));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadDrawFeedAd(AdSlot slot, final DrawFeedAdListener listener) {
        answer(slot, new ErrorSink() {
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        }, new Answer() {
            public void run(AdSlot s) {
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, s.getAdCount()); i++) {
                    ads.add(new TTDrawFeedAd(s.getCodeId()));
                }
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, new ErrorSink() {
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        }, new Answer() {
            public void run(AdSlot s) {
                TTRewardVideoAd ad = new TTRewardVideoAd(s.getCodeId());
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        answer(slot, new ErrorSink() {
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        }, new Answer() {
            public void run(AdSlot s) {
                listener.onSplashAdLoad(new TTSplashAd(context, s.getCodeId()));
            }
        });
    }
}
