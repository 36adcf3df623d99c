/*
 * Fills a RecyclerView with one row per entry of a WeatherInfo's alert list, leaving out the
 * list's first entry. setWeatherData builds the row list and keeps the WeatherInfo. For each
 * entry, bindForecastItem shows a weekday name formatted from its start time and an icon looked up
 * from its duration. It also shows two temperature strings built from the entry's alert type and
 * severity. A click listener given to setOnItemClickListener is attached to each row as it is
 * bound.
 */
package com.taldario.lock.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.notify.WeatherIconMapper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WeatherForecastAdapter extends RecyclerView.Adapter {

    private WeatherInfo weatherData;
    private List<WeatherInfo.Alert> forecastDays;
    /**
     * Gives the full weekday name in the default locale as it stood when the adapter was created;
     * one formatter is reused for every row.
     */
    private SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private View.OnClickListener itemClickListener;
    private Context context;

    public WeatherForecastAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter; callers refresh it after calling this.
     */
    public void setWeatherData(WeatherInfo weatherData) {
        this.weatherData = weatherData;
        List<WeatherInfo.Alert> data = weatherData.getAlerts();
        // Entry 0 of the alert list is skipped, so the list shows the remaining entries. The
        // sublist is a view of the caller's list, so later structural changes to that list make it
        // unusable. An empty list is used as is, and a null weatherData throws.
        forecastDays = data.isEmpty() ? data : data.subList(1, data.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createForecastViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindForecastItem((ForecastViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // There are no rows until setWeatherData has run.
        return forecastDays == null ? 0 : forecastDays.size();
    }

    class ForecastViewHolder extends RecyclerView.ViewHolder {

        private final TextView weekText;
        private final ImageView iconImage;
        private final TextView highTempText;
        private final TextView lowTempText;

        public ForecastViewHolder(View itemView) {
            super(itemView);
            weekText = (TextView) itemView.findViewById(ResourceIds.ViewIds.text_forecast_week);
            iconImage = (ImageView) itemView.findViewById(ResourceIds.ViewIds.img_forecast_icon);
            highTempText = (TextView) itemView.findViewById(ResourceIds.ViewIds.text_high_temperature);
            lowTempText = (TextView) itemView.findViewById(ResourceIds.ViewIds.text_low_temperature);
        }

    }

    public ForecastViewHolder createForecastViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one; attachToRoot is false
        // because RecyclerView adds the row.
        return new ForecastViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.layout_weather_forecast_item, parent, false));
    }

    /**
     * The listener reaches rows only as they are bound, so rows already on screen keep the
     * previous one until they are rebound.
     */
    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindForecastItem(final WeatherForecastAdapter.ForecastViewHolder holder, int index) {
        // Index 0 here is the second entry of the original alert list.
        WeatherInfo.Alert dayForecast = forecastDays.get(index);
        String weekDay = null;
        // Any formatting failure, such as a start time of a type the formatter rejects, leaves
        // weekDay null, and the check below shows "--" instead.
        try {
            weekDay = weekFormat.format(dayForecast.getStartTime());
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(weekDay))
            weekDay = "--";
        holder.weekText.setText(weekDay);
        int resId = WeatherIconMapper.getDayIconResId(context, context.getResources(), dayForecast.getDuration());
        // A non-positive id clears whatever icon a recycled holder already had.
        if (resId > 0) {
            holder.iconImage.setImageResource(resId);
        } else {
            holder.iconImage.setImageDrawable(null);
        }
        // The value is passed as the argument of the forecast_unit format string; the low
        // temperature below is built the same way.
        holder.highTempText.setText(context.getResources().getString(ResourceIds.StringIds.forecast_unit,dayForecast.getAlertType()));
        holder.lowTempText.setText(context.getResources().getString(ResourceIds.StringIds.forecast_unit,dayForecast.getSeverity()));
        // The low temperature is dimmed to 60% opacity so it reads as secondary to the high.
        holder.lowTempText.setAlpha(0.6f);
        // A null listener leaves whatever listener a recycled row already had.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(itemClickListener);
        }
    }

}
