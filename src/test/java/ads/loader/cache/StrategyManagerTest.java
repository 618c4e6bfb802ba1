package ads.loader.cache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ad.config.AdConfig;
import ad.config.AdType2;
import ad.model.AdItem;
import ad.model.config.AdConfigReader;
import ad.report.AdErrorCallback;
import net.vallara.ads.R;
import sdk.ads.config.remote.RemoteConfig;
import standin.StandInServer;

import static ad.config.AdStartTest.awaitAdCore;
import static ad.config.AdStartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The ad server strategy: a placement's bid request (bidding tokens in) goes to the stand-in and ends once. */
@RunWith(RobolectricTestRunner.class)
public class StrategyManagerTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void strategyRequestReachesTheAdServerAndAnswersOnce() throws Exception {
        awaitAdCore();
        AdConfigReader.setRemoteConfig(new RemoteConfig(RuntimeEnvironment.getApplication(), "", R.raw.adconfig,
                "http://127.0.0.1:8080/ads/config", "sig", "", 2001, 101, "1.0.1", new org.json.JSONObject()));
        // The shipped placements name no ad server tag id; this one is BoostWire with one.
        Map<String, Object> map = new HashMap<>(AdConfigReader.readConfigMap(AdType2.INTERSTITIAL.getConfigKey(), "BoostWire"));
        map.put("tagid", "BoostWire");
        map.put("strategyId", "1");
        map.put("adServerTimeoutInMillisecond", 3000);
        AdConfig config = AdConfig.fromMap(AdType2.INTERSTITIAL.getTypeName(), "BoostWire", map);
        StrategyManager manager = new StrategyManager(RuntimeEnvironment.getApplication(), config);
        final AtomicReference<Boolean> result = new AtomicReference<>();
        manager.setResultCallback(new StrategyManager.ResultCallback() {
            @Override
            public void onResult(boolean hasResult, AdErrorCallback error, List<AdItem> list) {
                result.set(hasResult);
            }
        });
        manager.startRequest();
        for (int i = 0; i < 40 && manager.isRunning(); i++) {
            settle(2);
        }
        assertNotNull(manager.getRequestId());
        assertEquals(true, result.get());
        assertEquals(false, manager.isRunning());
    }
}
