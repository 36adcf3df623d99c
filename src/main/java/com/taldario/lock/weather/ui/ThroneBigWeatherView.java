/*
 * Large weather card that fills an inflated layout with temperature, icon, description, city,
 * humidity, region text, a source logo and a forecast list. It keeps BaseWeatherView's presenter
 * flow and extends onWeatherResult to draw the result. Failures reset the card to the no-city
 * state without a toast, and a rotating spinner covers loading. Taps on the card or on a forecast
 * item both go to its own onWeatherClick, which notifies an OnThroneWeatherListener and opens
 * details only when clickEnabled is set.
 */
package com.taldario.lock.weather.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.common.util.DensityUtils;
import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.lock.weather.City;
import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.mvp.WeatherPresenter;
import com.taldario.lock.weather.notify.NotifyManager;
import com.taldario.lock.weather.notify.WeatherDetails;
import com.taldario.lock.weather.notify.WeatherIconMapper;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.other.AnimatorUtils;

import java.util.List;

public class ThroneBigWeatherView extends BaseWeatherView {

    private TextView tempText;
    private TextView descText;
    private TextView cityText;
    private TextView humidityText;
    private TextView regionText;
    private ImageView sourceView;
    private ImageView iconView;
    private ImageView loadingView;
    /**
     * Constructor context, kept for the adapter, the layout manager and dp conversions.
     */
    private Context context;
    private ValueAnimator loadingAnimator;

    private RecyclerView recyclerView;
    private WeatherForecastAdapter adapter;
    /**
     * Starts false, so a tap on a shown city does nothing until setClickEnabled(true).
     */
    private boolean clickEnabled;

    public ThroneBigWeatherView(Context context) {
        this(context, null);
    }

    public ThroneBigWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThroneBigWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflation and binding must come before setMarquee and the placeholder texts, which use
        // the bound views.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_throne_big_weather_view, this);
        bindViews();
        WeatherUtils.setMarquee(descText);

        String loadingCityStr = getResources().getString(ResourceIds.StringIds.weather_edit_city);

        setCityName(false,loadingCityStr);

        String humidity = getResources().getString(ResourceIds.StringIds.weather_detail_humidity);
        // The humidity line starts as the localized label followed by ": --%" until real data
        // arrives.
        humidity += ": --%";
        humidityText.setText(humidity);
        refreshIfNeeded();
    }

    private void bindViews() {
        humidityText = (TextView) findViewById(ResourceIds.ViewIds.text_throne_humidity);
        regionText = (TextView) findViewById(ResourceIds.ViewIds.text_throne_temp_region);
        loadingView = (ImageView) findViewById(ResourceIds.ViewIds.img_throne_loading);
        sourceView = (ImageView) findViewById(ResourceIds.ViewIds.img_throne_source);
        iconView = (ImageView) findViewById(ResourceIds.ViewIds.img_throne_icon);
        tempText = (TextView) findViewById(ResourceIds.ViewIds.text_throne_temp);
        descText = (TextView) findViewById(ResourceIds.ViewIds.text_throne_desc);
        cityText = (TextView) findViewById(ResourceIds.ViewIds.text_throne_city);
        recyclerView = (RecyclerView) findViewById(ResourceIds.ViewIds.throne_recycle_view);

        adapter = new WeatherForecastAdapter(context);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(context);
        // Auto-measure lets the list size itself to its items inside the card.
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Forecast item taps reuse the card's tap logic.
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                onWeatherClick();
            }
        });
        recyclerView.setAdapter(adapter);

        // BaseWeatherView.onClick forwards card taps to the overriding onWeatherClick.
        setOnClickListener(this);
    }

    @Override
    protected void showLoadingView() {
        // The animator is built once. It animates from 0 to 360 degrees every 800 ms, repeating
        // forever from the start, and each frame sets loadingView's rotation. As soon as this card
        // is not VISIBLE, the listener stops the spinner, so a hidden card does not keep
        // animating.
        if(loadingAnimator == null && loadingView != null) {
            loadingAnimator = AnimatorUtils.createFloatAnimator(loadingView, 0, 360f);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.setDuration(800);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
            loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(getVisibility() != View.VISIBLE){
                        hideLoadingView();
                        return;
                    }
                    float angle = (Float) animation.getAnimatedValue();
                    if(loadingView != null) {
                        loadingView.setRotation(angle);
                    }
                }
            });
        }
        // This early exit keeps a second call from restarting the rotation mid-turn or toggling
        // visibility again.
        if(loadingAnimator != null && loadingAnimator.isRunning()){
            return;
        }
        if (descText!=null) {
            descText.setVisibility(INVISIBLE);
        }
        if(loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
        if (loadingAnimator!=null) {
            loadingAnimator.start();
        }

    }

    @Override
    protected void hideLoadingView() {
        if (descText!=null) {
            descText.setVisibility(VISIBLE);
        }
        if(loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if(loadingAnimator != null){
            loadingAnimator.cancel();
        }
    }

    @Override
    protected void showNoCity() {
        if (iconView != null) {
            this.iconView.setImageResource(ResourceIds.DrawableIds.weather_3200);
        }
        setCityText(false, getResources().getString(ResourceIds.StringIds.no_city_temperature));

        if (descText!=null) {
            descText.setVisibility(VISIBLE);
        }
        if(loadingView != null) {
            loadingView.setVisibility(INVISIBLE);
        }

        showTemperatureLoading(false);

        String loadingCityStr = getResources().getString(ResourceIds.StringIds.weather_edit_city);

        setCityName(false,loadingCityStr);
    }

    /**
     * Replaces the base version so failures only reset the card, without the toast.
     */
    @Override
    public void showUpdateFailed() {
        showNoCity();
    }

    @Override
    protected void onWeatherResult(Context context, int temperature, int resId, String unit, WeatherItem weatherItem) {
        // The base call handles a -1 code (no-city state and onRefresh) or reports progress.
        // Drawing below runs in both cases.
        super.onWeatherResult(context, temperature, resId, unit, weatherItem);

        WeatherInfo weather = weatherItem == null ? null : weatherItem.getSource();

        int iconResId = WeatherIconMapper.getDayIconResId(context, getContext().getResources(), resId);
        // The icon is replaced only when the mapper returns a positive id; otherwise the previous
        // icon stays.
        if (iconResId > 0 && iconView!=null) {
            iconView.setImageResource(iconResId);
        }

        showTemperatureLoading(true);

        if (tempText!=null) {
            String degreeSign = getResources().getString(ResourceIds.StringIds.temperature_unit_symbol);
            // The degree symbol is a string resource appended to the number, so 21 becomes "21"
            // followed by that symbol.
            tempText.setText(temperature + degreeSign);
        }

        // A null item restores the edit-city prompt and stops before the summary, humidity and
        // source fields; otherwise the item's city name is shown.
        if (weatherItem == null) {
            String loadingCityStr = getResources().getString(ResourceIds.StringIds.weather_edit_city);
            setCityName(false,loadingCityStr);
            return;
        } else {
            String cityName = weatherItem.getWeather().getCityName();
            setCityName(true,cityName);
        }

        com.taldario.lock.weather.model.WeatherInfo summary = WeatherDetails.getSummary(context, weatherItem);
        com.taldario.lock.weather.model.WeatherItem item = WeatherDetails.getHumidityItem(context, weather);

        // Passing true sets hasCity, so the next tap opens details instead of requesting weather.
        setCityText(true, summary.summary);

        regionText.setText(summary.unit);
        humidityText.setText(item.label + ": " + item.value);
        // The humidity text is fitted to a dimen-resource width so long labels stay inside the
        // card.
        WeatherUtils.fitWidth(humidityText, getResources().getDimension(ResourceIds.DimenIds.throne_city_hd_max_length));

        // A status of 1 selects the first logo drawable; any other value selects the second.
        if(weather.getStatus() == 1) {
            sourceView.setImageResource(ResourceIds.DrawableIds.theweatherchannel);
        }else{
            sourceView.setImageResource(ResourceIds.DrawableIds.yahoo);
        }

        final List<WeatherInfo.Alert> alerts = weather.getAlerts();
        // The forecast list is only refreshed when at least five alerts exist; with fewer, the
        // adapter keeps whatever data it had.
        if (alerts == null || alerts.size() < 5) {

            return;
        }

        adapter.setWeatherData(weather);
        adapter.notifyDataSetChanged();

    }

    /**
     * Whatever isShow is, the temperature text becomes the no-temperature placeholder and is made
     * visible; onWeatherResult overwrites it right after.
     */
    private void showTemperatureLoading(boolean isShow) {
        if (tempText != null) {
            tempText.setText(ResourceIds.StringIds.no_temperature);
            tempText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Writes hasCity as a side effect, so each description update also switches tap behaviour. The
     * text is fitted to 120 dp and marquee is re-applied.
     */
    private void setCityText(boolean hasCity, String cityName) {
        this.hasCity = hasCity;
        if (descText != null) {
            descText.setText(cityName);
        }

        WeatherUtils.fitWidth(descText, DensityUtils.dpToPx(context, 120.0F));
        WeatherUtils.setMarquee(descText);
    }

    /**
     * The held current city's name takes precedence; the cityName argument is used only when no
     * city is held. The result is fitted to 150 dp.
     */
    private void setCityName(boolean hasCity, String cityName) {
        if (cityText == null) return;

        City cItem = WeatherManager.CurrentCityHolder.getCurrentCity();
        String defaultCityStr = cItem != null ? cItem.getCityName() : cityName;
        cityText.setText(defaultCityStr);
        WeatherUtils.fitWidth(cityText, DensityUtils.dpToPx(getContext(), 150.0F));
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public void onWeatherClick() {
        if (((WeatherPresenter) presenter).isLoading()) {
            return;
        }

        Context context = getContext();

        if (WeatherManager.CurrentCityHolder.loadCurrentCity(context) == null) {
            NotifyManager.getInstance().stopByClass(getContext(),WeatherSettingActivity.class);
            if(throneListener != null){
                throneListener.onAddCity();
            }
        }
        else if (!hasCity) {
            showLoadingView();
            ((WeatherPresenter) presenter).requestWeather();
            if(throneListener != null){
                throneListener.onRequestWeather();
            }
        }
        else {
            if(clickEnabled) {
                openWeatherDetail(context);
                if (throneListener != null) {
                    throneListener.onOpenDetail();
                }
            }
        }
    }

    /**
     * Base-style tap flow that ignores clickEnabled, reports no stats and notifies no listener.
     */
    public void onWeatherClickNoAnim() {
        if (((WeatherPresenter) presenter).isLoading()) {
            return;
        }

        Context context = getContext();

        if (WeatherManager.CurrentCityHolder.loadCurrentCity(context) == null) {
            NotifyManager.getInstance().stopByClass(getContext(),WeatherSettingActivity.class);
        }
        else if (!hasCity) {
            showLoadingView();
            ((WeatherPresenter) presenter).requestWeather();
        }
        else {
            openWeatherDetail(context);
        }
    }
    /**
     * Optional; each callback is null-checked before use.
     */
    private OnThroneWeatherListener throneListener;

    public interface OnThroneWeatherListener{
        void onOpenDetail();
        void onRequestWeather();
        void onAddCity();
    }

    public void setOnThroneWeatherListener(OnThroneWeatherListener throneWeatherListener){
        this.throneListener = throneWeatherListener;
    }
}
