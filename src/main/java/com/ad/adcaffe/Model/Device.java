/*
 * Captures device and network details for a bid request when constructed. It takes identifiers
 * from static fields on AdCaffeManager, build info from Build, the default locale, the screen
 * size, and network, carrier, IP and device type through AdUtils.
 */
package com.ad.adcaffe.Model;

import android.content.Context;
import android.os.Build;

import com.ad.adcaffe.adview.utils.AdUtils;
import com.ad.adcaffe.network.AdCaffeManager;

import ad.report.AppContext;
import ads.loader.cache.StrategyCache;
import app.client.ClientManager;

import java.util.Locale;

public class Device {
    public String sdkversion;
    public String make;
    public String model;
    public int devicetype;
    public String os;
    public String osv;
    public int h;
    public int w;
    public Integer pxratio;
    public String language;
    public String carrier;
    public int connectiontype;
    public String ua;
    public String ip;
    public String ifa;
    public int ifatype;
    public String adid;
    public String oaid;
    public int dnt;
    public String ssid;
    public String mac;
    public String wifi_mac;

    public Device() {
        Context context = AppContext.getContext();
        // Values copied from AdCaffeManager's static fields are read once here, so later changes
        // to those fields do not reach an existing Device.
        ifa = AdCaffeManager.mGaid;
        ifatype = AdCaffeManager.ifatype;
        adid = AdCaffeManager.mAdid;
        oaid = ClientManager.getInstance().getClientToken();
        os = "android";
        osv = Build.VERSION.RELEASE;
        // getDisplayLanguage gives a readable language name in the default locale, e.g. "English"
        // rather than the code "en".
        language = Locale.getDefault().getDisplayLanguage();
        dnt = 0;
        make = Build.MANUFACTURER;
        model = Build.MODEL;
        ua = AdCaffeManager.mUserAgent;
        w = AdCaffeManager.getInstance(context).getScreenWidth();
        h = AdCaffeManager.getInstance(context).getScreenHeight();
        // pxratio is a boxed Integer so it can stay null, whereas the int fields would default to
        // zero.
        pxratio = null;
        connectiontype = AdUtils.getNetworkType(context);
        carrier = AdUtils.getCarrierName(context);
        ip = AdUtils.getIPAddress(true);
        sdkversion = StrategyCache.getSessionExtra();
        devicetype = AdUtils.getDeviceType(context);
        mac = AdCaffeManager.macAddress;
        ssid = AdCaffeManager.ssid;
        wifi_mac = AdCaffeManager.wifiMac;
    }

}
