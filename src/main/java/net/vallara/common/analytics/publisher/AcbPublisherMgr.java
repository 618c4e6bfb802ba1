/*
 * Exposes publisher attribution data to the app. initPublisher and getPublisherData delegate to
 * PublisherDataHelper, which can fill a PublisherData through its package-private setters, while
 * code elsewhere reads it only through the public getters. broadcastAppsFlyerResult announces,
 * within the app's own package, that the AppsFlyer result is ready.
 */
package net.vallara.common.analytics.publisher;

import android.content.Context;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;

import net.vallara.common.utils.PermissionUtils;

import org.json.JSONObject;

public class AcbPublisherMgr {
    /**
     * Setting the package limits delivery to this app's receivers, and the permission from
     * PermissionUtils narrows who may receive the broadcast further. Any exception from
     * sendBroadcast is caught and dropped, so callers carry on.
     */
    static void broadcastAppsFlyerResult() {
        Intent intent = new Intent("hs.app.appsflyer.result");
        intent.setPackage(HSApplication.getContext().getPackageName());
        try {
            HSApplication.getContext().sendBroadcast(intent, PermissionUtils.getBroadcastPermission(HSApplication.getContext()));
        } catch (Exception e) {
        }
    }

    /**
     * Work is delegated to PublisherDataHelper.init, which takes no arguments.
     */
    public static void initPublisher(Context context) {
        PublisherDataHelper.init();
    }

    public static PublisherData getPublisherData(Context context) {
        return PublisherDataHelper.getPublisherData(context);
    }

    /**
     * Setters are package-private, so only code in this package can fill the object, while public
     * getters expose a subset of the fields to other callers.
     */
    public static class PublisherData {
        public enum Gender {
            /**
             * UNKNOWN prints as an empty string, while MALE prints as "MALE".
             */
            UNKNOWN, MALE, FEMALE;

            public String toString() {
                return this == UNKNOWN ? "" : super.toString();
            }
        }

        public enum InstallMode {
            UNKNOWN, ORGANIC, NON_ORGANIC;

            /**
             * Returns the plain enum name, so NON_ORGANIC prints as "NON_ORGANIC".
             */
            @Override
            public String toString() {
                return super.toString();
            }
        }

        /**
         * extras and sessionId have no initializer and stay null until set; the other strings
         * default to empty.
         */
        private JSONObject extras;
        private boolean enabled;
        private boolean active;
        private String channel = "";
        private String country = "";
        private String region = "";
        private String campaign = "";
        private String mediaSource = "";
        private String afId = "";
        private String installDate = "";
        private Gender gender = Gender.UNKNOWN;
        /**
         * Install mode defaults to ORGANIC rather than UNKNOWN, while gender starts at UNKNOWN.
         */
        private InstallMode installMode = InstallMode.ORGANIC;
        private boolean firstOpen = false;
        private String adNetwork = "";
        private String sessionId;
        private String language = "";
        private String appVersion = "";
        private boolean retargeting = false;
        private String extraData = "";

        /**
         * New data starts enabled; active stays false until setActive is called.
         */
        public PublisherData() {
            setEnabled(true);
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isActive() {
            return active;
        }

        public String getChannel() {
            return channel;
        }

        public String getCountry() {
            return country;
        }

        public String getRegion() {
            return region;
        }

        public String getCampaign() {
            return campaign;
        }

        public String getMediaSource() {
            return mediaSource;
        }

        public String getAfId() {
            return afId;
        }

        public Gender getGender() {
            return gender;
        }

        public InstallMode getInstallMode() {
            return installMode;
        }

        void setChannel(String channel) {
            this.channel = channel;
        }

        void setCountry(String country) {
            this.country = country;
        }

        void setRegion(String region) {
            this.region = region;
        }

        void setCampaign(String campaign) {
            this.campaign = campaign;
        }

        void setMediaSource(String mediaSource) {
            this.mediaSource = mediaSource;
        }

        void setAfId(String afId) {
            this.afId = afId;
        }

        void setInstallDate(String installDate) {
            this.installDate = installDate;
        }

        void setGender(Gender gender) {
            this.gender = gender;
        }

        void setInstallMode(InstallMode installMode) {
            this.installMode = installMode;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        void setActive(boolean active) {
            this.active = active;
        }

        void setFirstOpen(boolean firstOpen) {
            this.firstOpen = firstOpen;
        }

        public String getAdNetwork() {
            return adNetwork;
        }

        public JSONObject getExtras() {
            return extras;
        }

        void setExtras(JSONObject extras) {
            this.extras = extras;
        }

        void setAdNetwork(String adNetwork) {
            this.adNetwork = adNetwork;
        }

        void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getLanguage() {
            return language;
        }

        void setLanguage(String language) {
            this.language = language;
        }

        void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        void setRetargeting(boolean retargeting) {
            this.retargeting = retargeting;
        }

        void setExtraData(String extraData) {
            this.extraData = extraData;
        }
    }
}
