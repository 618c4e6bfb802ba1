package app.ad.sdk.core;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The AdCaffe SDK's HTTP client: asynchronous GETs of click, tracker and download URLs. */
public class AdHttpClient {
    private static final AdHttpClient INSTANCE = new AdHttpClient();
    private final OkHttpClient client = new OkHttpClient();
    private final OkHttpClient noRedirectClient = client.newBuilder().followRedirects(false).build();

    public static AdHttpClient getInstance() {
        return INSTANCE;
    }

    public void enqueueGet(String url, Callback callback) {
        enqueueGet(url, true, callback);
    }

    public void enqueueGet(String url, boolean followRedirects, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        (followRedirects ? client : noRedirectClient).newCall(request).enqueue(callback);
    }
}
