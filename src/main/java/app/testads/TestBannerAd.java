package app.testads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ad.model.AdConfig;
import ad.model.BannerAd;

/** A banner test ad: a plain labelled view. */
public class TestBannerAd extends BannerAd {
    public TestBannerAd(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public View createBannerView(Context context) {
        TextView view = new TextView(context);
        view.setText("Test ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAdClicked();
            }
        });
        return view;
    }
}
