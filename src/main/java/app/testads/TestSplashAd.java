package app.testads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.model.AdConfig;
import ad.model.SplashAdapter;

/** A splash test ad: a plain labelled view put into the container. */
public class TestSplashAd extends SplashAdapter {
    public TestSplashAd(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void onShow(Activity activity, ViewGroup container) {
        TextView view = new TextView(activity);
        view.setText("Test ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        if (container != null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onAdDisplayed();
    }
}
