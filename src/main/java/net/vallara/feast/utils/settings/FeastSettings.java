package net.vallara.feast.utils.settings;

import android.content.Context;

import net.vallara.feast.utils.preference.PreferenceUtils;

/**
 * The persisted event sampling of FeastStore: its cached index is the sampling rate and its cached
 * count the sample number, read back when the feast list comes from the cache.
 */
public class FeastSettings {
    private static final String KEY_SAMPLING_RATE = "event_sampling_rate";
    private static final String KEY_SAMPLE_NUMBER = "event_sample_number";

    public static void saveCachedIndex(Context context, int samplingRate) {
        PreferenceUtils.put(context, KEY_SAMPLING_RATE, samplingRate);
    }

    public static void saveCachedCount(Context context, int sampleNumber) {
        PreferenceUtils.put(context, KEY_SAMPLE_NUMBER, sampleNumber);
    }

    public static int getSamplingRate(Context context) {
        return PreferenceUtils.getInt(context, KEY_SAMPLING_RATE, 100);
    }

    public static int getSampleNumber(Context context) {
        return PreferenceUtils.getInt(context, KEY_SAMPLE_NUMBER, 0);
    }
}
