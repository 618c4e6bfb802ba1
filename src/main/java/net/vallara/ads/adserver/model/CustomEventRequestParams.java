/*
 * Builds one event payload from a snapshot of device, app, locale, network and cached attribution
 * values, all read once when the object is constructed. Two nested builders each create a fresh
 * instance and then overwrite its mutable fields. Builder keeps the default custom event name and
 * type and fills source, roas name, roas id and event metadata. PreWithdrawBuilder switches the
 * event name and type and adds a cash amount and a currency. Because the final fields are
 * evaluated in the constructor, the client, attribution and context singletons they call must be
 * usable before either build() runs.
 */
package net.vallara.ads.adserver.model;

import android.content.Context;
import android.os.Build;

import com.ad.adcaffe.adview.utils.AdUtils;

import app.attribution.Attribution;
import app.attribution.AttributionManager;
import app.client.ClientManager;
import ad.report.AppContext;
import lib.core.ads.common.util.AppInfo;
import ads.loader.cache.StrategyCache;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.vallara.AcbAdsProvider;

public class CustomEventRequestParams {

    /**
     * Epoch milliseconds at construction, so it records when build() was called.
     */
    private final long event_time = System.currentTimeMillis();
    /**
     * getRawOffset ignores daylight saving; a zone at UTC+8 gives 28800000 all year.
     */
    private final int time_zone = TimeZone.getDefault().getRawOffset();
    private final String ip = "0.0.0.0";
    /**
     * Builder keeps this name and type; PreWithdrawBuilder overwrites them with
     * "pre_withdraw_event" and 7.
     */
    private String event_name = "custom_event";
    private int event_type = 6;
    private final String customer_user_id = ClientManager.getInstance().getClientId();

    private final String uuid = AcbAdsProvider.getUuid();
    private final String imei = ClientManager.getInstance().getDeviceId3();
    private final String android_id = ClientManager.getInstance().getAndroidId();
    private final String oaid = ClientManager.getInstance().getClientToken();

    private final String app_bundle = AppContext.getContext().getPackageName();
    private final String platform = "android";
    private final String app_version_name = AppInfo.getVersionName();
    /**
     * Integer.parseInt throws NumberFormatException when the version code string is not a plain
     * decimal integer, and that aborts construction and therefore both builders.
     */
    private final int app_version_code = Integer.parseInt(AppInfo.getVersionCode());
    private final String app_sub_version = "1";
    private final String device_type = ClientManager.getInstance().getDeviceType();
    private final String device_brand = Build.BRAND;
    private final String device_model = Build.MODEL;
    private final String os_version = Build.VERSION.RELEASE;
    private final String sdk_version = StrategyCache.getSdkVersion();
    private final String country = Locale.getDefault().getCountry();
    /**
     * The numeric network type is stored in its decimal string form.
     */
    private final String network_type = String.valueOf(AdUtils.getNetworkType(AppContext.getContext()));
    private final String store = ClientManager.getInstance().getClientUuid();
    /**
     * Both builders replace this map with their own event_meta, which is null when eventMeta was
     * never called.
     */
    private Map<String, Object> event_meta = new HashMap<>();
    private String source = "";
    private String roas_name = "";
    private int roas_id;

    private final String media;
    private final String channel;
    private final String agency;
    private final String campaign;
    private final String adset;
    private final String creative;
    private final String activating_time;
    private final String account;

    /**
     * Only PreWithdrawBuilder sets these; otherwise they stay 0.0f and null.
     */
    private float cash_num;
    private String currency;

    public CustomEventRequestParams() {
        AppContext.getContext();
        // Every attribution-derived field is copied from this single cached object, so they all
        // describe the same attribution snapshot.
        Attribution attribution = AttributionManager.getInstance().getCachedAttribution();
        this.media = attribution.getAccountId();
        this.channel = attribution.getChannel();
        this.agency = attribution.getAgency();
        this.campaign = attribution.getCampaignId();
        this.adset = attribution.getAdsetId();
        this.creative = attribution.getAdId();
        // Concatenating with the empty string stores the activation timestamp as text.
        this.activating_time = "" + attribution.getActTs();
        this.account = attribution.getMediaSource();
    }


    public static class Builder {
        private Context context;
        private String roas_name;
        private String source;
        private Integer roas_id;
        private Map<String, Object> event_meta;

        public Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder roasName(String roas_name) {
            this.roas_name = roas_name;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder roasId(int roas_id) {
            this.roas_id = roas_id;
            return this;
        }

        public Builder eventMeta(Map<String, Object> event_meta) {
            this.event_meta = event_meta;
            return this;
        }

        public CustomEventRequestParams build() {
            CustomEventRequestParams params = new CustomEventRequestParams();
            params.source = source;
            params.roas_name = roas_name;
            // roas_id is a boxed Integer so that an unset value can be told apart; when roasId was
            // never called the payload gets 0.
            params.roas_id = roas_id != null ? roas_id : 0;
            params.event_meta = event_meta;

            return params;
        }
    }

    public static class PreWithdrawBuilder {
        private float cashNum;
        private String currency;
        private String source;
        private final String eventName = "pre_withdraw_event";
        private final int eventType = 7;
        private Map<String, Object> event_meta;

        public PreWithdrawBuilder() {
        }

        public PreWithdrawBuilder setCashNum(float cashNum) {
            this.cashNum = cashNum;
            return this;
        }

        public PreWithdrawBuilder setCurrency(String currency) {
            // Uppercased with the default locale, so "usd" becomes "USD"; a null argument throws
            // NullPointerException here.
            this.currency = currency.toUpperCase();
            return this;
        }

        public PreWithdrawBuilder eventMeta(Map<String, Object> event_meta) {
            this.event_meta = event_meta;
            return this;
        }

        public PreWithdrawBuilder source(String source) {
            this.source = source;
            return this;
        }

        /**
         * source, roas_name and roas_id are not touched, so they keep their defaults of "", "" and
         * 0.
         */
        public CustomEventRequestParams build() {
            CustomEventRequestParams params = new CustomEventRequestParams();

            params.source = source;
            params.event_meta = event_meta;
            params.event_name = eventName;
            params.event_type = eventType;
            params.cash_num = cashNum;
            params.currency = currency;

            return params;
        }
    }
}
