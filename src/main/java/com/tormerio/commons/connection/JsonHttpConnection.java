package com.tormerio.commons.connection;

import com.tormerio.commons.connection.http.HttpRequest;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * An {@link HttpConnection} whose body is a JSON object, sent as application/json.
 */
public class JsonHttpConnection extends HttpConnection {

    public JsonHttpConnection(String url, HttpRequest.Method method, JSONObject json) {
        super(url, method);
        setBody(json.toString().getBytes(Charset.forName("UTF-8")), "application/json; charset=utf-8");
    }
}
