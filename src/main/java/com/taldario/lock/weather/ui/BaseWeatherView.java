/*
 * Abstract weather widget that connects a WeatherPresenter to a view, turns a loaded WeatherItem
 * into a value and icon code, and routes taps to a settings step, a reload or a detail screen. The
 * presenter drives showLoading, showWeather, showError and hideLoading. showWeather picks today's
 * data, resolves a code and passes it to onWeatherResult, which subclasses extend to draw. The
 * hasCity flag decides whether a tap reloads or opens details. An optional WeatherCallback hears
 * about progress, refresh and load outcome, and subclasses supply the loading and no-city visuals.
 */
package com.taldario.lock.weather.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.navigation.WeatherCallback;
import com.taldario.lock.weather.mvp.BaseMvpWeatherView;
import com.taldario.lock.weather.mvp.WeatherMvpView;
import com.taldario.lock.weather.mvp.WeatherPresenter;
import com.taldario.lock.weather.mvp.contract.BasePresenter;
import com.taldario.lock.weather.notify.NotifyManager;
import com.taldario.lock.weather.notify.WeatherNotifier;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.stats.WeatherStats;

import java.util.Calendar;
import java.util.List;

/**
 * 基本天气布局
 */
public abstract class BaseWeatherView extends BaseMvpWeatherView implements
        View.OnClickListener, WeatherMvpView<WeatherItem> {

    /**
     * Optional listener; every use is null-checked, so it may stay unset.
     */
    protected WeatherCallback weatherLoadListener;

    /**
     * Subclasses set this when a city's weather is on screen; onWeatherClick reads it to choose
     * between requesting weather and opening details.
     */
    protected boolean hasCity;
    /**
     * Activity class passed to NotifyManager on a detail tap; if null, openWeatherDetail fills in
     * WeatherDefaultDetailActivity on first use.
     */
    private Class jumpToWeatherDetailClass;

    public BaseWeatherView(Context context) {
        this(context, null);
    }

    public BaseWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so subclasses can swap the presenter; the rest of the class
        // casts presenter to WeatherPresenter, so an override must return one.
        return newPresenter();
    }

    protected WeatherPresenter newPresenter() {
        return new WeatherPresenter(getContext());
    }

    public void showUpdateFailed() {
        showNoCity();
        Context context = getContext();
        Toast.makeText(context,context.getString(ResourceIds.StringIds.weather_update_fail),Toast.LENGTH_SHORT).show();
    }

    /**
     * A resId of -1 marks an unresolved weather code: the view shows the failure state and the
     * listener gets onRefresh instead of onProgress. The other arguments are not read here and
     * exist for overrides.
     */
    protected void onWeatherResult(Context context, int temperature, int resId, String unit, WeatherItem weatherItem) {
        if (resId == -1) {
            showUpdateFailed();
            if (weatherLoadListener != null) {
                weatherLoadListener.onRefresh();
            }
            return;
        }

        if (weatherLoadListener != null) {
            weatherLoadListener.onProgress(resId);
        }
    }


    /**
     * 刷新天气
     */
    public void refreshIfNeeded() {
        // Skips the request while a load is in progress, so repeated calls do not stack loads.
        if (!((WeatherPresenter) presenter).isLoading()) {
            ((WeatherPresenter) presenter).loadWeather();
        }
    }

    @Override
    public void onClick(View view) {
        onWeatherClick();
    }

    /**
     * Taps during loading are ignored. With no stored current city it calls
     * NotifyManager.stopByClass for WeatherSettingActivity (stat 1040). With a city but nothing
     * shown it shows the spinner and requests weather (1042). Otherwise it opens details.
     */
    public void onWeatherClick() {
        if (((WeatherPresenter) presenter).isLoading()) {
            return;
        }

        Context context = getContext();

        if (WeatherManager.CurrentCityHolder.loadCurrentCity(context) == null) {
            NotifyManager.getInstance().stopByClass(getContext(),WeatherSettingActivity.class);
            WeatherStats.report(1040);

        } else if (!hasCity) {
            showLoadingView();
            ((WeatherPresenter) presenter).requestWeather();

            WeatherStats.report(1042);

        } else {
            openWeatherDetail(context);
        }
    }

    public void setJumpToWeatherDetailClass(Class detailClass) {
        this.jumpToWeatherDetailClass = detailClass;
    }

    /**
     * Fills in the default target lazily, hands it to NotifyManager.resetByClass and reports stat
     * 1041 with the application context.
     */
    protected void openWeatherDetail(Context context) {
        if (jumpToWeatherDetailClass == null) {
            jumpToWeatherDetailClass = WeatherDefaultDetailActivity.class;
        }
        NotifyManager.getInstance().resetByClass(context, jumpToWeatherDetailClass);
        WeatherStats.report(context.getApplicationContext(), 1041);
    }

    protected abstract void showLoadingView();

    protected abstract void hideLoadingView();

    protected abstract void showNoCity();

    @Override
    public void showLoading() {
        if (weatherLoadListener != null) {
            weatherLoadListener.onLoadSuccess();
        }
        showLoadingView();
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    /**
     * Unit settings are applied to the WeatherInfo before any value is read. If the item starts
     * today, the pollen block supplies value and code and a daily notification is posted.
     * Otherwise the first alert starting today is used, and the method returns right after
     * onWeatherResult. With no alert for today, it shows the error state and reports stat 1039.
     */
    public void showWeather(WeatherItem weather) {
        hideLoadingView();
        WeatherInfo weatherInfo = weather.getSource();

        final String unit = WeatherUtils.getTemperatureUnit(getContext());

        weatherInfo.setSettings(WeatherUtils.getUnitSettings(getContext()));

        Calendar calendar = Calendar.getInstance();

        if (DateUtils.isToday(weather.getStartTime())) {
            WeatherInfo.Pollen pollen = weatherInfo.getPollen();

            if (pollen != null) {
                int temperature = pollen.getCountLevel();
                int resId = WeatherUtils.resolveWeatherCode(weatherInfo, pollen.getTypeCode());
                onWeatherResult(getContext(), temperature, resId, unit, weather);
                WeatherNotifier.showDailyNotification(getContext(), unit, weather);
            }

        } else {
            List<WeatherInfo.Alert> alerts = weatherInfo.getAlerts();

            for (int i = 0; i < alerts.size(); i++) {
                WeatherInfo.Alert alert = alerts.get(i);
                if (DateUtils.isToday(alert.getStartTime())) {
                    int temperature;
                    int resId;
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // At 14:00 the hour is 14, inside [6, 18), so getAlertType supplies the value;
                    // at 18:00 or 05:00 getSeverity does. Both branches resolve the code from
                    // getDuration.
                    if (hour >= 6 && hour < 18) {
                        temperature = alert.getAlertType();
                        resId = WeatherUtils.resolveWeatherCode(weatherInfo, alert.getDuration());
                    } else {
                        temperature = alert.getSeverity();
                        resId = WeatherUtils.resolveWeatherCode(weatherInfo, alert.getDuration());
                    }

                    onWeatherResult(getContext(), temperature, resId, unit, weather);
                    return;
                }
            }

            showError();
            WeatherStats.report(1039);
        }

        // Reached after the today branch, with or without pollen, or after the no-alert error
        // path; the alert branch returns before it.
        if (weatherLoadListener != null) {
            weatherLoadListener.onLoadFailed(WeatherUtils.getWeatherCode(weatherInfo));
        }
    }

    /**
     * Same failure handling as a -1 code in onWeatherResult: failure visuals, then onRefresh.
     */
    @Override
    public void showError() {
        showUpdateFailed();
        if (weatherLoadListener != null) {
            weatherLoadListener.onRefresh();
        }
    }


    public void refreshPresenter() {
        if (presenter != null) {
            ((WeatherPresenter) presenter).refresh();
        }
    }

    public void setOnWeatherLoadListener(WeatherCallback l) {
        weatherLoadListener = l;
    }

}
