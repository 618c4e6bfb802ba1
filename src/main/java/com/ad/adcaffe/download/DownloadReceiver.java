package com.ad.adcaffe.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import ad.model.AdConfig;
import ad.model.tracking.AdTrackingUtils;
import app.download.InstallUtils;

/**
 * Waits for one ad's APK download (DownloadAppManager registers it): when the DownloadManager
 * reports that download complete, it reports the finish, starts the install and unregisters.
 */
public class DownloadReceiver extends BroadcastReceiver {
    private final long downloadId;
    private final String url;
    private final String placementId;
    private final AdConfig adConfig;
    private final int downloadType;
    private final String filePath;

    public DownloadReceiver(long downloadId, String url, String placementId, AdConfig adConfig, int downloadType, String filePath) {
        this.downloadId = downloadId;
        this.url = url;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.downloadType = downloadType;
        this.filePath = filePath;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(this);
        startInstall(context, placementId, adConfig, downloadType, filePath);
    }

    public static void startInstall(Context context, String placementId, AdConfig adConfig, int downloadType, String apkPath) {
        HashMap<String, String> params = AdTrackingUtils.createParams(adConfig);
        params.put("ad_chance", String.valueOf(placementId));
        params.put("download_type", String.valueOf(downloadType));
        AdTrackingUtils.report("ad_download_finish", params, 1);
        InstallUtils.installApk(context, apkPath, true);
    }
}
