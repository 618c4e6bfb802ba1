/*
 * Holds an adapter's upper-cased name plus live time, frequency cap, frequency time and minimum
 * show time. The time getters pass the stored field to AdConfigReader.getInt as the fallback and
 * revert to the field when the reader gives a negative number, while getFrequencyCap returns the
 * reader's value unchecked.
 */
package net.vallara.ads.base;

import java.io.Serializable;
import java.util.Locale;

import ad.model.config.AdConfigReader;

public class AdapterConfig implements Serializable {

    private int liveTime;
    private int frequencyCap;
    private int frequencyTime;
    /**
     * Minimum show time defaults to 3 until the four-argument update sets it.
     */
    private int defaultMinShowTime = 3;
    private String adType;

    public AdapterConfig(String adType) {
        // Locale.ENGLISH keeps upper-casing independent of the device locale; a null name throws
        // NullPointerException.
        this.adType = adType.toUpperCase(Locale.ENGLISH);
    }

    public int getFrequencyCap() {
        return AdConfigReader.getInt(frequencyCap, new String[]{});
    }

    public int getFrequencyTime() {
        int time = AdConfigReader.getInt(frequencyTime, new String[]{});
        // E.g. a field of 30 and a reader result of -1 gives 30; a reader result of 10 gives 10.
        return time < 0 ? frequencyTime : time;
    }

    public int getLiveTime() {
        int liveTime = AdConfigReader.getInt(this.liveTime, new String[]{});
        return liveTime < 0 ? this.liveTime : liveTime;
    }

    public int getMinShowTime() {
        int minShowTime = AdConfigReader.getInt(this.defaultMinShowTime, new String[]{});
        return minShowTime < 0?this.defaultMinShowTime:minShowTime;
    }

    /**
     * 广告联盟名称
     */
    public String name() {
        return adType;
    }

    public String setAdType (String adType) {
        return this.adType = adType.toUpperCase(Locale.ENGLISH);
    }


    @Override
    public String toString() {
        String desc = "";
        desc += "name " + " " +name() + "";
        desc += "liveTime " + " " +getLiveTime() + "";
        desc += "frequencyCap " + " " +getFrequencyCap() + "";
        desc += "frequencyTime " + " " +getFrequencyTime() + "";

        return desc;
    }

    /**
     * Leaves defaultMinShowTime as it was; the four-argument overload below also replaces it.
     */
    @Deprecated
    protected void updateAdapterConfig(int liveTime, int frequencyCap, int frequencyTime) {
        this.liveTime = liveTime;
        this.frequencyCap = frequencyCap;
        this.frequencyTime = frequencyTime;
    }

    protected void updateAdapterConfig(int liveTime, int frequencyCap, int frequencyTime, int defaultMinShowTime) {
        this.liveTime = liveTime;
        this.frequencyCap = frequencyCap;
        this.frequencyTime = frequencyTime;
        this.defaultMinShowTime = defaultMinShowTime;
    }

}
