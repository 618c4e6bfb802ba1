/*
 * A frame layout with a title and a content area that hosts one express ad while the view is
 * attached to a window. Inflation binds the two child views. Attaching creates and loads the ad
 * when the content area is empty, then fades both children in. Detaching drops queued handler
 * work, destroys and removes the ad, and unregisters from NotificationCenter. As a ViewPager
 * listener it records the selected page and a scrolled flag that the pager's next idle state
 * clears.
 */
package com.jalmezo.smooth.dialer.cn.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmezo.smooth.dialer.cn.R;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.NotificationBundle;

import lib.sdk.ads.express.ExpressAdView;

public class ThemeAdView extends FrameLayout implements ViewPager.OnPageChangeListener, NotificationObserver {
    public TextView titleView;
    public RelativeLayout contentLayout;
    /**
     * The page this view stands for and the pager's last selected page both start at -1, before
     * any page is selected; isCurrentPage compares them.
     */
    public int shownPage = -1;
    public int selectedPage = -1;
    /**
     * Set on each page selection and cleared once the pager's scroll comes to rest.
     */
    public boolean scrolled = false;
    /**
     * The callback returns false, so each message is left to the handler's own handling;
     * clearHandler empties its queue on detach.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

            }
            return false;
        }
    });

    public ThemeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run once inflation completes, and the fade, ad and detach code
        // dereferences both fields without null checks.
        titleView = findViewById(R.id.theme_ad_title);
        contentLayout = findViewById(R.id.theme_ad_content);
    }

    /**
     * The fade listeners are anonymous inner classes, and they reach the outer view's fields
     * through these static accessors.
     */
    public static RelativeLayout getContentLayout(ThemeAdView view) {
        return view.contentLayout;
    }

    public static TextView getTitleView(ThemeAdView view) {
        return view.titleView;
    }

    /**
     * contentLayout and titleView are assigned on inflate, before this runs on attach. Each
     * is made VISIBLE when its 200 ms fade to alpha 1 starts.
     */
    public final void fadeInViews() {
        contentLayout.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ThemeAdView.getContentLayout(ThemeAdView.this).setVisibility(VISIBLE);
            }
        }).start();
        titleView.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ThemeAdView.getTitleView(ThemeAdView.this).setVisibility(VISIBLE);
            }
        }).start();
    }

    public boolean isCurrentPage() {
        return shownPage == selectedPage;
    }

    public void showViews() {
        // An empty content area means no ad yet. Detach removes the old ad, so a re-attach builds
        // a fresh one instead of stacking a second.
        if (contentLayout.getChildCount() == 0) {
            // The slot shows an ad of the app's express placement.
            ExpressAdView adView = new ExpressAdView(getContext(), "ResultExpress", "ThemePreview");
            contentLayout.addView(adView);
            adView.load(null);
        }
        // The fade runs on every attach, whether or not a new ad was just created.
        fadeInViews();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void clearHandler() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        showViews();
    }

    @Override
    public void onDetachedFromWindow() {
        // Queued messages and callbacks are dropped first, so none run after the view leaves the
        // window.
        clearHandler();
        if (contentLayout.getChildCount() > 0) {
            ((ExpressAdView) contentLayout.getChildAt(0)).destroy();
            contentLayout.removeAllViews();
        }
        super.onDetachedFromWindow();
        // Unregistering follows the base detach, and onReceive ignores every notification in the
        // meantime.
        NotificationCenter.removeObserver(this);
    }

    @Override
    public void onReceive(String action, NotificationBundle param) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For example, selecting page 2 sets selectedPage to 2, and the match against shownPage is
        // then checked.
        selectedPage = position;
        if (isCurrentPage()) {
        }
        scrolled = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // Once the pager settles, the flag is reset so the next selection starts a new
                // scroll.
                if (scrolled) {
                    scrolled = false;
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }
}
