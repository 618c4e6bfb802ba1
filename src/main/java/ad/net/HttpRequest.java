package ad.net;

import android.os.Handler;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ad.net.method.HttpMethod;
import ad.report.AdErrorCallback;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request of the ad SDK (ad server, risk control, attribution): params go into the query
 * (GET) or a form/raw body (POST); start() sends it on OkHttp's threads and answers on the given
 * handler through the HttpCallback.
 */
public class HttpRequest {

    public interface HttpCallback {
        void onSuccess(HttpRequest request);

        void onFailure(HttpRequest request, AdErrorCallback error);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final HttpMethod method;
    private Map<String, String> params = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private String body;
    private String tag;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private HttpCallback listener;
    private volatile Call call;
    private int responseCode = -1;
    private String responseBody;
    private String errorMessage;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    /** A raw (JSON) body for a POST, sent instead of the form params. */
    public void setBody(String body) {
        this.body = body;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setConnectTimeout(int millis) {
        this.connectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        this.readTimeout = millis;
    }

    public void setListener(HttpCallback listener) {
        this.listener = listener;
    }

    public void start(final Handler handler) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            deliver(handler, new AdErrorCallback(-1, "bad url " + url));
            return;
        }
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.GET) {
            HttpUrl.Builder ub = parsed.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                ub.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(ub.build()).get();
        } else {
            RequestBody requestBody;
            if (body != null) {
                String type = headers.containsKey("Content-Type") ? headers.get("Content-Type") : "application/json";
                requestBody = RequestBody.create(MediaType.parse(type), body);
            } else {
                okhttp3.FormBody.Builder fb = new okhttp3.FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    fb.add(e.getKey(), e.getValue());
                }
                requestBody = fb.build();
            }
            builder.url(parsed).post(requestBody);
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS).build();
        call = client.newCall(builder.build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                errorMessage = String.valueOf(e.getMessage());
                deliver(handler, new AdErrorCallback(-1, errorMessage));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                responseCode = response.code();
                try {
                    responseBody = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    errorMessage = String.valueOf(e.getMessage());
                    deliver(handler, new AdErrorCallback(-1, errorMessage));
                    return;
                } finally {
                    response.close();
                }
                if (!isSuccessful()) {
                    errorMessage = "http " + responseCode;
                }
                deliver(handler, null);
            }
        });
    }

    private void deliver(Handler handler, final AdErrorCallback error) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (listener == null || (call != null && call.isCanceled())) {
                    return;
                }
                if (error == null) {
                    listener.onSuccess(HttpRequest.this);
                } else {
                    listener.onFailure(HttpRequest.this, error);
                }
            }
        };
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    public void cancel() {
        listener = null;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isSuccessful() {
        return responseCode >= 200 && responseCode < 300;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getBody() {
        return responseBody;
    }

    /** The body as JSON; null when it is not a JSON object. */
    public JSONObject getJson() {
        try {
            return responseBody == null ? null : new JSONObject(responseBody);
        } catch (Exception e) {
            return null;
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
