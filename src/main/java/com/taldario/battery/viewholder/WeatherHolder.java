/*
 * Weather card. Bind hands the item's forecast to the daily view, and a tap anywhere on the card
 * posts bus event 377 with 2 and then bus event 330 with 20, in that order.
 */
package com.taldario.battery.viewholder;

import android.view.View;

import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.WeatherItem;
import com.taldario.battery.widget.WeatherDailyView;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.locker.R;

public class WeatherHolder extends BatteryBaseHolder implements View.OnClickListener {

    private final WeatherDailyView dailyView;

    public WeatherHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        dailyView = (WeatherDailyView) view.findViewById(R.id.daily_view);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        // The item is cast without a check, so only a WeatherItem may be bound here.
        WeatherItem freezeItem = (WeatherItem) item;
        dailyView.setWeatherDailyData(freezeItem.getForecast());

    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new BusEvent(377, Integer.valueOf(2)));
        EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(20)));
    }
}
