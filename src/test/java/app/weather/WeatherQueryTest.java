package app.weather;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weather by keyword and by coordinates from the stand-in weather server, and the parser's rules. */
@RunWith(RobolectricTestRunner.class)
public class WeatherQueryTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static Object[] run(WeatherQuery query, Object[] answer) throws InterruptedException {
        query.execute();
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    private static WeatherQueryCallback into(final Object[] answer) {
        return new WeatherQueryCallback() {
            @Override
            public void onResult(boolean success, WeatherResponse response) {
                answer[1] = response;
                answer[0] = success;
            }
        };
    }

    @Test
    public void queryByKeywordAndByLocationParsesTheReport() throws Exception {
        Object[] a = new Object[2];
        run(new WeatherQuery("Paris", into(a)), a);
        assertEquals(true, a[0]);
        WeatherResponse paris = (WeatherResponse) a[1];
        assertEquals("Europe/Paris", paris.getTimeZone());
        assertEquals("Paris", paris.getCurrentConditions().getCity());
        assertEquals(7, paris.getCurrentConditions().getSunriseHour());
        assertEquals(42, paris.getCurrentConditions().getSunriseMinute());
        assertEquals(WeatherResponse.WindDirection.SW, paris.getCurrentConditions().getWindDirection());
        assertEquals(10, paris.getDailyForecasts().size());
        assertEquals(24, paris.getHourlyForecasts().size());
        DailyForecast today = paris.getDailyForecasts().get(0);
        assertTrue(today.getLowTempC() < today.getHighTempC());

        Object[] b = new Object[2];
        run(new WeatherQuery(39.9, 116.4, into(b)), b);
        assertEquals("/q/zmw:00000.1.54511", ((WeatherResponse) b[1]).getLocation());

        Object[] c = new Object[2];
        run(new WeatherQuery("Atlantis", into(c)), c);
        assertFalse((Boolean) c[0]);
        assertNull(c[1]);
    }

    @Test
    public void anAsyncPlaceSearchAnswersOnTheMainThreadUnlessCancelled() throws Exception {
        final Object[] a = new Object[2];
        PlaceSearchCallback callback = new PlaceSearchCallback() {
            @Override
            public void onResult(boolean success, PlaceSearchResult result) {
                a[a[0] == null ? 0 : 1] = result.getPlaces().get(0).getName();
            }
        };
        PlaceSearch cancelled = new PlaceSearch("new", callback);
        cancelled.search();
        cancelled.cancel();
        new PlaceSearch("syd", callback).search();
        for (int i = 0; i < 300 && a[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sydney, Australia", a[0]);
        assertNull(a[1]);
    }

    @Test
    public void readingsOutOfRangeAreUnsetAndTheFirstHourCalibratesTheCurrentTemperature() throws Exception {
        JSONObject json = new JSONObject("{current_observation:{icon:'',temp_c:100,temp_f:212,"
                + "wind_dir:'N',wind_kph:0},sun_phase:{sunrise:{hour:6,minute:75},sunset:{hour:18,minute:5}}}");
        CurrentWeather current = new WeatherResponse(json).getCurrentConditions();
        // 100 °C is outside the Celsius range though inside the Fahrenheit one.
        assertEquals(WeatherResponse.UNSET_VALUE, current.getTempC());
        assertEquals(WeatherResponse.UNSET_VALUE, current.getSunriseMinute());
        assertEquals(5, current.getSunsetMinute());
        // A wind direction with no speed is no reading.
        assertEquals(WeatherResponse.UNSET_VALUE, current.getWindKph(), 0);

        json.put("forecast", new JSONObject("{simpleforecast:{forecastday:[{icon:'rain',"
                + "low:{celsius:20},high:{celsius:10}}]}}"));
        json.put("hourly_forecast", new JSONObject("{h:[{icon:'snow',temp:{metric:-2,english:28}}]}").getJSONArray("h"));
        WeatherResponse response = new WeatherResponse(json);
        assertEquals(-2, response.getCurrentConditions().getTempC());
        assertEquals(WeatherResponse.WeatherCondition.SNOW, response.getCurrentConditions().getIcon());
        // A low above the high clears both.
        assertEquals(WeatherResponse.UNSET_VALUE, response.getDailyForecasts().get(0).getHighTempC());
    }
}
