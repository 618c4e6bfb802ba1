/*
 * Presents one UserInfo by delegating each getter to either the audience info or the user property
 * source, keeping no cache of its own. The install app version, account id, new-user flags and
 * custom properties come from the property source; the device, app and session fields come from
 * the audience info. toString merges the JSON renderings of both into one object.
 */
package app.userinfo;

import app.autopilot.core.component.audience.AudienceInfo;
import app.userinfo.store.UserPropertySource;
import app.userinfo.store.VersionedUserProperties;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;

/**
 * 实时合并 AudienceInfo 和 UserPropertySource 中的属性，
 * 无需额外缓存
 */

public final class CombinedUserInfo implements UserInfo {

    /**
     * Supplies install version, account id, new-user flags and custom properties.
     */
    public final UserPropertySource propertySource;
    /**
     * Supplies every other field.
     */
    public final AudienceInfo audienceInfo;

    public CombinedUserInfo(UserPropertySource propertySource,
                            AudienceInfo audienceInfo) {
        this.propertySource = propertySource;
        this.audienceInfo = audienceInfo;
    }

    @Override
    public int getBuildNumber() {
        return audienceInfo.getBuildNumber();
    }

    @Override
    public String getAppId() {
        return audienceInfo.getAppId();
    }

    @Override
    public int getEventCount() {
        // Comes from the audience count alone; custom-property changes do not affect it.
        return audienceInfo.getEventCount();
    }

    @Override
    public int getSessionCount() {
        return audienceInfo.getSessionCount();
    }

    @Override
    public String getPlatform() {
        return audienceInfo.getPlatform();
    }

    @Override
    public String getLocale() {
        return audienceInfo.getLocale();
    }

    @Override
    public String getInstallAppVersion() {
        return propertySource.getInstallAppVersion();
    }

    @Override
    public int getTimezoneOffset() {
        return audienceInfo.getTimezoneOffset();
    }

    @Override
    public String getAppVersion() {
        return audienceInfo.getAppVersion();
    }

    @Override
    public String getAccountId() {
        return propertySource.getAccountId();
    }

    @Override
    public boolean isOptedOut() {
        return audienceInfo.isOptedOut();
    }

    @Override
    public String getDeviceId() {
        return audienceInfo.getDeviceId();
    }

    @Override
    public String getRegion() {
        return audienceInfo.getRegion();
    }

    @Override
    public int getNetworkType() {
        return audienceInfo.getNetworkType();
    }

    @Override
    public String getCarrier() {
        return audienceInfo.getCarrier();
    }

    @Override
    public String getOsName() {
        return audienceInfo.getOsName();
    }

    @Override
    public int getScreenDensity() {
        return audienceInfo.getScreenDensity();
    }

    @Override
    public String getManufacturer() {
        return audienceInfo.getManufacturer();
    }

    @Override
    public String getModel() {
        return audienceInfo.getModel();
    }

    @Override
    public String getBrand() {
        return audienceInfo.getBrand();
    }

    @Override
    public boolean isNewInitialUser(boolean audienceWRUser) {
        // The argument picks which stored new-user flag is read; with the shown property source an
        // absent flag reads as true.
        return propertySource.isNewInitialUser(audienceWRUser);
    }

    @Override
    public String getAdvertisingId() {
        return audienceInfo.getAdvertisingId();
    }

    @Override
    public String getUserAgent() {
        return audienceInfo.getUserAgent();
    }

    @Override
    public long getFirstOpenTime() {
        return audienceInfo.getFirstOpenTime();
    }

    @Override
    public String getSessionId() {
        return audienceInfo.getSessionId();
    }

    @Override
    public String getReferrer() {
        return audienceInfo.getReferrer();
    }

    @Override
    public VersionedUserProperties getCustomUserProperties() {
        // With the SharedPreferences source this is parsed anew from storage on each call, and
        // changing the returned object writes nothing back.
        return propertySource.getCustomUserProperties();
    }

    @Override
    public String toString() {
        // Both toString results must be JSON objects; a malformed string makes parse throw, and a
        // non-object makes getAsJsonObject throw IllegalStateException.
        JsonParser jsonParser = new JsonParser();
        JsonObject audienceJsonOb = jsonParser.parse(audienceInfo.toString()).getAsJsonObject();
        JsonObject propertySourceJsonOb = jsonParser.parse(propertySource.toString()).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entries = propertySourceJsonOb.entrySet();
        // Property-source keys are copied onto the audience object, and JsonObject.add replaces an
        // existing member, so on a name clash the property-source value wins; e.g. if both render
        // KEY_ACCOUNT_ID, the property-source one remains.
        for (Map.Entry<String, JsonElement> entry : entries){
            audienceJsonOb.add(entry.getKey(),entry.getValue());
        }
        return audienceJsonOb.toString();
    }

    @Override
    public String getPackageName() {
        return audienceInfo.getPackageName();
    }
}
