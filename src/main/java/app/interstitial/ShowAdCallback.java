/*
 * Receives load results for a ShowAdTask and passes them to that task's listener. On success it
 * records the raw items and converts them with InterstitialManager.filterAds before delivery. On
 * failure it reports the error and then refreshes the placement's mapped counterpart.
 */
package app.interstitial;

import ads.core.AdTracker;
import ad.report.AdErrorCallback;
import ad.config.AdLoader;
import ad.model.AdItem;
import ad.model.InterstitialAdBase;
import ad.model.StringUtils;

import java.util.List;

public class ShowAdCallback implements AdLoader.LoadListener {

    public final ShowAdTask task;

    public ShowAdCallback(ShowAdTask task) {
        this.task = task;
    }

    @Override
    public void onFailed(AdLoader ad, AdErrorCallback error) {
        // The listener is told first, then the mapped placement is refreshed using the task's
        // count.
        task.listener.onAdFinished(((InterstitialAdLoader) ad), error);
        if (StringUtils.hasMapping(InterstitialAdLoader.getPlacementName(task.ad))) {
            InterstitialManager.getInstance().refreshPlacement(task.count, StringUtils.getMapping(InterstitialAdLoader.getPlacementKey(task.ad)));
        }
    }

    @Override
    public void onSuccess(AdLoader ad, List<AdItem> items) {
        // The fetch is tracked with the unfiltered items, before non-interstitial ones are wrapped
        // or dropped.
        AdTracker.getInstance().trackFetched(InterstitialAdLoader.getAdPlacement(task.ad), items);

        // 过滤
        List<InterstitialAdBase> list = InterstitialManager.getInstance().filterAds(items);

        task.listener.onAdReceived(((InterstitialAdLoader) ad), list);
    }
}
