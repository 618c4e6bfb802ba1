/*
 * Shows one day of a forecast row: a day label, a small weather icon and a low/high temperature
 * line. The child views are looked up in onFinishInflate, so bind only works after the layout has
 * been inflated. bind picks the typeface and label text from the today and selected flags, then
 * fills the icon and temperature from the forecast. getLocalizedDay maps the forecast's English
 * weekday name to a localized string resource.
 */
package com.jalmezo.smooth.dialer.cn.lifeassistant;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmezo.smooth.dialer.cn.R;
import com.superapps.view.TypefacedTextView;

import app.weather.ui.WeatherUtils;

import com.tormerio.chargingreport.utils.FontUtils;
import app.weather.DailyForecast;

public class WeatherDaysItemView extends LinearLayout {

    /**
     * These three views are assigned in onFinishInflate and stay null until then.
     */
    public TypefacedTextView dayLabel;
    public ImageView weatherIcon;
    public TextView temperatureText;

    public WeatherDaysItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherDaysItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null forecast returns early and leaves whatever the views showed before. isToday wins over
     * isSelected: a today row reads the today string, a selected non-today row reads the now
     * string, and any other row reads its localized weekday.
     */
    public void bind(DailyForecast forecast, boolean isToday, boolean isSelected, boolean isPro) {
        if (forecast == null) {
            return;
        }

        // Today's row uses the first typeface for both the label and the temperature; every other
        // row uses the second.
        Typeface boldTypeface = FontUtils.createTypeface(((FontUtils.Font) null).ofFontResId(R.string.normal), Typeface.NORMAL);
        Typeface normalTypeface = FontUtils.createTypeface(((FontUtils.Font) null).ofFontResId(R.string.light), Typeface.NORMAL);

        if (isToday) {
            temperatureText.setTypeface(boldTypeface);
            dayLabel.setTypeface(boldTypeface);
            dayLabel.setText(getContext().getString(R.string.today));
        } else {
            temperatureText.setTypeface(normalTypeface);
            dayLabel.setTypeface(normalTypeface);
            dayLabel.setText(isSelected ? getContext().getString(R.string.now) : getLocalizedDay(forecast.getWeekday()));
        }

        // The forecast's icon code and the isPro flag are both passed to the icon lookup.
        int iconResource = WeatherUtils.getSmallIconResource(forecast.getIcon(), isPro);
        weatherIcon.setImageResource(iconResource);

        String lowTempStr = WeatherUtils.formatNumber(forecast.getLowTempC());
        String highTempStr = WeatherUtils.formatNumber(forecast.getHighTempC());
        // Low comes before high in the format arguments, so low 12 and high 20 fill the first and
        // second placeholders in that order.
        temperatureText.setText(getContext().getString(R.string.temperature_format, lowTempStr, highTempStr));
    }

    /**
     * The match is exact and case-sensitive: "Monday" maps to the monday string, while "monday",
     * "Mon" or any other text leaves resId at 0 and yields an empty string, as does null or empty
     * input.
     */
    public final String getLocalizedDay(String engWeekDay) {
        if (TextUtils.isEmpty(engWeekDay)) {
            return "";
        }

        int resId = 0;
        Resources resources = getContext().getResources();
        switch (engWeekDay) {
            case "Sunday":
                resId = R.string.sunday;
                break;
            case "Monday":
                resId = R.string.monday;
                break;
            case "Tuesday":
                resId = R.string.tuesday;
                break;
            case "Wednesday":
                resId = R.string.wednesday;
                break;
            case "Thursday":
                resId = R.string.thursday;
                break;
            case "Friday":
                resId = R.string.friday;
                break;
            case "Saturday":
                resId = R.string.saturday;
                break;
        }
        return resId > 0 ? resources.getString(resId) : "";
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        dayLabel = findViewById(R.id.text_weekday_label);
        weatherIcon = findViewById(R.id.icon_temperature);
        temperatureText = findViewById(R.id.text_view_temperature);
    }
}
