/*
 * Listener for a load: failure with a code, success, refresh and progress.
 */
package com.taldario.lock.weather.navigation;

public interface WeatherCallback {

    void onLoadFailed(int code);

    void onLoadSuccess();

    void onRefresh();

    void onProgress(int progress);
}
