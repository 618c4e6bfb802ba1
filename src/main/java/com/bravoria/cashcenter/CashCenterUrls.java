package com.bravoria.cashcenter;

import app.remoteconfig.ConfigManager;

/** Points the earncash_center URLs at the server of the config (Application/CashCenter/ServerUrl). */
public class CashCenterUrls {
    private static final String PATH = "/earncash_center/";

    public static String of(String url) {
        String server = ConfigManager.getString("", "Application", "CashCenter", "ServerUrl");
        int path = url.indexOf(PATH);
        if (server.isEmpty() || path < 0) {
            return url;
        }
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + url.substring(path);
    }
}
