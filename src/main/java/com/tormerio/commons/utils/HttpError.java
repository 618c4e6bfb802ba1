package com.tormerio.commons.utils;

/**
 * Why an HTTP exchange failed: the response code of a reply outside 2xx, or 0 when no reply came
 * (no connection, timeout, broken stream), with a message.
 */
public class HttpError {

    private final int code;
    private final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "HttpError{code=" + code + ", message=" + message + "}";
    }
}
