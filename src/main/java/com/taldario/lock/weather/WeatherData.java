/*
 * Parses one weather response into the objects exposed by WeatherInfo, and can write that response
 * to a per-city cache file. The constructor accepts only status "1" and parses in a fixed order.
 * parseCurrent must come first: it fills maxTemp and minTemp, which parseDaily falls back on, and
 * parseHourly reads the current code and temperature. utcOffset is set before both lists are
 * parsed. Optional sections leave their fields null. The inner classes return values through the
 * base accessors, converting units through the shared UnitConverter against settings read at call
 * time.
 */
package com.taldario.lock.weather;

import android.text.TextUtils;
import android.util.SparseArray;

import com.taldario.lock.weather.notify.WeatherUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weather data parsed from a json response.
 */
public class WeatherData extends WeatherInfo {

    /**
     * Kept whole so saveToCache writes back the exact response that was parsed.
     */
    protected JSONObject json;
    private SimpleDateFormat parseFormat = null;
    private UnitConverter units = new UnitConverter();
    private CurrentWeather current;
    private List<Forecast> hourly;
    private List<Alert> daily;
    /**
     * The high and low from the current block; parseDaily uses them when the first day lacks its
     * own.
     */
    private int maxTemp;
    private int minTemp;
    private SimpleDateFormat dateFormat;
    private Wind atmosphere;
    private SunTimes astronomy;
    private CityWeatherInfo city;
    private Precipitation wind;
    private int showSource;
    private String utcOffset;
    private long updateTime;
    private SparseArray<String> icons = new SparseArray<>();
    private WeatherWarning warning;
    /**
     * Minutes from currentTime to pubdate; stays 0 unless both are present.
     */
    private int offsetMinutes;

    public WeatherData(JSONObject json) throws Exception {
        this.json = json;
        // A missing "data" object throws JSONException, which the constructor passes on.
        JSONObject data = this.json.getJSONObject("data");
        String status = data.optString("status");
        if ("1".equals(status)) {
            JSONObject result = data.getJSONObject("result");
            JSONObject jsonWeather = result.getJSONObject("weather");

            showSource = result.optInt("showSource");
            String pubdate = result.optString("pubdate", null);
            // 0 when pubdate is absent; otherwise parsed by parseDate in the device's default time
            // zone.
            updateTime = pubdate != null ? parseDate(pubdate) : 0L;
            String currentTime = result.optString("currentTime", null);
            utcOffset = result.optString("utc");
            // optString gives "" for a missing key, so a missing or empty utc becomes "+00:00".
            if (TextUtils.isEmpty(utcOffset)) {
                utcOffset = "+00:00";
            }
            if (pubdate != null && currentTime != null) {
                long ts1 = WeatherUtils.parseTimestamp(pubdate);
                long ts2 = WeatherUtils.parseTimestamp(currentTime);
                // Treats the timestamps as milliseconds: pubdate 10:30:00 and currentTime 10:00:00
                // give 1,800,000 / 1000 / 60 = 30. The division truncates toward zero, and a later
                // currentTime gives a negative value.
                offsetMinutes = (int) ((ts1 - ts2) / 1000L / 60L);
            }
            // Units missing or JSON null fall back to in, kph, km and f.
            if (!jsonWeather.isNull("units")) {
                parseUnits(jsonWeather.optJSONObject("units"));
            } else {
                units.pressureUnit = "in";
                units.speedUnit = "kph";
                units.distanceUnit = "km";
                units.temperatureUnit = "f";
            }
            // wind, the current code, temp and date, and forecast are required; a missing one
            // throws and the object is not built. parseCurrent must run before parseDaily and
            // parseHourly.
            parseWind(jsonWeather.getJSONObject("wind"));
            parseCurrent(jsonWeather);
            parseDaily(jsonWeather.getJSONArray("forecast"));

            // When these sections are absent or null their fields stay null, and the matching
            // getters return null.
            if (!jsonWeather.isNull("atmosphere")) {
                parseAtmosphere(jsonWeather.getJSONObject("atmosphere"));
            }
            if (!jsonWeather.isNull("astronomy")) {
                parseAstronomy(jsonWeather.getJSONObject("astronomy"));
            }
            if (!jsonWeather.isNull("hour24_wth")) {
                parseHourly(jsonWeather.getJSONArray("hour24_wth"));
            }

            parseCity(result);
            parseWarning(jsonWeather);
            parseIcons(result);
        } else if ("4".equals(status) || "5".equals(status)) {
            throw new WeatherException("error code:" + status + " " + data.optString("msg"));
        } else if ("8".equals(status)) {
            throw new IllegalArgumentException("error code:" + status + " " + data.optString("msg"));
        } else if ("3".equals(status) || "6".equals(status)) {
            // Reads the city before throwing. A missing result, or a cityId without city, country
            // or cncode, raises JSONException instead of the IllegalArgumentException.
            parseCity(data.getJSONObject("result"));
            throw new IllegalArgumentException("error code:" + status + " " + data.optString("msg"));
        } else {
            throw new IllegalArgumentException("error code:" + status + " " + data.optString("msg"));
        }

    }

    private void parseIcons(JSONObject result) {
        if (!result.isNull("icons")) {
            // This local array shadows the field, so entries are stored through this.icons.
            JSONArray icons = result.optJSONArray("icons");
            if (icons != null) {
                for (int i = 0; i < icons.length(); ++i) {
                    JSONObject icon = icons.optJSONObject(i);
                    // Entries without a code are skipped; a repeated code replaces the earlier URL
                    // in the SparseArray.
                    int code = icon.optInt("code", -1);
                    String url = icon.optString("url");
                    if (url != null && code != -1) {
                        this.icons.put(code, url);
                    }
                }
            }
        }
    }

    private void parseWarning(JSONObject jsonWeather) {
        if (!jsonWeather.isNull("warn")) {
            JSONObject w = jsonWeather.optJSONObject("warn");
            if (w != null) {
                int code = w.optInt("code");
                String title = w.optString("title");
                String desc = w.optString("desc");
                int startHour = w.optInt("startHour", -1);
                int endHour = w.optInt("endHour", -1);
                String iconUrl = w.optString("iconUrl");
                String bgUrl = w.optString("bgUrl");
                // A warning is built unless the code is 0 and the description is empty, so either
                // a nonzero code or some text is enough.
                if (!(code == 0 && TextUtils.isEmpty(desc))) {
                    warning = new WeatherWarning();
                    warning.code = code;
                    warning.title = title;
                    warning.description = desc;
                    // If either hour is missing, both fall back together: startHour 6 with no
                    // endHour yields 4 to 10, not 6 to 10.
                    if (startHour == -1 || endHour == -1) {
                        warning.startHour = 4;
                        warning.endHour = 10;
                    } else {
                        warning.startHour = startHour;
                        warning.endHour = endHour;
                    }
                    warning.iconUrl = iconUrl;
                    warning.bgUrl = bgUrl;
                }
            }
        }
    }

    private void parseCity(JSONObject data) throws JSONException {
        // No cityId means no city. Once cityId exists, city, country and cncode are required, and
        // getString throws if any is missing.
        if (data == null || data.isNull("cityId")) {
            return;
        }
        city = new CityWeatherInfo(data.getString("cityId"), data.getString("city")
        );
        city.woeId = city.cityId;
        city.country = data.getString("country");
        city.countryCode = data.getString("cncode");
    }

    public CityWeatherInfo getCity() {
        return city;
    }

    void setCity(CityWeatherInfo city) {
        this.city = city;
    }


    /**
     * The accessors below return fields set by the parse methods; for example getWind gives the
     * atmosphere data, getPollen the current weather and getAlerts the daily list.
     */
    @Override
    public int getStatus() {
        return showSource;
    }

    @Override
    public Precipitation getPrecipitation() {
        return wind;
    }

    @Override
    public Wind getWind() {
        return atmosphere;
    }

    @Override
    public int getOffsetMinutes() {
        return offsetMinutes;
    }

    @Override
    public String getUtcOffset() {
        return utcOffset;
    }

    @Override
    public SparseArray<String> getDailyIcons() {
        return icons;
    }

    /**
     * null when the response had no astronomy section.
     */
    @Override
    public SunTimes getSunTimes() {
        return astronomy;
    }

    @Override
    public Pollen getPollen() {
        return current;
    }

    /**
     * null unless parseWarning built a warning.
     */
    @Override
    public AirQuality getAirQuality() {
        return warning;
    }

    @Override
    public List<Alert> getAlerts() {
        return daily;
    }

    /**
     * No summary is parsed, so this is always null.
     */
    @Override
    public String getSummary() {
        return null;
    }

    /**
     * The format is created on first use and reused; SimpleDateFormat is not thread-safe, so calls
     * on one instance must not overlap. H:m:s accepts unpadded times such as 7:5:9, and text that
     * does not match throws ParseException.
     */
    protected long parseDate(String date) throws ParseException {
        SimpleDateFormat sdf = parseFormat;
        if (sdf == null) {
            parseFormat = sdf = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.US);
        }
        return sdf.parse(date).getTime();
    }

    private void parseAstronomy(JSONObject item) throws Exception {
        AstronomyInfo astronomy = new AstronomyInfo();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.US);
        }
        // optString gives "" for a missing time, which makes parse throw and aborts the
        // constructor.
        astronomy.sunrise = dateFormat.parse(item.optString("sunrise"));
        astronomy.sunset = dateFormat.parse(item.optString("sunset"));
        this.astronomy = astronomy;
    }

    private void parseAtmosphere(JSONObject item) throws Exception {
        AtmosphereInfo atmosphere = new AtmosphereInfo();
        // Missing humidity or rising become 0; missing visibility becomes NaN, which stays NaN
        // after conversion.
        atmosphere.humidity = item.optInt("humidity");
        atmosphere.rising = item.optInt("rising");
        atmosphere.visibility = item.optDouble("visibility");
        this.atmosphere = atmosphere;
    }

    protected void parseCurrent(JSONObject json) throws Exception {
        CurrentWeather current = new CurrentWeather();

        current.code = json.getInt("code");
        current.temperature = json.getInt("temp");
        current.timestampMillis = parseDate(json.getString("date"));

        // max and min default to 0 when missing, and that 0 is then what the first daily entry
        // falls back to.
        maxTemp = json.optInt("max");
        minTemp = json.optInt("min");

        this.current = current;
    }


    protected void parseWind(JSONObject json) throws Exception {
        WindInfo info = new WindInfo();
        info.direction = json.getInt("direction");
        info.speed = json.getInt("speed");

        wind = info;
    }

    protected void parseUnits(JSONObject json) throws Exception {
        // All four unit names are required once a units object is present.
        units.pressureUnit = json.getString("pressure");
        units.speedUnit = json.getString("speed");
        units.distanceUnit = json.getString("distance");
        units.temperatureUnit = json.getString("temperature");
    }

    protected void parseHourly(JSONArray jsonHourForecast) throws Exception {
        List<Forecast> forecasts = new ArrayList<>();

        int count = jsonHourForecast.length();
        // The current hour comes from a calendar built for utcOffset.
        Calendar calendar = WeatherUtils.getCalendarForOffset(utcOffset);
        int currHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currIndex = -1;
        for (int i = 0; i < count; ++i) {
            JSONObject jsonForecast = jsonHourForecast.getJSONObject(i);
            if (i == 0) {
                int hour = jsonForecast.optInt("hour");
                // At 23:xx, a list starting at hour 0 matches (23 + 1) % 24 = 0. A now entry is
                // then built from the current weather, and count drops by one. That drops the last
                // array entry and keeps the list as long as the array.
                if (hour == (currHour + 1) % 24) {
                    // the list starts after the current hour, so an entry for now is inserted first
                    count--;
                    HourlyForecast nowForecast = new HourlyForecast();
                    nowForecast.code = current.code;
                    nowForecast.hour = currHour;
                    nowForecast.precipitation = 0;
                    nowForecast.temperature = current.temperature;
                    nowForecast.timeState = 0;
                    currIndex = forecasts.size();
                    forecasts.add(nowForecast);
                }
            }
            HourlyForecast forecast = new HourlyForecast();
            forecast.code = jsonForecast.optInt("code");

            forecast.hour = jsonForecast.optInt("hour");
            forecast.precipitation = jsonForecast.optInt("prec");
            forecast.temperature = jsonForecast.optInt("temp");

            // Before any current entry exists, hours other than currHour get -1. The first match
            // gets 0 and sets currIndex; after that every hour gets 1, or 0 if it equals currHour.
            // With currHour 14 and hours 12, 13, 14, 15 the states are -1, -1, 0, 1. After an
            // inserted now entry, every array hour except currHour gets 1.
            if (currIndex == -1 && (currHour > forecast.hour || currHour < forecast.hour)) {
                forecast.timeState = -1;
            } else {
                if (currHour == forecast.hour) {
                    forecast.timeState = 0;
                } else {
                    forecast.timeState = 1;
                }
                currIndex = forecasts.size();
            }
            forecasts.add(forecast);
        }

        hourly = forecasts;
    }

    protected void parseDaily(JSONArray jsonDailyForecast) throws Exception {
        List<Alert> forecasts = new ArrayList<>();

        int count = jsonDailyForecast.length();

        for (int i = 0; i < count; i++) {
            JSONObject jsonForecast = jsonDailyForecast.getJSONObject(i);

            DailyForecast forecast = new DailyForecast();

            forecast.code = jsonForecast.getInt("code");
            String date = jsonForecast.getString("date");
            forecast.date = WeatherUtils.parseTimestamp(date);
            // dateMillis is midnight of the parsed day in the calendar's default zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(WeatherUtils.parseDate(date, utcOffset));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            forecast.dateMillis = calendar.getTimeInMillis();

            // -1000 marks a missing value; only the first day falls back to the current max or
            // min, and later days keep -1000.
            forecast.maxTemp = jsonForecast.optInt("max", -1000);
            if (forecast.maxTemp == -1000 && i == 0) {
                forecast.maxTemp = maxTemp;
            }
            forecast.minTemp = jsonForecast.optInt("min", -1000);
            if (forecast.minTemp == -1000 && i == 0) {
                forecast.minTemp = minTemp;
            }

            forecasts.add(forecast);
        }

        daily = forecasts;
    }

    @Override
    public List<Forecast> getForecasts() {
        return hourly;
    }

    /**
     * Creates an instance from the given json.
     *
     * @param object json
     * @return new instance.
     * @throws Exception exceptions if json object is incorrect.
     */
    static WeatherData create(JSONObject object) throws Exception {

        return new WeatherData(object);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Return cache file with cityinfo.
     *
     * @param city cityinfo
     * @return cache file for city info, or null if city is null.
     */
    static File cacheFile(City city) {
        // Returns null for a null city; otherwise one file per city id in the weathers directory,
        // so saving again overwrites it.
        if (city == null) {
            return null;
        }
        // The name prefix is built from a byte array with the platform charset and joined to the
        // city id with a dot.
        String text = new String(new byte[]{119, 101, 97, 116, 104, 101, 114, 95, 97, 112, 117, 115});
        String fileName = text + "." + city.getCityId();
        File weathersDir = WeatherManager.getWeathersDir();
        return new File(weathersDir, fileName);
    }

    @Override
    public boolean saveToCache(City city) {
        // A null city gives a null file; the FileWriter constructor then throws and the catch
        // reports false.
        File cacheFile = cacheFile(city);

        boolean result = true;

        FileWriter writer = null;
        try {
            writer = new FileWriter(cacheFile);
            // Writes the stored response as JSON text, replacing any earlier cache content. An
            // exception while opening or writing makes the result false; errors on close are
            // ignored.
            writer.write(json.toString());
        } catch (Exception e) {
            result = false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    @Override
    public void deleteCache(City city) {
        File cacheFile = cacheFile(city);
        if (cacheFile != null) {
            // The result of delete is ignored, and a null city does nothing.
            cacheFile.delete();
        }
    }

    /**
     * Holds the units the response used. Each convert method compares them with the settings from
     * getSettings() on every call, so a settings change shows on the next getter call without
     * reparsing.
     */
    private class UnitConverter {

        String pressureUnit;
        String speedUnit;
        String distanceUnit;
        String temperatureUnit;

        int convertTemperature(int t) {
            // Setting 1 means Celsius. Fahrenheit to Celsius adds 0.5 before the cast: 50 gives 18
            // / 1.8 + 0.5 = 10.5, cast to 10; 0 gives -17.78 + 0.5 = -17.28, cast to -17.
            if (getSettings().temperatureUnit == 1) { // C
                if ("c".equalsIgnoreCase(temperatureUnit)) {
                    return t;
                } else {
                    return (int) (((float) (t - 32)) / 1.8f + 0.5);
                }
            } else { // F
                // This check is case-sensitive, so only "f" passes unchanged and any other unit
                // string is converted as Celsius. 10 gives 18 + 32 = 50; -3 gives (int) -5.4 = -5,
                // then 27.
                if ("f".equals(temperatureUnit)) {
                    return t;
                } else {
                    return ((int) (1.8f * ((float) t)) + 32);
                }
            }
        }

        double convertDistance(double d) {
            // Distance setting 0 means miles: anything but "mi" in any case is multiplied by
            // 0.62137..., so 10 becomes 6.2137. Otherwise only exact "km" passes, and the rest is
            // multiplied by 1.609344.
            if (getSettings().distanceUnit == 0) {
                if ("mi".equalsIgnoreCase(distanceUnit)) {
                    return d;
                } else {
                    return d * 0.62137119223733D;
                }
            } else {
                if ("km".equals(distanceUnit)) {
                    return d;
                } else {
                    return d * 1.609344D;
                }
            }
        }

        double convertSpeed(double s) {
            // Same scheme for speed: with setting 0, 100 in any unit other than mph becomes
            // 62.13712. Otherwise only exact "kph" passes unchanged.
            if (getSettings().speedUnit == 0) {
                if ("mph".equalsIgnoreCase(speedUnit)) {
                    return s;
                } else {
                    return 0.6213712D * s;
                }
            } else {
                if ("kph".equals(speedUnit)) {
                    return s;
                } else {
                    return 1.609344D * s;
                }
            }
        }
    }

    /**
     * Current conditions exposed through Pollen: getCountLevel gives the temperature converted on
     * each call, getTypeCode the weather code and getTimestamp the parsed date.
     */
    private class CurrentWeather extends Pollen {
        private int code;
        private int temperature;
        private long timestampMillis;

        @Override
        public int getCountLevel() {
            return units.convertTemperature(temperature);
        }

        @Override
        public int getTypeCode() {
            return code;
        }

        @Override
        public long getTimestamp() {
            return timestampMillis;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One forecast day: getStartTime returns the parsed date, getSeverity the converted low,
     * getAlertType the converted high and getDuration the weather code.
     */
    private class DailyForecast extends Alert {

        private int code;
        private int maxTemp;
        private int minTemp;
        private long date;
        private long dateMillis;

        @Override
        public long getStartTime() {
            return date;
        }

        @Override
        public int getSeverity() {
            return units.convertTemperature(minTemp);
        }

        @Override
        public int getAlertType() {
            return units.convertTemperature(maxTemp);
        }

        @Override
        public int getDuration() {
            return code;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One hourly slot: getHigh gives the hour, getLow the code, getIconCode the converted
     * temperature, getPrecipChance the precipitation and getHumidity the timeState.
     */
    private class HourlyForecast extends Forecast {

        private int temperature;
        private int precipitation;
        private int code;
        private int hour;
        private int timeState;// 0: current hour, -1: before it, 1: after it

        @Override
        public int getHigh() {
            return hour;
        }

        @Override
        public int getLow() {
            return code;
        }

        @Override
        public int getIconCode() {
            return units.convertTemperature(temperature);
        }

        @Override
        public int getPrecipChance() {
            return precipitation;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public int getHumidity() {
            return timeState;
        }
    }

    /**
     * Returns the parsed Date objects themselves, without copying.
     */
    private class AstronomyInfo extends SunTimes {
        private Date sunrise;
        private Date sunset;

        @Override
        public Date getSunrise() {
            return sunrise;
        }

        @Override
        public Date getSunset() {
            return sunset;
        }
    }

    /**
     * getSpeed returns the humidity and getDirection the visibility converted to the chosen
     * distance unit.
     */
    private class AtmosphereInfo extends Wind {
        private int humidity;
        private int rising;
        private double visibility;

        @Override
        public int getSpeed() {
            return humidity;
        }

        @Override
        public double getDirection() {
            return units.convertDistance(visibility);
        }
    }

    /**
     * getAmountLevel returns the parsed direction and getAmount the speed converted to the chosen
     * speed unit.
     */
    private class WindInfo extends Precipitation {
        private int direction;
        private int speed;

        @Override
        public int getAmountLevel() {
            return direction;
        }

        @Override
        public double getAmount() {
            return units.convertSpeed(speed);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * getAqi gives the code, getPollutant the title, getLevel the description and getAdvice the
     * icon URL.
     */
    private class WeatherWarning extends AirQuality {
        public String title;
        public int startHour;
        public int endHour;
        public String iconUrl;
        public String bgUrl;
        private String description;
        /**
         * Holds 32768 only until parseWarning stores the parsed code, which defaults to 0.
         */
        private int code = 32768;

        @Override
        public int getAqi() {
            return code;
        }

        @Override
        public String getPollutant() {
            return title;
        }

        @Override
        public String getLevel() {
            return description;
        }

        @Override
        public String getAdvice() {
            return iconUrl;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Checked exception thrown by the constructor for response statuses 4 and 5.
     */
    public static class WeatherException extends Exception {
        public WeatherException() {
        }

        public WeatherException(String message) {
            super(message);
        }
    }
}
