// Stand-in for the weather backend (libCommons/Domain + "/app" + AppID + "/weather/..."): city
// autocomplete and weather reports, answered from its own small set of cities.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class WeatherHandler {
    /** The AppID of the shipped config (libCommons/AppID). */
    static final String APP = "/app1";

    private static final class City {
        final String id, name, country, tz, windDir;
        final double lat, lon;
        final int tempC, humidity, windKph, sunrise, sunset; // sunrise/sunset in minutes of the day
        final String[] icons;

        City(String id, String name, String country, double lat, double lon, String tz, int tempC,
             int humidity, String windDir, int windKph, int sunrise, int sunset, String... icons) {
            this.id = id; this.name = name; this.country = country; this.lat = lat; this.lon = lon;
            this.tz = tz; this.tempC = tempC; this.humidity = humidity; this.windDir = windDir;
            this.windKph = windKph; this.sunrise = sunrise; this.sunset = sunset; this.icons = icons;
        }
    }

    private static final List<City> CITIES = Arrays.asList(
            new City("/q/zmw:00000.1.07156", "Paris, France", "FR", 48.8566, 2.3522, "Europe/Paris",
                    14, 72, "SW", 15, 7 * 60 + 42, 19 * 60 + 5, "partlycloudy", "rain", "cloudy"),
            new City("/q/zmw:00000.1.54511", "Beijing, China", "CN", 39.9042, 116.4074, "Asia/Shanghai",
                    18, 40, "NW", 12, 6 * 60 + 10, 18 * 60 + 40, "sunny", "hazy", "mostlysunny"),
            new City("/q/zmw:10001.1.99999", "New York, NY", "US", 40.7128, -74.0060, "America/New_York",
                    11, 60, "NE", 20, 6 * 60 + 55, 18 * 60 + 20, "cloudy", "snow", "clear"),
            new City("/q/zmw:00000.1.94768", "Sydney, Australia", "AU", -33.8688, 151.2093, "Australia/Sydney",
                    24, 65, "E", 18, 5 * 60 + 45, 19 * 60 + 50, "sunny", "tstorms", "partlysunny"));

    private static final String[] WEEKDAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private WeatherHandler() {
    }

    static void register(HttpServer server) {
        server.createContext(APP + "/weather/query", WeatherHandler::query);
        server.createContext(APP + "/weather/location/autocomplete", WeatherHandler::autocomplete);
    }

    /** The request's params, or null after answering 400 when the app fields are missing. */
    private static Map<String, String> checkedParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery());
        if (isEmpty(params.get("app_id")) || isEmpty(params.get("bundle_id"))) {
            error(exchange, 400, "app_id and bundle_id are required");
            return null;
        }
        return params;
    }

    private static void autocomplete(HttpExchange exchange) throws IOException {
        Map<String, String> params = checkedParams(exchange);
        if (params == null) {
            return;
        }
        String keyword = params.get("keyword");
        if (isEmpty(keyword) || keyword.length() > 64) {
            error(exchange, 400, "keyword must be 1 to 64 characters");
            return;
        }
        List<Object> results = new ArrayList<>();
        for (City city : CITIES) {
            if (city.name.toLowerCase(Locale.US).contains(keyword.trim().toLowerCase(Locale.US))) {
                results.add(obj("l", city.id, "name", city.name, "c", city.country, "lat", city.lat, "lon", city.lon));
            }
        }
        StandInServer.sendJson(exchange, 200, json(obj("data", obj("RESULTS", results))));
    }

    private static void query(HttpExchange exchange) throws IOException {
        Map<String, String> params = checkedParams(exchange);
        if (params == null) {
            return;
        }
        City city;
        String keyword = params.get("keyword");
        if (!isEmpty(keyword)) {
            city = byName(keyword);
        } else if (!isEmpty(params.get("location"))) {
            // The location is sent as "[lat,lon]".
            String[] latLon = params.get("location").replaceAll("[\\[\\] ]", "").split(",");
            try {
                city = nearest(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
            } catch (RuntimeException e) {
                error(exchange, 400, "bad location");
                return;
            }
        } else {
            error(exchange, 400, "keyword or location is required");
            return;
        }
        if (city == null) {
            StandInServer.sendJson(exchange, 200, json(obj("response", obj("error", "location not found"))));
            return;
        }
        StandInServer.sendJson(exchange, 200, json(obj("data", report(city))));
    }

    private static City byName(String keyword) {
        String key = keyword.trim().toLowerCase(Locale.US);
        for (City city : CITIES) {
            String name = city.name.toLowerCase(Locale.US);
            if (name.startsWith(key) || city.id.equals(keyword)) {
                return city;
            }
        }
        return null;
    }

    private static City nearest(double lat, double lon) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City city : CITIES) {
            double distance = Math.pow(city.lat - lat, 2) + Math.pow(city.lon - lon, 2);
            if (distance < bestDistance) {
                best = city;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** The city's temperature at an hour of its day: cooler at night, warmer in the afternoon. */
    private static int tempAt(City city, int hour) {
        return city.tempC + (int) Math.round(4 * Math.sin((hour - 9) * Math.PI / 12));
    }

    private static Map<String, Object> temps(int celsius, String cKey, String fKey) {
        return obj(cKey, celsius, fKey, celsius * 9 / 5 + 32);
    }

    private static String conditionText(String icon) {
        switch (icon) {
            case "partlycloudy": return "Partly Cloudy";
            case "mostlysunny": return "Mostly Sunny";
            case "partlysunny": return "Partly Sunny";
            case "tstorms": return "Thunderstorm";
            default: return Character.toUpperCase(icon.charAt(0)) + icon.substring(1);
        }
    }

    private static Map<String, Object> report(City city) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(city.tz), Locale.US);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int day = now.get(Calendar.DAY_OF_YEAR);
        String icon = city.icons[day % city.icons.length];
        int temp = tempAt(city, hour);
        long epoch = now.getTimeInMillis() / 1000;

        Map<String, Object> current = obj("weather", conditionText(icon), "icon", icon,
                "temp_c", temp, "temp_f", temp * 9 / 5 + 32,
                "feelslike_c", temp - 1, "feelslike_f", (temp - 1) * 9 / 5 + 32,
                "wind_dir", city.windDir, "wind_kph", city.windKph, "wind_mph", Math.round(city.windKph / 1.609),
                "visibility_km", 10, "visibility_mi", 6.2, "relative_humidity", city.humidity + "%",
                "display_location", obj("city", city.name.split(",")[0]),
                "local_epoch", epoch, "observation_epoch", epoch - 600);

        List<Object> days = new ArrayList<>();
        Calendar date = (Calendar) now.clone();
        for (int i = 0; i < 10; i++) {
            String dayIcon = city.icons[(day + i) % city.icons.length];
            int high = city.tempC + 3 + (i % 3);
            days.add(obj("icon", dayIcon, "conditions", conditionText(dayIcon),
                    "high", temps(high, "celsius", "fahrenheit"), "low", temps(high - 8, "celsius", "fahrenheit"),
                    "pop", dayIcon.contains("rain") || dayIcon.contains("storm") ? 70 : 10,
                    "date", obj("month", date.get(Calendar.MONTH) + 1, "day", date.get(Calendar.DAY_OF_MONTH),
                            "weekday", WEEKDAYS[date.get(Calendar.DAY_OF_WEEK) - 1])));
            date.add(Calendar.DAY_OF_MONTH, 1);
        }

        List<Object> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            int h = (hour + i) % 24;
            hours.add(obj("icon", icon, "condition", conditionText(icon),
                    "temp", temps(tempAt(city, h), "metric", "english"),
                    "pop", icon.contains("rain") ? 60 : 5, "FCTTIME", obj("hour", h)));
        }

        return obj("location", obj("l", city.id, "tz_long", city.tz),
                "current_observation", current,
                "sun_phase", obj("sunrise", obj("hour", city.sunrise / 60, "minute", city.sunrise % 60),
                        "sunset", obj("hour", city.sunset / 60, "minute", city.sunset % 60)),
                "forecast", obj("simpleforecast", obj("forecastday", days)),
                "hourly_forecast", hours);
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        StandInServer.sendJson(exchange, status, json(obj("response", obj("error", message))));
    }

    /** A JSON object from key, value pairs (values: strings, numbers, objects, lists). */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                sb.append(sb.length() == 0 ? "[" : ",").append(json(item));
            }
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
