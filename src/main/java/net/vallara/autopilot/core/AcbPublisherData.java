/*
 * Mutable holder for publisher attribution and audience attributes (channel, campaign, media
 * source, location, language, user traits). Each field starts with a default, and each setter
 * stores its argument as given without validation, so a null passed in replaces the default and
 * the getter returns it.
 */
package net.vallara.autopilot.core;

class AcbPublisherData {
    /**
     * New instances start enabled and outside test mode; only setEnabled and setTestMode change
     * these flags.
     */
    private boolean enabled = true;
    private boolean testMode = false;

    /**
     * Attribution and location strings default to empty rather than null, so their getters return
     * "" until a setter runs.
     */
    private String channel = "";
    private String campaign = "";
    private String mediaSource = "";
    private String afId = "";

    private String country = "";
    private String region = "";
    private String language = "";

    /**
     * These descriptive fields default to non-empty values: "unknown" for the user type and
     * "Others" for the category, with both enums starting at UNKNOWN.
     */
    private String userType = "unknown";
    private Gender gender = Gender.UNKNOWN;
    private InstallMode installMode = InstallMode.UNKNOWN;
    private String category = "Others";
    private String extraData = "";

    public AcbPublisherData() {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setInstallMode(InstallMode installMode) {
        this.installMode = installMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getChannel() {
        return channel;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public String getRegion() {
        return region;
    }

    public void setAfId(String afId) {
        this.afId = afId;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAfId() {
        return afId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLanguage() {
        return language;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getCategory() {
        return category;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getUserType() {
        return userType;
    }


    public Gender getGender() {
        return gender;
    }

    public InstallMode getInstallMode() {
        return installMode;
    }

    /**
     * UNKNOWN is the value gender holds until setGender is called.
     */
    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }

    /**
     * UNKNOWN is the default install mode; ORGANIC and NON_ORGANIC are the only other values.
     */
    public enum InstallMode {
        UNKNOWN, ORGANIC, NON_ORGANIC
    }
}
