package com.bravoria.call.utils;

import com.superapps.util.Threads;
import com.tormerio.app.framework.HSApplication;

import java.io.File;
import java.io.IOException;

import app.remoteconfig.ConfigManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Where the themes' downloaded gif and video files live.
 */
public class MediaDirectory {
    private static final String GIF_PATH = "/themes/gifs/";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static File getDirectory() {
        File dir = new File(HSApplication.getContext().getFilesDir(), "flash_media");
        dir.mkdirs();
        return dir;
    }

    /**
     * Downloads a theme's gif into file off the main thread, then runs done on the main thread. A
     * failed download leaves no file. The built-in gifs come from the server of the config
     * (Application/ScreenFlash/GifServerUrl) where one is set.
     */
    public static void download(String url, final File file, final Runnable done) {
        String server = ConfigManager.getString("", "Application", "ScreenFlash", "GifServerUrl");
        int path = url.indexOf(GIF_PATH);
        if (!server.isEmpty() && path >= 0) {
            url = server + url.substring(path);
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    // Each download writes its own part file, which becomes the gif when complete.
                    File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
                    try {
                        try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                            sink.writeAll(body.source());
                        }
                        if (part.renameTo(file)) {
                            Threads.runOnMain(done);
                        }
                    } finally {
                        part.delete();
                    }
                }
            }
        });
    }
}
