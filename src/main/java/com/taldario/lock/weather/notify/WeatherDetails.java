package com.taldario.lock.weather.notify;

import android.content.Context;

import com.taldario.lock.weather.City;
import com.taldario.lock.weather.R;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherInfo.Alert;
import com.taldario.lock.weather.model.DetailItem;
import com.taldario.lock.weather.model.WeatherSummary;
import com.taldario.lock.weather.ui.WeatherItem;

import java.util.List;

/**
 * Builds the rows of the detailed notification. Each getter returns null for null input, so fields
 * of a WeatherForecast built from them may be null.
 */
public class WeatherDetails {

    public static DetailItem getHumidityItem(Context context, WeatherInfo weather) {
        if (weather == null) {
            return null;
        }

        DetailItem hv = new DetailItem();
        hv.value = WeatherUtils.formatHumidity(weather.getAtmosphere());
        hv.icon = context.getResources().getDrawable(
                R.drawable.weather_humidity);
        hv.label = context.getResources().getString(R.string.weather_detail_humidity);

        return hv;
    }

    public static DetailItem getVisibilityItem(Context context, WeatherInfo weather) {
        if (weather == null) {
            return null;
        }

        DetailItem hv = new DetailItem();
        hv.value = WeatherUtils.formatVisibility(context, weather.getAtmosphere());
        hv.icon = context.getResources().getDrawable(
                R.drawable.weather_visibility);
        hv.label = context.getResources().getString(R.string.weather_detail_visibility);

        return hv;
    }

    public static DetailItem getWindItem(Context context, WeatherInfo weather) {
        if (weather == null) {
            return null;
        }

        DetailItem hv = new DetailItem();
        hv.value = WeatherUtils.formatWind(context, weather.getWind());
        hv.icon = context.getResources().getDrawable(R.drawable.weather_wind);
        // Unlike the other rows, the label here is the wind direction text rather than a fixed
        // string.
        hv.label = WeatherUtils.getWindDirectionText(context, weather.getWind());

        return hv;
    }

    public static DetailItem getSunriseItem(Context context, WeatherInfo weather) {
        if (weather == null) {
            return null;
        }

        DetailItem hv = new DetailItem();
        hv.value = WeatherUtils.formatSunrise(weather.getAstronomy());
        hv.icon = context.getResources().getDrawable(R.drawable.weather_sunrise);
        hv.label = context.getResources().getString(R.string.weather_detail_sunrise);

        return hv;
    }

    public static DetailItem getSunsetItem(Context context, WeatherInfo weather) {
        if (weather == null) {
            return null;
        }

        DetailItem hv = new DetailItem();
        hv.value = WeatherUtils.formatSunset(weather.getAstronomy());
        hv.icon = context.getResources().getDrawable(R.drawable.weather_sunset);
        hv.label = context.getResources().getString(R.string.weather_detail_sunset);

        return hv;
    }

    /**
     * 城市信息
     */
    public static DetailItem getCityItem(Context context, WeatherItem weather) {
        if (weather == null) {
            return null;
        }

        // Returns null both for a null item and for an item with no city.
        City city = weather.getCity();
        if (city != null) {
            DetailItem hv = new DetailItem();
            hv.value = city.getName();
            hv.icon = context.getResources().getDrawable(R.drawable.icon_hv_city);
            hv.label = context.getResources().getString(R.string.weather_detail_city);

            return hv;
        }

        return null;
    }

    /**
     * 天气信息
     */
    public static WeatherSummary getSummary(Context context, WeatherItem weather) {
        if (weather == null) {
            return null;
        }

        // Returns null when the item carries no weather data.
        WeatherInfo data = weather.getWeather();
        if (data != null) {
            WeatherSummary summary = new WeatherSummary();
            summary.icon = WeatherUtils.getWeatherIcon(context, data);
            summary.condition = WeatherUtils.getCodeValue(data.getCondition());
            summary.description = WeatherUtils.getWeatherText(context, data);
            List<Alert> datas = data.getAlerts();
            // The range is set only when there are at least five alert entries. It is taken from
            // index 0, low before high, and otherwise stays unset.
            if (datas != null && datas.size() >= 5) {
                Alert al = datas.get(0);
                summary.temperatureRange = context.getString(R.string.temperature_range, al.getLow(), al.getHigh());
            }
            // The city is read without a null check, so an item with weather data must also have a
            // city.
            summary.cityName = weather.getCity().getName();
            return summary;
        }

        return null;
    }
}
