/*
 * Shows one forecast day in three child views: a day label, a small condition icon and a high/low
 * temperature pair. The child views are looked up once after inflation. bindForecast then fills
 * them, choosing the label and the temperature unit on each call.
 */
package jalmezo.acb.com.libweather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.weather.ui.TemperatureUnit;
import app.weather.ui.WeatherUtils;
import ui.status.ViewFinder;

import app.weather.DailyForecast;

public class DailyForecastView extends RelativeLayout {

    public TextView weekdayView;
    public ImageView conditionIcon;
    public TextView temperatureView;

    public DailyForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs onFinishInflate to have run first, because it writes to the three child fields found
     * there. The unit is read from TemperatureUnit on every call, so binding again after a unit
     * change shows the new unit.
     */
    public void bindForecast(DailyForecast forecast, boolean today) {
        if (today) {
            weekdayView.setText(getContext().getString(R.string.weather_today));
        } else {
            weekdayView.setText(WeatherUtils.getLocalizedDay(forecast.getWeekday()));
        }

        conditionIcon.setImageResource(WeatherUtils.getSmallIconResource(forecast.getIcon(), false));

        if (TemperatureUnit.isFahrenheit()) {
            temperatureView.setText(getContext().getString(R.string.weather_high_low_temperature, WeatherUtils.formatNumber(forecast.getHighTempF()), WeatherUtils.formatNumber(forecast.getLowTempF())));
        } else {
            temperatureView.setText(getContext().getString(R.string.weather_high_low_temperature, WeatherUtils.formatNumber(forecast.getHighTempC()), WeatherUtils.formatNumber(forecast.getLowTempC())));
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        weekdayView = (TextView) ViewFinder.findChildView(this, R.id.weather_daily_forecast_weekday);
        conditionIcon = (ImageView) ViewFinder.findChildView(this, R.id.weather_daily_forecast_condition_icon);
        temperatureView = (TextView) ViewFinder.findChildView(this, R.id.weather_daily_forecast_temperature);
    }
}
