/*
 * Static helpers for the weather screen. They format numbers, showing a placeholder for unset
 * values, and map the current weather condition to background drawables, icons and animation
 * layers. For each mapping, a time is turned into an hour and minute in the response's time zone,
 * and isNightTime decides day or night from the sunrise and sunset carried by a ForecastListener
 * built from the current conditions. A static bitmap cache shared by every caller keeps decoded
 * drawables keyed by resource ID until clearBitmapCache empties it. No call order is required
 * beyond clearing the cache when its bitmaps are no longer wanted.
 */
package app.weather.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import jalmezo.acb.com.libweather.R;
import jalmezo.acb.com.libweather.WeatherAnimView;

import com.tormerio.app.framework.HSApplication;

import com.superappscommon.util.BitmapUtils;
import app.weather.CurrentWeather;
import app.weather.WeatherResponse;
import app.weather.effect.AnimItem;
import app.weather.effect.BottomPicEffect;
import app.weather.effect.CloudEffect;
import app.weather.effect.DustEffect;
import app.weather.effect.HazeEffect;
import app.weather.effect.HotEffect;
import app.weather.effect.OvercastEffect;
import app.weather.effect.RainAnimation;
import app.weather.effect.ShootingStarEffect;
import app.weather.effect.SnowAnimation;
import app.weather.effect.StarAnimation;
import app.weather.effect.SunnyAnimation;
import app.weather.effect.WindAnimation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherUtils {

    /**
     * Shared across the whole process and keyed by drawable resource ID; entries are added lazily
     * by getCachedBitmap and removed only by clearBitmapCache.
     */
    public static SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

    public static void clearBitmapCache () {
        bitmapCache.clear();
    }

    /**
     * Orders two clock times by hour first, then minute, and returns the signed difference of the
     * first field that differs. For example (7,30) against (7,45) gives -15, and (9,0) against
     * (7,59) gives 2; only the sign and zero matter to callers.
     */
    public static int compareHourMinute (int hour1, int minute1, int hour2, int minute2) {
        if (hour1 != hour2) {
            return hour1 - hour2;
        }
        if (minute1 != minute2) {
            return minute1 - minute2;
        }
        return 0;
    }

    /**
     * Formats with `digit` decimal places in the default locale, so the separator may be a comma.
     * For example 12.345 with digit 1 gives "12.3". Double.compare is used so the unset marker is
     * matched exactly.
     */
    public static String formatDecimal (double value, int digit) {
        if (Double.compare(value, WeatherResponse.UNSET_VALUE) == 0) {
            return HSApplication.getContext().getString(R.string.weather_no_info_placeholder);
        }
        return String.format(Locale.getDefault(), "%." + digit + "f", value);
    }

    /**
     * Unpadded shortcut: 7 becomes "7", and the unset marker becomes the placeholder string.
     */
    public static String formatNumber(int number) {
        return formatNumberWithPadding(number, false);
    }

    /**
     * With padding, 7 becomes "07" and 123 stays "123". The unset marker is checked before
     * formatting, so it never shows as a number.
     */
    public static String formatNumberWithPadding(int number, boolean padding) {
        if (number == WeatherResponse.UNSET_VALUE) {
            return HSApplication.getContext().getString(R.string.weather_no_info_placeholder);
        }
        return String.format(Locale.getDefault(), padding ? "%02d" : "%d", number);
    }

    /**
     * Falls back to the device zone when the response or its zone ID is null. An ID that TimeZone
     * does not recognise yields GMT rather than an error.
     */
    public static TimeZone getTimeZone(WeatherResponse weatherResponse) {
        if (weatherResponse != null) {
            String weatherTimeZone = weatherResponse.getTimeZone();
            if (weatherTimeZone != null) {
                return TimeZone.getTimeZone(weatherTimeZone);
            }
        }
        return TimeZone.getDefault();
    }

    /**
     * Decodes again when the entry is missing or its bitmap has been recycled, and overwrites the
     * slot either way. If decoding yields null, the null check makes the next call try again.
     */
    public static Bitmap getCachedBitmap(int resId) {
        Bitmap bitmap = bitmapCache.get(resId);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtils.decodeResource(HSApplication.getContext().getResources(), resId);
            bitmapCache.put(resId, bitmap);
        }

        return bitmap;
    }

    /**
     * Builds the layers to draw for the current condition, with background layers ahead of the
     * main animation. An empty list is returned for a missing response, missing conditions or
     * icon, or an unmapped condition.
     */
    public static List<AnimItem> createWeatherAnimations(WeatherCallbacks model, WeatherAnimView view) {
        WeatherResponse weatherResponse = model.getWeatherResponse();
        if (weatherResponse == null) {
            return new ArrayList<>();
        }

        // The hour and minute come from the model's time, not the device clock, formatted in the
        // response's zone. For example, with a response zone of UTC+9, a time of 12:00 UTC gives
        // hour 21 and minute 0.
        CurrentWeather currentConditions = weatherResponse.getCurrentConditions();
        TimeZone timeZone = getTimeZone(weatherResponse);
        SimpleDateFormat formater = new SimpleDateFormat("HH:mm");
        formater.setTimeZone(timeZone);
        String[] timeSplits = formater.format(new Date(model.getTimeMillis())).split(":");
        int hour = Integer.parseInt(timeSplits[0]);
        int minute = Integer.parseInt(timeSplits[1]);
        WeatherCallbacks.ForecastListener forecast = new WeatherCallbacks.ForecastListener(currentConditions);
        boolean isNight = isNightTime(forecast, hour, minute);

        List<AnimItem> animations = new ArrayList<>();
        if (currentConditions != null && currentConditions.getIcon() != null) {
            // cases are ordinals of WeatherResponse.WeatherCondition
            int conditionOrdinal = currentConditions.getIcon().ordinal();
            // The mapping depends on the enum's declaration order, so inserting or reordering
            // constants shifts which animation each condition receives. For example, ordinal 7
            // gives [RainAnimation NORMAL] and ordinal 10 gives [BottomPicEffect, SnowAnimation].
            AnimItem mainAnim = null;
            switch (conditionOrdinal) {
                // Clear-sky group: at night the list is [BottomPicEffect, StarAnimation,
                // ShootingStarEffect], and by day it is [BottomPicEffect, SunnyAnimation]. This
                // group returns early instead of breaking to the shared add below.
                case 1:
                case 2:
                case 3:
                case 32:
                case 33:
                    animations.add(new BottomPicEffect(view));
                    if (isNight) {
                        animations.add(new StarAnimation(view));
                        mainAnim = new ShootingStarEffect(view);
                    } else {
                        mainAnim = new SunnyAnimation(view);
                    }
                    animations.add(mainAnim);
                    return animations;
                // The main layer is a CloudEffect by day and by night; night differs only by the
                // extra StarAnimation placed before it.
                case 4:
                case 5:
                case 6:
                    animations.add(new BottomPicEffect(view));
                    if (isNight) {
                        animations.add(new StarAnimation(view));
                        mainAnim = new CloudEffect(view);
                    } else {
                        mainAnim = new CloudEffect(view);
                    }
                    animations.add(mainAnim);
                    return animations;
                // From here on each case only sets mainAnim, and some also add a BottomPicEffect
                // first. The shared add after the switch appends the main layer.
                case 7:
                case 8:
                    mainAnim = new RainAnimation(view, RainAnimation.RainType.NORMAL);
                    break;
                case 9:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    mainAnim = new RainAnimation(view, RainAnimation.RainType.SHOWER);
                    break;
                case 22:
                case 23:
                    mainAnim = new RainAnimation(view, RainAnimation.RainType.DRIZZLE);
                    break;
                case 10:
                case 11:
                case 12:
                    animations.add(new BottomPicEffect(view));
                    mainAnim = new SnowAnimation(view);
                    break;
                case 35: {
                    mainAnim = new HotEffect(view);
                    break;
                }
                case 26:
                    mainAnim = new HazeEffect(view);
                    break;
                case 34:
                    animations.add(new BottomPicEffect(view));
                    mainAnim = new WindAnimation(view);
                    break;
                case 39:
                    mainAnim = new OvercastEffect(view);
                    break;
                case 29:
                    mainAnim = new DustEffect(view);
                    break;
                // Conditions not listed get no animation at all, not even the bottom picture.
                default:
                    return new ArrayList<>();
            }
            animations.add(mainAnim);
            return animations;
        }
        return new ArrayList<>();
    }

    /**
     * Picks the full-screen background drawable. Any null along the path from callbacks to icon
     * gives the sunny day background without computing day or night.
     */
    public static int getBackgroundResource(WeatherCallbacks callbacks) {
        if (callbacks == null) {
            return R.drawable.weather_sunny_day_bg;
        }

        WeatherResponse weatherResponse = callbacks.getWeatherResponse();
        if (weatherResponse == null) {
            return R.drawable.weather_sunny_day_bg;
        }

        CurrentWeather currentWeather = weatherResponse.getCurrentConditions();
        if (currentWeather == null) {
            return R.drawable.weather_sunny_day_bg;
        }

        WeatherResponse.WeatherCondition icon = currentWeather.getIcon();
        if (icon == null) {
            return R.drawable.weather_sunny_day_bg;
        }

        // Night is judged at the callbacks' time in the response's zone, the same way
        // createWeatherAnimations does it.
        TimeZone timeZone = getTimeZone(callbacks.getWeatherResponse());
        SimpleDateFormat formater = new SimpleDateFormat("HH:mm");
        formater.setTimeZone(timeZone);
        String[] timeSplits = formater.format(new Date(callbacks.getTimeMillis())).split(":");
        int hour = Integer.parseInt(timeSplits[0]);
        int minute = Integer.parseInt(timeSplits[1]);
        WeatherCallbacks.ForecastListener forecast = new WeatherCallbacks.ForecastListener(currentWeather);
        boolean isNight = isNightTime(forecast, hour, minute);

        // Only the sunny group, the cloudy group and the default branch vary between day and
        // night; every other group has a single background.
        switch (icon) {
            case SUNNY:
            case MOSTLY_SUNNY:
            case PARTLY_SUNNY:
            case FAIR:
            case CLEAR:
            case WARM:
                return isNight ? R.drawable.weather_sunny_night_bg : R.drawable.weather_sunny_day_bg;
            case HOT:
                return R.drawable.weather_hot_bg;
            case CLOUDY:
            case MOSTLY_CLOUDY:
            case PARTLY_CLOUDY :
                return isNight ? R.drawable.weather_cloudy_night_bg : R.drawable.weather_cloudy_day_bg;
            case ICY:
            case COLD:
                return R.drawable.weather_cold_bg;
            case DUST:
                return R.drawable.weather_dust_bg;
            case FOG:
            case MIST:
            case HAZY:
            case SMOKE:
                return R.drawable.weather_haze_bg;
            case OVERCAST:
                return R.drawable.weather_overcast_bg;
            case WINDY:
                return R.drawable.weather_wind_bg;
            case RAIN:
            case DRIZZLE:
            case STORM:
            case FLURRIES:
            case CHANCE_OF_STORM:
            case CHANCE_OF_FLURRY:
            case RAIN_SHOWER:
            case CHANCE_OF_RAIN:
            case CHANCE_OF_DRIZZLE:
            case THUNDERSTORM:
            case CHANCE_OF_THUNDERSTORM:
            case SCATTERED_THUNDERSTORM:
                return R.drawable.weather_rainy_bg;
            case SNOW:
            case SNOW_SHOWER:
            case CHANCE_OF_SNOW:
                return R.drawable.weather_snow_bg;
            case SLEET:
            case RAIN_SNOW:
            case CHANCE_OF_SLEET:
                return R.drawable.weather_sleet_bg;
            case FROZEN_MIX:
            case CHANCE_OF_FROZEN_MIX:
                return R.drawable.weather_cold_bg;
            default:
                return isNight ? R.drawable.weather_sunny_night_bg : R.drawable.weather_sunny_day_bg;
        }
    }

    /**
     * Large icon for the current conditions. Unlike the other mappers, night is judged at the
     * device's current time (new Date()) in the response's zone, not at a model-supplied time.
     */
    public static int getWeatherIconResource(WeatherResponse weather) {
        if (weather == null || weather.getCurrentConditions() == null || weather.getCurrentConditions().getIcon() == null) {
            return R.drawable.weather_unknown;
        }
        CurrentWeather currentWeather = weather.getCurrentConditions();
        TimeZone timeZone = getTimeZone(weather);
        SimpleDateFormat formater = new SimpleDateFormat("HH:mm");
        formater.setTimeZone(timeZone);
        // Uses the present moment, so the icon can switch from day to night on a later call even
        // when the response has not changed.
        String[] timeSplits = formater.format(new Date()).split(":");
        int hour = Integer.parseInt(timeSplits[0]);
        int minute = Integer.parseInt(timeSplits[1]);
        WeatherCallbacks.ForecastListener forecast = new WeatherCallbacks.ForecastListener(currentWeather);
        boolean isNight = isNightTime(forecast, hour, minute);

        switch (weather.getCurrentConditions().getIcon()) {
            case SUNNY:
            case MOSTLY_SUNNY:
            case PARTLY_SUNNY:
            case FAIR:
            case CLEAR:
                return isNight ? R.drawable.weather_clear : R.drawable.weather_sunny;
            case CLOUDY:
            case MOSTLY_CLOUDY:
            case PARTLY_CLOUDY :
                return isNight ? R.drawable.weather_cloudy_night : R.drawable.weather_cloudy;
            case ICY:
            case COLD:
                return R.drawable.weather_cold;
            case DUST:
                return R.drawable.weather_dust;
            case FOG:
            case MIST:
            case HAZY:
            case SMOKE:
                return R.drawable.weather_hazy;
            case OVERCAST:
                return R.drawable.weather_overcast;
            case WINDY:
                return R.drawable.weather_windy;
            case HOT:
                return R.drawable.weather_hot;
            case RAIN:
            case CHANCE_OF_RAIN:
                return R.drawable.weather_rain;
            case DRIZZLE:
            case CHANCE_OF_DRIZZLE:
                return R.drawable.weather_drizzle;
            case STORM:
            case FLURRIES:
            case CHANCE_OF_STORM:
            case CHANCE_OF_FLURRY:
            case RAIN_SHOWER:
                return R.drawable.weather_rainshower;
            case SNOW:
            case CHANCE_OF_SNOW:
                return R.drawable.weather_snow;
            case SNOW_SHOWER:
                return R.drawable.weather_snowshower;
            case SLEET:
            case RAIN_SNOW:
            case CHANCE_OF_SLEET:
                return R.drawable.weather_sleet;
            case FROZEN_MIX:
            case CHANCE_OF_FROZEN_MIX:
                return R.drawable.weather_cold;
            case THUNDERSTORM:
            case CHANCE_OF_THUNDERSTORM:
            case SCATTERED_THUNDERSTORM:
                return R.drawable.weather_thunderstorm;
            default:
                return R.drawable.weather_unknown;
        }
    }

    /**
     * Small icon variant: the caller decides day or night, and no time or zone lookup is done
     * here. The groups match getWeatherIconResource, using the smaller drawables.
     */
    public static int getSmallIconResource(WeatherResponse.WeatherCondition condition, boolean isNight) {
        if (condition == null) {
            return R.drawable.weather_unknown_s;
        }

        switch (condition) {
            case SUNNY:
            case MOSTLY_SUNNY:
            case PARTLY_SUNNY:
            case FAIR:
            case CLEAR:
                return isNight ? R.drawable.weather_clear_s : R.drawable.weather_sunny_s;
            case CLOUDY:
            case MOSTLY_CLOUDY:
            case PARTLY_CLOUDY :
                return isNight ? R.drawable.weather_cloudy_night_s : R.drawable.weather_cloudy_s;
            case ICY:
            case COLD:
                return R.drawable.weather_cold_s;
            case DUST:
                return R.drawable.weather_dust_s;
            case FOG:
            case MIST:
            case HAZY:
            case SMOKE:
                return R.drawable.weather_hazy_s;
            case OVERCAST:
                return R.drawable.weather_overcast_s;
            case WINDY:
                return R.drawable.weather_windy_s;
            case HOT:
                return R.drawable.weather_hot_s;
            case RAIN:
            case CHANCE_OF_RAIN:
                return R.drawable.weather_rain_s;
            case DRIZZLE:
            case CHANCE_OF_DRIZZLE:
                return R.drawable.weather_drizzle_s;
            case STORM:
            case FLURRIES:
            case CHANCE_OF_STORM:
            case CHANCE_OF_FLURRY:
            case RAIN_SHOWER:
                return R.drawable.weather_rainshower_s;
            case SNOW:
            case CHANCE_OF_SNOW:
                return R.drawable.weather_snow_s;
            case SNOW_SHOWER:
                return R.drawable.weather_snowshower_s;
            case SLEET:
            case RAIN_SNOW:
            case CHANCE_OF_SLEET:
                return R.drawable.weather_sleet_s;
            case FROZEN_MIX:
            case CHANCE_OF_FROZEN_MIX:
                return R.drawable.weather_cold_s;
            case THUNDERSTORM:
            case CHANCE_OF_THUNDERSTORM:
            case SCATTERED_THUNDERSTORM:
                return R.drawable.weather_thunderstorm_s;
            default:
                return R.drawable.weather_unknown_s;
        }
    }

    /**
     * Matches exact, case-sensitive English day names such as "Monday" and returns the localized
     * string. An empty or null input, or any other spelling, gives "".
     */
    public static String getLocalizedDay(String day) {
        if (TextUtils.isEmpty(day)) {
            return "";
        }
        Resources resources = HSApplication.getContext().getResources();
        switch (day) {
            case "Monday":
                return resources.getString(R.string.monday);
            case "Tuesday":
                return resources.getString(R.string.tuesday);
            case "Wednesday":
                return resources.getString(R.string.wednesday);
            case "Thursday":
                return resources.getString(R.string.thursday);
            case "Friday":
                return resources.getString(R.string.friday);
            case "Saturday":
                return resources.getString(R.string.saturday);
            case "Sunday":
                return resources.getString(R.string.sunday);
            default:
                return "";
        }
    }

    /**
     * Night is decided against sunrise and sunset taken from the forecast fields.
     */
    public static boolean isNightTime(WeatherCallbacks.ForecastListener fc, int h, int min) {
        int sunriseHour = fc.sunriseHour;
        int sunriseMinute = fc.sunriseMinute;
        int sunsetHour = fc.sunsetHour;
        int sunsetMinute = fc.sunsetMinute;
        // A negative value in any of the four fields means the times are missing. The fixed window
        // then applies: before 06:00 or from 19:00 on counts as night, so 18:59 is day and 19:00
        // is night.
        if (sunriseHour < 0 || sunriseMinute < 0 || sunsetHour < 0 || sunsetMinute < 0) {
            return h < 6 || h >= 19;
        }

        // make day time longer by 1 hour
        return compareHourMinute(h, min, sunriseHour - 1, sunriseMinute) < 0 || compareHourMinute(sunsetHour + 1, sunsetMinute, h, min) < 0;

    }

    /**
     * Compares the instant against the start of the current day in the default time zone. Hours,
     * minutes and seconds are zeroed, so any moment later today also returns true, not only future
     * days.
     */
    public static boolean isAfterToday(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Date date = calendar.getTime();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date current = calendar.getTime();
        return date.compareTo(current) > 0;
    }

    /**
     * Constant false; no branch here ever reports an override.
     */
    public static boolean isNightModeOverridden() {
        return false;
    }

}
