/*
 * Loading overlay for game feasts. Construction inflates the layout and makes the icon, title,
 * percentage text and progress bar transparent, with the icon raised by 500 pixels. appear fades
 * all four in over 300 ms, drops the icon into place and then fills the bar over the given
 * duration. Child views are looked up by id on each access.
 */
package net.vallara.feast.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.vallara.feast.R;

/**
 * Game Loading 页面自定义 View，主要处理图标、进度条、百分比字样样式。
 */

public class GameVendorLoadingView extends ConstraintLayout {
    public GameVendorLoadingView(Context context) {
        this(context, null, 0);
    }

    public GameVendorLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameVendorLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ProgressBar findProgressBar() {
        return (ProgressBar) findViewById(R.id.game_loading_page_loading_pb);
    }

    private TextView findTitleView() {
        return (TextView) findViewById(R.id.game_loading_page_title);
    }

    private void init() {
        // Starting values match the first value of each animator in appear, so the fade-in begins
        // without a jump.
        LayoutInflater.from(getContext()).inflate(R.layout.view_feast_game_vendor_loading, this);

        ImageView iconIv = findIconView();
        iconIv.setAlpha(0.0f);
        iconIv.setTranslationY(-500f);

        TextView titleTv = findTitleView();
        titleTv.setAlpha(0.0f);
        titleTv.setText(R.string.game_activity_loading_description);

        TextView loadingTv = findLoadingTextView();
        loadingTv.setAlpha(0.0f);
        loadingTv.setText(R.string.game_activity_loading);

        ProgressBar progressBar = findProgressBar();
        progressBar.setAlpha(0.0f);
    }

    public void appear(long animationDuration) {
        // All four fades start together and last 300 ms; the icon also slides from -500 to 0.
        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(findIconView(),
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("translationY", -500f, 0f));
        iconAnimator.setDuration(300);
        iconAnimator.start();

        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(findTitleView(),
                "alpha", 0f, 1f);
        titleAnimator.setDuration(300);
        titleAnimator.start();

        ProgressBar progressBar = findProgressBar();
        ObjectAnimator progressBarAnimator = ObjectAnimator.ofFloat(progressBar,
                "alpha", 0f, 1f);
        progressBarAnimator.setDuration(300);
        progressBarAnimator.start();

        ObjectAnimator loadingTextAnimator = ObjectAnimator.ofFloat(findLoadingTextView(),
                "alpha", 0f, 1f);
        loadingTextAnimator.setDuration(300);
        loadingTextAnimator.start();

        // On a 10000-step scale, a 5000 ms fill adds two steps per millisecond; the secondary
        // progress is filled at once.
        progressBar.setMax(10000);
        progressBar.setIndeterminate(false);
        progressBar.setSecondaryProgress(10000);
        // With a 5000 ms duration the bar is full 5300 ms after appear, counting the 300 ms delay.
        ObjectAnimator fillAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 10000);
        fillAnimator.setDuration(animationDuration);
        fillAnimator.setStartDelay(300);// starts after the fade-in
        fillAnimator.start();
    }

    /**
     * Public so FeastView can load the feast icon into it with Glide.
     */
    public ImageView findIconView() {
        return (ImageView) findViewById(R.id.game_loading_page_icon);
    }

    /**
     * FeastView writes the counting percentage here.
     */
    public TextView findLoadingTextView() {
        return (TextView) findViewById(R.id.game_loading_page_loading_text);
    }

    public void setIconImage(Bitmap icon) {
    }
}
