/*
 * Loads one city's weather and shows it as rows in a pull-to-refresh list. load first fills the
 * item from the stored cache when it has no data, binds whatever data it has, and fetches when
 * nothing is stored or the stored data has expired. Fetches go to WeatherManager, or through
 * LocationFetcher for an auto-location city. Results return through onWeather and onError, which
 * run via WeatherUtils.runOnViewDelayed and then store and rebind the data or schedule a retry. An
 * AtomicBoolean lets one fetch run at a time and is cleared on both result paths.
 */
package com.taldario.lock.weather.fview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.lock.weather.City;
import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherData;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.navigation.WeatherCallback;
import com.taldario.lock.weather.model.WeatherDetail;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.notify.LocationFetcher;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.refresh.MaterialRefreshLayout;
import com.taldario.lock.weather.refresh.MaterialRefreshListener;
import com.taldario.lock.weather.stats.WeatherStats;
import com.taldario.lock.weather.ui.EnhancedRecyclerView;
import com.taldario.lock.weather.ui.WeatherAdapter;
import com.taldario.lock.weather.ui.WeatherItem;

import java.util.concurrent.atomic.AtomicBoolean;

public class WeatherInfoView extends FrameLayout implements WeatherManager.WeatherCallback, MaterialRefreshListener {

    private EnhancedRecyclerView recyclerView;
    /**
     * The city and weather being shown. It is set by the constructor, setLocation or setData, and
     * load does nothing while it is null.
     */
    private WeatherItem item;
    private Context context;
    private Resources resources;
    private MaterialRefreshLayout refreshLayout;
    private WeatherAdapter adapter;
    private WeatherCallback loadListener;
    /**
     * Taken from the city when a fetch starts and when binding. onWeather reads it to mark the
     * returned city as auto, and retryFetch reads it to choose a location lookup.
     */
    private boolean autoLocation;
    /**
     * Read once in setupViews; when true, each bindData increments the promo count.
     */
    private boolean promoAvailable;
    private LocationFetcher locationFetcher;

    /**
     * fetchWeather and retryFetch claim it with getAndSet, so a second fetch started while one is
     * running returns at once. Only onWeather and onError clear it.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Counts consecutive retries for error code -3. A successful result or any other error code
     * resets it to 0.
     */
    private int retryCount = 0;

    public WeatherInfoView(Context context) {
        super(context);
    }

    public WeatherInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Chains to the one-argument constructor, which does not run init, so item is already set when
     * init inflates the views.
     */
    public WeatherInfoView(Context context, WeatherItem item) {
        this(context);
        this.item = item;
        init();
    }

    private void init() {
        initContext();
        inflateViews();
    }

    /**
     * The LocationFetcher is created with this view and must exist before fetchWeather or
     * retryFetch handle an auto city.
     */
    private void initContext() {
        this.context = getContext().getApplicationContext();
        this.resources = getResources();
        locationFetcher = new LocationFetcher(context, this);
    }

    private void inflateViews() {
        View.inflate(getContext(), ResourceIds.LayoutIds.weather_detail_frag_cardview, WeatherInfoView.this);
        setupViews(WeatherInfoView.this);
    }

    private void setupViews(View regulator) {
        refreshLayout = (MaterialRefreshLayout) regulator.findViewById(ResourceIds.ViewIds.sfl_refresh);
        recyclerView = (EnhancedRecyclerView) regulator.findViewById(ResourceIds.ViewIds.erv_weather);
        adapter = new WeatherAdapter(context);
        final LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getContext(), 1, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A pull-to-refresh gesture calls onRefresh, which starts fetchWeather.
        refreshLayout.setMaterialRefreshListener(this);
        promoAvailable = WeatherUtils.isPromoAvailable(getContext());
    }

    /**
     * The load runs with a cache check. If weatherItem is null, item becomes null and load returns
     * at once.
     */
    public void setLocation(WeatherItem weatherItem) {
        if (item == null || weatherItem == null
                || (!item.getWeather().getCityId().equals(weatherItem.getWeather().getCityId()))
                || (WeatherUtils.isHourElapsed(item.getWeather().getCityId(), item.getStartTime()))) {
            item = weatherItem;
            load(true);
        }
    }

    /**
     * load(false) binds any stored data but never starts a fetch; a network load needs load(true),
     * a pull-to-refresh or a retry.
     */
    public void refresh() {
        load(false);
    }

    public void load(boolean checkCache) {
        if (item == null) {
            return;
        }
        // onLoadSuccess fires at the start of every load that has an item, before any data is read
        // or fetched.
        if (loadListener != null) {
            loadListener.onLoadSuccess();
        }

        // Fall back to the stored weather while none is loaded
        if (item.getSource() == null) {
            requestWeather();
        }

        // Traces: with checkCache true and nothing returned by requestWeather, a fetch starts.
        // With stored data and isHourElapsed true, the data is bound and then refetched. With
        // checkCache false, at most a bind happens.
        if (item.getSource() == null) {
            if (checkCache) {
                fetchWeather();
            }
        } else {
            // Bind the data already available
            bindData();
            if (checkCache
                    && WeatherUtils.isHourElapsed(item.getWeather().getCityId(), item.getStartTime())) {
                // Refetch when the stored data is outdated
                fetchWeather();
            }
        }
    }

    /**
     * Copies the cached WeatherInfo and the city's success and last-update times from
     * CityListStore into the item; load checks the source again afterwards.
     */
    private void requestWeather() {
        final City city = item.getWeather();
        final String id = city.getCityId();
        final WeatherInfo cached = CityListStore.loadCachedWeather(context, city);
        final long from = CityListStore.getUpdateSuccessTime(context, id);
        final long to = CityListStore.getLastUpdateTime(context, id);
        item.setSourceAndTimes(cached, from, to);
    }

    /**
     * A null item or city is skipped. Auto cities go through LocationFetcher and others go
     * straight to WeatherManager with this view as callback, both tagged "weather.WDF".
     */
    private void fetchWeather() {
        if (item != null && item.getWeather() != null) {
            final City city = item.getWeather();
            if (loading.getAndSet(true)) {
                return;
            }
            autoLocation = city.isAuto();
            WeatherManager.WeatherRequest request = new WeatherManager.WeatherRequest(city, "weather.WDF");
            if (autoLocation) {
                locationFetcher.requestLocation(request, true);
            } else {
                getWeatherManager().fetchWeather(request, this);
            }
        }
    }

    private WeatherManager getWeatherManager() {
        return WeatherManager.getInstance();
    }

    public void bindData() {
        final WeatherInfo weatherInfo = item.getSource();
        if (loadListener != null) {
            // onProgress gets the weather code before the null checks below, so it fires even when
            // there is no weather info.
            loadListener.onProgress(WeatherUtils.getWeatherCode(weatherInfo));
        }
        City city = item.getWeather();
        if (weatherInfo == null || city == null) {
            return;
        }

        autoLocation = city.isAuto();
        new WeatherInfo.Settings();
        Context context = getContext();
        if (context == null) {
            return;
        }
        final String speedUnit = WeatherUtils.getSpeedUnit(context);
        final String distanceUnit = WeatherUtils.getDistanceUnit(context);
        weatherInfo.setSettings(WeatherUtils.getUnitSettings(context));
        // The list is rebuilt in a fixed order: weather rows 1 and 2, text row 3 with speed and
        // distance units, then weather rows 7, 6 and 5.
        adapter.clear();
        adapter.addWeatherItem(weatherInfo, city, 1);
        adapter.addWeatherItem(weatherInfo, city, 2);
        adapter.addTextItem(weatherInfo, 3, speedUnit, distanceUnit);
        applyAutoLocation(weatherInfo);
        adapter.addWeatherItem(weatherInfo, city, 7);
        adapter.addWeatherItem(weatherInfo, city, 6);
        adapter.addWeatherItem(weatherInfo, city, 5);
        // The adapter is notified only when the list is not computing layout and its scroll state
        // is 0; otherwise the new rows are not announced here.
        if (recyclerView != null && !recyclerView.isComputingLayout() && recyclerView.getScrollState() == 0) {
            adapter.notifyDataSetChanged();
        }
        // Called at the end of each bind that gets this far, with the same weather code sent to
        // onProgress.
        if (loadListener != null) {
            loadListener.onLoadFailed(WeatherUtils.getWeatherCode(weatherInfo));
        }
    }

    private void applyAutoLocation(final WeatherInfo weatherInfo) {
        if (promoAvailable) {
            WeatherUtils.incrementPromoCount(getContext());
        }
    }

    /**
     * Placeholder rows 20, 21 and 22 replace the list only while the item has no weather data, so
     * stored data stays on screen after an error.
     */
    private void showPlaceholders() {
        if (item != null && item.getSource() == null) {
            adapter.clear();
            adapter.addItem(new WeatherDetail(null, 20));
            adapter.addItem(new WeatherDetail(null, 21));
            adapter.addItem(new WeatherDetail(null, 22));
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnWeatherLoadListener(WeatherCallback listener) {
        this.loadListener = listener;
    }

    /**
     * Replaces the item without loading it; call load to show it.
     */
    public void setData(WeatherItem item) {
        this.item = item;
    }

    @Override
    public void onWeather(final WeatherInfo weatherInfo, final WeatherManager.WeatherRequest weatherRequest) {
        WeatherUtils.runOnViewDelayed(WeatherInfoView.this, new Runnable() {
            @Override
            public void run() {
                stopRefreshing();
                // A request with neither a city nor a location also marks the fetch slot as done.
                if (weatherRequest != null && weatherRequest.getCity() == null && weatherRequest.getLocation() == null) {
                    WeatherUtils.markSlotFetched(getContext());
                }
                // Any result resets the retry count and frees the loading flag, even when
                // weatherInfo is null.
                retryCount = 0;
                loading.set(false);
                if (weatherInfo != null) {
                    WeatherStats.report(1071);
                    final WeatherData weatherData = (WeatherData) weatherInfo;
                    // Set weather
                    item.setWeather(weatherData.getCity());

                    City city = item.getWeather();
                    // For an auto-located fetch the returned city is marked auto and gets an
                    // "auto" suffix, so id "123" is saved as "123auto". The cache and the success
                    // time are then keyed by the suffixed id.
                    if (autoLocation) {
                        city.setAuto();
                        city.setCityId(city.getCityId() + "auto");
                        CityListStore.saveCity(getContext(), city);
                        CityListStore.cacheCity(city);
                    }
                    weatherInfo.saveToCache(city);
                    final long time = CityListStore.markUpdateSuccess(getContext(), city.getCityId());
                    // Start and end times are both set to the one success timestamp.
                    item.setSourceAndTimes(weatherInfo, time, time);

                    // Update the current city when this is it or it was located automatically
                    if (item.getWeather().equals(WeatherManager.CurrentCityHolder.getCurrentCity()) || autoLocation) {
                        WeatherManager.CurrentCityHolder.setCurrent(item.getWeather(), weatherInfo, item.getStartTime(), item.getEndTime());
                    }
                    // 绑定数据
                    bindData();
                }
            }
        });
    }

    @Override
    public void onError(final int errorCode) {
        WeatherUtils.runOnViewDelayed(WeatherInfoView.this, new Runnable() {
            @Override
            public void run() {
                stopRefreshing();
                loading.set(false);
                // Error -3 with retryCount 0 through 5 schedules a retry 5 seconds later, after
                // removing any pending one so only one is queued. The return skips the listener.
                // On the seventh -3 in a row, retryCount is 6 and is not reset because the code is
                // still -3, so further -3 errors go straight to placeholders.
                if (errorCode == -3 && retryCount < 6) {
                    // Only retry for 6 times.
                    WeatherStats.report(1072);
                    retryCount++;
                    removeCallbacks(retryRunnable);
                    postDelayed(retryRunnable, 5000);
                    return;
                } else {
                    if (errorCode != -3) {
                        retryCount = 0;
                        WeatherStats.report(1070);
                    }
                    // Records an update attempt time for the city id; placeholders appear only
                    // when no weather data is stored.
                    CityListStore.touchLastUpdate(getContext(), item.getWeather().getCityId());
                    showPlaceholders();
                }
                // Reached only for errors that are not retried.
                if (loadListener != null) {
                    loadListener.onRefresh();
                }
            }
        });
    }

    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            retryFetch();
        }
    };

    /**
     * Retries for the holder's current city rather than for item. It uses LocationFetcher when the
     * last fetch was auto or no current city is stored, otherwise WeatherManager, and it respects
     * the loading flag.
     */
    private void retryFetch() {
        final City city = WeatherManager.CurrentCityHolder.loadCurrentCity(getContext());
        if (loading.getAndSet(true)) {
            return;
        }
        WeatherManager.WeatherRequest request = new WeatherManager.WeatherRequest(city, "weather.WDF");
        if (!autoLocation && city != null) {
            getWeatherManager().fetchWeather(request, this);
        } else {
            locationFetcher.requestLocation(request, true);
        }
    }

    public void reportShown() {
        WeatherStats.report(context, 1102);
    }

    public void reportRefresh() {
        if (refreshLayout != null) {
            refreshLayout.a();
        }
        WeatherStats.report(context, 1116);
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.b();
        }
    }

    /**
     * Stops only the LocationFetcher; requests already handed to WeatherManager and the loading
     * flag are left as they are.
     */
    public void cancelLoad() {
        if (locationFetcher != null) {
            locationFetcher.stop();
        }
    }

    /**
     * Skips the cache check. If a fetch is already running, the loading flag drops this one.
     */
    @Override
    public void onRefresh() {
        fetchWeather();
    }

    @Override
    public void onLoadMore() {

    }
}
