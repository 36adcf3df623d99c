/*
 * Static helpers for a weather feature: they decide when weather or location data is stale, turn
 * raw weather values into display strings, icons and day or night condition codes, size TextViews
 * and drawables, and gate a promotion with daily counters. Staleness checks compare a stored
 * timestamp with the current time under the WeatherPrefs update mode, which is a fixed interval,
 * configured threshold hours or six-hour slots; the slot and threshold paths also report stats
 * events. Day or night resolution first shifts the clock to the location's UTC offset with
 * getCalendarForOffset, then tests that time against sunrise and sunset in isInPeriod. Timestamps
 * and counters are stored in the other WeatherPrefs store under fixed keys, and the two update
 * checks share one static Calendar.
 */
package com.taldario.lock.weather.notify;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.prefs.WeatherPrefs;
import com.taldario.lock.weather.stats.WeatherStats;
import com.taldario.lock.weather.ui.WeatherItem;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.interlaken.common.f.ab;
import org.interlaken.common.f.ai;

public class WeatherUtils {

    /**
     * Created lazily by needsUpdateAt and isHourElapsed and overwritten on every call, so after a
     * call it holds whatever time the last step set; no other method uses it.
     */
    private static Calendar calendar;

    /**
     * Reads the whole file as text with FileReader's default charset, copying 8192-char chunks
     * into a CharArrayWriter until read returns -1. An empty file gives "", and any exception,
     * such as a missing file, gives null. ab.a receives the reader in finally on both paths, and
     * it receives null when the FileReader constructor failed.
     */
    public static String readFile(File f) {
        Reader input = null;
        String result = null;
        try {
            input = new FileReader(f);
            CharArrayWriter cw = new CharArrayWriter();
            char[] buf = new char[8192];
            int len;
            while ((len = input.read(buf)) > 0) {
                cw.write(buf, 0, len);
            }
            result = cw.toString();
        } catch(Exception e) {
            return null;
        } finally {
            ab.a(input);
        }

        return result;
    }

    /**
     * Returns whether the weather of the given item needs to be updated now.
     */
    public static boolean needsUpdateAt(Context context, WeatherItem item) {
        // Delegates with changeTemp false, so the item's end time is the one checked.
        return needsUpdateAt(context, item, false);
    }

    /**
     * Uses the item's end time, or its start time when changeTemp is true. A zero time, or a time
     * not from today, always needs an update. Otherwise the mode from getUpdateTimeSwitch decides:
     * 2 compares elapsed time with the source's offset minutes, 1 compares configured threshold
     * hours, and any other value compares six-hour slots.
     */
    public static boolean needsUpdateAt(Context context, WeatherItem item, boolean changeTemp) {
        long lastTime = !changeTemp ? item.getEndTime() : item.getStartTime();
        // A null source gives an interval of zero, so in mode 2 any positive elapsed time counts
        // as stale.
        int diff = item.getSource() == null ? 0 : item.getSource().getOffsetMinutes();
        if (lastTime == 0) {
            return true;
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (!DateUtils.isToday(lastTime)) {
            return true;
        }
        long currentTime = calendar.getTimeInMillis();
        int compare = WeatherPrefs.getInstance(context).getUpdateTimeSwitch();
        if (compare == 2) {
            // Stale once more than diff minutes have passed: diff 30 with 45 minutes elapsed gives
            // true. A negative difference, meaning a last time in the future, also counts as
            // stale.
            long del = currentTime - lastTime;
            long minutes = diff * 60 * 1000;
            return del > minutes || del < 0;
        } else if (compare == 1) {
            // Both hours are mapped to the next threshold above them. With thresholds {8, 14, 20},
            // now 15 gives 20 and last 9 gives 14, so an update is due. When now is past every
            // threshold the result is -1, which never exceeds the last value.
            int currentNextHour = findNextThreshold(context, currentHour);
            // Reusing the shared calendar here overwrites the current time read above, which is
            // why currentHour was captured first.
            calendar.setTimeInMillis(lastTime);
            int lastHour = findNextThreshold(context, calendar.get(Calendar.HOUR_OF_DAY));
            return currentNextHour > lastHour;
        } else {
            // Hours 0-5, 6-11, 12-17 and 18-23 map to slots 0 to 3. A last time at 7 (slot 1) and
            // now at 13 (slot 2) is stale, while 8 and 11 share slot 1 and are not.
            currentHour = getTimeSlot(context, currentHour, true);
            calendar.setTimeInMillis(lastTime);
            int lastHour = getTimeSlot(context, calendar.get(Calendar.HOUR_OF_DAY), false);
            return currentHour > lastHour;
        }
    }

    /**
     * The second argument is the last time. Zero, or a time not from today, gives true. Otherwise
     * the result is true when the current hour of day is past that time's hour, so 10:59 to 11:00
     * counts while 10:00 to 10:59 does not.
     */
    public static boolean isHourElapsed(String minuteKey, long currentTime) {
        if (currentTime == 0) {
            return true;
        }
        if (!DateUtils.isToday(currentTime)) {
            return true;
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.setTimeInMillis(currentTime);
        int lastHour = calendar.get(Calendar.HOUR_OF_DAY);
        return currentHour >= lastHour + 1;
    }

    /**
     * Maps an hour of day to one of four six-hour slots and reports a stats event keyed per slot,
     * with the hour as its value. Hours outside 0-23 give -1 and report nothing.
     */
    private static int getTimeSlot(Context context, int currentHour, boolean current) {
        int result = -1;
        if (currentHour >= 0 && currentHour < 6) {
            result = 0;
            WeatherStats.report(context.getApplicationContext(), 1059, currentHour);
        } else if (currentHour >= 6 && currentHour < 12) {
            result = 1;
            WeatherStats.report(context.getApplicationContext(), 1051, currentHour);
        } else if (currentHour >= 12 && currentHour < 18) {
            result = 2;
            WeatherStats.report(context.getApplicationContext(), 1052, currentHour);
        } else if (currentHour >= 18 && currentHour < 24) {
            result = 3;
            WeatherStats.report(context.getApplicationContext(), 1053, currentHour);
        }
        return result;
    }

    /**
     * Returns the first configured hour, in the set's iteration order, that is greater than the
     * given hour, and reports a stats event keyed by that hour. A null set, no greater element, or
     * an exception during iteration (such as unboxing a null element) gives -1.
     */
    private static int findNextThreshold(Context context, int currentHour) {
        Set<Integer> range = WeatherPrefs.getInstance(context).getUpdateTimeRange();
        if (range == null) {
            return -1;
        }
        try {
            Iterator<Integer> it = range.iterator();
            while (it.hasNext()) {
                Integer nextHour = it.next();
                if (currentHour < nextHour) {
                    WeatherStats.report(context.getApplicationContext(), nextHour, currentHour);
                    return nextHour;
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * Returns the wind direction name for the given angle.
     */
    public static String getWindDirection(Context context, int direction) {
        // Angles strictly between the cardinal points give the intercardinal names, and exactly
        // 90, 180 and 270 give east, south and west. 0, 360, negatives and anything above 360 fall
        // through to north, so 45 gives northeast and 400 gives north.
        if (direction > 0 && direction < 90) {
            return context.getResources().getString(ResourceIds.StringIds.northeast);
        } else if (direction == 90) {
            return context.getResources().getString(ResourceIds.StringIds.east);
        } else if (direction > 90 && direction < 180) {
            return context.getResources().getString(ResourceIds.StringIds.southeast);
        } else if (direction == 180) {
            return context.getResources().getString(ResourceIds.StringIds.south);
        } else if (direction > 180 && direction < 270) {
            return context.getResources().getString(ResourceIds.StringIds.southwest);
        } else if (direction == 270) {
            return context.getResources().getString(ResourceIds.StringIds.west);
        } else if (direction > 270 && direction < 360) {
            return context.getResources().getString(ResourceIds.StringIds.northwest);
        }
        return context.getResources().getString(ResourceIds.StringIds.north);
    }

    /**
     * Parses a weather time in the format yyyy-MM-dd HH:mm:ss, or returns 0 if it cannot be parsed.
     */
    public static long parseTimestamp(String timeAt) {
        // A new SimpleDateFormat is built for each call, so no format state is shared between
        // calls; the text is read in the device's default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return df.parse(timeAt).getTime();
        } catch (ParseException e) {
            // ignore
        }
        return 0;
    }

    /**
     * Strips colons from the zone and appends it to the date, so "+05:30" becomes "+0530", which
     * the Z pattern accepts as a numeric offset. timeZone must not be null, and unparseable input
     * gives null.
     */
    public static Date parseDate(String date, String timeZone) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US);
        timeZone = timeZone.replace(":", "");
        try {
            return df.parse(date + timeZone);
        } catch (ParseException e) {
            // ignore
        }
        return null;
    }

    /**
     * Builds a Calendar whose default-zone fields read as wall-clock time at the given UTC offset,
     * by shifting the current instant: it adds the target hours and subtracts the device's own
     * hours. Only the character at index 2 of offset is read as hours, so "+05:00" gives 5 and
     * "-03:00" gives -3; minutes are not used.
     */
    public static Calendar getCalendarForOffset(String offset) {
        Calendar c = Calendar.getInstance();
        int offsetSign = 0, offsetHour = 0;
        try {
            offsetHour = Integer.valueOf(offset.substring(2,3));
        } catch (Exception e){}
        try {
            if (offset.charAt(0) == '-') {
                offsetHour = -offsetHour;
            }
            TimeZone tz = TimeZone.getDefault();
            // The device offset is taken from the US short display name. "GMT+08:00" yields "08",
            // and a '+' at index 3 turns offsetSign into -8, which removes the device's own
            // offset.
            String tzStr = tz.getDisplayName(false, TimeZone.SHORT, Locale.US);
            try {
                offsetSign = Integer.valueOf(tzStr.substring(tzStr.indexOf("GMT")+4, tzStr.indexOf(":")));
            } catch (Exception e){}

            // A display name of only three characters, such as "GMT", makes charAt(3) throw, as
            // does a null offset above, and control moves to the fallback.
            if (tzStr.charAt(3) == '+') {
                offsetSign = -offsetSign;
            }
        } catch (Exception e) {
            try {
                // The fallback subtracts the device's raw offset in milliseconds directly, which
                // leaves out daylight saving, and adds the target hours.
                offsetSign = -TimeZone.getDefault().getRawOffset();
                c.setTimeInMillis(System.currentTimeMillis() + offsetSign + 60 * 60 * 1000 * offsetHour);
                return c;
            }catch (Exception e2){}
        }
        // With the device at GMT+08:00 and offset "+05:00", the time is now - 8 h + 5 h, so the
        // Calendar's hour reads three hours earlier than the device clock.
        c.setTimeInMillis(System.currentTimeMillis() + 60 * 60 * 1000 * offsetSign + 60 * 60 * 1000 * offsetHour);
        return c;
    }

    /**
     * Reads the hour and minute at the location's offset. Inside the sunrise-to-sunset window,
     * codes 27, 29, 31 and 33 go through toNightCode; outside it, codes 28, 30, 32 and 34 go
     * through toDayCode. Every other code is returned unchanged, and missing sun times count as
     * outside the window.
     */
    public static int resolveWeatherCode(WeatherInfo info, int code) {
        Calendar c = getCalendarForOffset(info.getUtcOffset());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        if (isInPeriod(info.getSunTimes(), hour, minute)) {
            if (code == 27
                    || code == 29
                    || code == 31
                    || code == 33) {
                return WeatherIconMapper.toNightCode(code);
            }
        } else {
            if (code == 28
                    || code == 30
                    || code == 32
                    || code == 34) {
                return WeatherIconMapper.toDayCode(code);
            }
        }
        return code;
    }

    /**
     * Compares minutes since midnight: the time must be after sunrise and at or before sunset.
     * Sunrise 06:30 (390) and sunset 18:45 (1125) give true for 12:00 (720), false at exactly
     * 06:30 and true at 18:45. A window whose sunset minute is below its sunrise minute never
     * matches.
     */
    private static boolean isInPeriod(WeatherInfo.SunTimes times, int hour, int minute) {
        if (times == null || times.getSunrise() == null || times.getSunset() == null) {
            return false;
        }
        int m1 = hour * 60 + minute;
        Calendar c = Calendar.getInstance();
        c.setTime(times.getSunrise());
        int m2 = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        c.setTime(times.getSunset());
        int m3 = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);

        if (m1 > m2 && m1 <= m3) {
            return true;
        }
        return false;
    }

    /**
     * Checks the start of the given hour, so with sunrise at 06:00 hour 6 gives false and hour 7
     * gives true.
     */
    public static boolean isDaytime(WeatherInfo.SunTimes times, int hour) {
        return isInPeriod(times, hour, 0);
    }

    /**
     * For negative values the minus sign, which is the first character, is drawn at 80% width;
     * zero and positive values are set as plain text. A null view is ignored.
     */
    public static void setTemperatureText(TextView view, int temperature) {
        if (view != null) {
            String text = String.valueOf(temperature);
            if (temperature < 0) {
                Spannable span = new SpannableString(text);
                span.setSpan(new ScaleXSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(span);
            } else {
                view.setText(text);
            }
        }
    }

    /**
     * MARQUEE scrolling runs only while the view is selected, hence setSelected; a repeat limit of
     * -1 keeps it scrolling without end.
     */
    public static void setMarquee(TextView view) {
        if (view != null) {
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            view.setMarqueeRepeatLimit(-1);
            view.setSelected(true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }

    /**
     * Sets the layout width to the measured text width plus the left and right compound padding,
     * capped at width. Text of 120 px with 10 px padding on each side gives 140, or 100 when width
     * is 100. The view must already have layout params, and the float is truncated to int.
     */
    public static void fitWidth(TextView view, float width) {
        if (view == null) {
            return;
        }
        int padding = view.getCompoundPaddingLeft();
        float tm = measureTextWidth(view);
        tm = tm + padding + view.getCompoundPaddingRight();
        if (tm >= width) {
            tm = width;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) tm;
        view.setLayoutParams(params);
    }

    /**
     * Scales the bounds so each side equals the text size, since the intrinsic size times textSize
     * / intrinsic size is textSize: 48 px text and a 96 px icon give 48x48 bounds. A non-positive
     * ratio falls back to a quarter of the intrinsic size, and a zero intrinsic size gives a zero
     * side because infinity times 0 is NaN, which casts to 0.
     */
    public static void scaleDrawable(TextView textView, Drawable drawable) {
        if (textView == null || drawable == null) {
            return;
        }

        float tf = textView.getTextSize();
        float scaleW = tf / drawable.getMinimumWidth();
        float scaleH = tf / drawable.getMinimumHeight();
        if (scaleW <= 0) {
            scaleW = 0.25f;
        }
        if (scaleH <= 0) {
            scaleH = 0.25f;
        }
        drawable.setBounds(0, 0, (int)(drawable.getMinimumWidth() * scaleW), (int)(drawable.getMinimumHeight() * scaleH));
    }

    /**
     * Returns -1 when the info or its pollen is missing; otherwise the pollen type code is passed
     * through resolveWeatherCode.
     */
    public static int getWeatherCode(WeatherInfo info) {
        if (info == null) {
            return -1;
        }

        WeatherInfo.Pollen pollen = info.getPollen();
        if (pollen == null) {
            return -1;
        }
        int code = pollen.getTypeCode();

        return resolveWeatherCode(info, code);
    }

    /**
     * Unit 1 sets the temperature, distance and speed units all to 1; any other value sets all
     * three to 0.
     */
    public static WeatherInfo.Settings getUnitSettings(Context context) {
        WeatherInfo.Settings settings = new WeatherInfo.Settings();
        int unit = TemperatureUnit.getTemperatureUnit(context);
        if (unit == 1) {
            settings.temperatureUnit = 1;
            settings.distanceUnit = 1;
            settings.speedUnit = 1;
        } else {
            settings.temperatureUnit = 0;
            settings.distanceUnit = 0;
            settings.speedUnit = 0;
        }
        return settings;
    }

    /**
     * Unit 0 gives the fahrenheit string and any other value the celsius one. getSpeedUnit and
     * getDistanceUnit follow the same rule, with mph and mi against kph and km.
     */
    public static String getTemperatureUnit(Context context) {
        int unit = TemperatureUnit.getTemperatureUnit(context);
        String celsius = context.getResources().getString(ResourceIds.StringIds.temperature_unit_celsius);
        return unit == 0 ? context.getResources().getString(ResourceIds.StringIds.temperature_unit_fahrenheit)
                : celsius;
    }

    public static String getSpeedUnit(Context context) {
        int unit = TemperatureUnit.getTemperatureUnit(context);
        String speedKph = context.getResources().getString(ResourceIds.StringIds.speed_kph);
        return unit == 0 ? context.getResources().getString(ResourceIds.StringIds.speed_mph)
                : speedKph;
    }

    public static String getDistanceUnit(Context context) {
        int unit = TemperatureUnit.getTemperatureUnit(context);
        String km = context.getResources().getString(ResourceIds.StringIds.distance_km);
        return unit == 0 ? context.getResources().getString(ResourceIds.StringIds.distance_mi)
                : km;
    }

    /**
     * Shows the wind speed field as a percentage, so 65 gives "65%". Zero gives "--" and a null
     * wind gives null.
     */
    public static String formatHumidity(WeatherInfo.Wind wind) {
        if (wind == null) {
            return null;
        }
        int speed = wind.getSpeed();
        return speed != 0 ? speed + "%" : "--";
    }

    /**
     * Formats the wind's direction value with up to two decimals plus the distance unit, so 9.5
     * with a km unit gives "9.5 km". Zero gives "--".
     */
    public static String formatVisibility(Context context, WeatherInfo.Wind wind) {
        if (wind == null) {
            return null;
        }
        NumberFormat nf = createNumberFormat();
        double speed = wind.getDirection();
        String unit = getDistanceUnit(context);
        return speed != 0 ? nf.format(speed) + " " + unit : "--";
    }

    /**
     * A default-locale NumberFormat capped at two fraction digits, so 3.14159 becomes "3.14" and
     * the separators follow the device locale.
     */
    private static NumberFormat createNumberFormat() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf;
    }

    /**
     * The pattern uses Locale.US, but the number comes from the default-locale NumberFormat, so
     * the decimal separator still follows the device locale; zero is shown as a number, not "--".
     */
    public static String formatWind(Context context, WeatherInfo.Precipitation precipitation) {
        if (precipitation == null) {
            return null;
        }
        NumberFormat numberFormat = createNumberFormat();
        String wind = getSpeedUnit(context);
        return String.format(Locale.US, "%s %s", numberFormat.format(precipitation.getAmount()), wind);
    }

    /**
     * The precipitation's amount level is read as an angle. Values from 0 to 360 are named by
     * getWindDirection, and anything else gives "--".
     */
    public static String getWindDirectionText(Context context, WeatherInfo.Precipitation precipitation) {
        if (precipitation == null) {
            return null;
        }
        int direction = precipitation.getAmountLevel();
        return direction >= 0 && direction <= 360
                ? getWindDirection(context, precipitation.getAmountLevel()) : "--";
    }

    /**
     * Formats sunrise as 24-hour HH:mm. A null date makes format throw, which is caught, so the
     * result becomes "--"; formatSunset follows the same steps for sunset.
     */
    public static String formatSunrise(WeatherInfo.SunTimes sunTimes) {
        if (sunTimes == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String formatted = null;
        try {
            formatted = dateFormat.format(sunTimes.getSunrise());
        } catch (Exception e) {
            // ignore
        }
        if (TextUtils.isEmpty(formatted)) {
            formatted = "--";
        }
        return formatted;
    }

    public static String formatSunset(WeatherInfo.SunTimes sunTimes) {
        if (sunTimes == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String formatted = null;
        try {
            formatted = dateFormat.format(sunTimes.getSunset());
        } catch (Exception e) {
            // ignore
        }
        if (TextUtils.isEmpty(formatted)) {
            formatted = "--";
        }
        return formatted;
    }

    /**
     * info must be non-null. The resolved code is looked up with getDayIconResId, and -1 from that
     * lookup gives null.
     */
    public static Drawable getWeatherIcon(Context context, WeatherInfo info) {
        WeatherInfo.Pollen pollen = info.getPollen();
        if (pollen == null) {
            return null;
        }
        int code = resolveWeatherCode(info, pollen.getTypeCode());
        int drawableId = WeatherIconMapper.getDayIconResId(context, context.getResources(), code);
        if (drawableId != -1) {
            return context.getResources().getDrawable(drawableId);
        }
        return null;
    }

    /**
     * Codes 0 to 47 index the condition array directly and 3200 maps to entry 48, so code 12 gives
     * entry 12. Any other code, or an array too short for the index, falls back to the
     * no_city_temperature string.
     */
    public static String getWeatherText(Context context, WeatherInfo info) {
        WeatherInfo.Pollen pollen = info.getPollen();
        if (pollen == null) {
            return null;
        }
        int code = resolveWeatherCode(info, pollen.getTypeCode());
        String[] defaultText = context.getResources().getStringArray(ResourceIds.ConditionIds.weather_condition);
        if (code >= 0 && code <= 47 || code == 3200) {
            try {
                return defaultText[code == 3200 ? 48 : code];
            } catch (Exception e){}
        }
        return context.getResources().getString(ResourceIds.StringIds.no_city_temperature);
    }

    /**
     * Returns the pollen's count level, or -1 when pollen is null.
     */
    public static int getCodeValue(WeatherInfo.Pollen pollen) {
        if (pollen != null) {
            return pollen.getCountLevel();
        } else {
            return -1;
        }
    }

    // Haversine distance in meters, truncated to whole meters
    private static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
        double a, b, r;
        // earth radius in meters
        r = 6378137;
        a = toRadians(lat1);
        b = toRadians(lat2);
        double s, t;
        s = a - b;
        t = toRadians(lon1 - lon2);
        // Haversine central angle in radians, built from the latitude difference s and the
        // longitude difference t.
        s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(s/2),2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(t/2),2)));
        s = s * r * 10000;
        // Math.round returns a long, so dividing by 10000 is integer division: 1234.5678 m is
        // scaled to 12345678 and then becomes 1234.
        s = Math.round(s)/10000;
        return s;
    }

    private static double toRadians(double x) {
        return x * Math.PI / 180;
    }

    /**
     * Returns false when no earlier position is stored, which the -1 default longitude signals.
     * Otherwise the distance in meters from the stored point must be below getAutoLocationDistance
     * times 1000, so a setting of 5 allows anything under 5000 m.
     */
    public static boolean isNearLocation(Context context, double longitude, double latitude) {
        double oldLongitude = com.taldario.lock.weather.other.WeatherPrefs.getDouble(context, "key_weather_location_longitude", -1);
        double oldLatitude = com.taldario.lock.weather.other.WeatherPrefs.getDouble(context, "key_weather_location_latitude", -1);

        if (oldLongitude == -1) {
            return false;
        }
        double offset = calculateDistance(oldLongitude, oldLatitude, longitude, latitude);
        return Math.abs(offset) >= 0 && Math.abs(offset) < WeatherPrefs.getInstance(context).getAutoLocationDistance() * 1000;
    }

    /**
     * Removing both keys makes isNearLocation return false until a new position is stored.
     */
    public static void clearLocation(Context context) {
        com.taldario.lock.weather.other.WeatherPrefs.removeKey(context, "key_weather_location_longitude");
        com.taldario.lock.weather.other.WeatherPrefs.removeKey(context, "key_weather_location_latitude");
    }

    /**
     * Each six-hour slot from 6:00 onward has its own timestamp key, and a slot counts as fetched
     * only when its timestamp is from today. Hours 0 to 5 have no key and always give false. The
     * hour boundaries must match markSlotFetched.
     */
    public static boolean isCurrentSlotFetched(Context context) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int currentHour = c.get(Calendar.HOUR_OF_DAY);

        if (currentHour >= 6 && currentHour < 12) {
            long timestamp = com.taldario.lock.weather.other.WeatherPrefs.getLong(context, "key_weather_location_hour_1", -1);
            return timestamp != -1 && DateUtils.isToday(timestamp);
        } else if (currentHour >= 12 && currentHour < 18) {
            long timestamp = com.taldario.lock.weather.other.WeatherPrefs.getLong(context, "key_weather_location_hour_2", -1);
            return timestamp != -1 && DateUtils.isToday(timestamp);
        } else if (currentHour >= 18 && currentHour < 24) {
            long timestamp = com.taldario.lock.weather.other.WeatherPrefs.getLong(context, "key_weather_location_hour_3", -1);
            return timestamp != -1 && DateUtils.isToday(timestamp);
        }

        return false;
    }

    /**
     * Stamps the current slot's key with the current time, pairing with isCurrentSlotFetched;
     * between 0:00 and 5:59 nothing is written.
     */
    public static void markSlotFetched(Context context) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int currentHour = c.get(Calendar.HOUR_OF_DAY);

        if (currentHour >= 6 && currentHour < 12) {
            com.taldario.lock.weather.other.WeatherPrefs.putLong(context, "key_weather_location_hour_1", System.currentTimeMillis());
        } else if (currentHour >= 12 && currentHour < 18) {
            com.taldario.lock.weather.other.WeatherPrefs.putLong(context, "key_weather_location_hour_2", System.currentTimeMillis());
        } else if (currentHour >= 18 && currentHour < 24) {
            com.taldario.lock.weather.other.WeatherPrefs.putLong(context, "key_weather_location_hour_3", System.currentTimeMillis());
        }
    }

    /**
     * Measures the current text with the view's paint, leaving out padding; a null view gives 0.
     */
    public static float measureTextWidth(TextView view) {
        return view != null ? view.getPaint().measureText(view.getText().toString()) : 0;
    }

    /**
     * Posts r to the view's message queue instead of running it now; a null view drops r without
     * running it.
     */
    public static void runOnView(View view, Runnable r) {
        if (view != null) {
            view.post(r);
        }
    }

    /**
     * Works like runOnView, with a fixed delay of 1000 ms.
     */
    public static void runOnViewDelayed(View view, Runnable r) {
        if (view != null) {
            view.postDelayed(r, 1000);
        }
    }

    /**
     * True only when ai.b is false for the given package name, the feature is enabled, fewer
     * showings were counted than the configured limit, and the last showing has expired. A stamp
     * from an earlier day resets the count to 0, restamps the current time and counts as expired,
     * so this check writes prefs. A stamp from today expires after 21600000 ms (six hours), and a
     * missing stamp of 0 is always expired.
     */
    public static boolean isPromoAvailable(Context context) {
        boolean pkg = ai.b(context, "com.weather.locker");
        boolean open = WeatherPrefs.getInstance(context).isMahaloWeatherEnabled();
        long timestamp = com.taldario.lock.weather.other.WeatherPrefs.getLong(context, "key_mah_weather_d_t", 0);
        boolean isToday = DateUtils.isToday(timestamp);
        boolean expired;
        if (timestamp != 0 && !isToday) {
            com.taldario.lock.weather.other.WeatherPrefs.putInt(context, "key_mah_weather_s_t", 0);
            com.taldario.lock.weather.other.WeatherPrefs.putLong(context, "key_mah_weather_d_t", System.currentTimeMillis());
            expired = true;
        } else {
            expired = Math.abs(System.currentTimeMillis() - timestamp) > 21600000L;
        }
        int showTimes = com.taldario.lock.weather.other.WeatherPrefs.getInt(context, "key_mah_weather_s_t", 0);
        int count = WeatherPrefs.getInstance(context).getMahaloWeatherTime();
        boolean max = count > showTimes;
        return !pkg && open && max && expired;
    }

    /**
     * Raises the count by one up to the limit and always restamps the time, so isPromoAvailable
     * stays false for the next six hours; with a limit of 3, the count stops at 3.
     */
    public static void incrementPromoCount(Context context) {
        int showTimes = com.taldario.lock.weather.other.WeatherPrefs.getInt(context, "key_mah_weather_s_t", 0);
        if (showTimes < WeatherPrefs.getInstance(context).getMahaloWeatherTime()) {
            com.taldario.lock.weather.other.WeatherPrefs.putInt(context, "key_mah_weather_s_t", showTimes + 1);
        }
        com.taldario.lock.weather.other.WeatherPrefs.putLong(context, "key_mah_weather_d_t", System.currentTimeMillis());
    }

    /**
     * Reports a parsed response as a successful fetch, with the current temperature as its value.
     */
    public static void applyPollen(WeatherInfo data, int temperature) {
        WeatherStats.report(1079, temperature);
    }
}
