/*
 * Binds the wind row from one weather record.
 */
package com.taldario.lock.weather.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.model.WeatherDetail;
import com.taldario.lock.weather.model.WeatherItem;
import com.taldario.lock.weather.dynamic.WindSpinView;
import com.taldario.lock.weather.notify.WeatherDetails;

/**
 * Wind row: the graphic gets the raw weather data, and the two labels come from the item built by
 * WeatherDetails.getWindItem.
 */
public class WindSpinViewHolder extends WeatherViewHolder {

    private final WindSpinView windSpinView;
    private final TextView windFromView;
    private final TextView windSpeedView;
    private Context context;

    public WindSpinViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_detail_wind_spin_view, parent, false));
        windSpinView = (WindSpinView) itemView.findViewById(ResourceIds.ViewIds.view_wind_spin);
        windFromView = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv_wind_from);
        windSpeedView = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv_wind_speed);
        // Taken from the inflated view, so it is the same context that bind later gets from
        // itemView.getContext().
        this.context = itemView.getContext();
    }

    @Override
    public void bind(WeatherDetail detail) {
        // A null detail or weather leaves the graphic and both labels as they were after the
        // previous bind.
        if (detail == null || detail.weather == null) {
            return;
        }
        WeatherInfo weather = detail.weather;
        if (weather == null) {
            return;
        }

        // The graphic is updated before the labels. item.label fills the wind-from string and
        // item.value fills the wind-speed string, each as the only format argument.
        windSpinView.setData(weather);
        WeatherItem item = WeatherDetails.getWindItem(itemView.getContext(), weather);
        windFromView.setText(context.getResources().getString(ResourceIds.StringIds.lw_wind_from, item.label));
        windSpeedView.setText(context.getResources().getString(ResourceIds.StringIds.lw_wind_speed, item.value));
    }
}
