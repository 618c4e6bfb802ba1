package com.tormerio.commons.connection.http;

import com.tormerio.commons.utils.HttpError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP exchange over HttpURLConnection, run on the calling thread by {@link #execute()}. The
 * params go into the query string of a GET and into a form body of a POST; a request with a body
 * of its own ({@link #setBody}) sends that instead. A reply with a 2xx code is a success; its body
 * (or the error body of other codes) is kept as bytes.
 */
public class HttpRequest {

    public enum Method {
        GET, POST
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String url;
    private final Method method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private byte[] body;
    private String contentType;
    private int connectTimeout;
    private int readTimeout;

    private volatile HttpURLConnection connection;
    private volatile boolean cancelled;
    private byte[] responseBody;
    private HttpError error;

    public HttpRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /** The same as {@link #addParam}. */
    public void addRequestParam(String key, String value) {
        addParam(key, value);
    }

    /** In milliseconds; 0 waits without limit. */
    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    /** In milliseconds; 0 waits without limit. */
    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    protected void setBody(byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    /** Sends the request and reads the reply; blocks until both are done or it fails. */
    public void execute() {
        responseBody = null;
        error = null;
        HttpURLConnection conn = null;
        try {
            String query = encodeParams();
            String target = url;
            byte[] output = body;
            String type = contentType;
            if (method == Method.GET || body != null) {
                if (!query.isEmpty()) {
                    target = url + (url.contains("?") ? "&" : "?") + query;
                }
            } else {
                output = query.getBytes(UTF_8);
                type = "application/x-www-form-urlencoded; charset=utf-8";
            }

            conn = (HttpURLConnection) new URL(target).openConnection();
            connection = conn;
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method.name());
            if (method == Method.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(output);
                } finally {
                    out.close();
                }
            }

            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            responseBody = in == null ? new byte[0] : readAll(in);
            if (code < 200 || code >= 300) {
                error = new HttpError(code, conn.getResponseMessage());
            }
        } catch (IOException e) {
            error = new HttpError(0, cancelled ? "cancelled" : String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            connection = null;
        }
    }

    /** True after {@link #execute()} got a 2xx reply. */
    public boolean isSuccess() {
        return responseBody != null && error == null;
    }

    /** Why the last execute failed, or null after a success. */
    protected HttpError getError() {
        return error;
    }

    public String getErrorMessage() {
        return error == null ? null : error.toString();
    }

    /** The reply body as UTF-8 text, or null before a reply came. */
    public String getBodyString() {
        return responseBody == null ? null : new String(responseBody, UTF_8);
    }

    /** The reply body as a JSON object, or null when there is no body or it is no JSON object. */
    public JSONObject getJson() {
        String text = getBodyString();
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Stops a running exchange; its connection is closed. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    private String encodeParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
