package jalmezo.acb.com.libweather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.List;

import app.weather.DailyForecast;

/** The daily list: one DailyForecastView a day, the first one today. */
public class DailyForecastListView extends LinearLayout {

    public DailyForecastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setForecasts(List<DailyForecast> forecasts) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < forecasts.size(); i++) {
            DailyForecastView row = (DailyForecastView) inflater.inflate(R.layout.weather_daily_forecast_item, this, false);
            row.bindForecast(forecasts.get(i), i == 0);
            addView(row);
        }
    }
}
