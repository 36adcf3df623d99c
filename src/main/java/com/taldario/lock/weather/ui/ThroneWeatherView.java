/*
 * Shows a clickable weather panel with an icon, temperature, description, humidity, a temperature
 * range line, city name and a source logo. The inherited base class drives it through
 * showLoadingView, hideLoadingView, showNoCity and onWeatherResult. The constructor inflates the
 * layout, fills in placeholders and then calls refreshIfNeeded. Clicks land in onWeatherClick,
 * which picks one of three outcomes. With no city saved it calls onNoCity. With no weather shown
 * it starts a request. Otherwise, when refreshOnShow is set, it opens the detail page. The
 * inherited hasCity flag, written only through setDescription, is the state that separates the
 * second case from the third.
 */
package com.taldario.lock.weather.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.common.util.DensityUtils;
import com.taldario.lock.weather.City;
import com.taldario.lock.weather.R;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.mvp.WeatherPresenter;
import com.taldario.lock.weather.notify.NotifyManager;
import com.taldario.lock.weather.notify.WeatherDetails;
import com.taldario.lock.weather.notify.WeatherIconMapper;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.other.AnimatorUtils;

public class ThroneWeatherView extends BaseWeatherView {
    private TextView humidityText;
    private TextView tempRegionText;
    private ImageView loadingIcon;
    private ImageView sourceIcon;
    private ImageView weatherIcon;
    private TextView tempText;
    private TextView descText;
    private TextView cityText;
    /**
     * Created lazily on the first showLoadingView and reused after that; hideLoadingView cancels
     * it but keeps it.
     */
    private ValueAnimator loadingAnimator;
    private Context context;
    /**
     * When false, a click while weather is already shown does nothing.
     */
    private boolean refreshOnShow;
    /**
     * May be null; every callback is null-checked before it is invoked.
     */
    private OnThroneWeatherListener listener;

    public ThroneWeatherView(Context context) {
        this(context, null);
    }

    public ThroneWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThroneWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating must come before initViews, because findViewById only finds children that have
        // already been added to this view.
        LayoutInflater.from(context).inflate(R.layout.layout_throne_weather_view, this);
        initViews();
        WeatherUtils.setMarquee(descText);
        // Shows the edit-city prompt as a placeholder, but setCityName replaces it with the held
        // current city's name if there is one.
        setCityName(false, getResources().getString(R.string.weather_edit_city));
        String humidityStr = getResources().getString(R.string.weather_detail_humidity);
        // Until a result arrives, humidity reads as its label followed by ": --%".
        humidityText.setText(humidityStr + ": --%");

        // Runs last, so any display callback it triggers finds the child views already bound and
        // the placeholders already set.
        refreshIfNeeded();
    }

    private void initViews() {
        humidityText = (TextView) findViewById(R.id.text_throne_humidity);
        tempRegionText = (TextView) findViewById(R.id.text_throne_temp_region);
        loadingIcon = (ImageView) findViewById(R.id.img_throne_loading);
        sourceIcon = (ImageView) findViewById(R.id.img_throne_source);
        weatherIcon = (ImageView) findViewById(R.id.img_throne_icon);
        tempText = (TextView) findViewById(R.id.text_throne_temp);
        descText = (TextView) findViewById(R.id.text_throne_desc);
        cityText = (TextView) findViewById(R.id.text_throne_city);
        // The whole panel is the click target, with this view registered as the listener.
        setOnClickListener(this);
    }

    @Override
    protected void showLoadingView() {
        if (loadingAnimator == null && loadingIcon != null) {
            // The animator rotates from 0 to 360 degrees over 800 ms, with a linear interpolator
            // and infinite restarts. The result is one full turn every 800 ms at constant speed.
            loadingAnimator = AnimatorUtils.createFloatAnimator(loadingIcon, 0, 360);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.setDuration(800);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
            loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // If the panel stops being visible mid-spin, each frame hands off to the
                    // inherited hideLoading and skips the rotation update.
                    if (getVisibility() != VISIBLE) {
                        hideLoading();
                        return;
                    }
                    float value = (float) animation.getAnimatedValue();
                    if (loadingIcon != null) {
                        loadingIcon.setRotation(value);
                    }
                }
            });
        }

        // A second loading request while the spinner runs returns early, so the rotation is not
        // restarted from 0.
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            return;
        }

        if (descText != null) {
            // INVISIBLE rather than GONE keeps the description's space in the layout, so nothing
            // shifts while the spinner stands in for it.
            descText.setVisibility(INVISIBLE);
        }

        if (loadingIcon != null) {
            loadingIcon.setVisibility(VISIBLE);
        }

        if (loadingAnimator != null) {
            loadingAnimator.start();
        }
    }

    @Override
    protected void hideLoadingView() {
        if (descText != null) {
            descText.setVisibility(VISIBLE);
        }
        if (loadingIcon != null) {
            loadingIcon.setVisibility(GONE);
        }
        if (loadingAnimator != null) {
            // Cancelling stops the infinite repeat. The next showLoadingView reuses this same
            // animator and starts it again from 0 degrees.
            loadingAnimator.cancel();
        }
    }

    @Override
    protected void showNoCity() {
        if (weatherIcon != null) {
            weatherIcon.setImageResource(R.drawable.weather_3200);
        }
        // Passing false clears hasCity, so the next click requests weather instead of opening the
        // detail page.
        setDescription(false, getResources().getString(R.string.no_city_temperature));

        if (descText != null) {
            descText.setVisibility(VISIBLE);
        }
        if (loadingIcon != null) {
            loadingIcon.setVisibility(INVISIBLE);
        }
        // The argument is ignored; the call only resets the temperature to its placeholder and
        // makes it visible.
        setTemperatureEmpty(false);
        setCityName(false, getResources().getString(R.string.weather_edit_city));
    }

    @Override
    public void showUpdateFailed() {
        // A failed update shows the same state as having no city, including clearing hasCity, so
        // the next click retries the request.
        showNoCity();
    }

    @Override
    protected void onWeatherResult(Context context, int temperature, int weatherCode, String temperatureUnit, WeatherItem item) {
        super.onWeatherResult(context, temperature, weatherCode, temperatureUnit, item);

        // item may be null, and an item built without a source also yields null here.
        WeatherInfo weatherInfo = item == null ? null : item.getSource();

        int resId = WeatherIconMapper.getDayIconResId(context, getContext().getResources(), weatherCode);
        // A result of 0 or less means no icon was mapped, and the previous image stays.
        if (resId > 0 && weatherIcon != null) {
            weatherIcon.setImageResource(resId);
        }

        // Makes tempText visible; the placeholder it writes is overwritten by the next statement.
        setTemperatureEmpty(true);

        if (tempText != null) {
            // For example, a temperature of 23 becomes the text "23" followed by the
            // temperature_unit_symbol string.
            tempText.setText(temperature + getResources().getString(R.string.temperature_unit_symbol));
        }

        // With no item, the method returns before setDescription. Description, range, humidity and
        // source logo keep their earlier values, and this method does not set hasCity.
        if (item == null) {
            setCityName(false, getResources().getString(R.string.weather_edit_city));
            return;
        } else {
            setCityName(true, item.getWeather().getCityName());
        }

        com.taldario.lock.weather.model.WeatherInfo dailySummary = WeatherDetails.getSummary(context, item);

        com.taldario.lock.weather.model.WeatherItem humidity = WeatherDetails.getHumidityItem(context, weatherInfo);
        // Passing true sets hasCity, which makes later clicks open the detail page rather than
        // reload.
        setDescription(true, dailySummary.summary);
        tempRegionText.setText(dailySummary.unit);
        // Rendered as "label: value", both taken from the humidity item built from the source.
        humidityText.setText(humidity.label + ": " + humidity.value);

        // Humidity is fitted against the same dimension used as the limit for the city name.
        WeatherUtils.fitWidth(humidityText, getResources().getDimension(R.dimen.throne_city_hd_max_length));

        // A status of 1 selects one provider logo; every other status selects the other.
        if (weatherInfo.getStatus() == 1) {
            sourceIcon.setImageResource(R.drawable.theweatherchannel);
        } else {
            sourceIcon.setImageResource(R.drawable.yahoo);
        }
    }

    /**
     * The visible argument is not read.
     */
    private void setTemperatureEmpty(boolean visible) {
        if (tempText != null) {
            tempText.setText(R.string.no_temperature);
            tempText.setVisibility(VISIBLE);
        }
    }

    private void setDescription(boolean withCity, String description) {
        // hasCity is the flag that onWeatherClick and refresh read to choose between loading
        // weather and opening details.
        hasCity = withCity;
        if (descText != null) {
            descText.setText(description);
        }
        // The description is limited to 100 dp, converted to pixels for the current screen
        // density.
        WeatherUtils.fitWidth(descText, (float) DensityUtils.dpToPx(context, 100));
        // The marquee is set again after each text change.
        WeatherUtils.setMarquee(descText);
    }

    private void setCityName(boolean withLocation, String name) {
        if (cityText == null) {
            return;
        }
        String city = name;
        // A held current city takes precedence, so its name replaces even the edit-city prompt.
        // withLocation is not read.
        City currentCity = WeatherManager.CurrentCityHolder.getCurrentCity();
        if (currentCity != null) {
            city = currentCity.getCityName();
        }

        cityText.setText(city);
        WeatherUtils.fitWidth(cityText, getResources().getDimension(R.dimen.throne_city_hd_max_length));
    }

    public void setRefreshOnShow(boolean refresh) {
        this.refreshOnShow = refresh;
    }

    @Override
    public void onWeatherClick() {
        // Clicks are ignored while the presenter reports that a request is in flight.
        if (((WeatherPresenter) presenter).isLoading()) {
            return;
        }
        Context context = getContext();
        // A null from loadCurrentCity means no city is saved. NotifyManager is asked to stop by
        // the WeatherSettingActivity class, and the listener is told via onNoCity.
        if (WeatherManager.CurrentCityHolder.loadCurrentCity(context) == null) {
            NotifyManager.getInstance().stopByClass(getContext(), WeatherSettingActivity.class);
            if (listener != null) {
                listener.onNoCity();
            }
            return;
        }

        // No weather is shown yet, so the click starts a request and reports onWeatherLoading.
        if (!hasCity) {
            showLoading();
            ((WeatherPresenter) presenter).requestWeather();
            if (listener != null) {
                listener.onWeatherLoading();
            }
            return;
        }

        // Weather is shown; the detail page opens only if refreshOnShow was set, otherwise the
        // click has no effect.
        if (refreshOnShow) {
            openWeatherDetail(context);
            if (listener != null) {
                listener.onRefreshRequested();
            }
        }
    }

    /**
     * Manual refresh: with a city picked, loads its weather while none is shown, and opens the
     * detail page once it shows.
     */
    public void refresh() {
        // Unlike onWeatherClick, this method notifies no listener and opens the detail page
        // regardless of refreshOnShow.
        if (((WeatherPresenter) presenter).isLoading()) {
            return;
        }
        Context context = getContext();
        if (WeatherManager.CurrentCityHolder.loadCurrentCity(context) == null) {
            NotifyManager.getInstance().stopByClass(getContext(), WeatherSettingActivity.class);
            return;
        }

        if (!hasCity) {
            showLoading();
            ((WeatherPresenter) presenter).requestWeather();
            return;
        }

        openWeatherDetail(context);
    }

    public void setOnThroneWeatherListener(OnThroneWeatherListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback matches one outcome of onWeatherClick: no saved city, a weather request
     * started, or the detail page opened.
     */
    public interface OnThroneWeatherListener {
        void onNoCity();
        void onWeatherLoading();
        void onRefreshRequested();
    }
}
