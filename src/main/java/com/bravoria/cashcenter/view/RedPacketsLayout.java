/*
 * Places the parts of a red-packet card at fixed proportions instead of stacking them as a frame
 * would. The card is three quarters of the screen width, with a square header image on top. A
 * label, a coin group and a withdraw label are centred beneath it at offsets scaled by that width,
 * followed by an optional double button and an optional ad container. onMeasure and onLayout use
 * the same offsets and the hasButton and hasAd flags, so the flags must be set before measuring,
 * and both methods must change together.
 */
package com.bravoria.cashcenter.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.cashcenter.R;

public class RedPacketsLayout extends FrameLayout {

    private ImageView headerBg;
    private View bottomBg, closeButton;
    private TextView label, withdrawLabel, doubleButton;
    private ViewGroup goldCoin, adContainer;

    /**
     * Read from the screen in the two-argument constructor; the card width is 75% of it.
     */
    private int screenWidth;

    private boolean hasButton = false;
    private boolean hasAd = false;

    public RedPacketsLayout(@NonNull Context context) {
        super(context);
    }

    public RedPacketsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    public boolean getHasAd() {
        return hasAd;
    }

    public boolean getHasButton() {
        return hasButton;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up once. Measure and layout use these fields without null checks, so
        // the inflated layout must contain every id.
        headerBg = (ImageView) findViewById(R.id.header_bg);
        bottomBg = findViewById(R.id.bottom_bg);
        label = (TextView) findViewById(R.id.tv_get);
        goldCoin = (ViewGroup) findViewById(R.id.gold_coin);
        withdrawLabel = (TextView) findViewById(R.id.tv_withdraw);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        closeButton = findViewById(R.id.btn_close);
        doubleButton = (TextView) findViewById(R.id.btnDouble);

        bottomBg.setBackground(DrawableUtils.createCornerDrawable(0xffff2536,
                0,
                0,
                0,
                ScreenUtils.dpToPx(getContext(), 10),
                ScreenUtils.dpToPx(getContext(), 10),
                false, false));
        doubleButton.setBackground(DrawableUtils.createRoundDrawable(0xfff7b876, ScreenUtils.dpToPx(getContext(), 24), true));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: a 1080 px screen gives a card 810 px wide.
        int width = (int) (screenWidth * 0.75f);
        int rightMargin = ScreenUtils.dpToPx(getContext(), 4);
        int topMargin = ScreenUtils.dpToPx(getContext(), 6.7f);
        // The close button's right edge is 4 dp past the card width, and its top is 6.7 dp down.
        closeButton.layout(width + rightMargin - closeButton.getMeasuredWidth(),
                topMargin,
                width + rightMargin,
                topMargin + closeButton.getMeasuredHeight());

        headerBg.layout(0, 0, headerBg.getMeasuredWidth(), headerBg.getMeasuredHeight());
        // The bottom background starts under the header and runs to the bottom of the view, so it
        // fills whatever height onMeasure added below the header.
        bottomBg.layout(0, headerBg.getMeasuredHeight(), width, getMeasuredHeight());

        // These are the same offsets onMeasure sums. With width 810 the label starts at 372 px,
        // the coin about 89 px below the label, and the withdraw label about 97 px below the coin.
        int labelTop = (int) (0.46f * width);
        int labelLeft = (width - label.getMeasuredWidth()) / 2;
        label.layout(labelLeft,
                labelTop,
                labelLeft + label.getMeasuredWidth(),
                labelTop + label.getMeasuredHeight());

        int goldCoinTop = (int) (labelTop + label.getMeasuredHeight() + 0.11f * width);
        int goldCoinLeft = (width - goldCoin.getMeasuredWidth()) / 2;
        goldCoin.layout(goldCoinLeft,
                goldCoinTop,
                goldCoinLeft + goldCoin.getMeasuredWidth(),
                goldCoinTop + goldCoin.getMeasuredHeight());

        int withdrawTop = (int) (goldCoinTop + goldCoin.getMeasuredHeight() + width * 0.12f);
        int withdrawLeft = (width - withdrawLabel.getMeasuredWidth()) / 2;
        withdrawLabel.layout(withdrawLeft,
                withdrawTop,
                withdrawLeft + withdrawLabel.getMeasuredWidth(),
                withdrawTop + withdrawLabel.getMeasuredHeight());

        if (hasButton) {
            int doubleButtonLeft = (width - doubleButton.getMeasuredWidth()) / 2;
            // The 9 dp gap matches the term onMeasure adds for the button.
            int doubleButtonTop = withdrawTop + withdrawLabel.getMeasuredHeight() + ScreenUtils.dpToPx(getContext(), 9);
            doubleButton.layout(doubleButtonLeft,
                    doubleButtonTop,
                    doubleButtonLeft + doubleButton.getMeasuredWidth(),
                    doubleButtonTop + doubleButton.getMeasuredHeight());
        }

        if (hasAd) {
            // The ad is pinned 8 dp from the left and 8 dp above the bottom, the same 8 dp that
            // onMeasure adds after it.
            int adLeft = ScreenUtils.dpToPx(getContext(), 8);
            int adTop = getMeasuredHeight() - ScreenUtils.dpToPx(getContext(), 8) - adContainer.getMeasuredHeight();

            adContainer.layout(adLeft,
                    adTop,
                    adLeft + adContainer.getMeasuredWidth(),
                    adTop + adContainer.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame first measures all children, which gives the heights of the label, coin and
        // withdraw label read below. The header, button and ad are then measured again with exact
        // sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = (int) (screenWidth * 0.75f);
        int height = 0;

        //header
        height += 0.46f * width;
        //label
        height += label.getMeasuredHeight();
        //golden
        height += 0.11f * width;
        //gold coin
        height += goldCoin.getMeasuredHeight();
        //withdraw
        height += width * 0.12f;

        // The header is forced to a square at the card width.
        headerBg.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));

        int minMargin = ScreenUtils.dpToPx(getContext(), 12);

        if (hasButton) {
            // The button width comes from 67% of the screen, not of the card: 723 px on a 1080 px
            // screen, centred inside the 810 px card.
            int widthSpec = MeasureSpec.makeMeasureSpec((int) (screenWidth * 0.67f), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(getContext(), 48), MeasureSpec.EXACTLY);
            doubleButton.measure(widthSpec, heightSpec);
        }

        if (hasAd) {
            // Example at 3x density: 810 - 2 * 24 = 762 px wide and (int)(762 * 0.553) = 421 px
            // tall.
            int adWidth = width - ScreenUtils.dpToPx(getContext(), 8) * 2;
            int widthSpec = MeasureSpec.makeMeasureSpec(adWidth, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec((int) ((adWidth) * 0.553f), MeasureSpec.EXACTLY);
            adContainer.measure(widthSpec, heightSpec);
        }

        int finalHeight = 0;

        // Each of the four flag combinations sets finalHeight. On top of the stacked height they
        // add the withdraw label, then, as the flags require, a 9 dp gap plus the button, 29 dp,
        // and the ad plus 8 dp.
        if (hasButton && !hasAd) {
            finalHeight = height + withdrawLabel.getMeasuredHeight() + ScreenUtils.dpToPx(getContext(), 9)
                    + doubleButton.getMeasuredHeight() + ScreenUtils.dpToPx(getContext(), 29);
        }

        if (!hasButton && hasAd) {
            finalHeight = height + withdrawLabel.getMeasuredHeight() + ScreenUtils.dpToPx(getContext(), 29)
                    + adContainer.getMeasuredHeight() + ScreenUtils.dpToPx(getContext(), 8);

        }

        if (hasButton && hasAd) {
            finalHeight = height + withdrawLabel.getMeasuredHeight() + ScreenUtils.dpToPx(getContext(), 9)
                    + doubleButton.getMeasuredHeight() + ScreenUtils.dpToPx(getContext(), 29)
                    + adContainer.getMeasuredHeight() + ScreenUtils.dpToPx(getContext(), 8);
        }

        if (!hasButton && !hasAd) {
            // Without a button or an ad, the card stays square if the stack plus the withdraw
            // label leaves at least 12 dp below it; otherwise it becomes the content plus 12 dp.
            // Example at 3x density: width 810, a stack of 818 and a 50 px label give 868, and 810
            // - 868 is below 36, so the height is 868 + 36 = 904.
            if (width - (height + withdrawLabel.getMeasuredHeight()) >= minMargin) {
                finalHeight = width;
            } else {
                finalHeight = height + withdrawLabel.getMeasuredHeight() + minMargin;
            }
        }

        // The measured width is always the card width, whatever spec the parent passed.
        setMeasuredDimension(width, finalHeight);
    }

    /**
     * Neither setter requests a layout, so a change shows only after the next measure and layout
     * pass.
     */
    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    public void setHasButton(boolean hasButton) {
        this.hasButton = hasButton;
    }
}
