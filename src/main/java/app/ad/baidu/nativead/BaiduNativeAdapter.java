/*
 * Adapts a Baidu NativeResponse to the shared native ad model. The getters read text, URLs and the
 * package name from the response, and renderAdChoice places the SDK's logo in the container's ad
 * choice slot. registerClickViews gives every clickable view one shared click listener and
 * registers each view with the SDK for interaction. A click therefore reaches the SDK first and
 * then onAdClick, and an exposure reported by the SDK becomes notifyAdImpression.
 */
package app.ad.baidu.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.NativeResponse;

import ad.report.Logger;
import ad.model.AdConfig;
import ad.model.NativeAdBase;
import net.vallara.ads.base.ContainerView.AdContainer;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;

public class BaiduNativeAdapter extends NativeAdBase {
    public NativeResponse nativeResponse;

    public BaiduNativeAdapter(Context context, AdConfig adConfig, NativeResponse response) {
        super(adConfig);
        nativeResponse = response;
    }

    @Override
    public void renderAdChoice(AdContainer adViewContainer) {
        // The base rendering runs first; the slot is then emptied before the logo is added, so
        // repeated calls leave a single logo view.
        super.renderAdChoice(adViewContainer);
        ViewGroup adChoiceView = adViewContainer.getAdChoiceView();
        if (adChoiceView != null) {
            adChoiceView.removeAllViews();
            adChoiceView.setVisibility(View.VISIBLE);
            AcbNativeAdIconView acbNativeAdIconView = new AcbNativeAdIconView(adViewContainer.getContext());
            acbNativeAdIconView.bind(adViewContainer.getContext(), nativeResponse.getBaiduLogoUrl());
            adChoiceView.addView(acbNativeAdIconView);
        }
    }

    @Override
    public String getDescription() {
        return nativeResponse.getDesc();
    }

    @Override
    public String getCallToAction() {
        // Picks one of two fixed labels, depending on whether the response needs an app download.
        return nativeResponse.isNeedDownloadApp() ? "下载" : "查看";
    }

    @Override
    public String getIconUrl() {
        return nativeResponse.getIconUrl();
    }

    @Override
    public String getImageUrl3() {
        // The response's single image URL is served through getImageUrl3.
        return nativeResponse.getImageUrl();
    }

    @Override
    public String getPackageName() {
        return nativeResponse.getAppPackage();
    }

    @Override
    public String getAdvertiser() {
        return null;
    }

    @Override
    public String getTitle() {
        return nativeResponse.getTitle();
    }


    public void onImpressionRecorded() {

    }


    public boolean shouldCustomizeAdChoice(AdContainer adViewContainer) {
        return false;
    }

    @Override
    public void registerClickViews(View contentView, List<View> clickableViews) {

        //遍历注册View的点击事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.handleClick(v);
                handleAdClick();
            }
        };

        // Each view gets both the click listener and its own interaction listener. An empty list
        // registers nothing, and a view listed twice is passed to the SDK twice.
        for (View view :
                clickableViews) {
            view.setOnClickListener(onClickListener);
            nativeResponse.registerViewForInteraction(view,
                    new NativeResponse.AdInteractionListener() {
                        @Override
                        public void onADExposed() {
                            // Only exposure is forwarded from this listener. Clicks are reported
                            // solely through the view's click listener, so each click is counted
                            // once.
                            handleAdExposed();
                        }

                        @Override
                        public void onADExposureFailed(int reason) {

                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onADStatusChanged() {

                        }

                        @Override
                        public void onAdUnionClick() {

                        }
                    });
        }
    }

    /**
     * Logs the click and reports it to the base class; it runs after handleClick on the response.
     */
    public void handleAdClick() {
        Logger.debug("testOnShow:", "onAdClick");
        onAdClick();
    }

    /**
     * Turns an SDK exposure into an impression report on the base class.
     */
    public void handleAdExposed() {
        Logger.debug("testOnShow:", "onShow");
        notifyAdImpression();
    }
}
