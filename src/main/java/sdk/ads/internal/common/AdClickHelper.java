package sdk.ads.internal.common;

import android.content.Context;
import android.text.TextUtils;

import com.ad.adcaffe.Model.Ad;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.report.ConfigUtil;
import ad.report.Logger;
import app.ad.sdk.core.AdHttpClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Fires the tracker URLs of the AdCaffe ads a view shows: the win notices when shown, the
 * impression, click, deeplink, close and reward trackers, and the other vendors' tracking URLs.
 * Each URL is fired once per helper.
 */
public class AdClickHelper {
    private final Context context;
    private final Set<String> fired = Collections.synchronizedSet(new HashSet<String>());
    private Ad prepared;

    public AdClickHelper(Context context) {
        this.context = context;
    }

    /** The ad whose win notices trackShow fires. */
    public void prepare(Ad ad) {
        prepared = ad;
    }

    public void trackShow(int position, int width, int height, String requestId, String placementId) {
        if (prepared != null) {
            fire(prepared.nurls, true);
        }
    }

    /** A banner's request/show ping, under the older views' name. */
    public void trackAdRequest(int position, int width, int height, String requestId, String placementId) {
        trackShow(position, width, height, requestId, placementId);
    }

    public void trackImpression(Ad ad, String requestId, String placementId) {
        if (ad != null) {
            fire(ad.imptracers, true);
        }
    }

    public void trackClose(Ad ad) {
        if (ad != null && ad.videotracers != null) {
            fire(ad.videotracers.close, true);
        }
    }

    public void trackReward(Ad ad) {
        if (ad != null && ad.videotracers != null) {
            fire(ad.videotracers.reward, true);
        }
    }

    public void trackClickUrl(String url, boolean redirect) {
        fire(Collections.singletonList(url), redirect);
    }

    public void onDeeplinkOpened(Ad ad) {
        if (ad != null && ad.deeplinktracers != null) {
            fire(ad.deeplinktracers.success, true);
        }
    }

    public void onDeeplinkFailed(Ad ad) {
        if (ad != null && ad.deeplinktracers != null) {
            fire(ad.deeplinktracers.fail, true);
        }
    }

    /** Fires an ad source's third-party tracking URL (impression, click, win notice); an empty one is skipped. */
    public void report(String url) {
        fire(Collections.singletonList(url), true);
    }

    public void report(List<String> urls) {
        fire(urls, true);
    }

    /** Reports a won bid: its win-notice URL ("nurl" of the bid entry). */
    public void trackBid(Map<String, ?> bidInfo) {
        report(ConfigUtil.getString(bidInfo, "", "nurl"));
    }

    private void fire(List<String> urls, boolean followRedirects) {
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            if (TextUtils.isEmpty(url) || !fired.add(url)) {
                continue;
            }
            try {
                AdHttpClient.getInstance().enqueueGet(url, followRedirects, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.debug(SdkConfig.TAG, "tracker failed " + url);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        response.close();
                    }
                });
            } catch (Exception e) {
                Logger.debug(SdkConfig.TAG, "bad tracker url " + url);
            }
        }
    }
}
