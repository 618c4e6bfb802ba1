// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: only the members the app calls; no network.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A native ad built from its position id: texts and image urls named after it, an image
 * (material type 2) ad; registered views report the impression and clicks. */
public class KsNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    private final long posId;
    private KsAppDownloadListener downloadListener;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
        downloadListener = listener;
    }

    public String getAdSourceLogoUrl(int type) {
        return "http://127.0.0.1:8080/kuaishou/logo.png";
    }

    public String getAdDescription() {
        return "Kuaishou " + posId;
    }

    public String getActionDescription() {
        return "";
    }

    public String getAppIconUrl() {
        return "http://127.0.0.1:8080/kuaishou/" + posId + "/icon.png";
    }

    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        images.add(new KsImage("http://127.0.0.1:8080/kuaishou/" + posId + "/image.png"));
        return images;
    }

    public String getAdSource() {
        return "Kuaishou";
    }

    public int getMaterialType() {
        return 2;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        TextView view = new TextView(context);
        view.setText("Kuaishou " + posId);
        return view;
    }

    public String getAppName() {
        return "Kuaishou " + posId;
    }

    public void registerViewForInteraction(Activity activity, ViewGroup root, List<View> clickViews, final AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, KsNativeAd.this);
                }
            });
        }
        listener.onAdShow(this);
    }
}
