package app.alert;

import android.app.Application;
import android.content.Intent;

import com.tormerio.app.alerts.impl.AlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import ad.report.JsonParser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Alerts: the regional conditions from config, and the alert screen they start. */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {

    @Test
    public void firstLaunchAlertStartsAlertActivityByName() {
        new FirstLaunchAlert().show();

        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("FirstLaunchAlert", started.getStringExtra("AlertName"));
    }

    /** The first Regional entry naming the country wins; else Default. */
    @Test
    public void regionalConditionsByCountry() {
        FirstLaunchAlert alert = new FirstLaunchAlert();
        alert.setConfig(JsonParser.toMap("{\"Conditions\":{\"Default\":{\"n\":0},\"Regional\":["
                + "{\"Regions\":[\"US\"],\"n\":1},{\"Regions\":[\"CN\",\"TW\"],\"n\":2}]}}"));
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TAIWAN);
            assertEquals(2, alert.getRegionalConfig().get("n"));
            Locale.setDefault(Locale.FRANCE);
            assertEquals(0, alert.getRegionalConfig().get("n"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
