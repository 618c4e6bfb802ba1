/*
 * Holds one attribution record that Gson fills from JSON using the keys in the annotations. Every
 * field has a default, so a record built with the constructor equals EMPTY. The getters replace a
 * null string with an empty one, and replace a null or empty media source with "unknown". equals
 * and hashCode cover all eight fields, which lets AttributionManager tell a stored record from the
 * default one.
 */
package app.attribution;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class Attribution {
    /**
     * Shared default instance. AttributionManager compares the cached record against it, and a
     * match means no attribution is stored yet.
     */
    public static final Attribution EMPTY = new Attribution();

    /**
     * Starts as "unknown" instead of empty, so a record missing this key still matches EMPTY.
     */
    @SerializedName("media_source")
    public String mediaSource = "unknown";
    @SerializedName("channel")
    public String channel = "";
    @SerializedName("agency")
    public String agency = "";
    @SerializedName("campaign_id")
    public String campaignId = "";
    @SerializedName("adset_id")
    public String adsetId = "";
    @SerializedName("ad_id")
    public String adId = "";
    /**
     * Stays 0 when the JSON has no act_ts key.
     */
    @SerializedName("act_ts")
    public long actTs = 0L;
    @SerializedName("account_id")
    public String accountId = "";

    public Attribution() {
    }

    public String getAccountId() {
        if (null == accountId) {
            return "";
        }
        return accountId;
    }

    public long getActTs() {
        return actTs;
    }

    public String getAdId() {
        if (null == adId) {
            return "";
        }
        return adId;
    }

    public String getAdsetId() {
        if (null == adsetId) {
            return "";
        }
        return adsetId;
    }

    public String getAgency() {
        if (null == agency) {
            return "";
        }
        return agency;
    }

    public String getCampaignId() {
        if (null == campaignId) {
            return "";
        }
        return campaignId;
    }

    public String getChannel() {
        if (null == channel) {
            return "";
        }
        return channel;
    }

    /**
     * Unlike the other string getters, this one also replaces an empty value, not just null.
     */
    public String getMediaSource() {
        return TextUtils.isEmpty(mediaSource) ? "unknown" : mediaSource;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof Attribution) {
            Attribution t = (Attribution) obj;
            // All eight fields must match, so a record that differs from EMPTY in any single field
            // counts as a real cached attribution.
            return mediaSource.equals(t.mediaSource)
                && channel.equals(t.channel)
                && agency.equals(t.agency)
                && campaignId.equals(t.campaignId)
                && adsetId.equals(t.adsetId)
                && adId.equals(t.adId)
                && actTs == t.actTs
                && accountId.equals(t.accountId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Builds the hash from the concatenation of the same fields that equals compares, so equal
        // records always get equal hashes.
        return (mediaSource + channel + agency + campaignId + adsetId + adId + actTs + accountId).hashCode();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // The DefaultLocale lint warning is suppressed because the format only fills in strings
        // and the %d timestamp.
        return String.format("Attribution: {mediaSource: %s, channel: %s, agency: %s, campaignId: %s, adsetId: %s, adId: %s, actTs: %d, accountId: %s}",
            mediaSource, channel, agency, campaignId, adsetId, adId, actTs, accountId);
    }
}
