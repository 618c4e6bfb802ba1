package net.vallara.feast.utils.state;

import android.content.Context;

import net.vallara.feast.utils.preference.PreferenceUtils;

/**
 * The persisted state of a cpid's ad material (FeastAdLoader): 0 request the stored material, 1 use
 * the stored ad (set when FeastAdView's material is clicked), 2 request a new material.
 */
public class FeastStateStore {

    public static int getState(Context context, int cpid) {
        return PreferenceUtils.getInt(context, "feast_ad_state_" + cpid, 0);
    }

    public static void setState(Context context, int cpid, int state) {
        PreferenceUtils.put(context, "feast_ad_state_" + cpid, state);
    }
}
