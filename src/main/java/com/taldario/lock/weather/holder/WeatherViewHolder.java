/*
 * Base holder for every weather detail row. Its bind does nothing by default, so bind can be
 * called on any row type, and only rows that show data override it.
 */
package com.taldario.lock.weather.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldario.lock.weather.model.WeatherDetail;

public abstract class WeatherViewHolder extends RecyclerView.ViewHolder {

    public WeatherViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(WeatherDetail detail) {

    }

}
