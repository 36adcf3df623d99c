/*
 * Display callbacks that a presenter drives for weather, loading progress and errors.
 */
package com.taldario.lock.weather.mvp;

import com.taldario.lock.weather.mvp.contract.MvpView;

public interface WeatherMvpView<T> extends MvpView<T> {

    void showWeather(T weather);

    void showLoading();

    void hideLoading();

    void showError();
}
