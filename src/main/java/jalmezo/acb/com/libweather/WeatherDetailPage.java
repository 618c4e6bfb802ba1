/*
 * Shows detailed weather in a scrolling page. After inflation it looks up its child views, and
 * once the first layout pass finishes it measures where the daily list and the end of the content
 * fall, then builds a ScrollMilestones tracker from those measurements. setWeather stores a
 * response, clears the milestone flags and calls bindWeather, which fills every view and picks
 * Fahrenheit or Celsius and mph or kph from TemperatureUnit. Each scroll change first updates the
 * milestone flags and then forwards the offsets to the registered listener. onScrollChanged uses
 * both scrollMilestones and scrollListener with no null check, so both must exist before the page
 * scrolls.
 */
package jalmezo.acb.com.libweather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import app.weather.CurrentWeather;
import app.weather.DailyForecast;
import app.weather.HourlyForecast;
import app.weather.WeatherResponse;
import app.weather.ui.TemperatureUnit;
import app.weather.ui.WeatherCallbacks;
import lib.weather.app.ui.WeatherStrings;
import app.weather.ui.WeatherUtils;
import lib.weather.app.ui.util.ContextUtils;
import ui.status.ViewFinder;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeatherDetailPage extends ScrollView implements Comparable {
    /**
     * Read directly by bindWeather with no null check, so it must be assigned, normally through
     * setWeather, before binding.
     */
    public WeatherResponse weather;

    public TextView currentTemp;
    public TextView highLowTemp;
    public TextView currentCondition;
    public HourlyForecastScrollView hourlyForecast;
    public DailyForecastListView dailyForecast;
    public TextView windSpeed;
    public TextView windDirection;
    public TextView humidity;
    public TextView sunriseTime;
    public TextView sunsetTime;
    /**
     * Not looked up in onFinishInflate; while it is null, setLocationPermissionRationaleVisibility
     * does nothing.
     */
    public View locationPermissionRationale;
    /**
     * Cleared when the rationale is hidden; showing the rationale does not set it.
     */
    public boolean rationaleShown;
    public OnScrollChangeListener scrollListener;
    public View scrollable;
    /**
     * Stays null until the first global layout, because its thresholds need measured view sizes.
     */
    public ScrollMilestones scrollMilestones;

    public boolean isRationaleShown() {
        return rationaleShown;
    }

    public interface OnScrollChangeListener {
        void onScrolled(int l, int t, int oldL, int oldT);
    }

    public WeatherDetailPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ContextUtils.getActivity(getContext());
        scrollable = ViewFinder.findChildView(this, R.id.weather_scrollable);
        currentTemp = (TextView) ViewFinder.findChildView(this, R.id.weather_current_temp);
        highLowTemp = (TextView) ViewFinder.findChildView(this, R.id.weather_high_low_temp);
        currentCondition = (TextView) ViewFinder.findChildView(this, R.id.weather_current_condition);
        hourlyForecast = (HourlyForecastScrollView) ViewFinder.findChildView(this, R.id.weather_hourly_forecast);
        dailyForecast = (DailyForecastListView) ViewFinder.findChildView(this, R.id.weather_daily_forecast);
        windSpeed = (TextView) ViewFinder.findChildView(this, R.id.weather_wind_speed);
        windDirection = (TextView) ViewFinder.findChildView(this, R.id.weather_wind_direction);
        humidity = (TextView) ViewFinder.findChildView(this, R.id.weather_humidity);
        sunriseTime = (TextView) ViewFinder.findChildView(this, R.id.weather_sunrise_time);
        sunsetTime = (TextView) ViewFinder.findChildView(this, R.id.weather_sunset_time);

        // Heights are zero before layout, so the milestone thresholds are computed in a one-shot
        // layout callback instead of here.
        final ViewTreeObserver treeObserver = getViewTreeObserver();

        if (treeObserver.isAlive()) {
            treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs only once; later layout changes
                    // do not recompute the thresholds.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    scrollMilestones = new ScrollMilestones(WeatherDetailPage.this, scrollable, dailyForecast);
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindWeather() {
        // Units are read on every bind, so a changed preference shows up on the next setWeather.
        boolean fahrenheit = TemperatureUnit.isFahrenheit();
        boolean mph = TemperatureUnit.isMph();

        CurrentWeather current = weather.getCurrentConditions();
        if (current != null) {
            final List<HourlyForecast> hourly = weather.getHourlyForecasts();
            // Uses the hourly entry whose hour matches the device's local hour and stops at the
            // first match; for example, at 14:30 HOUR_OF_DAY is 14, so the entry with getHour() ==
            // 14 is used.
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int forecastTemp = Integer.MIN_VALUE;
            for (HourlyForecast forecast : hourly) {
                if (forecast.getHour() != currentHour) {
                    continue;
                }

                if (fahrenheit) {
                    forecastTemp = forecast.getTempFahrenheit();
                } else {
                    forecastTemp = forecast.getTempCelsius();
                }

                break;
            }
            // MIN_VALUE means no hourly entry matched, which includes an empty list, so the
            // temperature falls back to the current conditions.
            if (forecastTemp == Integer.MIN_VALUE) {
                if (fahrenheit) {
                    forecastTemp = current.getTempF();
                } else {
                    forecastTemp = current.getTempC();
                }
            }

            currentTemp.setText(WeatherUtils.formatNumber(forecastTemp));
            WeatherStrings strTable = WeatherStrings.getInstance();
            WeatherResponse.WeatherCondition condition = current.getIcon();
            String conditionText = strTable.getConditionText(condition);
            currentCondition.setText(conditionText);
        }

        final List<DailyForecast> daily = weather.getDailyForecasts();

        // Only the first entry is treated as today. With an empty list, the high/low text keeps
        // whatever an earlier bind wrote.
        if (daily.size() > 0) {
            DailyForecast todayForecast = daily.get(0);
            String formatted;
            if (fahrenheit) {
                formatted = getContext().getString(
                        R.string.weather_high_low_temperature,
                        WeatherUtils.formatNumber(todayForecast.getHighTempF()),
                        WeatherUtils.formatNumber(todayForecast.getLowTempF())
                );

            } else {
                formatted = getContext().getString(
                        R.string.weather_high_low_temperature,
                        WeatherUtils.formatNumber(todayForecast.getHighTempC()),
                        WeatherUtils.formatNumber(todayForecast.getLowTempC())
                );
            }
            highLowTemp.setText(formatted);
        }

        // Runs even when current is null, so the hourly view and its listener must cope with
        // missing current conditions.
        hourlyForecast.setForecast(weather.getHourlyForecasts(), new WeatherCallbacks.ForecastListener(current));
        dailyForecast.setForecasts(daily);

        // When a formatted value equals this placeholder text, the unit suffix is skipped so the
        // view shows the bare placeholder.
        String noInfo = getContext().getString(R.string.weather_no_info_placeholder);
        if (current != null) {
            if (mph) {
                // The cast truncates toward zero before formatting, so 12.9 mph shows as 12.
                String windSpeedMph = WeatherUtils.formatNumber((int) current.getWindMph());
                if (!windSpeedMph.equals(noInfo)) {
                    windSpeed.setText(String.format(
                            Locale.getDefault(),
                            "%s %s",
                            windSpeedMph,
                            getContext().getString(R.string.weather_mph))
                    );
                } else {
                    windSpeed.setText(noInfo);
                }
            } else {
                String windSpeedKph = WeatherUtils.formatNumber((int) current.getWindKph());
                if (!windSpeedKph.equals(noInfo)) {
                    windSpeed.setText(String.format(
                            Locale.getDefault(),
                            "%s %s",
                            windSpeedKph,
                            getContext().getString(R.string.weather_kph))
                    );
                } else {
                    windSpeed.setText(noInfo);
                }
            }

            WeatherResponse.WindDirection direction = current.getWindDirection();
            if (direction != null) {
                windDirection.setText(direction.getDisplayName());
            } else {
                windDirection.setText(getContext().getString(R.string.weather_no_info_placeholder));
            }

            // Formatted with zero decimals; the percent sign is added only when the result is not
            // the placeholder.
            String humidityText = WeatherUtils.formatDecimal(current.getHumidity(), 0);
            if (humidityText.equals(noInfo)) {
                humidity.setText(noInfo);
            } else {
                humidity.setText(humidityText + "%");
            }

            // Hour and minute are padded separately and then combined by the weather_time format
            // string.
            sunriseTime.setText(getContext().getString(R.string.weather_time,
                                                       WeatherUtils.formatNumberWithPadding(current.getSunriseHour(), true),
                                                       WeatherUtils.formatNumberWithPadding(current.getSunriseMinute(), true)));
            sunsetTime.setText(getContext().getString(R.string.weather_time,
                                                      WeatherUtils.formatNumberWithPadding(current.getSunsetHour(), true),
                                                      WeatherUtils.formatNumberWithPadding(current.getSunsetMinute(), true)));
        } else {
            // Without current conditions the five detail fields show the placeholder, while the
            // temperature and condition views keep their earlier text.
            windSpeed.setText(noInfo);
            windDirection.setText(noInfo);
            humidity.setText(noInfo);
            sunriseTime.setText(getContext().getString(R.string.weather_time, noInfo, noInfo));
            sunsetTime.setText(getContext().getString(R.string.weather_time, noInfo, noInfo));
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The milestone flags are updated before the listener runs, so the listener sees the state
        // for this scroll step.
        scrollMilestones.checkScrollDown(t, oldt);
        scrollMilestones.checkScrollUp(t, oldt);
        scrollMilestones.checkDailyListReached(t);
        scrollMilestones.checkContentEnd(t);

        // Has no null check, so a listener must be set before the first scroll.
        scrollListener.onScrolled(l, t, oldl, oldt);
    }

    public void setLocationPermissionRationaleVisibility(boolean visibility) {
        if (locationPermissionRationale != null) {
            if (visibility) {
                locationPermissionRationale.setVisibility(VISIBLE);
            } else {
                // Only hiding clears rationaleShown; making the view visible leaves the flag as it
                // was.
                locationPermissionRationale.setVisibility(GONE);
                rationaleShown = false;
            }
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollListener = listener;
    }

    @Override
    public int compareTo(Object o) {
        // Every page compares as equal, so a stable sort leaves pages in their existing order.
        return 0;
    }

    public void setWeather(WeatherResponse weatherResponse) {
        weather = weatherResponse;
        // Null before the first layout pass; the reset is skipped then because the flags have not
        // been created yet.
        if (scrollMilestones != null) {
            scrollMilestones.reset();
        }
        bindWeather();
    }

    /**
     * Four one-way flags that latch to true on the first qualifying scroll and stay true until
     * reset.
     */
    public static class ScrollMilestones {
        public boolean scrolledDown = false;
        public boolean scrolledUp = false;
        public boolean dailyListReached = false;
        public boolean contentEndReached = false;

        /**
         * Scroll offset at which the bottom of the daily forecast enters the viewport.
         */
        public int dailyListThreshold;
        /**
         * Scroll offset at which the bottom of the scrollable content enters the viewport.
         */
        public int contentThreshold;

        // Scroll positions at which the daily list and the end of the content become visible
        public ScrollMilestones(ScrollView scrollView, View scrollableContent, View dailyForecast) {
            // Example: a daily list bottom at 1800 in a 1000-tall view gives 800, and content 2400
            // tall gives 1400. Both values use positions measured at the first layout and can be
            // negative when the content is shorter than the view.
            dailyListThreshold = dailyForecast.getBottom() - scrollView.getHeight();
            contentThreshold = scrollableContent.getHeight() - scrollView.getHeight();
        }

        /**
         * Called for each new weather response so that milestones are tracked again for the fresh
         * content.
         */
        public void reset() {
            scrolledDown = false;
            scrolledUp = false;
            dailyListReached = false;
            contentEndReached = false;
        }

        public void checkScrollUp(int scrollY, int oldScrollY) {
            // A scroll toward the top lowers scrollY, for example from 300 to 250.
            if (!scrolledUp && scrollY < oldScrollY) {
                scrolledUp = true;
            }
        }

        public void checkContentEnd(int scrollY) {
            // Uses >= so landing exactly on the threshold counts; a negative threshold makes any
            // scroll event set the flag.
            if (!contentEndReached && scrollY >= contentThreshold) {
                contentEndReached = true;
            }
        }

        public void checkDailyListReached(int scrollY) {
            // Compares against the threshold fixed at construction, so later changes in the list's
            // height do not move this milestone.
            if (!dailyListReached && scrollY >= dailyListThreshold) {
                dailyListReached = true;
            }
        }

        public void checkScrollDown(int scrollY, int oldScrollY) {
            // A larger scrollY means the content moved toward its end, for example from 250 to
            // 300.
            if (!scrolledDown && scrollY > oldScrollY) {
                scrolledDown = true;
            }
        }
    }
}
