package com.tormerio.commons.connection;

import com.tormerio.commons.connection.http.HttpRequest;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * An {@link HttpConnection} that carries a JSON object: as the application/json body of a POST,
 * or as the query params (one a top-level key) of a GET.
 */
public class JsonHttpConnection extends HttpConnection {

    public JsonHttpConnection(String url, HttpRequest.Method method, JSONObject json) {
        super(url, method);
        if (method == HttpRequest.Method.GET) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                addParam(key, String.valueOf(json.opt(key)));
            }
        } else {
            setBody(json.toString().getBytes(Charset.forName("UTF-8")), "application/json; charset=utf-8");
        }
    }
}
