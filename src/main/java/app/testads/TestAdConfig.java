package app.testads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ad.model.AdConfig;

/**
 * The source config of the test ads that the providers hand out in the SDK's fake test modes
 * (debug.goldeneye.testmode all_fake / fake_when_no_fill): vendor TEST, one unit named after the
 * placement.
 */
public class TestAdConfig {
    public static AdConfig create(String placement) {
        Map<String, Object> map = new HashMap<>();
        map.put("adType", "TEST");
        map.put("id", Collections.singletonList("test_" + placement));
        return AdConfig.create(map, placement, null);
    }
}
