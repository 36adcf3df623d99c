/*
 * Fills the detail grid row with humidity, visibility, wind speed and direction, and sunrise and
 * sunset times from one weather record. The constructor inflates the layout and finds every label,
 * then registers this holder on the three tile layouts, so findViews must run before
 * setClickListeners. bind updates each group only when its source object is non-null, and
 * otherwise leaves that group's previous text. The unit suffixes for visibility and wind speed
 * come from the detail's subtitle and title.
 */
package com.taldario.lock.weather.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.model.WeatherDetail;
import com.taldario.lock.weather.notify.WeatherUtils;

public class WeatherDetailViewHolder extends WeatherViewHolder implements View.OnClickListener {

    /**
     * Shared by all instances and set up once at class load with the default locale. It shows at
     * most two decimals, so 3.14159 becomes "3.14" and 7.5 stays "7.5".
     */
    public static NumberFormat numberFormat = NumberFormat.getInstance();

    static {
        numberFormat.setMaximumFractionDigits(2);
    }
    private Context context;
    private View windLayout;
    private TextView windSpeedView;
    private TextView windDirectionView;
    private View humidityLayout;
    private TextView humidityView;
    private View visibilityLayout;
    private TextView visibilityView;
    private TextView sunriseView;
    private TextView sunsetView;

    /**
     * Per-instance formatter using a 24-hour clock in the default locale, for example 18:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public WeatherDetailViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_detail_hv_view, parent, false));
        this.context = context;
        findViews(itemView);
        setClickListeners();
    }

    private void setClickListeners() {
        windLayout.setOnClickListener(this);
        humidityLayout.setOnClickListener(this);
        visibilityLayout.setOnClickListener(this);
    }

    private void findViews(View root) {
        humidityView = (TextView) root.findViewById(ResourceIds.ViewIds.tv_humidity);
        visibilityView = (TextView) root.findViewById(ResourceIds.ViewIds.tv_visibility);
        windSpeedView = (TextView) root.findViewById(ResourceIds.ViewIds.tv_wind_speed);
        windDirectionView = (TextView) root.findViewById(ResourceIds.ViewIds.tv_wind_direction);
        windLayout = root.findViewById(ResourceIds.ViewIds.rl_wind);
        humidityLayout = root.findViewById(ResourceIds.ViewIds.rl_humidity);
        visibilityLayout = root.findViewById(ResourceIds.ViewIds.rl_visibility);

        sunriseView = (TextView) root.findViewById(ResourceIds.ViewIds.tv_sunrise_time);
        sunsetView = (TextView) root.findViewById(ResourceIds.ViewIds.tv_sunset_time);
    }

    @Override
    public void bind(WeatherDetail detail) {
        if (detail == null || detail.weather == null) {
            return;
        }
        WeatherInfo weatherInfo = detail.weather;
        WeatherInfo.Wind wind = weatherInfo.getWind();
        if (wind != null) {

            // humidity
            int humidity = wind.getSpeed();
            // Zero shows "--"; any other value is shown with a percent sign, so 65 becomes "65%".
            humidityView.setText(String.format(Locale.US, "%s",
                    humidity == 0 ? "--" : (humidity + "%")));

            // visibility
            double locVizbility = wind.getDirection();
            // Zero shows "--"; otherwise the number is formatted to at most two decimals and
            // followed by a space and the subtitle, so 10 with subtitle "km" gives "10 km".
            visibilityView.setText(locVizbility == 0 ? "--" : numberFormat.format(locVizbility) + " " + detail.subtitle);
        }

        // wind
        WeatherInfo.Precipitation precipitation = weatherInfo.getPrecipitation();
        if (precipitation != null) {
            windSpeedView.setText(String.format(Locale.US, "%s %s", numberFormat.format(precipitation.getAmount()), detail.title));
            // Only values from 0 to 360 inclusive are passed to WeatherUtils.getWindDirection;
            // anything outside that range shows "--".
            if (precipitation.getAmountLevel() >= 0 && precipitation.getAmountLevel() <= 360) {
                windDirectionView.setText(WeatherUtils.getWindDirection(context, precipitation.getAmountLevel()));
            } else {
                windDirectionView.setText("--");
            }
        }

        WeatherInfo.SunTimes sunTimes = weatherInfo.getSunTimes();
        if (sunTimes != null) {
            String sunrise = null;
            // Any exception while formatting leaves the string null, so the label shows "--".
            // Sunrise and sunset are tried separately, so a failure on one does not block the
            // other.
            try {
                sunrise = timeFormat.format(sunTimes.getSunrise());
            } catch (Exception e) {

            }
            sunriseView.setText(TextUtils.isEmpty(sunrise) ? "--" : sunrise);

            String sunset = null;
            try {
                sunset = timeFormat.format(sunTimes.getSunset());
            } catch (Exception e) {

            }
            sunsetView.setText(TextUtils.isEmpty(sunset) ? "--" : sunset);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceIds.ViewIds.rl_wind) {

        } else if (id == ResourceIds.ViewIds.rl_humidity) {

        } else if (id == ResourceIds.ViewIds.rl_visibility) {

        }
    }
}
