/*
 * Shows the multi-day forecast row as a nested vertical list. setupList runs once from the
 * constructor and creates the adapter and a wrapped linear layout manager with auto-measure, so
 * the nested list sizes itself to its content. bind only hands new data to that adapter and asks
 * it to redraw.
 */
package com.taldario.lock.weather.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.model.WeatherDetail;
import com.taldario.lock.weather.ui.EnhancedRecyclerView;
import com.taldario.lock.weather.ui.WeatherForecastAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WeatherForecastViewHolder extends WeatherViewHolder {

    private Context context;
    private EnhancedRecyclerView forecastList;
    private WeatherForecastAdapter forecastAdapter;

    private SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());


    public WeatherForecastViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_detail_forecast_view,
                parent, false));
        this.context = context;
        setupList(itemView);

        initListeners();
    }

    private void setupList(View root) {
        forecastList = (EnhancedRecyclerView) root.findViewById(ResourceIds.ViewIds.rv_forecast);
        forecastAdapter = new WeatherForecastAdapter(context);
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(context);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // With a fixed size, a change in the adapter's content does not make the list re-lay out
        // its own bounds.
        forecastList.setHasFixedSize(true);
        forecastList.setLayoutManager(linearLayoutManager);
        forecastList.setAdapter(forecastAdapter);
    }

    @Override
    public void bind(WeatherDetail detail) {
        if (detail == null || detail.weather == null) {
            return;
        }
        WeatherInfo info = detail.weather;
        final List<WeatherInfo.Alert> alerts = info.getAlerts();
        // The adapter is refreshed only when the alert list has at least five entries; with fewer,
        // or with null, the list keeps its previous data.
        if (alerts != null && alerts.size() >= 5) {
            forecastAdapter.setWeatherData(info);
            forecastAdapter.notifyDataSetChanged();
        }
    }

    private void initListeners() {

    }
}
