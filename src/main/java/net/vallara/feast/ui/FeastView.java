/*
 * Hosts a feast web page inside a frame: load looks up the feast record for a cpid, picks a news
 * or game adapter from its tech_type, hands it to the embedded FeastWebView, preloads an
 * interstitial ad and then reports to a LoadListener. show must follow a successful load; it
 * reveals the web view, puts up either a game progress overlay or a news loading page, and starts
 * the adapter. onPause and onResume pass the lifecycle on to the web view. quit shows the exit
 * interstitial, destroys the web view and logs closing events, and each step sends remote log
 * events keyed by the current cpid.
 */
package net.vallara.feast.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.interstitial.InterstitialManager;
import sdk.ads.core.rewarded.PlacementTracker;
import net.vallara.feast.R;
import net.vallara.feast.adapter.FeastNewsViewAdapter;
import net.vallara.feast.adapter.GameViewAdapter;
import net.vallara.feast.ads.AdManager;
import net.vallara.feast.ads.OperationCompletion;
import net.vallara.feast.call.HSFeast;
import net.vallara.feast.model.feast.FeastWebState;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.model.news.SimpleWebState;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.utils.RemoteLoggerUtils;
import net.vallara.feast.utils.ad.AdModeUtils;
import net.vallara.feast.utils.FeastInfoAccessor;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.ParamMapUtils;
import net.vallara.feast.utils.TypeUtils;

/**
 * 盛宴视图，为盛宴游戏数据加载的容器。配置 WebView 相关设置，支持显示广告。
 */
public class FeastView extends FrameLayout {

    private static final int MSG_SUCCESS = 1;

    
    /**
     * Error code passed to LoadListener.onFailure when no feast record exists for the requested
     * cpid.
     */
    private static final int MSG_ONFAILURE = 2;

    
    /**
     * Handed to each GameViewAdapter that load builds, so it must be set before load to reach the
     * adapter; news adapters never receive it.
     */
    private IFestViewBackListener mIFestViewBackListener;
    /**
     * Created in initView and set to null by clearWebView, so after quit every method that checks
     * it does nothing.
     */
    private FeastWebView feastWebView;
    /**
     * Recreated on every successful load; showQuitAds does nothing while it is null, so no exit ad
     * can appear before the first successful load.
     */
    private AdManager mAdUtils;
    /**
     * Ad placement names per ad type from the latest load; when null, both the interstitial
     * preload and the exit ad are skipped.
     */
    private Map<AdType, String> placements;
    /**
     * Feast id from the latest load; it selects the remote logger for every event, and stays 0
     * until load is first called.
     */
    public int cpid;
    
    private GameVendorLoadingView gameVendorLoadingView;
    
    /**
     * Record found for cpid by load; show reads it without a null check, so show must only follow
     * a load that succeeded.
     */
    private FeastListResponse.DataBean.FeastBean mFeastBean;
    
    /**
     * Only overwritten when the record carries a list type; "mini-site" allows jumps to detail,
     * while "single-item" enables the interstitial ads and, for games, the progress overlay.
     */
    private String contentListType;
    
    /**
     * Null until showLoadingPage first inflates it from mLoadingPageStub.
     */
    private View mLoadingPage;
    
    private ViewStub mLoadingPageStub;
    
    /**
     * Passed into the adapters' states and to AdModeUtils to pick the exit ad placement; the
     * three-argument load passes 0.
     */
    private int mSourceType;

    public FeastView(Context context) {
        super(context);
        initView(context);
    }

    public FeastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeastView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        initView(context);
    }

    /**
     * 清除 WebView
     */
    private void clearWebView() {
        if (feastWebView != null) {
            // Loading stops and JavaScript is turned off before the blank page replaces the
            // content.
            feastWebView.stopLoading();
            WebSettings settings = feastWebView.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(false);
            }
            feastWebView.clearMatches();
            feastWebView.clearHistory();
            feastWebView.clearSslPreferences();
            feastWebView.loadUrl("about:blank");
            feastWebView.removeAllViews();

            // The view is taken out of its parent before destroy, because WebView.destroy is meant
            // to be called on a view already removed from the hierarchy.
            ViewGroup parent = (ViewGroup) feastWebView.getParent();
            if (parent != null) {
                parent.removeView(feastWebView);
            }

            feastWebView.destroy();
            // Null marks the web view as gone, so canGoBack returns false and goBack, onPause,
            // onResume and show skip it.
            feastWebView = null;
        }
    }

    /**
     * 加载页面初始化
     */
    private void inflateLoadingPageIfNeeded() {
        // A ViewStub can be inflated only once, so the inflated page is kept and reused.
        if (mLoadingPage == null) {
            mLoadingPage = mLoadingPageStub.inflate();
        }
    }

    /**
     * WebView 初始化
     *
     * @param context Activity 为主
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_feastview, this);
        // Built with the application context and inserted at index 0, so it draws beneath the
        // inflated overlay and loading stub.
        feastWebView = new FeastWebView(context.getApplicationContext());
        addView(feastWebView, 0);
        gameVendorLoadingView = (GameVendorLoadingView) findViewById(R.id.gvlv_gvlv);
        mLoadingPageStub = (ViewStub) findViewById(R.id.loading_page_stub);

    }

    /**
     * 移除 Loading 页面
     */
    private void removeLoadingPage() {
        if (mLoadingPage != null) {
            // Only hidden, so a later showLoadingPage makes the same view visible again.
            mLoadingPage.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 Loading 页面
     */
    private void showLoadingPage() {
        inflateLoadingPageIfNeeded();
        mLoadingPage.setVisibility(View.VISIBLE);
    }

    /**
     * show 退出之后的广告
     *
     * @param activity Activity 为主
     */
    private void showQuitAds(Activity activity) {
        if (mAdUtils != null) {
            if (contentListType != null) {
                // The exit ad uses the same condition under which load preloaded the interstitial:
                // a "single-item" list with placements.
                if (contentListType.equals("single-item") && placements != null) {
                    // The placement name depends on whether the source type counts as an ad mode;
                    // it is recorded and logged as an ad chance, with network status, before the
                    // show request.
                    String placement = AdModeUtils.isAdMode(mSourceType) ? "0_DonePage_FeastADViewContentExit" : "0_DonePage_FeastViewContentExit";
                    InterstitialManager.getInstance().recordPlacement(placement);

                    Map<String, Object> params = ParamMapUtils.getParamsWithAdChanceName(HSFeast.getInstance().getContext(), placement);
                    params = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), params);
                    RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_chance", AdType.INTERSTITIAL.toString(), params);

                    mAdUtils.showInterstitialAd(activity, cpid, placement, new OperationCompletion<String>() {
                        @Override
                        public void onFinish(String result) {
                            LogUtils.logForce("FeastView", "showInterstitialAd", result);
                        }
                    }, null);
                }
            }
        }
    }

    /**
     * 退出之后需要上传的退出数据
     */
    private void uploadQuitEvent() {

        // Closing events that pair with the start events logged by show.
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_list_duration_stop");
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_placement_close");
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_placement_forcekill_end");
    }

    /**
     * 是否可以返回
     *
     * @return true 表示可以返回，反之则不可以返回
     */
    public boolean canGoBack() {
        if (feastWebView != null) {
            return feastWebView.canGoBack();
        } else {
            return false;
        }
    }

    /**
     * 返回
     */
    public void goBack() {
        if (feastWebView != null) {
            feastWebView.goBack();
        }
    }

    /**
     * 数据加载
     *
     * @param cpid        盛宴 ID
     * @param placements  广告 Placement
     * @param sourceType  源类型
     * @param loadListener 加载监听器
     */
    public void load(int cpid, HashMap<AdType, String> placements, int sourceType, final LoadListener loadListener) {
        // Inputs are stored before the record lookup, so later logs use this cpid even when the
        // lookup fails.
        this.mSourceType = sourceType;
        this.placements = placements;
        this.cpid = cpid;

        // Stays hidden until show makes it visible.
        feastWebView.setVisibility(View.GONE);

        if (placements != null) {
            // Refreshes tracking for the rewarded video placement; a map without that key passes
            // null.
            PlacementTracker.getInstance().refreshPlacement(1, placements.get(AdType.REWARDED_VIDEO));
        }
        LogUtils.logDebug("FeastView", "cpid =" + cpid + "; placments=" + placements);
        mFeastBean = FeastInfoAccessor.getFeastBean(HSFeast.getInstance().getContext(), cpid);

        if (mFeastBean == null) {
            if (loadListener != null) {
                LogUtils.logDebug("FeastView", "ci");
                loadListener.onFailure(MSG_ONFAILURE, "feastBean is null");
            }
            return;
        }

        boolean isJumpToDetail;
        boolean canJump = false;
        if (mFeastBean.getContent_list_type() != null) {
            contentListType = mFeastBean.getContent_list_type();
            // Jumps are possible only for "mini-site" lists.
            canJump = contentListType.equals("mini-site");
            LogUtils.logForce("FeastView", "load ; list_type=" + mFeastBean.getContent_list_type() + "; canJump=" + canJump);
        }
        String tech_type = mFeastBean.getTech_type();
        LogUtils.logForce("FeastView", "load ; tech_type=" + tech_type);
        // Takes effect only when canJump holds: a "mini-site" record whose can_jump_detail passes
        // isTypeTwo enables jumps, while the same flag on a "single-item" record leaves them off.
        isJumpToDetail = TypeUtils.isTypeTwo(mFeastBean.getCan_jump_detail());
        LogUtils.logForce("FeastView", "isJumpToDetail =" + isJumpToDetail);

        // A missing tech_type reads as "null", an unknown type.
        switch (String.valueOf(tech_type)) {
            // The news state gets no preload or cache flags and no back listener.
            case "news":

                FeastNewsViewAdapter newsAdapter = new FeastNewsViewAdapter();
                SimpleWebState newsState = new SimpleWebState();
                newsState.setCpid(cpid);
                newsState.setFeastBean(mFeastBean);
                newsState.setPlacements(placements);
                newsState.setSourceType(this.mSourceType);

                if (canJump) {
                    newsState.setJumpEnabled(isJumpToDetail);
                } else {
                    newsState.setJumpEnabled(false);
                }

                newsAdapter.setWebViewState(newsState);
                feastWebView.setFeastWebViewAdapterImpl(newsAdapter);

                break;
            // "game" and every other value, including a missing type, share the game adapter with
            // preload and cache on and the back listener attached.
            case "game":
            default: {

                GameViewAdapter gameViewAdapter = new GameViewAdapter();

                gameViewAdapter.setBackListener(mIFestViewBackListener);

                FeastWebState feastWebState = new FeastWebState();
                feastWebState.setFeastBean(mFeastBean);
                feastWebState.setPlacements(placements);
                feastWebState.setCpid(cpid);
                feastWebState.setPreloadEnabled(true);
                feastWebState.setSourceType(mSourceType);
                feastWebState.setCacheEnabled(true);
                if (canJump) {
                    feastWebState.setJumpEnabled(isJumpToDetail);
                } else {
                    feastWebState.setJumpEnabled(false);
                }

                gameViewAdapter.setWebViewState(feastWebState);
                feastWebView.setFeastWebViewAdapterImpl(gameViewAdapter);
            }
            break;
        }

        // Lets the web view log its first move gesture under this feast id.
        feastWebView.setCpid(cpid);
        mAdUtils = new AdManager();


        if (contentListType != null) {
            if (contentListType.equals("single-item") && placements != null) {
                // Interstitial preloaded at load time so it can be shown on quit; the preload uses
                // the map's INTERSTITIAL placement.
                mAdUtils.loadInterstitialAd(cpid, placements.get(AdType.INTERSTITIAL), new OperationCompletion<String>() {
                    @Override
                    public void onFinish(String result) {
                        LogUtils.logForce("FeastView", "loadInterstitialAd", result);
                    }
                }, null);
            }
        }


        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_placement_chance", null, ParamMapUtils.getParamsWithNetworkStatus(HSFeast.getInstance().getContext()));


        // Called synchronously once the adapter is in place; the page itself has not started
        // loading, since that happens in show.
        if (loadListener != null) {
            loadListener.onSuccess();
        }
    }

    /**
     * 数据加载
     *
     * @param cpid       盛宴 ID
     * @param placements 广告位置
     * @param loadListener 监听器
     */
    public void load(int cpid, HashMap<AdType, String> placements, final LoadListener loadListener) {
        load(cpid, placements, 0, loadListener);
    }

    /**
     * 当 activity pause 时，停止所有 WebView 处理
     */
    public void onPause() {
        if (feastWebView != null) {
            // pauseTimers pauses JavaScript and layout timers for all WebViews in the process, not
            // only this one.
            feastWebView.onPause();
            feastWebView.pauseTimers();
        }


        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_list_duration_pause");
    }

    /**
     * 当 activity resume 时，恢复 WebView 处理
     */
    public void onResume() {

        if (feastWebView != null) {

            // Mirrors onPause, restarting the process-wide timers.
            feastWebView.onResume();
            feastWebView.resumeTimers();

        }


        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_list_duration_resume");
    }

    /**
     * 退出游戏
     *
     * @param activity Activity 为主
     */
    public void quit(Activity activity) {
        // The exit ad is requested before the web view is destroyed, and the closing events are
        // logged last.
        showQuitAds(activity);
        clearWebView();
        uploadQuitEvent();
    }

    /**
     * 设置监听器
     *
     * @param IFestViewBackListener 监听器
     */
    public void setIFestViewBackListener(IFestViewBackListener IFestViewBackListener) {
        // Must be called before load, because load copies it into the game adapter.
        mIFestViewBackListener = IFestViewBackListener;
    }

    /**
     * 显示 Feast 视图
     *
     * @param activity Activity 为主
     */
    public void show(Activity activity) {
        LogUtils.logDebug("FeastView", "show");

        if (feastWebView != null) {


            // Start events, paired with those sent by uploadQuitEvent on quit.
            RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_placement_forcekill_start");

            RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_list_duration_start");


            LogUtils.logDebug("FeastView", "init");

            RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_placement_show");

            feastWebView.setVisibility(View.VISIBLE);

            // The game overlay appears only for "game" records listed as "single-item"; a null or
            // empty icon URL leaves the icon image unset.
            if ("game".equals(mFeastBean.getTech_type()) && "single-item".equals(mFeastBean.getContent_list_type())) {


                gameVendorLoadingView.setVisibility(View.VISIBLE);

                if (mFeastBean.getSmall_icon_url() != null) {
                    if (!mFeastBean.getSmall_icon_url().equals("")) {
                        Glide.with(HSFeast.getInstance().getContext()).load(mFeastBean.getSmall_icon_url())
                                .into(gameVendorLoadingView.findIconView());
                    }
                }


                // Parsed to 5000 ms, a five-second count from 0% to 100%.
                startLoadingCount("5000");
            } else if ("news".equals(mFeastBean.getTech_type())) {
                LogUtils.logDebug("FeastView", "news loading");
                gameVendorLoadingView.setVisibility(View.GONE);

                // The loading page shows at once and is then toggled by page start and finish; the
                // listener is set before init because FeastWebView.init passes it to the news
                // adapter.
                showLoadingPage();
                feastWebView.setIWebViewLoadListener(new FeastNewsViewAdapter.IWebViewLoadListener() {
                    @Override
                    public void onPageFinish() {
                        LogUtils.logDebug("FeastView", "onPageFinish");
                        removeLoadingPage();
                    }

                    @Override
                    public void onPageStart() {
                        LogUtils.logDebug("FeastView", "onPageStart");
                        showLoadingPage();
                    }
                });
            } else {
                gameVendorLoadingView.setVisibility(View.GONE);
            }
            // Relies on load having set an adapter on the web view.
            feastWebView.init(activity);
        }
    }

    /**
     * Loading 图标、进度条、百分比字样初始化
     *
     * @param time loading 的时间
     */
    public void startLoadingCount(String time) {
        // Time is parsed as a decimal string and truncated to int milliseconds, so "5000" gives
        // 5000; it serves as both end value and duration, so the animated value tracks elapsed
        // milliseconds.
        final int finallyTime = new BigDecimal(time).intValue();

        ValueAnimator animator = ValueAnimator.ofInt(0, new BigDecimal(time).intValue());
        animator.setDuration(finallyTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal currentLoadNumBig = new BigDecimal(animation.getAnimatedValue() + "");
                int currentLoadTime = currentLoadNumBig.intValue();
                // Example: at value 1250 of 5000, 1250 * 100 / 5000 = 25 gives "25%"; integer
                // division truncates, so 1299 also gives 25.
                int currentProgress = currentLoadTime * 100 / finallyTime;

                gameVendorLoadingView.findLoadingTextView().setText(currentProgress + "%");

            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The overlay's own progress bar is given the same duration as this count.
                gameVendorLoadingView.appear(finallyTime);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces "100%" and hides the overlay; cancel does nothing, so a cancelled count
                // leaves the overlay shown.
                gameVendorLoadingView.findLoadingTextView().setText("100%");
                gameVendorLoadingView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();

    }

    /**
     * view 销毁接口, 包括 quit
     */
    public interface IFestViewBackListener {
        void goBack();

        void quit();
    }
}
