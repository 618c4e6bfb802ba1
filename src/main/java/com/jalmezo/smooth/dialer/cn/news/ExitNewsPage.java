/*
 * Shows a news feed page whose list starts with an ad row and a placeholder row ahead of the news
 * items, and shows a feedback row in their place when the feed is empty. ExitNewsAdapter shifts
 * each news position by its two header rows. Its getItemCount also refreshes the showEmptyState
 * flag that getItemViewType, onBindViewHolder and onCreateViewHolder then read. AdViewHolder
 * creates its express ad lazily on bind and destroys it on recycle or close. ExitNewsCallback and
 * onFinishInflate report page, ad, slide and load events through UmengEvents.
 */
package com.jalmezo.smooth.dialer.cn.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalmezo.smooth.dialer.cn.R;

import lib.sdk.ads.express.ExpressAdView;
import common.util.display.DensityUtil;
import com.superappscommon.util.DrawableUtils;
import com.superappscommon.util.Toasts;
import app.callscreen.util.UmengEvents;
import lib.flash.engine.app.main.news.NewsAdConfig;
import lib.flash.engine.app.main.news.NewsAdManager;

public class ExitNewsPage extends NewsPage implements NewsAdManager.Listener {

    public ExitNewsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.initPage runs first, then auto-loading is turned on and this page's callback is stored
     * in newsCallback, replacing whatever it held after the super call.
     */
    @Override
    public void initPage() {
        super.initPage();
        setAutoLoad(true);
        newsCallback = new ExitNewsPage.ExitNewsCallback();
    }

    @Override
    public void createAdapter() {
        adapter = new ExitNewsPage.ExitNewsAdapter();
    }

    @Override
    public void onItemClick(int type) {
        // A toast is shown only when the page sits in an Activity context; otherwise the click is
        // ignored.
        if (getContext() instanceof Activity) {
            Toasts.showToast(type);
        }
    }

    @Override
    public void onDislike(String dislikeType) {
        if (getContext() instanceof Activity) {
            Toasts.showToast(dislikeType);
        }
    }

    @Override
    public int getNewsAdOffset() {
        return NewsAdConfig.getAdOffset(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Disables the page and sets a 16dp side padding that the adapter applies to every non-ad
        // row when it binds.
        setEnabled(false);
        itemHorizontalPadding = DensityUtil.dpToPx(16);
        UmengEvents.logEvent("Message_News_Show");
    }

    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        public FeedbackViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Gives the feedback button a rounded background with a 21dp radius and wires its click to
         * loadNews with an empty argument.
         */
        public void setupView() {
            final View feedback = itemView.findViewById(R.id.feedback);

            Drawable drawable = DrawableUtils.getRoundRectDrawable(-9869695, DensityUtil.dpToPx(21.0F), true);
            feedback.setBackground(drawable);
            feedback.setOnClickListener(this::onFeedbackClick);
        }

        private void onFeedbackClick(View view) {
            loadNews("");
        }
    }

    public class ExitNewsAdapter extends NewsAdapter {

        // 是否显示空状态页面
        public boolean showEmptyState = false;

        /**
         * Two fixed header rows: the ad at position 0 and the placeholder at position 1.
         */
        public int getHeaderCount() {
            return 2;
        }

        /**
         * Each call also sets showEmptyState. When the parent reports 0 items, one slot is kept
         * for the feedback row, so the total is 3; with 5 parent items the total is 7.
         */
        @Override
        public int getItemCount() {
            int count = super.getItemCount();
            if (count == 0) {
                count = 1;
                showEmptyState = true;
            } else {
                showEmptyState = false;
            }
            return count + getHeaderCount();
        }

        /**
         * The checks run in order. With the empty state on there are 3 rows, so position 2 is both
         * the feedback row and the last row, and it resolves to 1002, not 102. Otherwise the last
         * position is 102, and positions in between go to the parent shifted by two: position 4
         * asks for parent position 2. The getItemCount call here also refreshes showEmptyState.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1000;
            } else if (position == 1) {
                return 1001;
            } else if (showEmptyState && position == 2) {
                return 1002;
            } else if (position == getItemCount() - 1) {
                return 102;
            }
            return super.getItemViewType(position - getHeaderCount());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            String tag = NewsAdManager.TAG;
            String message = "ENP onBindViewHolder is position: " + position + "   type: " + type;
            // Ad rows skip the horizontal padding; every other row gets it when it is nonzero.
            if (type == 1000) {
                ((AdViewHolder) holder).loadAd();
            } else {
                if (itemHorizontalPadding != 0) {
                    holder.itemView.setPadding(itemHorizontalPadding, holder.itemView.getPaddingTop(), itemHorizontalPadding, holder.itemView.getPaddingBottom());
                }

                if (type == 1001) {
                    // do nothing
                } else if (showEmptyState && type == 1002) {
                    ((ExitNewsPage.FeedbackViewHolder) holder).setupView();
                } else {
                    // News rows are bound at the parent's index, which is two less than the list
                    // position.
                    bindNewsItem(holder, position - getHeaderCount(), type);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View types 1000 and 1001 are built here, and 1002 only while showEmptyState is set
            // by the most recent getItemCount call; anything else goes to the parent.
            if (viewType == 1000) {
                View adView = LayoutInflater.from(getContext()).inflate(R.layout.layout_native_ad_express_applock, parent, false);
                return new AdViewHolder(adView);
            } else if (viewType == 1001) {
                View placeholder = LayoutInflater.from(getContext()).inflate(R.layout.item_news_placeholder, parent, false);
                return new PlaceholderViewHolder(placeholder);
            } else if (showEmptyState && viewType == 1002) {
                View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_news_empty, parent, false);
                return new ExitNewsPage.FeedbackViewHolder(emptyView);
            }

            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Destroys a recycled holder's ad so it is not kept while off-screen; loadAd builds a new
         * one the next time the holder is bound.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder instanceof AdViewHolder) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.removeAd();
            }
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout adContainer;
        public View closeView;

        public ExpressAdView expressAd;

        public AdViewHolder(View view) {
            super(view);
            String tag = NewsAdManager.TAG;
            adContainer = view.findViewById(R.id.banner_ad);

            closeView = view.findViewById(R.id.btn_close);
            // The close button stays hidden until the ad reports that it has been shown.
            closeView.setVisibility(View.GONE);
            closeView.setOnClickListener(this::onCloseClick);
        }

        private void onCloseClick(View view) {
            removeAd();
        }

        /**
         * When no ad is attached this leaves the container alone but still hides the close button.
         */
        public void removeAd() {
            if (expressAd != null) {
                adContainer.removeView(expressAd);
                expressAd.destroy();
                expressAd = null;
            }
            closeView.setVisibility(View.GONE);
        }

        /**
         * The ad view is created and added only once per holder, filling the row's width. Every
         * call, including later rebinds, asks the existing view to show its ad.
         */
        public void loadAd() {
            if (expressAd == null) {
                expressAd = NewsAdManager.getInstance().createExpressAdView(itemView.getContext());
                expressAd.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                    @Override
                    public void onAdClicked(ExpressAdView adView) {

                    }

                    @Override
                    public void onAdLoaded(ExpressAdView adView) {

                    }

                    @Override
                    public void onAdShown(ExpressAdView adView) {
                        closeView.setVisibility(View.VISIBLE);
                    }
                });
                expressAd.setRevenueListener((adView, value) -> {
                });
                expressAd.setAutoSwitchAd(0);
                adContainer.addView(expressAd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            expressAd.showAd();
        }
    }

    public class ExitNewsCallback extends NewsCallback {

        @Override
        public void onPageShow() {
        }

        @Override
        public void onAdShow() {
            UmengEvents.logEvent("Message_News_Ad_Show");

        }

        @Override
        public void onListSlide() {
            UmengEvents.logEvent("Message_News_List_Slide");
        }

        /**
         * Only non-async load results are logged, tagged as Success or Fail.
         */
        @Override
        public void onLoadResult(boolean async, boolean success) {
            if (!async) {
                UmengEvents.logEventPairs("Message_News_LoadMore",
                        UmengEvents.eventFlagAlt, "Result", success ? "Success" : "Fail");
            }
        }
    }
}
