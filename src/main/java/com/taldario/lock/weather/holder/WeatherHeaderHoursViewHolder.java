/*
 * Builds the top row of the detail screen: the current condition text, the temperature, the day's
 * range and a horizontal strip of hourly forecasts, with a caller-supplied view placed in a
 * background frame. The constructor finds the views, wires the hourly list and then attaches the
 * background view. bind takes the condition code, temperature and today check from the record's
 * pollen object. The hourly adapter receives the forecasts, daily icons, sun times and a today
 * flag, and the list is told how many leading items to show.
 */
package com.taldario.lock.weather.holder;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.model.WeatherDetail;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.ui.EnhancedRecyclerView;
import com.taldario.lock.weather.ui.HourlyForecastAdapter;

import java.util.List;

public class WeatherHeaderHoursViewHolder extends WeatherViewHolder {
    private final Context context;
    private FrameLayout detailBackground;

    private View hoursRoot;
    private EnhancedRecyclerView hoursList;
    private HourlyForecastAdapter hoursAdapter;

    private TextView temperatureView;
    private TextView temperatureUnitView;
    private TextView conditionView;
    private TextView rangeView;

    public WeatherHeaderHoursViewHolder(Context context, ViewGroup parent, View detailView, ViewGroup.LayoutParams lp) {
        super(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_detail_header_hours_view,
                parent, false));
        this.context = context;
        findViews(itemView);
        attachDetailView(detailView, lp);
    }

    private void findViews(View v) {
        temperatureView = (TextView) v.findViewById(ResourceIds.ViewIds.current_weather_temperature);
        temperatureUnitView = (TextView) v.findViewById(ResourceIds.ViewIds.current_weather_temperature_unit);
        conditionView = (TextView) v.findViewById(ResourceIds.ViewIds.current_weather_code_text);
        rangeView = (TextView) v.findViewById(ResourceIds.ViewIds.current_weather_range);

        detailBackground = (FrameLayout) v.findViewById(ResourceIds.ViewIds.frame_detail_bg);

        hoursRoot = v.findViewById(ResourceIds.ViewIds.linear_hour_root);
        hoursList = (EnhancedRecyclerView) v.findViewById(ResourceIds.ViewIds.rv_hours);


        hoursAdapter = new HourlyForecastAdapter(context);
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(context);
        // Orientation 0 is RecyclerView's horizontal layout, so hours scroll sideways.
        linearLayoutManager.setOrientation(0);
        linearLayoutManager.setAutoMeasureEnabled(true);
        hoursList.setHasFixedSize(true);
        hoursList.setLayoutManager(linearLayoutManager);
        hoursList.setAdapter(hoursAdapter);
        hoursList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void bind(WeatherDetail detail) {
        if (detail == null || detail.weather == null) {
            return;
        }
        WeatherInfo info = detail.weather;

        WeatherInfo.Pollen pollen = info.getPollen();

        final int code = WeatherUtils.resolveWeatherCode(info, pollen.getTypeCode());
        String[] conditions = context.getResources().getStringArray(ResourceIds.ConditionIds.weather_condition);
        // Codes 0 through 47 index the condition array directly, and 3200 maps to slot 48, so for
        // example code 12 reads conditions[12]. An array too short for the index throws, and the
        // catch shows the unknown-condition text, the same text used for every code outside these
        // ranges.
        if ((code >= 0 && code <= 47) || code == 3200) {
            try {
                int conditionPos = code == 3200 ? 48 : code;
                conditionView.setText(conditions[conditionPos]);
            } catch (Exception e) {
                conditionView.setText(context.getString(ResourceIds.StringIds.weather_unkown));
            }
        } else {
            conditionView.setText(context.getString(ResourceIds.StringIds.weather_unkown));
        }

        temperatureUnitView.setVisibility(View.VISIBLE);
        temperatureView.setVisibility(View.VISIBLE);
        WeatherUtils.setTemperatureText(temperatureView, pollen.getCountLevel());
        List<WeatherInfo.Forecast> hoursForecast = info.getForecasts();

        if (hoursForecast != null) {
            hoursRoot.setVisibility(View.VISIBLE);
            // DateUtils.isToday checks whether the pollen timestamp, in milliseconds, falls on the
            // current calendar day.
            final boolean isToday = DateUtils.isToday(pollen.getTimestamp());
            WeatherInfo.SunTimes sunTimes = info.getSunTimes();
            hoursAdapter.setData(hoursForecast, info.getDailyIcons(), sunTimes, isToday);
            hoursAdapter.notifyDataSetChanged();

            // count the leading hours that carry data
            int realVisibleForecast = 0;
            // For example, humidities 70, 65, 0, 80 give a count of 2, because the loop stops at
            // the first zero even when later entries are nonzero.
            for (int i = 0; i < hoursForecast.size(); i++) {
                int humidity = hoursForecast.get(i).getHumidity();
                if (humidity != 0) {
                    realVisibleForecast++;
                } else {
                    break;
                }
            }
            hoursList.setVisibleItemCount(realVisibleForecast);
        } else {
            // With no forecast list the whole hourly strip is hidden; a later bind that has
            // forecasts shows it again.
            hoursRoot.setVisibility(View.GONE);
        }

        final List<WeatherInfo.Alert> alerts = info.getAlerts();
        // As in the forecast row, the range text changes only when there are at least five alerts.
        // The first alert's type and severity are the two format arguments; otherwise the previous
        // text stays.
        if (alerts != null && alerts.size() >= 5) {
            WeatherInfo.Alert alert = alerts.get(0);
            rangeView.setText(context.getString(ResourceIds.StringIds.temperature_range,
                    alert.getAlertType(), alert.getSeverity()));
        }
    }

    /**
     * A null detailView attaches nothing, and a null lp falls back to match-parent in both
     * directions. The child-count check adds the view only while the frame is empty, so the frame
     * never holds more than one child from here.
     */
    private void attachDetailView(View detailView, ViewGroup.LayoutParams lp) {
        if (detailView != null) {
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            if (detailBackground.getChildCount() == 0) {
                detailBackground.addView(detailView, lp);
            }
        }
    }
}
