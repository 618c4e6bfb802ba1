/*
 * Sets up a FeastWebView to run an HTML5 game and connects the page to ads, navigation and remote
 * logging. After setWebViewState supplies a FeastWebState, init derives the cpid and ad mode from
 * it, builds an AdManager and a GameJsBridge that the page sees as H5GameBridge, applies web
 * settings, installs the game and chrome clients, and loads the game URL. The bridge callbacks
 * reach back into this adapter through the webView, adsManager and backListener fields and post UI
 * work to the view. onDestroy releases the ads and clears those fields, after which callbacks that
 * check for the view stop posting.
 */
package net.vallara.feast.adapter;

import android.app.Activity;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import java.util.Map;

import app.interstitial.InterstitialManager;
import sdk.ads.core.rewarded.PlacementTracker;
import net.vallara.feast.ads.AdManager;
import net.vallara.feast.ads.OperationCompletion;
import net.vallara.feast.ads.ResultCompletion;
import net.vallara.feast.call.HSFeast;
import net.vallara.feast.js.bridge.game.GameJsAdapter;
import net.vallara.feast.js.bridge.game.GameJsBridge;
import net.vallara.feast.js.bridge.game.GameWebViewClient;
import net.vallara.feast.model.feast.FeastWebState;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.model.web.WebViewState;
import net.vallara.feast.ui.FeastView;
import net.vallara.feast.ui.FeastWebView;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.ParamMapUtils;
import net.vallara.feast.utils.RemoteLoggerUtils;
import net.vallara.feast.utils.ad.AdModeUtils;

public class GameViewAdapter implements FeastWebViewAdapterImpl {
    /**
     * Cast from whatever setWebViewState receives. Init reads the cpid, source type, placements,
     * jump flag and bean from it, so it must be set before init.
     */
    private FeastWebState gameViewState;
    private int cpid;

    /**
     * True when AdModeUtils classifies the state's source type as ad mode. It chooses between the
     * two placement names used when showing ads and recording ad chances.
     */
    private boolean adMode;

    /**
     * Receives goBack and quit requests from the page, always run through a post to the view;
     * onDestroy clears it.
     */
    private FeastView.IFestViewBackListener backListener;
    private AdManager adsManager;
    private WebSettings webSettings;
    /**
     * Kept as a field, not only as the init parameter, so bridge callbacks see null after
     * onDestroy and skip their posts.
     */
    private FeastWebView webView;


    public void setBackListener(FeastView.IFestViewBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public int getCpid() {
        return cpid;
    }

    @Override
    public WebViewState getWebViewState() {
        return gameViewState;
    }

    @Override
    public void init(final Activity activity, final FeastWebView webView) {
        this.webView = webView;
        // Captured by the show-ad runnables, so ads are shown against the activity that was passed
        // to init.
        final Activity acTmp = activity;
        if (this.gameViewState != null) {
            this.cpid = gameViewState.getCpid();
            adMode = AdModeUtils.isAdMode(gameViewState.getSourceType());
        }

        FeastListResponse.DataBean.FeastBean feastBean = gameViewState.getFeastBean();

        // A new AdManager is made on each init, and all the bridge callbacks share it for loading
        // and showing ads.
        adsManager = new AdManager();
        GameJsBridge gameJsBridge = new GameJsBridge(cpid);
        // This adapter is the bridge's route back into Android. Most callbacks post work to the
        // view, call adsManager or send remote logs; a few are empty.
        gameJsBridge.setAdapter(new GameJsAdapter() {
            @Override
            public void post(Runnable runnable) {
                // The runnable is dropped without notice once onDestroy has cleared the view
                // field.
                if (GameViewAdapter.this.webView != null) {
                    GameViewAdapter.this.webView.post(runnable);
                }
            }

            @Override
            public void cancelCloseTimer() {

            }

            @Override
            public void loadInterstitialAd(OperationCompletion<String> operation) {
                LogUtils.logDebug("FeastGameViewAdapter", "loadInterstitialAd");
                if (gameViewState != null && adsManager != null) {
                    // Loading uses the interstitial placement configured in the state, while
                    // showing uses a fixed name chosen by adMode.
                    String placement = gameViewState.getPlacement(AdType.INTERSTITIAL);
                    adsManager.loadInterstitialAd(cpid, placement, operation, null);
                }
            }

            @Override
            public void showInterstitialAd(final OperationCompletion<String> operation) {
                LogUtils.logDebug("FeastGameViewAdapter", "showInterstitialAd");
                if (GameViewAdapter.this.webView != null) {
                    // Posted so the ad is shown from the view's thread rather than the JavaScript
                    // bridge thread.
                    GameViewAdapter.this.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            String placement = adMode ? "0_DonePage_FeastADViewOnpause" : "0_DonePage_FeastViewOnpause";
                            adsManager.showInterstitialAd(acTmp, cpid, placement, operation, null);
                        }
                    });
                }

            }

            @Override
            public void loadRewardedVideo(OperationCompletion<String> operation) {
                LogUtils.logDebug("FeastGameViewAdapter", "loadRewardedVideo");
                String placement = gameViewState.getPlacement(AdType.REWARDED_VIDEO);
                if (adsManager != null) {
                    adsManager.loadRewardedVideo(cpid, placement, operation, null);
                }
            }

            @Override
            public void showRewardedVideo(final ResultCompletion completion) {
                LogUtils.logDebug("FeastGameViewAdapter", "showRewardedVideo");
                if (GameViewAdapter.this.webView != null) {
                    GameViewAdapter.this.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            String placement = adMode ? "0_Rewarded_FeastADViewRewardVideo" : "0_Rewarded_FeastViewRewardVideo";
                            adsManager.showRewardedVideo(acTmp, cpid, placement, completion, null);
                        }
                    });
                }

            }

            @Override
            public void adShowChanceArrived(boolean succ, AdType adType) {
                LogUtils.logDebug("FeastGameViewAdapter", "adShowChanceArrived=" +adType.toString());
                // The first switch maps the ad type and the mode to a chance name. The second
                // records that name with the matching tracker: rewarded video with
                // PlacementTracker, interstitial with InterstitialManager. Any other type leaves
                // the name null and records nothing, but the remote log below is still sent.
                String adChanceName = null;
                switch (adType) {
                    case REWARDED_VIDEO:
                        adChanceName = adMode ? "0_Rewarded_FeastADViewRewardVideo" : "0_Rewarded_FeastViewRewardVideo";
                        break;
                    case INTERSTITIAL:
                        adChanceName = adMode ? "0_DonePage_FeastADViewOnpause" : "0_DonePage_FeastViewOnpause";
                        break;
                    default:
                        break;
                }

                switch (adType) {
                    case REWARDED_VIDEO:
                        LogUtils.logDebug("FeastGameViewAdapter", "adShowChanceArrived1=" +adType.toString());
                        PlacementTracker.getInstance().recordAdChance(adChanceName);
                        break;
                    case INTERSTITIAL:
                        LogUtils.logDebug("FeastGameViewAdapter", "adShowChanceArrived2=" +adType.toString());
                        InterstitialManager.getInstance().recordAdChance(adChanceName);
                        break;
                    default:
                        break;
                }

                // The log parameters start from the chance name, then gain the network status.
                // They are sent as feast_ad_chance with the ad type's string as the second
                // argument.
                Map<String, Object> logParas = ParamMapUtils.getParamsWithAdChanceName(HSFeast.getInstance().getContext(), adChanceName);
                logParas = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), logParas);
                RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_ad_chance", adType.toString(), logParas);
            }

            @Override
            public void didStartGame() {

            }

            @Override
            public void didInitialize() {
                LogUtils.logDebug("FeastGameViewAdapter", "didInitialize");
            }

            @Override
            public void goBack() {
                // Both goBack and quit need a listener and a live view; if either is missing, the
                // request is dropped.
                if (backListener != null && GameViewAdapter.this.webView != null) {
                    GameViewAdapter.this.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            backListener.goBack();
                        }
                    });
                }
            }

            @Override
            public void quit() {
                // checks and posts on the current view field
                if (backListener != null && GameViewAdapter.this.webView != null) {
                    GameViewAdapter.this.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            backListener.quit();
                        }
                    });
                }
            }

            @Override
            public void setProgressPercent(int percent) {

            }

            @Override
            public void evalJSHandlerWithAction(final String action, final String data) {
                LogUtils.logDebug("FeastGameViewAdapter", "evalJSHandlerWithAction");
                if (GameViewAdapter.this.webView != null) {
                    GameViewAdapter.this.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Builds HighFive._invokeDidFinish('<action>',<data>). The action
                                // is escaped and single-quoted, and a null action becomes the text
                                // null inside the quotes. The data is spliced in unquoted, as a
                                // JavaScript expression, and a Java null becomes the literal null.
                                // Example: action save with data {"ok":1} gives
                                // HighFive._invokeDidFinish('save',{"ok":1}).
                                String script = "HighFive._invokeDidFinish('" + escapeJsString(String.valueOf(action)) + "'," + (data == null ? "null" : data) + ")";
                                LogUtils.logDebug("FeastGameViewAdapter", script);
                                // evaluateJavascript exists from KitKat (API 19); older versions
                                // run the script by loading a javascript: URL.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    GameViewAdapter.this.webView.evaluateJavascript(script, null);
                                } else {
                                    GameViewAdapter.this.webView.loadUrl("javascript:" + script);
                                }
                            } catch (Exception e) {
                                LogUtils.logError("FeastGameViewAdapter", e.toString());
                            }
                        }
                    });
                }
            }

            @Override
            public void logEvent(String event, Map<String, Object> map) {
                // Network status is added to the page's map before it is sent as
                // feast_custom_event under the event name the page gave.
                map = ParamMapUtils.addNetworkStatus(HSFeast.getInstance().getContext(), map);
                RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_custom_event", event, map);
            }

            @Override
            public GameViewAdapter getAdapter() {
                return GameViewAdapter.this;
            }
        });
        webSettings = webView.getSettings();
        if(null != webSettings) {
            // File access is allowed for the view itself, but on API 16 and up, pages loaded from
            // file URLs may not read other file or cross-origin content.
            webSettings.setAllowFileAccess(true);

            if (Build.VERSION.SDK_INT >= 16) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            webSettings.setAllowContentAccess(true);
            webSettings.setAppCacheMaxSize(8*1024*1024);
            webSettings.setAppCachePath(HSFeast.getInstance().getContext().getCacheDir().getAbsolutePath());
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);// 设置适应Html5
            webSettings.setJavaScriptEnabled(true);
            // On API 21 and up, mixed content uses compatibility mode, so an HTTPS game page may
            // still load some HTTP resources.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        // The page reaches the bridge as H5GameBridge. It is registered before loadUrl, so the
        // first page load can see it.
        webView.addJavascriptInterface(gameJsBridge, "H5GameBridge");
        // The game client takes the cpid, jump flag, source type and placements from the state as
        // they are at init time.
        webView.setWebViewClient(new GameWebViewClient(HSFeast.getInstance().getContext(), cpid, gameViewState.isJumpEnabled(), gameViewState.getSourceType(), gameViewState.getPlacements()));

        webView.setCpid(cpid);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                LogUtils.logDebug("FeastGameViewAdapter", "consoleMessage: " + cmsg.message() + " -- From line "
                        + cmsg.lineNumber() + " of "
                        + cmsg.sourceId());
                return true;
            }
        });
        // Without a bean nothing is loaded; a bean whose URL is null is passed to loadUrl as it
        // is.
        if (feastBean != null) {
            webView.loadUrl(feastBean.getUrl());
        }
    }

    private static String escapeJsString(String value) {
        // A capacity of length + 16 leaves room for a few escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public void setWebViewState(WebViewState state) {
        // A state of any other WebViewState type fails this cast.
        this.gameViewState = ((FeastWebState) state);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Ads are released first and the manager is set to null, so later ad loads from the bridge
        // find no manager and do nothing.
        if (adsManager != null)  {
            adsManager.releaseAds();
            adsManager = null;
        }
        if(null != webView && null != webView.getSettings()) {
            // JavaScript is switched off before the view reference is dropped, so the loaded page
            // can no longer run script in this view.
            webView.getSettings().setJavaScriptEnabled(false);
        }
        // Clearing these fields is what makes bridge callbacks that check webView or backListener
        // stop acting on this view.
        webView = null;
        backListener = null;
        webSettings = null;
    }
}
