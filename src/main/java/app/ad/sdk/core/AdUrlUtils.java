package app.ad.sdk.core;

import com.ad.adcaffe.Model.Ad;

import java.util.ArrayList;
import java.util.List;

/** The tracker URLs an AdCaffe ad carries. */
public class AdUrlUtils {
    public static List<String> getClickTrackingUrls(Ad ad) {
        return ad == null || ad.clicktracers == null ? new ArrayList<String>() : ad.clicktracers;
    }

    /** The click trackers under the older views' names. */
    public static ArrayList<String> getTrackingUrls(Ad ad) {
        return new ArrayList<>(getClickTrackingUrls(ad));
    }

    public static ArrayList<String> getClickTrackUrls(Ad ad) {
        return getTrackingUrls(ad);
    }
}
