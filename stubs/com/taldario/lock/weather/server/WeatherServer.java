// Stand-in for the weather host (wglobal.prop weather.auge.host): in-process HTTP server with its own city list and weather state.
package com.taldario.lock.weather.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.interlaken.common.utils.CipherUtils;
import org.interlaken.common.utils.Hashing;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WeatherServer {
    /** The port the shipped wglobal.prop names. */
    public static final int PORT = 18087;

    /** The city list the server ships: id, name, state, country, country code, lat, lon. */
    private static final String[][] CITIES = {
            {"2459115", "New York", "New York", "United States", "US", "40.71", "-74.01"},
            {"2442047", "Los Angeles", "California", "United States", "US", "34.05", "-118.24"},
            {"2379574", "Chicago", "Illinois", "United States", "US", "41.88", "-87.63"},
            {"44418", "London", "England", "United Kingdom", "GB", "51.51", "-0.13"},
            {"615702", "Paris", "Ile-de-France", "France", "FR", "48.86", "2.35"},
            {"638242", "Berlin", "Berlin", "Germany", "DE", "52.52", "13.40"},
            {"1118370", "Tokyo", "Tokyo", "Japan", "JP", "35.68", "139.69"},
            {"2151330", "Beijing", "Beijing", "China", "CN", "39.90", "116.41"},
            {"2295411", "Mumbai", "Maharashtra", "India", "IN", "19.08", "72.88"},
            {"1105779", "Sydney", "New South Wales", "Australia", "AU", "-33.87", "151.21"},
            {"455827", "Sao Paulo", "Sao Paulo", "Brazil", "BR", "-23.55", "-46.63"},
            {"1521894", "Cairo", "Cairo", "Egypt", "EG", "30.04", "31.24"},
            {"2122265", "Moscow", "Moscow", "Russia", "RU", "55.76", "37.62"},
            {"4118", "Toronto", "Ontario", "Canada", "CA", "43.65", "-79.38"},
            {"1225448", "Bangkok", "Bangkok", "Thailand", "TH", "13.76", "100.50"},
            {"721943", "Rome", "Lazio", "Italy", "IT", "41.90", "12.50"},
            {"753692", "Barcelona", "Catalonia", "Spain", "ES", "41.39", "2.17"},
            {"2487956", "San Francisco", "California", "United States", "US", "37.77", "-122.42"},
    };

    private static WeatherServer running;

    private final HttpServer server;
    /** cityId -> {temperature C, condition code, humidity %, wind km/h, wind direction}. */
    private final Map<String, int[]> weather = new HashMap<>();

    private WeatherServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/api/v3/city/search", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                answer(ex, search(query(ex)));
            }
        });
        server.createContext("/api/v3/weather/get_data", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                answer(ex, weatherFor(query(ex)));
            }
        });
        server.start();
    }

    public static synchronized WeatherServer start() throws Exception {
        if (running == null) {
            running = new WeatherServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The weather this server holds for a city: {temperature C, code, humidity, wind, direction}. */
    public synchronized int[] conditions(String cityId) {
        int[] w = weather.get(cityId);
        if (w == null) {
            String[] c = city(cityId);
            if (c == null) {
                return null;
            }
            float lat = Float.parseFloat(c[5]);
            int temp = Math.round(30 - Math.abs(lat) / 2);
            int[] codes = {32, 30, 26, 11, temp < 3 ? 16 : 12};
            w = new int[]{temp, codes[Math.abs(cityId.hashCode()) % codes.length],
                    40 + Math.abs(cityId.hashCode()) % 50, 5 + Math.abs(cityId.hashCode()) % 30,
                    Math.abs(cityId.hashCode()) % 360};
            weather.put(cityId, w);
        }
        return w;
    }

    /** Sets a city's current temperature (C) and condition code. */
    public synchronized void setConditions(String cityId, int temperature, int code) {
        int[] w = conditions(cityId);
        w[0] = temperature;
        w[1] = code;
    }

    private static String[] city(String cityId) {
        for (String[] c : CITIES) {
            if (c[0].equals(cityId)) {
                return c;
            }
        }
        return null;
    }

    /** Reads the encrypted q= parameter back into its name=value pairs. */
    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        try {
            String raw = ex.getRequestURI().getRawQuery();
            String q = URLDecoder.decode(raw.substring(raw.indexOf("q=") + 2), "UTF-8");
            for (String pair : CipherUtils.decode(q, Hashing.getKey()).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
        } catch (Exception e) {
            // an unreadable query leaves no parameters
        }
        return params;
    }

    private static void answer(HttpExchange ex, JSONObject data) {
        try {
            byte[] body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            ex.close();
        }
    }

    private JSONObject search(Map<String, String> params) {
        try {
            // A trailing "*" asks for every city whose name starts with the text before it.
            String name = params.containsKey("name") ? params.get("name").trim().toLowerCase(Locale.US) : "";
            boolean prefix = name.endsWith("*");
            name = name.replace("*", "").trim();
            JSONArray places = new JSONArray();
            for (String[] c : CITIES) {
                String cityName = c[1].toLowerCase(Locale.US);
                if (!name.isEmpty() && (prefix ? cityName.startsWith(name) : cityName.equals(name))) {
                    places.put(new JSONObject().put("placeType", "7").put("cityId", c[0]).put("name", c[1])
                            .put("state", c[2]).put("country", c[3]).put("code", c[4]).put("lat", c[5]).put("lon", c[6]));
                }
            }
            return new JSONObject().put("status", "1")
                    .put("result", new JSONObject().put("count", places.length()).put("place", places));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private JSONObject weatherFor(Map<String, String> params) {
        try {
            String cityId = params.get("cityId");
            if ((cityId == null || city(cityId) == null) && params.containsKey("lat")) {
                cityId = nearest(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lon")));
            }
            String[] c = cityId == null ? null : city(cityId);
            if (c == null) {
                return new JSONObject().put("status", "4").put("msg", "unknown city");
            }
            int[] w = conditions(cityId);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = df.format(now.getTime());

            JSONArray forecast = new JSONArray();
            Calendar day = (Calendar) now.clone();
            for (int i = 0; i < 5; i++) {
                forecast.put(new JSONObject().put("code", i == 0 ? w[1] : 30).put("date", df.format(day.getTime()))
                        .put("max", w[0] + 4 - i % 2).put("min", w[0] - 5 + i % 2));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            JSONArray hours = new JSONArray();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            for (int i = 1; i <= 24; i++) {
                hours.put(new JSONObject().put("hour", (hour + i) % 24).put("code", w[1])
                        .put("prec", (i * 7) % 60).put("temp", w[0] + (i % 6) - 3));
            }
            Calendar sun = (Calendar) now.clone();
            sun.set(Calendar.HOUR_OF_DAY, 6);
            sun.set(Calendar.MINUTE, 30);
            String sunrise = df.format(sun.getTime());
            sun.set(Calendar.HOUR_OF_DAY, 18);
            String sunset = df.format(sun.getTime());

            JSONObject weatherJson = new JSONObject()
                    .put("units", new JSONObject().put("temperature", "c").put("speed", "kph")
                            .put("distance", "km").put("pressure", "mb"))
                    .put("wind", new JSONObject().put("direction", w[4]).put("speed", w[3]))
                    .put("code", w[1]).put("temp", w[0]).put("date", date)
                    .put("max", w[0] + 4).put("min", w[0] - 5)
                    .put("forecast", forecast)
                    .put("atmosphere", new JSONObject().put("humidity", w[2]).put("rising", 0).put("visibility", 10))
                    .put("astronomy", new JSONObject().put("sunrise", sunrise).put("sunset", sunset))
                    .put("hour24_wth", hours);
            // Storm codes come with a warning, which the app turns into a reminder.
            if (w[1] <= 4 || (w[1] >= 37 && w[1] <= 39) || w[1] == 45 || w[1] == 47) {
                weatherJson.put("warn", new JSONObject().put("code", 4).put("title", c[1])
                        .put("desc", "Thunderstorms expected today"));
            }
            JSONObject result = new JSONObject().put("showSource", 1).put("pubdate", date)
                    .put("currentTime", date).put("utc", "+00:00")
                    .put("cityId", c[0]).put("city", c[1]).put("country", c[3]).put("cncode", c[4])
                    .put("weather", weatherJson);
            return new JSONObject().put("status", "1").put("result", result);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String nearest(double lat, double lon) {
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] c : CITIES) {
            double d = Math.pow(Double.parseDouble(c[5]) - lat, 2) + Math.pow(Double.parseDouble(c[6]) - lon, 2);
            if (d < bestDistance) {
                bestDistance = d;
                best = c[0];
            }
        }
        return best;
    }
}
