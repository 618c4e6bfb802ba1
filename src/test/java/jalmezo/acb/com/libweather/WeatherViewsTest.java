package jalmezo.acb.com.libweather;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.weather.WeatherResponse;
import app.weather.effect.AnimItem;
import app.weather.effect.BottomPicEffect;
import app.weather.effect.RainAnimation;
import app.weather.effect.ShootingStarEffect;
import app.weather.effect.StarAnimation;
import app.weather.effect.SunnyAnimation;
import app.weather.ui.WeatherCallbacks;
import app.weather.ui.WeatherUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The weather page and the animated background render a parsed report. */
@RunWith(RobolectricTestRunner.class)
public class WeatherViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static WeatherResponse report(String icon) throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return new WeatherResponse(new JSONObject("{current_observation:{weather:'x',icon:'" + icon + "',temp_c:18,"
                + "temp_f:64,wind_dir:'SW',wind_kph:15.5,relative_humidity:'72%'},"
                + "sun_phase:{sunrise:{hour:7,minute:5},sunset:{hour:19,minute:40}},"
                + "forecast:{simpleforecast:{forecastday:[{icon:'rain',high:{celsius:20},low:{celsius:12},"
                + "date:{weekday:'Monday'}},{icon:'snow',high:{celsius:5},low:{celsius:-1},date:{weekday:'Tuesday'}}]}},"
                + "hourly_forecast:[{icon:'" + icon + "',temp:{metric:17,english:63},FCTTIME:{hour:" + hour + "}},"
                + "{icon:'rain',temp:{metric:15,english:59},FCTTIME:{hour:" + (hour + 1) % 24 + "}}]}"));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void thePageShowsTheReport() throws Exception {
        WeatherDetailPage page = (WeatherDetailPage) LayoutInflater.from(activity).inflate(R.layout.weather_detail_page, null);
        page.setWeather(report("partlycloudy"));
        assertEquals("17", text(page, R.id.weather_current_temp));
        assertEquals("Partly Cloudy", text(page, R.id.weather_current_condition));
        assertEquals("20° / 12°", text(page, R.id.weather_high_low_temp));
        assertEquals("15 km/h", text(page, R.id.weather_wind_speed));
        assertEquals("Southwest", text(page, R.id.weather_wind_direction));
        assertEquals("72%", text(page, R.id.weather_humidity));
        assertEquals("07:05", text(page, R.id.weather_sunrise_time));

        DailyForecastListView daily = page.findViewById(R.id.weather_daily_forecast);
        assertEquals(2, daily.getChildCount());
        assertEquals("Today", text(daily.getChildAt(0), R.id.weather_daily_forecast_weekday));
        assertEquals("Tue", text(daily.getChildAt(1), R.id.weather_daily_forecast_weekday));
        assertEquals("5° / -1°", text(daily.getChildAt(1), R.id.weather_daily_forecast_temperature));
        assertEquals(View.VISIBLE, page.findViewById(R.id.weather_hourly_forecast).getVisibility());

        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        page.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    private static List<AnimItem> effects(final WeatherResponse weather, final int hour, WeatherAnimView view) {
        final Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        return WeatherUtils.createWeatherAnimations(new WeatherCallbacks() {
            public WeatherResponse getWeatherResponse() { return weather; }
            public long getTimeMillis() { return at.getTimeInMillis(); }
        }, view);
    }

    private static List<Class<?>> classes(List<AnimItem> items) {
        List<Class<?>> classes = new ArrayList<>();
        for (AnimItem item : items) {
            classes.add(item.getClass());
        }
        return classes;
    }

    @Test
    public void theBackgroundFollowsConditionAndDaylightAndAnimatesTheShownPage() throws Exception {
        WeatherAnimView view = new WeatherAnimView(activity, null);
        WeatherResponse sunny = report("sunny");
        List<AnimItem> day = effects(sunny, 12, view);
        assertEquals(java.util.Arrays.asList(BottomPicEffect.class, SunnyAnimation.class), classes(day));
        // Night runs from an hour after sunset (19:40) to an hour before sunrise (07:05).
        assertEquals(java.util.Arrays.asList(BottomPicEffect.class, StarAnimation.class, ShootingStarEffect.class),
                classes(effects(sunny, 21, view)));
        assertEquals(RainAnimation.class, effects(report("rain"), 12, view).get(0).getClass());

        ViewPager pager = new ViewPager(activity);
        view.putPage(0, day);
        view.putPage(1, effects(sunny, 23, view));
        view.attachToViewPager(pager);
        assertTrue(day.get(1).animator.isStarted());
        view.layout(0, 0, 1080, 1920);
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        view.onPageChanged(1);
        assertTrue(!day.get(1).animator.isStarted());
    }
}
