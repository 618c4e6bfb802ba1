// Stand-in for the Oppo (heytap) ad SDK, com.heytap.msp.mobad.api: only the members the app calls; no network.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A native ad for a position id: loadAd answers on the main thread with one ad whose texts and
 * image urls are named after the position. */
public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed(new NativeAdError(10400, "no position id"));
                    return;
                }
                List<INativeAdData> ads = new ArrayList<>();
                ads.add(new Data(posId));
                listener.onAdSuccess(ads);
            }
        });
    }

    static class Data implements INativeAdData {
        private final String posId;

        Data(String posId) {
            this.posId = posId;
        }

        public String getTitle() {
            return "Oppo " + posId;
        }

        public String getDesc() {
            return "Oppo ad " + posId;
        }

        public String getClickBnText() {
            return "Open";
        }

        public List<INativeAdFile> getIconFiles() {
            return file("icon");
        }

        public List<INativeAdFile> getImgFiles() {
            return file("image");
        }

        private List<INativeAdFile> file(final String name) {
            return Collections.<INativeAdFile>singletonList(new INativeAdFile() {
                public String getUrl() {
                    return "http://127.0.0.1:8080/oppo/" + posId + "/" + name + ".png";
                }
            });
        }

        public void onAdShow(View view) {
        }

        public void onAdClick(View view) {
        }
    }
}
