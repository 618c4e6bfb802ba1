/*
 * A horizontally scrolling container that passes one hourly forecast list to its curve and icons
 * children. It hides itself when there is nothing to show, and records whether the user has
 * scrolled forward or back since the last list.
 */
package jalmezo.acb.com.libweather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.weather.ui.WeatherCallbacks;
import ui.status.ViewFinder;

import app.weather.HourlyForecast;

import java.util.List;

public class HourlyForecastScrollView extends HorizontalScrollView {

    public HourlyForecastCurve curveView;
    public HourlyForecastIcons iconsView;

    public boolean scrolledForward;
    public boolean scrolledBackward;

    public HourlyForecastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        setHorizontalScrollBarEnabled(false);
    }

    public void setForecast(List<HourlyForecast> hourlyForecasts, WeatherCallbacks.ForecastListener listener) {
        // Returning here also keeps an empty list away from the curve's setData, where
        // Collections.max would throw.
        if (hourlyForecasts == null || hourlyForecasts.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // For each new list, the scroll flags are reset and the view scrolls back to its start.
        scrolledForward = false;
        scrolledBackward = false;
        curveView.setData(hourlyForecasts);
        iconsView.setData(hourlyForecasts, listener);
        scrollTo(0, 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        curveView = (HourlyForecastCurve) ViewFinder.findChildView(this, R.id.weather_hourly_forecast_curve);
        iconsView = (HourlyForecastIcons) ViewFinder.findChildView(this, R.id.weather_hourly_forecast_icons);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each flag turns on at the first move in its direction and stays set until the next
        // setForecast.
        if (!scrolledForward && l > oldl) {
            scrolledForward = true;
        }

        if (!scrolledBackward && l < oldl) {
            scrolledBackward = true;
        }
    }
}
