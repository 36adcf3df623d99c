/*
 * Inflates the small weather card and maps each of the weather view's three listener callbacks to
 * its own ThroneReporter operation name. Whether the view refreshes when shown comes from the
 * small-weather clickable flag in ThroneBoxConfig. The "more" text refreshes the view directly,
 * then reports the click.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.lock.weather.ui.ThroneWeatherView;
import com.taldario.throne.ResourceIds.LayoutIds;
import com.taldario.throne.ResourceIds.ViewIds;
import com.taldario.throne.config.ThroneBoxConfig;
import com.taldario.throne.setup.ThroneReporter;

public class WeatherHolder extends ThroneViewHolder {
    public WeatherHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_weather_item, parent, false));
        final ThroneWeatherView weatherView = (ThroneWeatherView) itemView.findViewById(ViewIds.throne_weather);
        weatherView.setOnThroneWeatherListener(new ThroneWeatherView.OnThroneWeatherListener() {
            @Override
            public void onRefreshRequested() {
                ThroneReporter.reportOperation("throne_click_weather_detail");
            }

            @Override
            public void onWeatherLoading() {
                ThroneReporter.reportOperation("throne_click_weather_load");
            }

            @Override
            public void onNoCity() {
                ThroneReporter.reportOperation("throne_click_weather_setting");
            }
        });
        // The clickable flag feeds setRefreshOnShow, not a click setting, and is read once per
        // holder at construction.
        weatherView.setRefreshOnShow(ThroneBoxConfig.getInstance(context).isSmallWeatherClickable());

        itemView.findViewById(ViewIds.tv_weather_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls refresh without consulting the config flag used above.
                weatherView.refresh();
                ThroneReporter.reportOperation("throne_click_weather_more");
            }
        });
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
