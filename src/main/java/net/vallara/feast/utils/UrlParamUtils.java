/*
 * Extracts and URL-decodes one query parameter from a URL string.
 */
package net.vallara.feast.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlParamUtils {

    /**
     * Uses the text between the first and second "?", matches keys after decoding, and returns the
     * first match. Example: "a?x=1&y=%20b" with key "y" gives " b". A missing query, a missing
     * key, or a key without "=" all give "".
     */
    public static String getUrlParamValue(String url, String key) {


        try {
            String params[] = url.split("\\?");
            if (params.length > 1) {
                params = params[1].split("&");
                for (String param : params) {
                    String[] keyValue = param.split("=");
                    if (key.equals(URLDecoder.decode(keyValue[0], "UTF-8"))) {
                        if (keyValue.length > 1) {
                            return URLDecoder.decode(keyValue[1], "UTF-8");
                        }
                        return "";
                    }
                }
                return "";
            } else {
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            // We never expect utf-8 to cause any errors. If it does, just re-throw
            throw new AssertionError(e);
        }
    }
}
