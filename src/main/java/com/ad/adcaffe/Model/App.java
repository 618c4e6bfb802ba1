/*
 * Snapshots the host app's identity for a bid request when the object is constructed. It records
 * the name, package, version, session key and id from StrategyCache, attribution fields and a
 * client UUID.
 */
package com.ad.adcaffe.Model;

import app.attribution.AttributionManager;
import app.attribution.Attribution;
import ad.report.AppContext;
import ad.report.AppVersionInfo;
import ads.loader.cache.StrategyCache;
import app.client.ClientManager;

public class App {
    public String id;
    public String name;
    public String version;
    public String bundle;
    public String store;
    public String campaign_id;
    public String adset_id;
    public String media;
    public String channel;
    public int version_code;
    public String sub_version;
    public Publisher publisher;
    public AppExt ext;
    public String capacity_id;

    public App() {
        name = AppContext.getContext().getApplicationInfo().name;
        id = StrategyCache.getSessionKey();
        version = AppVersionInfo.getVersionName();
        bundle = AppContext.getContext().getPackageName();
        publisher = new Publisher();
        // ext stays null, so no AppExt is sent for requests built here.
        ext = null;
        capacity_id = StrategyCache.getSessionId();
        Attribution attribution = AttributionManager.getInstance().getCachedAttribution();
        channel = attribution.getChannel();
        media = attribution.getAccountId();
        campaign_id = attribution.getCampaignId();
        adset_id = attribution.getAdsetId();
        store = ClientManager.getInstance().getClientUuid();
        // parseInt throws NumberFormatException if the version code string is not a decimal
        // integer, which aborts building this App and therefore the enclosing AdRequest.
        version_code = Integer.parseInt(AppVersionInfo.getVersionCode());
        sub_version = "";
    }
}
