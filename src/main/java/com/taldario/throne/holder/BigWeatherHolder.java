/*
 * Inflates the big weather card, sends each of the weather view's three listener callbacks to
 * ThroneReporter under its own operation name, and takes from ThroneBoxConfig whether the weather
 * view accepts clicks. The "more" text reuses the same weather view: it triggers the view's
 * no-animation click path, then reports the click.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.lock.weather.ui.ThroneBigWeatherView;
import com.taldario.throne.ResourceIds.LayoutIds;
import com.taldario.throne.ResourceIds.ViewIds;
import com.taldario.throne.config.ThroneBoxConfig;
import com.taldario.throne.setup.ThroneReporter;

public class BigWeatherHolder extends ThroneViewHolder {

    public BigWeatherHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_big_weather_item, parent, false));
        // Held final so the anonymous "more" listener below can call into the same view.
        final ThroneBigWeatherView weatherView = (ThroneBigWeatherView) itemView.findViewById(ViewIds.throne_big_weather);
        weatherView.setOnThroneWeatherListener(new ThroneBigWeatherView.OnThroneWeatherListener() {
            @Override
            public void onOpenDetail() {
                ThroneReporter.reportOperation("throne_click_big_weather_detail");
            }

            @Override
            public void onRequestWeather() {
                ThroneReporter.reportOperation("throne_click_big_weather_load");
            }

            @Override
            public void onAddCity() {
                ThroneReporter.reportOperation("throne_click_big_weather_setting");
            }
        });
        // Read once at construction, so a later config change only affects holders created
        // afterwards.
        weatherView.setClickEnabled(ThroneBoxConfig.getInstance(context).isBigWeatherClickable());
        itemView.findViewById(ViewIds.tv_weather_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weatherView.onWeatherClickNoAnim();
                ThroneReporter.reportOperation("throne_click_big_weather_more");
            }
        });
    }

    @Override
    public int getViewType() {
        // Differs from the values returned by the other holders here (1, 3, 7, 9, 11).
        return 10;
    }
}
