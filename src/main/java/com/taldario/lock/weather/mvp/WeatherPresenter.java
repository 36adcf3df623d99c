/*
 * Drives a weather view through one load cycle. It chooses between a location-based lookup and the
 * stored current city, sends the request through LocationFetcher or the WeatherManager singleton,
 * and turns the onWeather or onError result into view calls. The atomic loading flag is set when a
 * request starts and is cleared only in those two callbacks, so no new request starts while one is
 * pending. Both callbacks post their work to a main-looper handler, so their state changes and
 * view calls run on the main thread. Stored city, weather and timestamps go through
 * CurrentCityHolder, CityListStore and WeatherPrefs.
 */
package com.taldario.lock.weather.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taldario.lock.weather.City;
import com.taldario.lock.weather.WeatherData;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.WeatherManager.CurrentCityHolder;
import com.taldario.lock.weather.mvp.contract.BasePresenter;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.notify.LocationFetcher;
import com.taldario.lock.weather.notify.WeatherNotifier;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.other.WeatherPrefs;
import com.taldario.lock.weather.stats.WeatherStats;
import com.taldario.lock.weather.ui.WeatherItem;

import java.util.concurrent.atomic.AtomicBoolean;

public class WeatherPresenter extends BasePresenter<WeatherMvpView> implements WeatherManager.WeatherCallback {

    private Context context;
    private Handler handler;
    private WeatherManager weatherLoader;
    /**
     * Becomes true when a request starts and stays true until onWeather or onError clears it;
     * getAndSet(true) lets only the first caller through.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Counts consecutive -3 errors that were scheduled for a retry; it is reset on success and on
     * any other error code.
     */
    protected int retryCount = 0;
    private final LocationFetcher locator;
    /**
     * Decides whether a refresh resolves the city by location. refreshFromCache sets it from the
     * stored weather, loadWithRequest forces it to true, and only refreshFromCache can set it back
     * to false.
     */
    private boolean autoLocation;
    /**
     * Kept as a single instance so that removeCallbacks can cancel a pending retry before onError
     * queues a new one.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            retryLoad();
        }
    };

    public WeatherPresenter(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        weatherLoader = WeatherManager.getInstance();
        locator = new LocationFetcher(context, this);
    }

    /**
     * The auto-location preference chooses the path: true reuses the stored current city, while
     * false, which is also the default when the key is unset, starts a location lookup with no
     * request.
     */
    public void loadWeather() {
        boolean auto = WeatherPrefs.getBoolean(context, "key_weather_auto_location", false);
        if (auto) {
            refreshFromCache();
        } else {
            loadDefault();
        }
    }

    /**
     * Shows loading first. It then refreshes over the network when WeatherUtils reports the stored
     * item as stale, and otherwise shows the stored weather directly.
     */
    private void refreshFromCache() {
        notifyLoading();
        City city = CurrentCityHolder.loadCurrentCity(context);
        if (city == null) {
            notifyError();
            return;
        }
        WeatherItem item = CurrentCityHolder.getHolder(context);
        if (item == null) {
            return;
        }
        // Whether the stored weather came from auto location decides, in requestWeather, whether
        // the refresh goes through the location fetcher.
        autoLocation = item.getWeather().isAuto();
        if (WeatherUtils.needsUpdateAt(context, item)) {
            requestWeather();
        } else {
            loadLocalWeather();
        }
    }

    /**
     * Forcing autoLocation makes onWeather save the result as an auto city. A null request is
     * allowed here and comes from loadDefault.
     */
    private void loadWithRequest(final WeatherManager.WeatherRequest request) {
        autoLocation = true;
        if (locator != null) {
            locator.requestLocation(request, false);
        }
    }

    private void loadDefault() {
        // Skips if a request is already pending; otherwise the flag stays set until a callback
        // clears it.
        if (loading.getAndSet(true)) {
            return;
        }
        notifyLoading();
        loadWithRequest(null);
    }

    public void requestWeather() {
        // Uses the in-memory current city, unlike refreshFromCache and retryLoad, which load it
        // with a context. With no city nothing is requested and loading is left untouched.
        City city = CurrentCityHolder.getCurrentCity();
        if (city == null) {
            return;
        }
        if (loading.getAndSet(true)) {
            return;
        }
        WeatherManager.WeatherRequest request = new WeatherManager.WeatherRequest(city, "MVP_W_P");
        if (autoLocation) {
            loadWithRequest(request);
        } else {
            weatherLoader.fetchWeather(request, this);
        }
    }

    /**
     * Reads the holder again instead of taking a parameter, so it reflects whatever onWeather or
     * onError just stored. When the item has no source weather, the cached weather is loaded from
     * CityListStore, and the view receives the WeatherItem itself rather than the WeatherInfo.
     */
    private void loadLocalWeather() {
        WeatherItem item = CurrentCityHolder.getHolder(context);
        if (item == null) {
            notifyError();
            return;
        }

        WeatherInfo weather;
        if (item.getSource() == null) {
            weather = CityListStore.loadCachedWeather(context, item.getWeather());
            if (weather == null) {
                notifyError();
                return;
            }
        } else {
            weather = item.getSource();
        }
        if (weather == null) {
            notifyError();
            return;
        }
        deliverWeather(item);
    }

    /**
     * Ignored while a request is pending, so repeated refresh calls do not stack requests.
     */
    public void refresh() {
        if (loading.get()) {
            return;
        }
        refreshFromCache();
    }

    /******************************************************************************
     *  天气结果回调
     *****************************************************************************/
    @Override
    public void onWeather(final WeatherInfo weather, final WeatherManager.WeatherRequest request) {
        // Runs the handling on the main looper, where onError and the retry task also run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLoaded();
                // 如果请求参数中无location信息，认为这次刷新成功为slot时间
                if (request != null && request.getCity() == null && request.getLocation() == null) {
                    // Reached only for a non-null request, so loadDefault's null request never
                    // marks the slot.
                    WeatherUtils.markSlotFetched(context);
                }
                loading.set(false);
                if (retryCount > 0) {
                    // The factor 5 matches the 5-second retry delay; for example, three retries
                    // before a success report 15.
                    WeatherStats.report(context.getApplicationContext(), 1074, retryCount * 5);
                }
                retryCount = 0;

                // 当前没有城市时，或者请求时指定了自动定位
                boolean autoLocationSourceFromResult = false;
                // A result that is not WeatherData ends handling at the next check, after loading
                // has been cleared but before anything is saved or shown.
                if (CurrentCityHolder.getCurrentCity() == null || autoLocation) {
                    if (!(weather instanceof WeatherData)) {
                        return;
                    }
                    City city = ((WeatherData) weather).getCity();
                    if (autoLocation) {
                        city.setAuto();
                        // Stores the auto entry under a different id than the plain city; for
                        // example, 101 becomes 101auto.
                        city.setCityId(city.getCityId() + "auto");
                    }
                    CityListStore.saveCity(context, city);
                    CityListStore.cacheCity(city);
                    long updateTime = CityListStore.markUpdateSuccess(context, city.getCityId());
                    CurrentCityHolder.setCurrent(city, weather, updateTime, updateTime);
                    WeatherPrefs.putBoolean(context, "key_weather_auto_location", true);
                    WeatherStats.report(1069);
                    // Records that this branch already marked success and set the current city, so
                    // the later block does not do either again.
                    autoLocationSourceFromResult = true;
                }
                WeatherStats.report(1071);

                if (!(weather instanceof WeatherData)) {
                    return;
                }
                City city = ((WeatherData) weather).getCity();
                // Writes the preference only when it is absent, so a stored false is left alone on
                // this path.
                if (!WeatherPrefs.hasKey(context, "key_weather_auto_location")) {
                    WeatherPrefs.putBoolean(context, "key_weather_auto_location", true);
                }
                if (!autoLocationSourceFromResult) {
                    // 更新正常时更新lastUpdate时间
                    long updateTime = CityListStore.markUpdateSuccess(context, city.getCityId());
                    CurrentCityHolder.setCurrent(city, weather, updateTime, updateTime);
                }
                CityListStore.saveWeather(weather, city);
                CityListStore.updateAutoCity(context, city);
                WeatherNotifier.notifyWeatherReminder(context, weather);
                // Pushes the freshly stored holder item to the view.
                loadLocalWeather();
            }
        });
    }

    @Override
    public void onError(final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLoaded();
                loading.set(false);
                final City city = CurrentCityHolder.getCurrentCity();

                // 错误码为-3时延迟重试，最多6次
                if (errorCode == -3 && retryCount < 6) {
                    WeatherStats.report(1072);
                    retryCount++;
                    // Clears any pending retry so that at most one is queued.
                    handler.removeCallbacks(retryTask);
                    handler.postDelayed(retryTask, 5000L);
                } else if (errorCode != -3) {
                    retryCount = 0;
                    WeatherStats.report(1070);
                }

                // 当前城市为空
                if (city == null) {
                    // With this set to true, the next loadWeather goes through refreshFromCache.
                    WeatherPrefs.putBoolean(context, "key_weather_auto_location", true);
                    notifyError();
                    return;
                }

                // 更新失败时也更新lastUpdate时间
                long updateTime = CityListStore.touchLastUpdate(context, city.getCityId());
                CurrentCityHolder.updateCurrent(context, city, updateTime);
                // Falls back to the cached weather for the current city, so the view still shows
                // earlier data after a failed update.
                loadLocalWeather();
            }
        });
    }


    public boolean isLoading() {
        return loading.get();
    }

    /**
     * 重试加载天气
     */
    private void retryLoad() {
        // Loads the city from storage before the loading check. A missing city sends the retry
        // through the location lookup instead of stopping.
        City city = CurrentCityHolder.loadCurrentCity(context);
        if (loading.getAndSet(true)) {
            return;
        }
        WeatherManager.WeatherRequest request = new WeatherManager.WeatherRequest(city, "MVP_W_P");
        if (autoLocation || city == null) {
            loadWithRequest(request);
        } else {
            weatherLoader.fetchWeather(request, this);
        }

    }

    /***********************************************************************
     *  View相关方法
     ***********************************************************************/
    private void notifyLoading() {
        // The view stays null until setView is called, and each view helper skips its call in that
        // case.
        if (view != null) {
            view.showLoading();
        }
    }

    private void notifyLoaded() {
        if (view != null) {
            view.hideLoading();
        }
    }

    private void notifyError() {
        if (view != null) {
            view.showError();
        }
    }

    /**
     * Receives the WeatherItem from loadLocalWeather; because the presenter uses the raw
     * WeatherMvpView type, showWeather accepts any object.
     */
    private void deliverWeather(Object weatherItem) {
        if (view != null) {
            view.showWeather(weatherItem);
        }
    }
}
