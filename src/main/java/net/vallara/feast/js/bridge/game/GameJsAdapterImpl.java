/*
 * Implements the game page's JavaScript bridge. Calls from the page are forwarded to the ad
 * manager, the remote logger or the back listener, and results go back to the page as evaluated
 * JavaScript. The constructor builds one GameViewAdapter whose FeastWebState starts closed, paused
 * and with jumping off. Work that touches the WebView or shows an ad is posted to the WebView's
 * thread, while ad loads run on the caller's thread. Each ad call builds a fresh parameter map
 * tagged with pageType as the game id, but adShowChanceArrived reuses the params field.
 */
package net.vallara.feast.js.bridge.game;

import android.app.Activity;
import android.os.Build;
import android.util.ArrayMap;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import ad.config.AdProvider;
import app.interstitial.InterstitialManager;
import sdk.ads.core.rewarded.PlacementTracker;

import net.vallara.feast.ads.AdManager;
import net.vallara.feast.ads.OperationCompletion;
import net.vallara.feast.ads.ResultCompletion;
import net.vallara.feast.adapter.GameViewAdapter;
import net.vallara.feast.call.HSFeast;
import net.vallara.feast.model.feast.FeastWebState;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.ui.FeastView;
import net.vallara.feast.utils.ad.AdModeUtils;
import net.vallara.feast.utils.FeastInfoAccessor;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.ParamMapUtils;
import net.vallara.feast.utils.RemoteLoggerUtils;

public class GameJsAdapterImpl implements GameJsAdapter {
    private final WebView webView;
    private final Activity activity;

    /**
     * Selects the feast bean, the remote logger instance and the ad manager's target for every
     * call.
     */
    private int cpid;
    /**
     * Passed as the game id into every ad and log parameter map.
     */
    private int pageType;
    /**
     * Read only by the two load calls; show calls and chance reports use fixed placement names
     * chosen by mode.
     */
    private HashMap<AdType, String> placements;

    /**
     * Null until setBackListener is called; quit and goBack do nothing while it is null.
     */
    private FeastView.IFestViewBackListener backListener;
    /**
     * Given to AdModeUtils.isAdMode to choose between the two sets of fixed placement names.
     */
    private int mode;
    private AdManager adManager;
    /** The page's state (its coin, ...), built once: each bridge call reads and changes the same one. */
    private final GameViewAdapter adapter;
	/**
	 * Cleared at the start of each adShowChanceArrived call, so entries from an earlier chance
	 * event never carry over.
	 */
	private Map<String, Object> params = new HashMap<>();

    public GameJsAdapterImpl(Activity activity, WebView webView, int cpid, int pagetype, int mode, HashMap<AdType, String> placements) {
        this.webView = webView;
        this.cpid = cpid;
        this.pageType = pagetype;
        this.placements = placements;
        this.mode = mode;
        adManager = new AdManager();
        this.activity = activity;
        adapter = new GameViewAdapter();
        FeastWebState state = new FeastWebState();
        // The feast bean is looked up by cpid through HSFeast's context, not through the activity
        // passed in.
        state.setFeastBean(FeastInfoAccessor.getFeastBean(HSFeast.getInstance().getContext(),cpid));
        state.setPlacements(placements);
        state.setCpid(cpid);
        state.setClosed(true);
        state.setPaused(true);
        state.setJumpEnabled(false);

        adapter.setWebViewState(state);
    }

    public void setBackListener(FeastView.IFestViewBackListener listener) {
        this.backListener = listener;
    }

    @Override
    public void didInitialize() {

    }

    @Override
    public void post(Runnable action) {
        // Without a WebView the action is dropped and never runs.
        if (webView != null) {
            webView.post(action);
        }
    }

    @Override
    public void quit() {
        if (backListener != null && webView != null) {
                // Posted so the listener runs on the WebView's thread, whatever thread calls quit.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        backListener.quit();
                    }
                });
            }
    }

    @Override
    public void goBack() {
        if (backListener != null && webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    backListener.goBack();
                }
            });
        }
    }


    @Override
    public void evalJSHandlerWithAction(String action, String data) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        // For action "load" and null data this builds
                        // HighFive._invokeDidFinish('load',null). The data is pasted in as raw
                        // JavaScript, so it must already be a valid expression such as JSON text.
                        String javascript = "HighFive._invokeDidFinish('" + action + "'," + (data == null ? "null" : data) + ")";
                        LogUtils.logDebug("ResultActivity", javascript);
                        // evaluateJavascript exists from API 19 (KITKAT); older devices run the
                        // same script through a javascript: URL.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(javascript, null);
                        } else {
                            webView.loadUrl("javascript:" + javascript);
                        }
                    } catch (Exception e) {

                        // The error is only logged, so the page never receives this callback.
                        LogUtils.logError("ResultActivity", e.toString());
                    }
                }
            });
        }
    }

    @Override
    public GameViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void didStartGame() {

    }

    @Override
    public void setProgressPercent(int i) {

    }

    @Override
    public void cancelCloseTimer() {
    }

    @Override
    public void loadInterstitialAd(OperationCompletion<String> handler) {
    	Map<String,Object> tempMap;
		// android.util.ArrayMap exists from API 19, so older devices fall back to HashMap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			tempMap = new ArrayMap<String, Object>();
		} else {
			tempMap = new HashMap<String, Object>();
		}
		ParamMapUtils.addGameId(tempMap, pageType);
        // placements must be non-null here; with no INTERSTITIAL entry, get returns null and that
        // null is passed on.
        adManager.loadInterstitialAd(cpid,placements.get(AdType.INTERSTITIAL),handler,tempMap);
    }

    @Override
    public void showInterstitialAd(final OperationCompletion<String> handler) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Showing ignores the placements map and uses a fixed name picked by mode.
                    String placement = AdModeUtils.isAdMode(mode)?"0_DonePage_FeastADViewOnpause":"0_DonePage_FeastViewOnpause";

					Map<String,Object> tempMap;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						tempMap = new ArrayMap<String, Object>();
					} else {
						tempMap = new HashMap<String, Object>();
					}
					ParamMapUtils.addGameId(tempMap, pageType);
                    adManager.showInterstitialAd(activity, cpid, placement, handler,tempMap);

                }
            });
        }
    }

    @Override
    public void loadRewardedVideo(OperationCompletion<String> handler) {
		Map<String,Object> tempMap;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			tempMap = new ArrayMap<String, Object>();
		} else {
			tempMap = new HashMap<String, Object>();
		}
		ParamMapUtils.addGameId(tempMap, pageType);
        // Same as the interstitial load, using the REWARDED_VIDEO entry of placements.
        adManager.loadRewardedVideo(cpid, placements.get(AdType.REWARDED_VIDEO), handler, tempMap);
    }

    @Override
    public void showRewardedVideo(final ResultCompletion adCompletion) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String placement = AdModeUtils.isAdMode(mode)?"0_Rewarded_FeastADViewRewardVideo":"0_Rewarded_FeastViewRewardVideo";
					Map<String,Object> tempMap;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						tempMap = new ArrayMap<String, Object>();
					} else {
						tempMap = new HashMap<String, Object>();
					}
					ParamMapUtils.addGameId(tempMap, pageType);
                    adManager.showRewardedVideo(activity, cpid, placement, adCompletion, tempMap);
                }
            });
        }
    }

    @Override
    public void logEvent(String event, Map<String, Object> dataMap) {
        // Network status is added, and the map that ParamMapUtils returns is what gets logged.
        dataMap = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), dataMap);
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_custom_event", event, dataMap);
    }

    @Override
    public void adShowChanceArrived(boolean result, AdType adType) {
        String placementName = null;
        AdProvider adProvider = null;
        // A null adType throws at the switch. Any other type skips reportRequest but is still
        // logged below with a null placement name.
        switch (adType) {
            case REWARDED_VIDEO:
                placementName = AdModeUtils.isAdMode(mode)?"0_Rewarded_FeastADViewRewardVideo":"0_Rewarded_FeastViewRewardVideo";
                LogUtils.logDebug("ResultActivity", "adShowChanceArrived1=" + adType.toString());
                // Both branches report through the AdProvider interface; only the provider and the
                // placement name differ.
                adProvider = PlacementTracker.getInstance();
                adProvider.reportRequest(placementName);
                break;
            case INTERSTITIAL:
                placementName = AdModeUtils.isAdMode(mode)?"0_DonePage_FeastADViewOnpause":"0_DonePage_FeastViewOnpause";
                LogUtils.logDebug("ResultActivity", "adShowChanceArrived2=" + adType.toString());
                adProvider = InterstitialManager.getInstance();
                adProvider.reportRequest(placementName);
                break;
            default:
                break;
        }

        params.clear();
        ParamMapUtils.addGameId(params,pageType);
        Map<String, Object> chanceParams = ParamMapUtils.addAdChanceName(HSFeast.getInstance().getContext(), params, placementName);
        Map<String, Object> logParams = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), chanceParams);
        // Logged as a "feast_ad_chance" event named after the ad type.
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_chance", adType.toString(),logParams);
    }


}
