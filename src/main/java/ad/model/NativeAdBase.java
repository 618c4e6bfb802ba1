package ad.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ad.model.tracking.AdTrackingUtils;
import ad.report.AdEventReporter;
import ad.report.AppContext;
import ad.report.ThreadManager;

import net.vallara.AcbAdsProvider;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.ContainerView.AdContainer;

/**
 * A native ad item: bindView fills the app's container (title, body, action, icon, primary image,
 * ad-choice) from the vendor's texts and images and registers the container for clicks; the vendor
 * reports back through notifyAdImpression, onAdClick and notifyAdDisliked.
 */
public abstract class NativeAdBase extends net.vallara.ads.base.NativeAd {

    public interface NativeAdListener {
        void onAdClicked(NativeAdBase ad);

        void onAdImpression(NativeAdBase ad);

        void onAdDisliked(NativeAdBase ad);
    }

    public NativeAdListener listener;
    public AdContainer container;
    public boolean impressed;

    public NativeAdBase(AdConfig adConfig) {
        super(adConfig);
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getCallToAction();

    public abstract String getIconUrl();

    public abstract String getImageUrl3();

    public abstract String getAdvertiser();

    public abstract String getPackageName();

    /** Puts the ad's texts and images into the container and registers its views for clicks. */
    public void bindView(AdContainer viewContainer) {
        this.container = viewContainer;
        onBind(viewContainer);
        this.placementName = placementName == null ? getVendorConfig().getPlacementName() : placementName;
        showTime = System.currentTimeMillis();
        sessionId = AppContext.getSessionId();
        setText(viewContainer.getAdTitleView(), getTitle());
        setText(viewContainer.getAdBodyView(), getDescription());
        setText(viewContainer.getAdSubTitleView(), getAdvertiser());
        View action = viewContainer.getAdActionView();
        if (action != null) {
            if (TextUtils.isEmpty(getCallToAction())) {
                action.setVisibility(View.GONE);
            } else {
                setText(action, getCallToAction());
            }
        }
        AcbNativeAdIconView icon = viewContainer.getAdIconView();
        if (icon != null) {
            icon.bind(viewContainer.getContext(), getIconUrl());
        }
        AcbNativeAdPrimaryView primary = viewContainer.getAdPrimaryView();
        if (primary != null) {
            primary.removeAllViews();
            fillPrimaryView(viewContainer.getContext(), primary);
        }
        ViewGroup adChoice = viewContainer.getAdChoiceView();
        if (adChoice != null) {
            adChoice.setVisibility(isAdChoiceEnabled(viewContainer) ? View.VISIBLE : View.GONE);
            if (isAdChoiceEnabled(viewContainer)) {
                renderAdChoice(viewContainer);
            }
        }
        View content = viewContainer.getContentView() != null ? viewContainer.getContentView() : viewContainer;
        AdEventReporter.sendImpression(vendorType, sessionId, placementName, getVendorConfig(), requestType);
        AcbAdsProvider.notifyAdShown();
        registerClickViews(content, clickViews(viewContainer));
        if (!useDefaultAdView(viewContainer) && content != viewContainer && content.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) content.getParent();
            int index = parent.indexOfChild(content);
            parent.removeView(content);
            parent.addView(wrapAdView(viewContainer, viewContainer.getContext(), content), index);
        }
    }

    /** Called as the ad starts binding into the container. */
    public void onBind(AdContainer viewContainer) {
    }

    /** Whether the ad view stays as the app laid it out; else bindView puts wrapAdView's view in its place. */
    public boolean useDefaultAdView(AdContainer viewContainer) {
        return false;
    }

    /** A vendor whose SDK needs the ad view inside its own container wraps it here (e.g. GdtNativeAd). */
    public View wrapAdView(AdContainer viewContainer, Context context, View view) {
        return view;
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** Shows the ad's image in the primary slot; vendors with a video or own view override it. */
    public void fillPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        primaryView.bind(context, getImageUrl3());
    }

    /** Registers the views for the vendor's click and impression tracking. */
    public void registerClickViews(View container, List<View> clickViews) {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(l);
        }
    }

    /** The container's title, body, action, icon and primary views that it holds. */
    private static List<View> clickViews(AdContainer viewContainer) {
        List<View> clickViews = new ArrayList<>();
        for (View v : new View[]{viewContainer.getAdTitleView(), viewContainer.getAdBodyView(),
                viewContainer.getAdActionView(), viewContainer.getAdIconView(), viewContainer.getAdPrimaryView()}) {
            if (v != null) {
                clickViews.add(v);
            }
        }
        return clickViews;
    }

    /** Undoes registerClickViews: the bound container's click views lose their click listeners. */
    public void clearViews() {
        if (container == null) {
            return;
        }
        for (View v : clickViews(container)) {
            v.setOnClickListener(null);
        }
    }

    public boolean isAdChoiceEnabled(AdContainer viewContainer) {
        return true;
    }

    /** Fills the ad-choice slot; a vendor with its own logo puts it in (e.g. KuaishouNativeAd). */
    public void renderAdChoice(AdContainer viewContainer) {
    }

    public void onAdClick() {
        clickTime = System.currentTimeMillis();
        AdEventReporter.sendAdClick(vendorType, placementName, sessionId, showTime, getVendorConfig(), requestType);
        AcbAdsProvider.notifyAdClicked();
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(NativeAdBase.this);
                }
            }
        });
    }

    /** The vendor counted the impression; reported once. */
    public void notifyAdImpression() {
        if (impressed) {
            return;
        }
        impressed = true;
        displayTime = System.currentTimeMillis();
        AdEventReporter.sendImpressionCallback(vendorType, sessionId, placementName, getVendorConfig(), requestType);
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpression(NativeAdBase.this);
                }
            }
        });
    }

    public void notifyAdDisliked() {
        AdTrackingUtils.report("ad_dislike", AdTrackingUtils.createParams(getVendorConfig()), 1);
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisliked(NativeAdBase.this);
                }
            }
        });
    }

    @Override
    public void doRelease() {
        super.doRelease();
        clearViews();
        listener = null;
        container = null;
    }
}
