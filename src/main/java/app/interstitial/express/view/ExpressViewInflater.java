/*
 * Builds the screen for an express interstitial. It inflates the layout picked by an
 * ExpressEffect, places the source banner view into content_view, and makes close_btn finish the
 * hosting activity. ExpressEffect maps case-insensitive names to its three layouts and falls back
 * to EXPRESS_2.
 */
package app.interstitial.express.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;

import app.interstitial.express.ExpressInterstitialAd;
import net.vallara.ads.R;

/**
 * Express interstitial ads' view inflater. It's a simple utility class to inflate an express interstital ad view from layouts.
 */
public class ExpressViewInflater {


    public static View inflateLayout(final Activity activity, ViewGroup parent, ExpressEffect effect, ExpressInterstitialAd ad) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with attach set to false, so the caller must add the returned view to the
        // hierarchy.
        ViewGroup expressView = (ViewGroup) inflater.inflate(effect.getLayoutRes(), parent, false);

        View adView = ad.getSource().createBannerView(activity);
        if (adView != null) {
            // A View can have only one parent, and addView throws if the banner is still attached
            // elsewhere. removeAllViews on the old parent detaches it, along with any siblings it
            // has there.
            if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }

            // content_view is not null-checked, unlike close_btn, so every effect layout needs it.
            ViewGroup adViewContainer = expressView.findViewById(R.id.content_view);
            adViewContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // The close button is optional. When it is present, finishing the activity is its only
        // action.
        TextView close = expressView.findViewById(R.id.close_btn);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }

        return expressView;
    }

    public static enum ExpressEffect {
        EXPRESS_1(R.layout.acb_express_interstitial_effect_1),
        EXPRESS_2(R.layout.acb_express_interstitial_effect_2),
        EXPRESS_3(R.layout.acb_express_interstitial_effect_3);

        //初始化 map
        public static final HashMap<String, ExpressEffect> lookup = new HashMap<>();
        static {
            for (ExpressEffect effect : ExpressEffect.values()) {
                lookup.put(effect.toString().toLowerCase(Locale.ENGLISH), effect);
            }
        }

        public int layoutRes;

        private ExpressEffect(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        /**
         * name must be non-null. "Express_3" resolves to EXPRESS_3, while an unknown name such as
         * "express_9" returns EXPRESS_2.
         */
        public static ExpressEffect fromName(String name) {
            ExpressEffect layout = lookup.get(name.toLowerCase(Locale.ENGLISH));
            if (layout == null) {
                layout = EXPRESS_2;
            }
            return layout;
        }

        public int getLayoutRes() {
            return layoutRes;
        }
    }
}
