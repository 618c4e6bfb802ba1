package net.vallara.ads.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A rewarded ad of a placement: show puts its view up; closing it grants the reward. */
public class RewardAd {
    public interface Listener {
        void onAdClicked();

        void onAdClosed();

        void onAdDisplay();

        void onRewarded(int amount);
    }

    private final String placement;
    private Listener listener;
    private View adView;

    public RewardAd(String placement) {
        this.placement = placement;
    }

    public void setRewardAdListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String adChance) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        TextView view = new TextView(activity);
        view.setText(placement);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(v);
                adView = null;
                if (listener != null) {
                    listener.onRewarded(1);
                    listener.onAdClosed();
                }
            }
        });
        adView = view;
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdDisplay();
        }
    }

    public void release() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        listener = null;
    }
}
