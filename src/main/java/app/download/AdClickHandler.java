/*
 * Turns a click on an ad into an action: opening a deep link, opening a landing page in
 * WebviewActivity, or downloading an APK through DownloadAppManager. Click-tracking urls are
 * reported through the AdClickHelper after the action starts. handleImageClick dispatches on
 * ctatype, then on buyertype; handleWebViewClick handles links tapped inside a web creative. A
 * failed deep link falls back to a landing url. For a ctatype 2 ad whose deep link fails or is
 * empty, the cta url is fetched over HTTP, and the download starts on the main thread from the url
 * recorded in that response's request.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;

import ad.model.AdConfig;
import ad.report.Logger;

import sdk.ads.internal.common.AdClickHelper;
import app.ad.sdk.core.AdHttpClient;
import app.ad.sdk.core.AdUrlUtils;
import sdk.ads.internal.common.SdkConfig;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AdClickHandler {

    public Context context;
    public AdClickHelper adActionListener;
    public String placementId;
    /**
     * An AdConfig passed unchanged to DownloadAppManager.startDownload on both download paths.
     */
    public AdConfig downloadCallback;
    public int downloadType;
    /**
     * Handler on the context's main looper; the OkHttp callback, which runs off the main thread,
     * posts to it so the download is started on the main thread.
     */
    public Handler mainHandler;
    /**
     * Only whether this is 0 matters, so openWebUrl reports the click once per handler instance no
     * matter how many times it runs.
     */
    public int landWebCount = 0;

    public AdClickHandler(Context context, AdClickHelper adClickHelper, String placementId,
                          AdConfig downloadCallback, int downloadType) {
        this.context = context;
        adActionListener = adClickHelper;
        this.placementId = placementId;
        this.downloadCallback = downloadCallback;
        this.downloadType = downloadType;
        mainHandler = new Handler(context.getMainLooper());
    }

    public void handleImageClick(Ad ad, BuyerTypeThreeListener buyerTypeThreeListener) {
        if (ad == null) {
            return;
        }

        Logger.debug(SdkConfig.TAG, "dealImageViewDownLoadClick ctatype =" + ad.ctatype + "; buyertype" + ad.buyertype +
                "; buyerid" + ad.buyerid);

        Intent intent;

        // ctatype 2 is checked before any buyertype, so a deep link or APK download takes
        // precedence over the landing-page rules below.
        if (ad.ctatype == 2) {
            handleCtaTypeTwoClick(ad);
            return;
        }

        // buyertype = 3
        if (ad.buyertype == 3) {
            // For buyerid 1, any non-empty cta url is opened, without the http/https check below
            // and without calling the listener.
            if (ad.buyerid == 1) {
                if (!TextUtils.isEmpty(ad.ad.ctaurl) && ad.ad.ctaurl.length() > 0) {
                    intent = new Intent(context, WebviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra.url", Uri.parse(ad.ad.ctaurl).toString());
                    context.startActivity(intent);
                    reportRedirects(ad);
                }
                return;
            }

            // Other buyerids open only http or https urls; any other scheme makes the click do
            // nothing, including no click report.
            if (URLUtil.isHttpUrl(ad.ad.ctaurl) || URLUtil.isHttpsUrl(ad.ad.ctaurl)) {
                if (buyerTypeThreeListener != null) {
                    buyerTypeThreeListener.onBuyerTypeThreeClick();
                }
                intent = new Intent(context, WebviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra.url", Uri.parse(ad.ad.ctaurl).toString());
                context.startActivity(intent);
                reportRedirects(ad);
            }

            return;
        }

        //buyertype = 1
        if (ad.buyertype == 1) {
            // A deep link of one character or fewer counts as absent, so landByUrl is used;
            // buyertype 2 below takes the same route.
            if (ad.ad.deeplink != null &&
                    ad.ad.deeplink.length() > 1) {
                landByDeeplink(ad);
            } else {
                landByUrl(ad);
            }
            return;
        }

        // buyertype = 2
        if (ad.buyertype != 2) {
            return;
        }

        if (ad.ad.deeplink != null &&
                ad.ad.deeplink.length() > 1) {
            landByDeeplink(ad);
        } else {
            landByUrl(ad);
        }
    }

    /**
     * Returns false when nothing was done (a null ad, or a ctatype 2 link that is not an apk) and
     * true otherwise.
     */
    public boolean handleWebViewClick(Ad ad, String url, boolean isFirstTimeClick) {
        if (ad == null) {
            return false;
        }

        Logger.debug(SdkConfig.TAG, "dealWebViewClick = " + url +
                "isFirst =" + isFirstTimeClick);

        if (ad.ctatype == 2) {
            // For ctatype 2 the click is reported only on the first call, even if that link then
            // turns out not to be an apk.
            if (isFirstTimeClick) {
                Logger.debug(SdkConfig.TAG, " track click ");
                reportRedirects(ad);
            }
            // Only apk links are downloaded
            String[] sArray = url.toLowerCase(Locale.ENGLISH).split("\\?");
            if (!sArray[0].endsWith(".apk")) {
                return false;
            }
            DownloadAppManager.startDownload(context, url, ad.ad.description, ad.ad.appname, placementId,
                    downloadCallback, downloadType);
        } else {
            // Other ctatypes open the ad's own deep link when it is longer than one character; the
            // tapped url is used only as the fallback if that fails, and otherwise opens in
            // WebviewActivity.
            if (ad.ad.deeplink != null && ad.ad.deeplink.length() > 1) {
                openDeeplink(ad, url);
            } else {
                openWebUrl(ad, url);
            }
        }

        return true;
    }

    public final void handleCtaTypeTwoClick(Ad ad) {
        Logger.debug(SdkConfig.TAG, "dealCtaTypeTwoDownload  ");

        // first, treat as deeplink
        if (!TextUtils.isEmpty(ad.ad.deeplink)) {
            try {
                Logger.debug(SdkConfig.TAG, "handle deep link.");
                Uri uri = Uri.parse(ad.ad.deeplink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);

                reportRedirects(ad);
                adActionListener.onDeeplinkOpened(ad);

                return;
            } catch (Exception e) {
                adActionListener.onDeeplinkFailed(ad);

                Logger.debug(SdkConfig.TAG, "No app can handle deep link.");
                e.printStackTrace();
            }
        }

        // download Apk in background
        handleApkDownload(ad);
    }

    /**
     * Reports the click, then downloads the apk behind the cta url.
     */
    public final void handleApkDownload(Ad ad) {
        // The click is reported before the request is sent, so it counts even when the fetch later
        // fails.
        reportRedirects(ad);

        downloadApkFromUrl(ad);
    }

    public final void downloadApkFromUrl(Ad ad) {
        // The cta url is fetched asynchronously; the url stored in the response's request, not
        // ctaurl itself, is what ApkDownloadStarter downloads.
        AdHttpClient.getInstance()
                .enqueueGet(ad.ad.ctaurl, new ApkDownloadCallback(this, ad));
    }

    public final void landByDeeplink(Ad ad) {
        // An empty url makes openDeeplink fall back to landByUrl, which opens the ad's cta url,
        // when the deep link fails.
        openDeeplink(ad, "");
    }

    public final void openWebUrl(Ad ad, String url) {
        Logger.debug(SdkConfig.TAG, "landWebUrl = " + url);

        // Only the first landing is reported
        if (landWebCount == 0) {
            reportRedirects(ad);
            landWebCount++;
        }

        Intent intent = new Intent(context, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.url", url);

        context.startActivity(intent);
    }

    public final void landByUrl(Ad ad) {
        Logger.debug(SdkConfig.TAG, "landByUrl  ");

        Intent intent = new Intent(context, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike openWebUrl, every call here reports the click.
        intent.putExtra("extra.url", Uri.parse(ad.ad.ctaurl).toString());

        context.startActivity(intent);

        reportRedirects(ad);
    }

    /**
     * On success, the click is reported. On failure, the fallback page opens and reports it
     * instead: landByUrl always does, and openWebUrl does only if it has not reported before.
     */
    public final void openDeeplink(Ad ad, String url) {
        try {
            Uri uri = Uri.parse(ad.ad.deeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            reportRedirects(ad);
            adActionListener.onDeeplinkOpened(ad);
        } catch (Exception e) {
            adActionListener.onDeeplinkFailed(ad);
            Log.e(SdkConfig.TAG, "No app can handle deep link.");
            e.printStackTrace();

            if (TextUtils.isEmpty(url)) {
                landByUrl(ad);
            } else {
                openWebUrl(ad, url);
            }
        }
    }

    public final void reportRedirects(Ad ad) {
        // Each tracking url from AdUrlUtils is passed with the ad's redirect value; an ad with no
        // tracking urls reports nothing.
        for (String url : AdUrlUtils.getClickTrackingUrls(ad)) {
            adActionListener.trackClickUrl(url, ad.redirect);
        }
    }

    public interface BuyerTypeThreeListener {
        void onBuyerTypeThreeClick();
    }

    /**
     * Static nested callback that keeps its own references to the handler and ad, reading the
     * handler's fields through the private static getters at the end of the class.
     */
    public static class ApkDownloadCallback implements Callback {

        private final AdClickHandler outer;
        private final Ad ad;

        ApkDownloadCallback(AdClickHandler outer, Ad ad) {
            this.outer = outer;
            this.ad = ad;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The download is skipped when the request fails
        }

        @Override
        public void onResponse(Call call, Response response) {
            // The body is closed right away because only the request url is read later, when the
            // posted starter runs on the main thread.
            getMainHandler(outer).post(new ApkDownloadStarter(this, response));
            response.body().close();
        }

        public static class ApkDownloadStarter implements Runnable {

            private final ApkDownloadCallback callback;
            private final Response response;

            ApkDownloadStarter(ApkDownloadCallback callback, Response response) {
                this.callback = callback;
                this.response = response;
            }

            @Override
            public void run() {
                // Downloads from the url the request ended at
                DownloadAppManager.startDownload(getContext(callback.outer),
                        response.request().url().toString(),
                        callback.ad.ad.description, callback.ad.ad.appname,
                        getPlacementId(callback.outer),
                        getDownloadCallback(callback.outer),
                        getDownloadType(callback.outer));
            }
        }
    }

    /**
     * These accessors let the static nested callback classes read the handler's fields.
     */
    private static Context getContext(AdClickHandler outer) {
        return outer.context;
    }

    private static String getPlacementId(AdClickHandler outer) {
        return outer.placementId;
    }

    private static AdConfig getDownloadCallback(AdClickHandler outer) {
        return outer.downloadCallback;
    }

    private static int getDownloadType(AdClickHandler outer) {
        //noinspection UnnecessaryLocalVariable
        int value = outer.downloadType;
        return value;
    }

    private static Handler getMainHandler(AdClickHandler outer) {
        //noinspection UnnecessaryLocalVariable
        Handler value = outer.mainHandler;
        return value;
    }
}
