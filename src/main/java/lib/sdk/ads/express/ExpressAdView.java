package lib.sdk.ads.express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.config.AdLoader;
import ad.config.AdRequest;
import ad.model.AdItem;
import ad.model.BannerAd;
import ad.report.AdErrorCallback;
import lib.sdk.ads.nativead.layout.AdStrategy;
import sdk.ads.core.express.ExpressAdManager;

/**
 * A view that loads one express ad of a placement (from the EXPRESS provider) and shows it, in the
 * custom card layout where one is set (the ad's view takes the cover image's place). With auto
 * switch set, the shown ad is replaced by a newly loaded one every that many seconds while the view
 * is attached.
 */
public class ExpressAdView extends FrameLayout {

    public interface ExpressAdViewListener {
        void onAdClicked(ExpressAdView expressAdView);

        default void onAdClosed(ExpressAdView expressAdView) {
        }

        default void onAdLoaded(ExpressAdView expressAdView) {
        }

        void onAdShown(ExpressAdView expressAdView);
    }

    /** Told the eCPM of each ad the view shows. */
    public interface RevenueListener {
        void onRevenue(ExpressAdView expressAdView, float ecpm);
    }

    public interface LoadListener {
        void onAdLoaded(ExpressAdView expressAdView, float ecpm);

        void onAdFailed(ExpressAdView expressAdView, AdErrorCallback error);
    }

    private final String adPlacement;
    private final String adChance;
    private AdStrategy customLayout;
    private int autoSwitchSeconds;
    private ExpressAdViewListener viewListener;
    private RevenueListener revenueListener;
    private AdLoader loader;
    private BannerAd shownAd;
    private boolean destroyed;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            load(null);
        }
    };

    public ExpressAdView(Context context, String placement, String adChance) {
        super(context);
        this.adPlacement = placement;
        this.adChance = adChance;
    }

    public void setCustomLayout(AdStrategy adStrategy) {
        customLayout = adStrategy;
    }

    public void setAutoSwitchAd(int seconds) {
        autoSwitchSeconds = seconds;
    }

    public void setExpressAdViewListener(ExpressAdViewListener listener) {
        viewListener = listener;
    }

    public void setRevenueListener(RevenueListener listener) {
        revenueListener = listener;
    }

    /** Loads an ad and shows it once loaded. */
    public void showAd() {
        load(null);
    }

    public void setGravity(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).gravity = gravity;
        }
        requestLayout();
    }

    public void load(final LoadListener loadListener) {
        if (destroyed || loader != null) {
            return;
        }
        loader = new AdLoader(adPlacement) {
            @Override
            public AdItem createFakeAd() {
                return ExpressAdManager.getInstance().createPlaceholderAd(placementName);
            }

            @Override
            public AdRequest getPlacement() {
                if (placement == null) {
                    placement = ExpressAdManager.getInstance().getPlacement(context, placementName);
                }
                return placement;
            }
        };
        loader.load(1, new AdLoader.LoadListener() {
            @Override
            public void onSuccess(AdLoader l, List<AdItem> ads) {
                List<BannerAd> banners = ExpressAdManager.getInstance().filterAds(ads);
                if (!destroyed && !banners.isEmpty()) {
                    show(banners.get(0));
                    if (viewListener != null) {
                        viewListener.onAdLoaded(ExpressAdView.this);
                    }
                    if (revenueListener != null) {
                        revenueListener.onRevenue(ExpressAdView.this, shownAd.getEcpm());
                    }
                    if (loadListener != null) {
                        loadListener.onAdLoaded(ExpressAdView.this, shownAd.getEcpm());
                    }
                    if (viewListener != null) {
                        viewListener.onAdShown(ExpressAdView.this);
                    }
                }
            }

            @Override
            public void onFailed(AdLoader l, AdErrorCallback failure) {
                loader = null;
                // A null failure ends a load whose ads were all handed over.
                if (failure != null && loadListener != null && !destroyed) {
                    loadListener.onAdFailed(ExpressAdView.this, failure);
                }
                if (failure != null && !destroyed && autoSwitchSeconds > 0 && shownAd != null) {
                    removeCallbacks(switchTask);
                    postDelayed(switchTask, autoSwitchSeconds * 1000L);
                }
            }
        });
    }

    private void show(BannerAd ad) {
        releaseShownAd();
        removeAllViews();
        shownAd = ad;
        ad.setListener(new BannerAd.BannerListener() {
            @Override
            public void onAdClicked(BannerAd adItem) {
                if (viewListener != null) {
                    viewListener.onAdClicked(ExpressAdView.this);
                }
            }

            @Override
            public void onAdClosed(BannerAd closed) {
                if (viewListener != null) {
                    viewListener.onAdClosed(ExpressAdView.this);
                }
            }
        });
        View adContent = ad.showBanner(getContext(), adChance == null || adChance.isEmpty() ? adPlacement : adChance);
        View card = adContent;
        if (customLayout != null) {
            card = LayoutInflater.from(getContext()).inflate(customLayout.layoutRes, this, false);
            View cover = card.findViewById(customLayout.coverImageId);
            if (cover != null && adContent != null) {
                ViewGroup parent = (ViewGroup) cover.getParent();
                int index = parent.indexOfChild(cover);
                parent.removeView(cover);
                parent.addView(adContent, index, cover.getLayoutParams());
            }
        }
        if (card != null) {
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        ad.onAdDisplayed();
        if (autoSwitchSeconds > 0) {
            removeCallbacks(switchTask);
            postDelayed(switchTask, autoSwitchSeconds * 1000L);
        }
    }

    /** The eCPM of the ad on show, 0 while none is. */
    public float getAdDisplayedEcpm() {
        return shownAd == null ? 0f : shownAd.getEcpm();
    }

    private void releaseShownAd() {
        if (shownAd != null) {
            shownAd.release();
            shownAd = null;
        }
    }

    public void destroy() {
        destroyed = true;
        removeCallbacks(switchTask);
        if (loader != null) {
            loader.release();
            loader = null;
        }
        releaseShownAd();
        removeAllViews();
    }
}
