package app.remoteconfig;

import app.flash.LegalUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Config reads go through RemoteConfig to the RemoteConfigProvider that the manifest declares,
 * which holds the shipped res/raw/remote_config.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void nestedPathReadsTheShippedValueAndHostsAreLocal() {
        // Application -> PrivacyPolicyURL; the code's default would be "".
        assertEquals("http://127.0.0.1:8080/privacy_policy.html", LegalUrls.getPrivacyPolicyUrl());
        assertTrue(ConfigManager.getString("", "Application", "HttpBaseUrl").startsWith("http://127.0.0.1:"));
        assertTrue(ConfigManager.getString("", "libCommons", "Domain").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void absentPathGivesTheCallersDefault() {
        assertEquals(7, RemoteConfig.optInteger(7, "Application", "ChargingReport", "NoSuchKey"));
        // A path that runs on past a leaf value finds nothing either.
        assertEquals("def", RemoteConfig.optString("def", "Application", "ShowStoreGuide", "Deeper"));
        assertEquals(2.5f, RemoteConfig.optFloat(2.5f, "NoSuchSection", "Key"), 0f);
        // The forms without a default give the type's empty value.
        assertEquals(0, RemoteConfig.getInteger("NoSuchSection"));
        assertTrue(RemoteConfig.getList("NoSuchSection").isEmpty());
    }

    @Test
    public void valueIsReadAsTheTypeAsked() {
        // libCommons/AppID is read as text (WeatherQuery) and as a number (PlaceSearch).
        assertEquals("1", ConfigManager.getString("", "libCommons", "AppID"));
        assertEquals(1, ConfigManager.getInt("libCommons", "AppID"));
        // A value of another type than asked gives the default.
        assertEquals(5, ConfigManager.getInt(5, "Application", "HttpBaseUrl"));
    }
}
