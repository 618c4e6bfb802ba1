/*
 * Host operations the bridge's handlers call: lifecycle steps, ad load and show with completion
 * callbacks, progress and event logging, and page replies.
 */
package net.vallara.feast.js.bridge.game;

import java.util.Map;

import net.vallara.feast.adapter.GameViewAdapter;
import net.vallara.feast.ads.OperationCompletion;
import net.vallara.feast.ads.ResultCompletion;
import net.vallara.feast.model.ads.AdType;

public interface GameJsAdapter {
    void post(Runnable runnable);

    GameViewAdapter getAdapter();

    void cancelCloseTimer();

    void quit();

    void didStartGame();

    void didInitialize();

    void adShowChanceArrived(boolean state, AdType adType);

    void loadInterstitialAd(OperationCompletion<String> onFinish);

    void showInterstitialAd(OperationCompletion<String> onFinish);

    void loadRewardedVideo(OperationCompletion<String> onFinish);

    void showRewardedVideo(ResultCompletion<Integer, String> onFinish);

    void setProgressPercent(int percent);

    void logEvent(String event, Map<String, Object> params);

    void goBack();

    /**
     * Sends data to the page as action's result; the bridge passes JSON text, a quoted JS string
     * or null.
     */
    void evalJSHandlerWithAction(String action, String data);
}
