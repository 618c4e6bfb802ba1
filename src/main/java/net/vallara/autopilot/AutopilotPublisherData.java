/*
 * Immutable, parcelable holder of five publisher strings. Because both constructors are private,
 * instances come only from DEFAULT, whose fields are all null, or from CREATOR reading a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order, because Parcel strings
 * are read back by position; reordering either one would shift values into the wrong fields.
 */
package net.vallara.autopilot;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutopilotPublisherData implements Parcelable {
    private final String store;
    private final String media;
    private final String channel;
    private final String agency;
    private final String custom;
    /**
     * All fields are null; Parcel writeString accepts null and readString returns it, so the nulls
     * survive a round trip.
     */
    public static final AutopilotPublisherData DEFAULT = new AutopilotPublisherData(null, null, null, null, null);

    private AutopilotPublisherData(String store, String media, String channel, String agency, String custom) {
        this.store = store;
        this.media = media;
        this.channel = channel;
        this.agency = agency;
        this.custom = custom;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.store);
        dest.writeString(this.media);
        dest.writeString(this.channel);
        dest.writeString(this.agency);
        dest.writeString(this.custom);
    }

    private AutopilotPublisherData(Parcel in) {
        this.store = in.readString();
        this.media = in.readString();
        this.channel = in.readString();
        this.agency = in.readString();
        this.custom = in.readString();
    }

    public static final Parcelable.Creator<AutopilotPublisherData> CREATOR = new Parcelable.Creator<AutopilotPublisherData>() {
        @Override
        public AutopilotPublisherData createFromParcel(Parcel source) {
            return new AutopilotPublisherData(source);
        }

        @Override
        public AutopilotPublisherData[] newArray(int size) {
            // Returns an array of nulls for the Parcelable framework to fill.
            return new AutopilotPublisherData[size];
        }
    };

    /**
     * 获取store
     *
     * @return store
     */
    public String getStore() {
        return store;
    }

    /**
     * 获取media
     *
     * @return media
     */
    public String getMedia() {
        return media;
    }

    /**
     * 获取channel
     *
     * @return channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 获取agency
     *
     * @return agency
     */
    public String getAgency() {
        return agency;
    }

    /**
     * 获取自定义数据
     *
     * @return custom
     */
    public String getCustom() {
        return custom;
    }
}
