/*
 * Downloads APKs with the platform DownloadManager into an app-specific external folder, naming
 * each file by the MD5 of its url, and hands finished files to DownloadReceiver for installation.
 * startDownload normalises the url and skips urls whose download is running. If the file already
 * exists it installs at once; otherwise it enqueues a request, reports the start, registers a
 * completion receiver and records the id in pendingDownloads. cleanOldApks trims the folder on a
 * worker thread, deleting the oldest files until at most 10 APKs and 400 MiB remain.
 */
package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.ad.adcaffe.download.DownloadReceiver;

import ad.bidding.Md5Util;
import ad.model.AdConfig;
import ad.report.AdEventReporter;
import ad.report.Logger;
import ad.report.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Download apk from internet and save to sdcard
 */
public class DownloadAppManager {

    /**
     * Maps each normalised url to its DownloadManager id; entries are added here but never
     * removed, and canDownload checks their live status.
     */
    public static final Map<String, Long> pendingDownloads = new HashMap<>();

    public static void startDownload(final Context context, final String apkUrl, final String description,
                                     final String appName, String placementId, AdConfig adsDownloadManagerCallback,
                                     int downloadType) {
        if (!isDownloadSupported()) {
            return;
        }

        if (apkUrl == null || apkUrl.isEmpty()) {
            return;
        }

        String url = apkUrl.trim();
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        if (!canDownload(context, url)) {
            return;
        }

        // The file name hashes the original apkUrl, not the normalised url used by canDownload and
        // pendingDownloads.
        File file = getApkFile(context, apkUrl);

        if (file == null) {
            Logger.error("DownloadAppManager", "get download destination file failed");
            return;
        }

        // File exists. The download task has been completed.
        if (file.exists()) {
            Logger.info("DownloadAppManager", "Apk already downloaded");
            // An existing file is treated as finished: the start event is still reported, then
            // installation begins with no new download.
            AdEventReporter.sendDownloadStart(placementId, "", adsDownloadManagerCallback, downloadType);

            DownloadReceiver.startInstall(context, placementId, adsDownloadManagerCallback, downloadType,
                    file.getAbsolutePath());
            return;
        }

        Uri apkUri = null;
        DownloadManager.Request request = null;

        try {
            apkUri = Uri.parse(url);
            request = new DownloadManager.Request(apkUri);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        request.setTitle(appName);
        request.setDescription(description);
        // Media scanning and the completion notification are set only on HONEYCOMB and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // The destination is the same MD5-named file checked above, so a finished download is
        // found on the next click and installed directly.
        request.setDestinationUri(Uri.fromFile(file));

        final DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context
                .DOWNLOAD_SERVICE);

        long downloadId;

        try {
            // If enqueue throws, the method returns before reporting the start, registering a
            // receiver or recording the id.
            downloadId = downloadManager.enqueue(request);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        AdEventReporter.sendDownloadStart(placementId, "", adsDownloadManagerCallback, downloadType);
        // A separate receiver is registered on the application context for every enqueued
        // download, each built with its own download id and file path.
        registerCompletionReceiver(context, downloadId, url, placementId, adsDownloadManagerCallback, downloadType,
                file.getAbsolutePath());

        // Recorded after a successful enqueue, so canDownload can refuse the same url while its
        // status is RUNNING.
        pendingDownloads.put(url, downloadId);

        Toast.makeText(context, "正在为您下载" + appName, Toast.LENGTH_LONG).show();
    }

    public static boolean canDownload(Context context, String apkUrl) {
        if (apkUrl == null) {
            return false;
        }

        // A url whose download is still running is not enqueued again
        Long downloadId = pendingDownloads.get(apkUrl);
        // Only STATUS_RUNNING blocks; a url whose earlier download is pending, paused, failed,
        // finished or unknown to DownloadManager may be enqueued again.
        return !(pendingDownloads.containsKey(apkUrl) && downloadId != null && isDownloading(context, downloadId));
    }

    public static File getApkFile(Context context, String apkUrl) {
        String downloadDir = getDownloadDir(context);

        if (TextUtils.isEmpty(downloadDir)) {
            return null;
        } else {
            // The same url always yields the same file name, which is what lets startDownload
            // detect a completed download.
            return new File(downloadDir, Md5Util.md5(apkUrl) + ".apk");
        }
    }

    public static String getDownloadDir(Context context) {
        String parentPath = "";
        try {
            parentPath = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        } catch (IncompatibleClassChangeError e) {
        }

        File rootDir = null;

        // External storage is used when it is mounted or not removable; if the state lookup
        // throws, parentPath stays empty and only the non-removable test can pass.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, parentPath) || !Environment.isExternalStorageRemovable()) {
            try {
                rootDir = context.getExternalFilesDir(null);
            } catch (Exception e) {
            }
        }

        if (rootDir == null) {
            return "";
        }

        File downloadDir = new File(rootDir, "caffe_download");

        if (!downloadDir.exists()) {
            // The second exists check catches a failed mkdirs; callers then get an empty string
            // and treat it as having no destination.
            downloadDir.mkdirs();
        }

        if (downloadDir.exists()) {
            return downloadDir.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Returns the DownloadManager status for the id, or -1 when no row matches; the STATUS_FAILED
     * initial value is never returned.
     */
    public static int getDownloadStatus(Context context, long downloadId) {
        int status = DownloadManager.STATUS_FAILED;

        DownloadManager.Query query;

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor c = downloadManager.query(query);

        if (c.moveToFirst()) {
            status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();
            Logger.debug("DOWNLOAD_STATUS", String.valueOf(status));
            return status;
        } else {
            c.close();
            Logger.debug("AUTOMATION_DOWNLOAD", "DEFAULT");
            return -1;
        }
    }

    public static boolean isDownloadSupported() {
        // DownloadManager is available from GINGERBREAD (API 9).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isDownloading(Context context, long downloadId) {
        int status = getDownloadStatus(context, downloadId);
        return status == DownloadManager.STATUS_RUNNING;
    }

    public static void registerCompletionReceiver(Context context, long downloadId, String url,
                                                  String placementId, AdConfig adsDownloadManagerCallback,
                                                  int downloadType, String filePath) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        DownloadReceiver receiver = new DownloadReceiver(downloadId, url, placementId, adsDownloadManagerCallback,
                downloadType,
                filePath);
        // Registering on the application context ties the receiver to the process instead of to
        // the caller's activity.
        context.getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    public static void cleanOldApks(final Context context) {
        // Posted to ThreadManager's work handler, so listing, sorting and deleting run off the
        // calling thread.
        ThreadManager.getInstance().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                String downloadDir = getDownloadDir(context);
                if (TextUtils.isEmpty(downloadDir)) {
                    return;
                }

                File dir = new File(downloadDir);
                File[] files = dir.listFiles();
                if (files == null) {
                    return;
                }

                long totalSize = 0;
                ArrayList<File> apks = new ArrayList<>();

                for (File file : files) {
                    if (!file.isFile() || !file.getName().endsWith(".apk")) {
                        continue;
                    }
                    totalSize += file.length();
                    apks.add(file);
                }

                // Nothing is deleted unless the folder holds more than 10 apks or more than 400
                // MiB in total.
                if (!isCacheOverLimit(totalSize, apks.size())) {
                    return;
                }

                // Oldest files first
                Collections.sort(apks, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() > o2.lastModified()) {
                            return 1;
                        }
                        if (o1.lastModified() < o2.lastModified()) {
                            return -1;
                        }
                        return 0;
                    }
                });

                // A file that fails to delete keeps its count and size, and the loop moves on to
                // the next-oldest. Example: 12 files of 10 MiB each; deleting the two oldest
                // brings the count to 10 and the loop stops.
                int count = apks.size();
                for (File apk : apks) {
                    long length = apk.length();
                    if (apk.delete()) {
                        --count;
                        totalSize -= length;
                    }
                    if (!isCacheOverLimit(totalSize, count)) {
                        break;
                    }
                }
            }
        });
    }

    public static boolean isCacheOverLimit(long totalSize, int count) {
        // 400L << 20 is 400 × 1,048,576 = 419,430,400 bytes; the limit is exceeded when count
        // exceeds 10 or totalSize exceeds that value.
        return !(count <= 10 && totalSize <= (400L << 20));
    }
}
