/*
 * Builds small display records for a weather notification. Each detail method wraps a formatted
 * value, a drawable and a label in a model.WeatherItem, and getSummary fills a model.WeatherInfo;
 * a null input gives null. The imported WeatherInfo and WeatherItem are different types from the
 * fully qualified model.WeatherInfo and ui.WeatherItem used in getCityItem and getSummary.
 * WeatherNotifier.notifyTodayDaily puts these results together into a WeatherForecast.
 */
package com.taldario.lock.weather.notify;

import android.content.Context;

import com.taldario.lock.weather.City;
import com.taldario.lock.weather.R;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherInfo.Alert;
import com.taldario.lock.weather.model.WeatherItem;

import java.util.List;

public class WeatherDetails {

    /**
     * Resources come from the given context, so it must be non-null even though only weather is
     * checked.
     */
    public static WeatherItem getHumidityItem(Context context, WeatherInfo weather) {
        if (weather == null) {
            return null;
        }

        WeatherItem hv = new WeatherItem();
        // The humidity text is formatted from getWind(), and the visibility item below also reads
        // getWind().
        hv.value = WeatherUtils.formatHumidity(weather.getWind());
        hv.icon = context.getResources().getDrawable(
                R.drawable.weather_humidity);
        hv.label = context.getResources().getString(R.string.weather_detail_humidity);

        return hv;
    }

    public static WeatherItem getVisibilityItem(Context context, WeatherInfo weather) {
        if (weather == null) {
            return null;
        }

        WeatherItem hv = new WeatherItem();
        hv.value = WeatherUtils.formatVisibility(context, weather.getWind());
        hv.icon = context.getResources().getDrawable(
                R.drawable.weather_visibility);
        hv.label = context.getResources().getString(R.string.weather_detail_visibility);

        return hv;
    }

    public static WeatherItem getWindItem(Context context, WeatherInfo weather) {
        if (weather == null) {
            return null;
        }

        WeatherItem hv = new WeatherItem();
        // Both the value and the label come from getPrecipitation(); the label here is a direction
        // text, not a fixed string resource.
        hv.value = WeatherUtils.formatWind(context, weather.getPrecipitation());
        hv.icon = context.getResources().getDrawable(R.drawable.weather_wind);
        hv.label = WeatherUtils.getWindDirectionText(context, weather.getPrecipitation());

        return hv;
    }

    public static WeatherItem getSunriseItem(Context context, WeatherInfo weather) {
        if (weather == null) {
            return null;
        }

        WeatherItem hv = new WeatherItem();
        // Sunrise and sunset both format from the same getSunTimes() value.
        hv.value = WeatherUtils.formatSunrise(weather.getSunTimes());
        hv.icon = context.getResources().getDrawable(R.drawable.weather_sunrise);
        hv.label = context.getResources().getString(R.string.weather_detail_sunrise);

        return hv;
    }

    public static WeatherItem getSunsetItem(Context context, WeatherInfo weather) {
        if (weather == null) {
            return null;
        }

        WeatherItem hv = new WeatherItem();
        hv.value = WeatherUtils.formatSunset(weather.getSunTimes());
        hv.icon = context.getResources().getDrawable(R.drawable.weather_sunset);
        hv.label = context.getResources().getString(R.string.weather_detail_sunset);

        return hv;
    }

    /**
     * 城市信息
     */
    public static WeatherItem getCityItem(Context context, com.taldario.lock.weather.ui.WeatherItem weather) {
        if (weather == null) {
            return null;
        }

        // A ui item without a City gives null rather than an item with an empty name.
        City city = weather.getWeather();
        if (city != null) {
            WeatherItem hv = new WeatherItem();
            hv.value = city.getCityName();
            hv.icon = context.getResources().getDrawable(R.drawable.icon_hv_city);
            hv.label = context.getResources().getString(R.string.weather_detail_city);

            return hv;
        }

        return null;
    }

    /**
     * 天气信息
     */
    public static com.taldario.lock.weather.model.WeatherInfo getSummary(Context context, com.taldario.lock.weather.ui.WeatherItem weather) {
        if (weather == null) {
            return null;
        }

        WeatherInfo data = weather.getSource();
        if (data != null) {
            com.taldario.lock.weather.model.WeatherInfo summary = new com.taldario.lock.weather.model.WeatherInfo();
            summary.icon = WeatherUtils.getWeatherIcon(context, data);
            summary.code = WeatherUtils.getCodeValue(data.getPollen());
            summary.summary = WeatherUtils.getWeatherText(context, data);
            List<Alert> datas = data.getAlerts();
            // The unit text is filled only when at least five alert entries exist: it formats the
            // first entry's severity and alert type into temperature_range, and otherwise stays
            // unset.
            if (datas != null && datas.size() >= 5) {
                Alert al = datas.get(0);
                summary.unit = context.getString(R.string.temperature_range, al.getSeverity(), al.getAlertType());
            }
            summary.title = weather.getWeather().getCityName();
            return summary;
        }

        return null;
    }
}
