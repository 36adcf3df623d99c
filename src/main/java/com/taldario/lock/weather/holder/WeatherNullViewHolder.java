/*
 * Builds a placeholder row for the detail list, choosing its content from the view type. One
 * layout holds three containers: the constructor finds all three, inflates placeholder content
 * into one and hides the other two. Any other view type inflates nothing and leaves the containers
 * as the layout defines them.
 */
package com.taldario.lock.weather.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taldario.lock.weather.ResourceIds;

public class WeatherNullViewHolder extends WeatherViewHolder {

    private final LinearLayout headerContainer;
    private final LinearLayout forecastContainer;
    private final LinearLayout vhContainer;
    private Context context;

    public WeatherNullViewHolder(Context context, ViewGroup parent, int viewType) {
        super(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_null_view, parent, false));
        this.context = context;

        headerContainer = (LinearLayout) itemView.findViewById(ResourceIds.ViewIds.linear_header);
        forecastContainer = (LinearLayout) itemView.findViewById(ResourceIds.ViewIds.linear_forecast);
        vhContainer = (LinearLayout) itemView.findViewById(ResourceIds.ViewIds.linear_vh);
        // view types: 20 header, 21 forecast, 22 details
        if (viewType == 20) {
            inflateHeader();
        } else if (viewType == 21) {
            inflateForecast();
        } else if (viewType == 22) {
            inflateVh();
        }
    }

    private void inflateHeader() {
        // attachToRoot true places the inflated header directly inside headerContainer.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_null_header, headerContainer, true);
        vhContainer.setVisibility(View.GONE);
        forecastContainer.setVisibility(View.GONE);
    }

    private void inflateVh() {
        // Uses the same layout as the real detail grid row, but nothing binds it here, so it shows
        // the layout's own default content.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_detail_hv_view, vhContainer, true);
        forecastContainer.setVisibility(View.GONE);
        headerContainer.setVisibility(View.GONE);
    }

    private void inflateForecast() {
        headerContainer.setVisibility(View.GONE);
        vhContainer.setVisibility(View.GONE);
        // Four copies of the forecast item are inflated with no parent, so the root layout params
        // from the XML are dropped, and addView gives each copy the container's default params.
        View v = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_weather_forecast_item, null, true);
        View v1 = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_weather_forecast_item, null, true);
        View v2 = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_weather_forecast_item, null, true);
        View v3 = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_weather_forecast_item, null, true);
        forecastContainer.addView(v);
        forecastContainer.addView(v1);
        forecastContainer.addView(v2);
        forecastContainer.addView(v3);
    }
}
