/*
 * Builds one shared OkHttp client and sends asynchronous GET requests, passing each outcome to a
 * ResponseCallback that wraps the caller's listener. An interceptor runs on every request. It
 * replaces the User-Agent, adds a form Content-Type, and adds If-Modified-Since when a
 * Last-Modified value is stored in preferences. The read timeout is fixed at 10 s. The connect
 * timeout comes from RequestUtils and is picked once, when the client is built. The context is
 * read from HSFeast both at construction and on each intercepted request.
 */
package net.vallara.feast.requset.okhttp;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.requset.okhttp.callback.ResponseCallback;
import net.vallara.feast.requset.okhttp.response.IResponseListener;
import net.vallara.feast.utils.preference.PreferenceUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManager {

    private static OkHttpManager instance;
    private OkHttpClient client;

    /**
     * The connect timeout is taken from the network type at this moment, so a later network change
     * does not alter it for this client.
     */
    public OkHttpManager() {
        client = new OkHttpClient.Builder()
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(RequestUtils.getConnectTimeout(HSFeast.getInstance().getContext()), TimeUnit.MILLISECONDS)
                // 添加Interceptor
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder();
                        // addHeader appends rather than replaces, so the old value is removed
                        // first; otherwise the request would carry two User-Agent headers.
                        request.removeHeader("User-Agent");
                        request.addHeader("User-Agent", RequestUtils.getUserAgent(HSFeast.getInstance().getContext()));
                        request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        // The preference is read on every request, so a newly stored Last-Modified
                        // value takes effect on the next call.
                        String modified = PreferenceUtils.getString(HSFeast.getInstance().getContext(), RequestUtils.HEADER_ITEM_LAST_MODIFIED);
                        if (!TextUtils.isEmpty(modified)) {
                            request.addHeader(RequestUtils.HEADER_ITEM_IF_MODIFIED, modified);
                        }
                        return chain.proceed(request.build());
                    }
                })
                .build();
    }

    public static OkHttpManager getInstance(){
        if (instance == null){
            instance = new OkHttpManager();
        }
        return instance;
    }

    public void get(String uri, Map<String, String> params, IResponseListener listener) {
        // HttpUrl.parse returns null for a malformed or non-http(s) URL; then nothing is sent and
        // the listener gets no callback.
        HttpUrl httpUrl = HttpUrl.parse(uri);
        if (httpUrl != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (params != null && params.size() > 0) {
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            String requestUrl = builder.build().toString();
            Request request = new Request.Builder().url(requestUrl).build();
            // enqueue returns at once; the call runs on OkHttp's dispatcher threads and
            // ResponseCallback receives its result there.
            client.newCall(request).enqueue(new ResponseCallback(listener));
        }
    }
}
