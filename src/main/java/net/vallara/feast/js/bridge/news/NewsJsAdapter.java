/*
 * Declares what a news page's JavaScript bridge needs from its host: running a Runnable through
 * post, evaluating a JS handler with a JSON string, reporting progress, loading and showing
 * interstitial and rewarded-video ads through completion callbacks, and lifecycle signals.
 */
package net.vallara.feast.js.bridge.news;

import net.vallara.feast.adapter.FeastNewsViewAdapter;
import net.vallara.feast.ads.OperationCompletion;
import net.vallara.feast.ads.ResultCompletion;
import net.vallara.feast.model.ads.AdType;

public interface NewsJsAdapter {

    FeastNewsViewAdapter getAdapter();

    boolean post(Runnable runnable);

    void evalJSHandlerWithAction(String handlerStr, String jsonStr);

    void setProgressPercent(int progressPercent);

    void adShowChanceArrived(boolean success, AdType adType);

    void loadInterstitialAd(OperationCompletion<String> resultCompletion);

    void showInterstitialAd(OperationCompletion<String> resultCompletion);

    void loadRewardedVideo(OperationCompletion<String> operationCompletion);

    /**
     * Showing a rewarded video reports through a ResultCompletion, unlike the other ad calls,
     * which take an OperationCompletion<String>.
     */
    void showRewardedVideo(ResultCompletion resultCompletion);

    void quit();

    void didStartGame();

    void cancelCloseTimer();

    void didInitialize();

}
