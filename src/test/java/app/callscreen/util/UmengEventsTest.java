package app.callscreen.util;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import app.common.AppPreferences;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UmengEventsTest {

    @Before
    public void setUp() {
        MobclickAgent.events.clear();
    }

    @Test
    public void eventsReachUmengByFlagOnceInitialisedAndAgreed() {
        UmengEvents.logEvent("Before_Consent");
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        UMConfigure.init(RuntimeEnvironment.getApplication(), "key", "channel", UMConfigure.DEVICE_TYPE_PHONE, "");

        UmengEvents.logEventPairs("Both", 0x5, "k", "v", "unpaired");
        UmengEvents.logEventWithMap("Analytics_Only", Collections.singletonMap("k", "v"));
        UmengEvents.logEventWithOption("Umeng_Only", true);
        assertEquals(Arrays.asList("Both{k=v}", "Umeng_Only"), MobclickAgent.events);
    }

    @Test
    public void toTitleCaseUppercasesEachWordAfterAnUnderscore() {
        assertEquals("Call_End_X", UmengEvents.toTitleCase("call_end_x"));
        assertEquals("", UmengEvents.toTitleCase(""));
    }
}
