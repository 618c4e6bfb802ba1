/*
 * Hosts one feast content page, either a game or a news page, in a full-screen WebView that is set
 * up from the intent extras and the feast record stored for the cpid. onCreate reads the extras,
 * loads the record, preloads an interstitial and builds the WebView, in that order, because each
 * step uses fields set by the one before. Game pages get a JS bridge and a timed loading overlay,
 * and they bypass in-WebView back navigation. Lifecycle events and ad chances go to the remote
 * logger through one shared meta map, which is cleared before each use. A quit interstitial is
 * shown when the user taps back twice within two seconds.
 */
package net.vallara.feast.ui.result;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.interstitial.InterstitialManager;
import sdk.ads.core.rewarded.PlacementTracker;

import web.cache.core.manager.WebCacheManager;

import net.vallara.feast.R;
import net.vallara.feast.ads.OperationCompletion;
import net.vallara.feast.ads.AdManager;
import net.vallara.feast.call.HSFeast;
import net.vallara.feast.js.bridge.game.GameJsAdapterImpl;
import net.vallara.feast.js.bridge.game.GameJsBridge;
import net.vallara.feast.js.bridge.game.GameWebViewClient;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.ui.FeastBaseActivity;
import net.vallara.feast.ui.FeastView;
import net.vallara.feast.ui.GameVendorLoadingView;
import net.vallara.feast.utils.RemoteLoggerUtils;
import net.vallara.feast.utils.ParamMapUtils;
import net.vallara.feast.utils.FeastInfoAccessor;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.UrlParamUtils;
import net.vallara.feast.utils.preference.PreferenceUtils;
import net.vallara.feast.utils.ad.AdModeUtils;

import org.json.JSONObject;

public class ResultActivity extends FeastBaseActivity {

    /**
     * Intent extra keys, written by start and read back by initIntent.
     */
    public static final String URL = "url";
    public static final String CPID = "cpid";
    public static final String GAME_ID = "game_id";
    public static final String SOURCE_TYPE = "source_type";
    public static final String GAME_ICON_URL = "game_icon_url";
    /**
     * Extra holding the serialized AdType-to-placement map; the key is spelled this way in both
     * the writer and the reader.
     */
    public static final String PLACEMNETS = "placemnets";

    private ResultWebView webView;
    private String url;
    private int cpid;
    private int mGameId;
    private String mGameIconUrl;
    private String mContentId;
    private int mSourceType;
    private FrameLayout mFrameLayout;
    private FeastListResponse.DataBean.FeastBean mFeastBean;
    private AdManager mAdUtils;
    /**
     * Placement names keyed by ad type, or null when the launcher passed none; passed on to the
     * game bridge and the WebView client.
     */
    public HashMap<AdType, String> mPlacements;
    /**
     * Scratch map reused for every remote log call, so each caller clears it and then adds only
     * what that event needs.
     */
    private Map<String, Object> mEventMeta;
    public GameVendorLoadingView mGameVendorLoadingView;
    /**
     * Drives the loading percentage; kept as a field so onDestroy can cancel it.
     */
    private ValueAnimator mValueAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feast_result);
        // The meta map must exist before anything logs; initIntent must run before initFeastBean
        // and initAds because both use cpid, mGameId and mPlacements.
        initEventMetaMap();
        hideStatusBar();
        initIntent();
        initFeastBean();
        initAds();
        initWebView();
        // Cleared so the start event carries only the game id.
        mEventMeta.clear();
        ParamMapUtils.addGameId(mEventMeta, mGameId);
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_detail_duration_start", null, mEventMeta);
    }


    private void clearWebView() {
        if (webView != null) {
            webView.clear();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers acts on the WebView timers of the whole process, not just this view, so it
        // is paired with resumeTimers in onResume.
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        // Pause and resume events are sent with an empty meta map, unlike the start and stop
        // events, which carry the game id.
        mEventMeta.clear();
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_detail_duration_pause", null, mEventMeta);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        mEventMeta.clear();
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_detail_duration_resume", null, mEventMeta);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventMeta.clear();
        ParamMapUtils.addGameId(mEventMeta, mGameId);
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_detail_duration_stop", null, mEventMeta);
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_placement_close", null, mEventMeta);
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_placement_forcekill_end", null, mEventMeta);

        // Cancelling also fires onAnimationEnd, which touches mGameVendorLoadingView, so the
        // cancel has to run before that field is nulled.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        if (mGameVendorLoadingView != null) {
            mGameVendorLoadingView = null;
        }
        clearWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed to dealGoBack, so the default finish never runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dealGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Time of the last back press that showed the exit toast; 0 until the first such press.
     */
    private long firstTime = 0;

    private void dealGoBack() {
        // Game pages never navigate back inside the WebView
        boolean allowGoBack = true;
        if (mFeastBean != null) {
            // String.valueOf turns a null tech type into the text null, which falls to the default
            // branch and keeps back navigation allowed.
            switch (String.valueOf(mFeastBean.getTech_type())) {
                case "nativegamecenter":
                case "game":
                    allowGoBack = false;
                    break;
                case "news":
                default:
                    break;
            }
        }
        // The WebView only steps back through its history when it has one and the page is not a
        // game; otherwise the double-tap exit logic runs.
        if (webView != null && webView.canGoBack() && allowGoBack) {
            webView.goBack();
        } else {
            doubleClickBack();
        }

    }

    private void doubleClickBack() {
        // Example: presses at 10000 ms and then 11500 ms differ by 1500, which is under 2000, so
        // the activity exits; a second press at 12500 ms is 2500 apart, so the toast shows again
        // and the timer restarts.
        if (System.currentTimeMillis() - firstTime < 2000) {
            setBackPressed(true);
            // The WebView is torn down before the quit interstitial is shown and the activity
            // finishes.
            clearWebView();
            showQuitAds(this);
            finish();
        } else {
            Toast.makeText(
                    HSFeast.getInstance().getContext(),
                    "Tap again to exit",
                    Toast.LENGTH_SHORT)
                    .show();
            firstTime = System.currentTimeMillis();
        }
    }

    public static void start(Context context, String url, int cpid, int sourceType, HashMap<AdType, String> handleAdsTag) {
        // Passes game id 0 and an empty icon URL, so no icon extra is written and initIntent never
        // reads one.
        start(context, url, cpid, 0, sourceType, "", handleAdsTag);
    }

    public static void start(Context context, String url, int cpid, int gameId, int sourceType, String gameIconUrl, HashMap<AdType, String> handleAdsTag) {
        LogUtils.logDebug("ResultActivity", "gameId = " + gameId + "; gameIconUrl=" + gameIconUrl);
        Intent intent = new Intent();
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(URL, url);
        intent.putExtra(CPID, cpid);
        intent.putExtra(SOURCE_TYPE, sourceType);
        intent.putExtra(GAME_ID, gameId);

        if (!TextUtils.isEmpty(gameIconUrl)) {
            intent.putExtra(GAME_ICON_URL, gameIconUrl);
        }
        intent.setClass(context, ResultActivity.class);
        // A null placement map is left out, so mPlacements reads back as null and initAds skips
        // loading.
        if (handleAdsTag != null) {
            intent.putExtra(PLACEMNETS, handleAdsTag);
        }
        context.startActivity(intent);
    }


    private void initBridge() {
        // Without a tech type, no custom client or bridge is installed and the WebView keeps the
        // client set by its own init.
        String techType = mFeastBean == null ? null : mFeastBean.getTech_type();
        if (TextUtils.isEmpty(techType)) {
            return;
        }
        switch (techType) {
            case "nativegamecenter":
            case "game":
                // Game pages get a game-specific client plus a JS object registered as
                // H5GameBridge, whose adapter holds this activity, the WebView and the ad
                // placements.
                if (webView != null) {
                    webView.setWebViewClient(new GameWebViewClient(HSFeast.getInstance().getContext(), cpid, false, mSourceType, mPlacements));
                }
                GameJsBridge gameJsBridge = new GameJsBridge(cpid);
                GameJsAdapterImpl gameJsAdapter = new GameJsAdapterImpl(this, webView, cpid, mGameId, mSourceType, mPlacements);
                // Both the page's back request and its quit request go through the same back
                // handling as the hardware key.
                gameJsAdapter.setBackListener(new FeastView.IFestViewBackListener() {
                    @Override
                    public void goBack() {
                        dealGoBack();
                    }

                    @Override
                    public void quit() {
                        dealGoBack();
                    }
                });
                gameJsBridge.setAdapter(gameJsAdapter);
                if (webView != null) {
                    webView.addJavascriptInterface(gameJsBridge, "H5GameBridge");
                }
                break;
            case "news":
                if (webView == null) {
                    return;
                }
                // Every link the page navigates to is loaded in this same WebView instead of
                // leaving the app; the default branch does the same.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        webView.loadUrl(url);
                        return true;
                    }
                });
                break;
            default:
                if (webView == null) {
                    return;
                }
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        webView.loadUrl(url);
                        return true;
                    }
                });
                break;
        }
    }


    private void initAds() {
        // Only a map that names an interstitial placement preloads one; otherwise mAdUtils stays
        // null and showQuitAds does nothing.
        if (mPlacements == null || mPlacements.get(AdType.INTERSTITIAL) == null) {
            return;
        }
        mAdUtils = new AdManager();
        Map<String, Object> config = null;
        // ArrayMap exists only from API 19, so older devices fall back to HashMap; the same choice
        // is made in initEventMetaMap and showQuitAds.
        if (Build.VERSION.SDK_INT >= 19) {
            config = new ArrayMap<>();
        } else {
            config = new HashMap<>();
        }
        ParamMapUtils.addGameId(config, mGameId);
        mAdUtils.loadInterstitialAd(cpid, mPlacements.get(AdType.INTERSTITIAL), null, config);
    }


    private void initEventMetaMap() {
        // Reuses the existing map if there is one, so repeated calls leave a single empty
        // instance.
        if (mEventMeta == null) {
            if (Build.VERSION.SDK_INT >= 19) {
                mEventMeta = new ArrayMap<>();
            } else {
                mEventMeta = new HashMap<>();
            }
        } else {
            mEventMeta.clear();
        }
    }

    private void hideStatusBar() {
        // The fullscreen window flag and the system UI flag both hide the status bar, and the
        // action bar is hidden too when present.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private void initFeastBean() {
        // Returns the stored record for the cpid; it can be null, which every later use checks
        // for, except inside the game branch of initWebView.
        mFeastBean = FeastInfoAccessor.getFeastBean(HSFeast.getInstance().getContext(), cpid);
    }

    private void initIntent() {
        url = getIntent().getStringExtra(URL);
        cpid = getIntent().getIntExtra(CPID, 0);
        mSourceType = getIntent().getIntExtra(SOURCE_TYPE, 0);
        // Unchecked cast; if the extra is absent the map is null.
        mPlacements = (HashMap<AdType, String>) getIntent().getSerializableExtra(PLACEMNETS);
        LogUtils.logDebug("ResultActivity", "initIntent, url=" + url + "; cpid=" + cpid + ";mPlacements =" + (mPlacements != null));

        String eventMeta;
        try {
            // Any failure, such as a missing eventmeta parameter or text that is not JSON, lands
            // in the catch and sets the id to 0.
            eventMeta = UrlParamUtils.getUrlParamValue(url, "eventmeta");
            JSONObject jsonObject = new JSONObject(eventMeta);
            mGameId = jsonObject.optInt("game_id");
        } catch (Exception e) {
            mGameId = 0;
            LogUtils.logDebug("ResultActivity", "eventMeta = null");
        }
        LogUtils.logDebug("ResultActivity", "initIntent, mGameId=" + mGameId);
        // The GAME_ID extra then replaces the parsed value, so the id that survives is the
        // extra's, or 0 if it is absent.
        mGameId = getIntent().getIntExtra(GAME_ID, 0);
        LogUtils.logDebug("ResultActivity", "initIntent, mContentId=" + mContentId);

        // The icon extra is read only for a real game id, matching the mGameId check made before
        // the icon is used in initWebView.
        if (mGameId != 0) {
            mGameIconUrl = getIntent().getStringExtra(GAME_ICON_URL);
        }
    }

    private void initWebView() {
        if (mPlacements != null) {
            // Refreshes placement tracking with the rewarded-video placement, which may be null if
            // the map does not contain one.
            PlacementTracker.getInstance().refreshPlacement(1, mPlacements.get(AdType.REWARDED_VIDEO));
        }
        mGameVendorLoadingView = (GameVendorLoadingView) findViewById(R.id.gvlv_gvlv);
        String techType = mFeastBean == null ? null : mFeastBean.getTech_type();
        LogUtils.logDebug("ResultActivity", "getTech_type = " + techType);
        // The loading overlay is shown only for game tech types; a null record gives a null
        // techType and takes the GONE branch.
        if ("game".equals(techType) || "nativegamecenter".equals(techType)) {
            mGameVendorLoadingView.setVisibility(View.VISIBLE);
            // If the feast record has no small icon, no icon is loaded at all, even when a game
            // icon URL was passed.
            if (!TextUtils.isEmpty(mFeastBean.getSmall_icon_url())) {
                LogUtils.logDebug("ResultActivity", "mSourceType = " + mSourceType + "" + mGameId + ";mGameIconUrl=" + mGameIconUrl);

                // Source type 2 with a real game id and an icon URL uses the passed game icon; any
                // other case uses the feast's small icon.
                if (mSourceType == 2 && mGameId != 0 && !TextUtils.isEmpty(mGameIconUrl)) {
                    LogUtils.logDebug("ResultActivity", "mGameIconUrl = " + mGameIconUrl);
                    Glide.with(HSFeast.getInstance().getContext()).load(mGameIconUrl).into(mGameVendorLoadingView.findIconView());
                } else {
                    LogUtils.logDebug("ResultActivity", "smallIconUrl = " + mFeastBean.getSmall_icon_url());
                    Glide.with(HSFeast.getInstance().getContext()).load(mFeastBean.getSmall_icon_url()).into(mGameVendorLoadingView.findIconView());
                }
            }
            if (mEventMeta != null && mEventMeta.get("game_id") != null && PreferenceUtils.getBoolean(HSFeast.getInstance().getContext(), "", mEventMeta.get("game_id").toString())) {

                LogUtils.logDebug("", "");
            } else {
                LogUtils.logDebug("", "");
                if (mEventMeta != null && mEventMeta.get("game_id") != null) {
                    PreferenceUtils.putString(HSFeast.getInstance().getContext(), "", mEventMeta.get("game_id").toString(), "");
                    LogUtils.logDebug("", "eventMeta" + mEventMeta.get("game_id"));
                } else {
                    LogUtils.logDebug("", "");
                }
            }
            // The loading animation always runs for a fixed 5000 ms, whatever the page's real load
            // time.
            String loadingTime = "5000";

            startLoadingCount(loadingTime);

        } else {
            mGameVendorLoadingView.setVisibility(View.GONE);
        }

        mFrameLayout = (FrameLayout) findViewById(R.id.fm_result_activity);
        webView = new ResultWebView(HSFeast.getInstance().getContext());
        // Inserted at index 0 so the WebView is drawn beneath the loading overlay in the
        // FrameLayout.
        mFrameLayout.addView(webView, 0);

        webView.setCpid(cpid);
        // Init has to run first because initBridge replaces the WebView client, and the bridge
        // must be attached before the page load starts on the next step.
        webView.init();

        initBridge();

        // The page load is started through the cache manager rather than by calling loadUrl
        // directly.
        WebCacheManager.getInstance().cacheWebPage(webView, url);
    }


    public void startLoadingCount(String loadingTime) {
        // The string is parsed through BigDecimal, so a fractional value is truncated and
        // non-numeric text throws.
        int num = new BigDecimal(loadingTime).intValue();
        mValueAnimator = ValueAnimator.ofInt(0, new BigDecimal(loadingTime).intValue());
        mValueAnimator.setDuration(num);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Integer math: at an animated value of 2500 out of 5000, 2500 * 100 / 5000 shows
                // 50%; a duration of 0 would divide by zero here.
                mGameVendorLoadingView.findLoadingTextView().setText(new BigDecimal("" + animation.getAnimatedValue()).intValue() * 100 / num + "%");
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mGameVendorLoadingView.appear(num);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end the text is forced to 100% and the overlay is hidden, whether or not
                // the page has finished loading.
                mGameVendorLoadingView.findLoadingTextView().setText("100%");
                mGameVendorLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mValueAnimator.start();

    }

    private void showQuitAds(Activity activity) {
        if (mAdUtils != null) {
            LogUtils.logForce("ResultActivity", "dealGoBack");
            // The placement name depends on whether the source type counts as ad mode.
            String placement = AdModeUtils.isAdMode(mSourceType) ? "0_DonePage_FeastADViewContentExit" : "0_DonePage_FeastViewContentExit";
            InterstitialManager.getInstance().reportRequest(placement);
            mEventMeta.clear();
            ParamMapUtils.addGameId(mEventMeta, mGameId);
            // The ad-chance event carries the game id, the ad chance name and the network status,
            // which are added to the shared map before it is sent.
            RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_chance", AdType.INTERSTITIAL.toString(), ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), ParamMapUtils.addAdChanceName(HSFeast.getInstance().getContext(), mEventMeta, placement)));
            mEventMeta.clear();
            Map<String, Object> config = null;
            if (Build.VERSION.SDK_INT >= 19) {
                config = new ArrayMap<>();
            } else {
                config = new HashMap<>();
            }
            ParamMapUtils.addGameId(config, mGameId);
            // Shows the interstitial preloaded in initAds; the callback only logs the result
            // string, so exiting never waits on the ad.
            mAdUtils.showInterstitialAd(activity, cpid, placement, new OperationCompletion<String>() {
                @Override
                public void onFinish(String s) {
                    LogUtils.logForce("ResultActivity", "showInterstitialAd", s);
                }
            }, config);
        }
    }
}
