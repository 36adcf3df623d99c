/*
 * Feeds a RecyclerView with one row per hourly forecast entry. setData stores the list, the
 * sun-times object and the highlight flag. RecyclerView then calls onCreateViewHolder, which
 * inflates a row through createHourViewHolder, and onBindViewHolder, which passes each position to
 * bindHourItem. bindHourItem uses the entry's humidity value to pick the row's opacity and to
 * decide whether it is the "now" row. HourViewHolder.bind then writes the icon, hour label,
 * precipitation and temperature text. setData does not notify the adapter, so callers refresh it
 * themselves after handing over new data.
 */
package com.taldario.lock.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.notify.WeatherIconMapper;
import com.taldario.lock.weather.notify.WeatherUtils;

import java.util.List;
import java.util.Locale;

public class HourlyForecastAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WeatherInfo.Forecast> hours;

    /**
     * When false, every row is drawn at half opacity and no row gets the "just now" label.
     */
    private boolean highlightCurrent;
    private SparseArray<String> descriptions;
    /**
     * Sun times used only to choose the text colour; a null value leaves row colours as they were.
     */
    private WeatherInfo.SunTimes detailCallback;

    public HourlyForecastAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference, so changes the caller makes to it appear at the next
     * bind.
     */
    public void setData(List<WeatherInfo.Forecast> hours, SparseArray<String> descriptions, WeatherInfo.SunTimes callback, boolean highlightCurrent) {
        this.hours = hours;
        this.highlightCurrent = highlightCurrent;
        this.detailCallback = callback;
        this.descriptions = descriptions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHourViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces HourViewHolder rows.
        bindHourItem((HourViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Until setData is first called the list is null and the adapter reports no rows.
        return hours == null ? 0 : hours.size();
    }

    class HourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView hourText;
        private TextView precText;
        private TextView tempText;

        public HourViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            this.iconView = (ImageView) view.findViewById(ResourceIds.ViewIds.icon);
            this.hourText = (TextView) view.findViewById(ResourceIds.ViewIds.hour);
            this.precText = (TextView) view.findViewById(ResourceIds.ViewIds.prec);
            this.tempText = (TextView) view.findViewById(ResourceIds.ViewIds.temp);
            view.setOnClickListener(this);
        }

        public void bind(WeatherInfo.Forecast hour, float alpha, boolean nowFlag, WeatherInfo.SunTimes callback) {
            // The icon is looked up from the entry's low value; a non-positive id leaves whatever
            // image a recycled holder already showed.
            int drawableId = WeatherIconMapper.getDayIconResId(context, context.getResources(), hour.getLow());
            if (drawableId > 0) {
                iconView.setImageResource(drawableId);
            }

            if (nowFlag) {
                hourText.setText(ResourceIds.StringIds.time_ago_just_now);
                WeatherUtils.setMarquee(hourText);
            } else {
                // Locale.US keeps ASCII digits, so a high value of 14 gives "14:00".
                hourText.setText(String.format(Locale.US, "%d:00", hour.getHigh()));
            }

            // A chance of 30 gives "30%"; zero sets an empty string so a recycled row loses its
            // old percentage.
            if (hour.getPrecipChance() != 0)
                precText.setText(String.format(Locale.US, "%d%%", hour.getPrecipChance()));
            else
                precText.setText("");
            // An icon code of 21 is shown as "21°".
            tempText.setText(String.format(Locale.US, "%d°", hour.getIconCode()));


            // The daytime check runs only when both sunrise and sunset are present; otherwise the
            // text keeps its current colour.
            if (callback != null && callback.getSunrise() != null && callback.getSunset() != null) {
                boolean isDayTime = WeatherUtils.isDaytime(callback, hour.getHigh());
                if (isDayTime) {
                    hourText.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.white));
                    precText.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.white));
                } else {
                    hourText.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.white));
                    precText.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.white));
                }
            }
            // One alpha value is applied to all four views of the row.
            iconView.setAlpha(alpha);
            hourText.setAlpha(alpha);
            precText.setAlpha(alpha);
            tempText.setAlpha(alpha);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public HourViewHolder createHourViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_detail_hour_view, parent, false);
        return new HourViewHolder(view);
    }

    public void bindHourItem(final HourViewHolder holder, int index) {
        WeatherInfo.Forecast hour = hours.get(index);
        // Trace: with highlighting on, humidity 0 gives full opacity and the "just now" label, 1
        // gives full opacity with the hour label, and 2 or any other value gives 0.5.
        if (highlightCurrent) {
            if (hour.getHumidity() == 0) { // now
                holder.bind(hour, 1.0f, true, detailCallback);
            } else if (hour.getHumidity() == 1) { // highlight
                holder.bind(hour, 1.0f, false, detailCallback);
            } else {
                holder.bind(hour, 0.5f, false, detailCallback);
            }
        } else {
            holder.bind(hour, 0.5f, false, detailCallback);
        }
    }
}
