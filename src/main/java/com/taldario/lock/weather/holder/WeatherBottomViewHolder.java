/*
 * Shows the footer row of the detail list: the last successful update time for the bound city, and
 * a data-source icon that opens that source's web page when tapped. bind stores the weather and
 * city in fields, then fills the time label and picks the icon. onClick later reads those same
 * fields plus sourceType, so a tap before the first bind sees null fields and source 0, which
 * takes the default link. Each page open also sets the notify manager's enabled flag to the open
 * result and reports a stats event.
 */
package com.taldario.lock.weather.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.interlaken.common.utils.BrowserUtils;

import com.taldario.lock.weather.City;
import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.model.WeatherDetail;
import com.taldario.lock.weather.prefs.WeatherPrefs;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.notify.NotifyManager;
import com.taldario.lock.weather.notify.TemperatureUnit;
import com.taldario.lock.weather.stats.WeatherStats;

public class WeatherBottomViewHolder extends WeatherViewHolder implements View.OnClickListener {

    private Context context;
    private ImageView sourceIconView;
    private TextView updateSummaryView;
    private WeatherInfo weatherInfo;
    private City location;
    /**
     * Cached by updateSourceIcon from the weather status, so onClick follows the same branch as
     * the icon currently shown.
     */
    private int sourceType;

    public WeatherBottomViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_detail_bottom_view,
                parent, false));
        this.context = context;
        bindViews(itemView);
    }

    private void bindViews(View root) {
        sourceIconView = (ImageView) root.findViewById(ResourceIds.ViewIds.iv_source_icon);
        sourceIconView.setOnClickListener(this);
        updateSummaryView = (TextView) root.findViewById(ResourceIds.ViewIds.update_summary);
    }

    @Override
    public void bind(WeatherDetail detail) {
        // All three must be present; otherwise the early return leaves the fields and labels from
        // the previous bind in place.
        if (detail == null || detail.weather == null || detail.location == null) {
            return;
        }
        weatherInfo = detail.weather;
        location = detail.location;
        updateTime(false);
        updateSourceIcon();
    }

    // source type 1 is The Weather Channel, anything else is Yahoo
    private void updateSourceIcon() {
        sourceType = weatherInfo == null ? 0 : weatherInfo.getStatus();
        if (sourceType == 1) {
            sourceIconView.setImageResource(ResourceIds.DrawableIds.theweatherchannel);
        } else {
            sourceIconView.setImageResource(ResourceIds.DrawableIds.yahoo);
        }
    }

    /**
     * force true uses the current time; false reads the stored success time for the city. Zero
     * means no time was stored and shows the retry tip; any other value is formatted as month/day
     * hour:minute in the device locale and inserted into the update-time string.
     */
    private void updateTime(boolean force) {
        long updateTime = System.currentTimeMillis();
        if (!force) {
            // location is dereferenced here, so bind's null check on it has to stay ahead of this
            // call.
            updateTime = CityListStore.getUpdateSuccessTime(context, location.getCityId());
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        updateSummaryView.setText(updateTime == 0 ? context.getString(ResourceIds.StringIds.retry_tip) :
                context.getString(ResourceIds.StringIds.weather_update_time, format.format(new Date(updateTime))));
        updateSummaryView.setAlpha(0.6f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.iv_source_icon) {
            if (sourceType == 1) {
                String url;
                String lat = "";
                String lon = "";
                City city = location;
                // A coordinate of 360 counts as unknown; if either one is 360, both lat and lon
                // stay empty in the link.
                if (city != null && city.getLat() != 360 && city.getLon() != 360) {
                    lat = city.getLat() + "";
                    lon = city.getLon() + "";
                }
                Locale locale = Locale.getDefault();
                String localeName = locale.getLanguage() + "_" + locale.getCountry();
                // Unit code 1 gives "c"; any other value gives "f".
                String temp = TemperatureUnit.getTemperatureUnit(context.getApplicationContext()) == 1 ? "c" : "f";
                // The stored base link gets four %s slots, filled in order with lat, lon, the
                // locale as language_country (for example en_US) and the unit letter.
                url = WeatherPrefs.getInstance(context).getTwcLink() + "?lat=%s&lon=%s&locale=%s&par=Lock_locker&temp=%s";
                boolean ok = BrowserUtils.openUrl(context,
                        String.format(Locale.US, url, lat, lon, localeName, temp));
                NotifyManager.getInstance().setEnabled(context, ok);
                WeatherStats.report(context.getApplicationContext(), 1068);
            } else {
                String url = WeatherPrefs.getInstance(context).getYahooLink();
                // A non-empty summary string on the weather replaces the stored default link.
                if (weatherInfo != null && !TextUtils.isEmpty(weatherInfo.getSummary())) {
                    url = weatherInfo.getSummary();
                }
                boolean ok = BrowserUtils.openUrl(context, url);
                NotifyManager.getInstance().setEnabled(context, ok);
                WeatherStats.report(context, 1048);
            }
        }
    }
}
