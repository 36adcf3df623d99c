/*
 * Shows the current weather for the selected city as an icon and a temperature, and spins a
 * loading view while a fetch runs. refresh() either waits five seconds for a network-provider
 * location fix before calling requestWeather(), or uses the stored current city and refetches
 * through requestCachedWeather() when WeatherUtils says the data needs an update. Both fetches
 * pass this view to WeatherManager as the callback. Its onWeather or onError clears the loading
 * and requesting flags, stores the outcome through CityListStore and CurrentCityHolder, and
 * redraws via updateWeatherView. A connectivity receiver, registered in the constructor and
 * unregistered on detach, refetches when a mobile or Wi-Fi connection comes up while the display
 * is empty or stale.
 */
package com.taldario.weather.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldario.lock.weather.City;
import com.taldario.lock.weather.WeatherData;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.notify.TemperatureUnit;
import com.taldario.lock.weather.notify.WeatherIconMapper;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.other.WeatherPrefs;
import com.taldario.lock.weather.stats.WeatherStats;
import com.taldario.lock.weather.ui.WeatherItem;
import com.taldario.lock.weather.ui.WeatherSettingActivity;
import com.taldario.locker.R;
import com.taldario.stats.EventReporter;
import com.taldario.weather.WeatherProvider;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as both the click handler for the whole view and the callback for every fetch it starts, so
 * the flags below are set and cleared across those paths.
 */
public class WeatherView extends FrameLayout implements View.OnClickListener, WeatherManager.WeatherCallback {

    private View loadingView;
    private ImageView weatherIcon;
    private TextView temperatureText;
    private WeatherManager weatherManager;
    private Resources resources;
    /**
     * Set when a fetch or a location wait starts, and cleared in onWeather and onError; while
     * true, refresh() and clicks are ignored.
     */
    private boolean loading;
    private ValueAnimator animator;
    /**
     * Keeps fetches from overlapping: requestCachedWeather() returns early while it is true, and
     * clicks are ignored.
     */
    private boolean requesting;
    private View bottomLayout;
    /**
     * Target bounds for the icon and the bottom block; onMeasure and onLayout change the default
     * placement only when these are non-null.
     */
    private Rect bottomRect, iconRect;
    /**
     * Set when onError gets reason -2 and cleared on any other error; while true, a click opens
     * the weather link instead of retrying.
     */
    private boolean showYahooLink;
    private LocationManager locationManager;
    /**
     * Latest fix from the network provider, passed into the WeatherRequest by requestWeather(); it
     * can still be null if no fix arrived during the wait.
     */
    private Location location;
    private WeatherLocationListener locationListener;
    /**
     * Message 1 is posted by refresh() five seconds after location updates start, and ends that
     * wait.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Stops location updates before fetching so the provider is not polled after
                    // the wait; nulling the listener lets a later refresh create a new one.
                    if (locationManager != null && locationListener != null) {
                        locationManager.removeUpdates(locationListener);
                        locationListener = null;
                    }
                    requestWeather();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean receiverRegistered;

    /**
     * Counts consecutive -3 errors that were retried; onError caps it at 6, and it is reset by a
     * success or by an error with another reason.
     */
    private int retryCount = 0;
    /**
     * Posted with a five-second delay by onError; removeCallbacks before posting keeps at most one
     * retry pending.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            requestWeather();
        }
    };
    /**
     * Acts only on a connected mobile or Wi-Fi network; other network types and unconnected states
     * do nothing.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) org.interlaken.common.d.c.a(
                    context.getApplicationContext(), Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
                return;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_WIFI:
                    WeatherItem holder = WeatherManager.CurrentCityHolder.getHolder(context);
                    // Refetches when the spinner view is showing, when there is no stored weather,
                    // or when the stored data is due; requestCachedWeather() still skips if there
                    // is no current city or a fetch is running.
                    if (loadingView.isShown()
                            || holder == null
                            || holder.getWeather() == null
                            || WeatherUtils.needsUpdateAt(context, holder, true)) {
                        WeatherStats.report(getContext().getApplicationContext(), 1043);
                        requestCachedWeather();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates the layout into this frame, so the lookups below need those ids in it; the network
     * receiver is registered here rather than on attach.
     */
    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.weather_view, this);

        resources = getResources();

        weatherIcon = findViewById(R.id.weather_icon);
        temperatureText = findViewById(R.id.weather_degree);
        loadingView = findViewById(R.id.weather_loading);
        bottomLayout = findViewById(R.id.bottom_layout);


        weatherManager = WeatherManager.getInstance();
        setOnClickListener(this);
        registerNetworkReceiver();
    }

    public void setTextColor(int color) {
        if (temperatureText != null) {
            temperatureText.setTextColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (iconRect != null) {
            // Forces the icon into a square whose side is the rect's height, whatever size the
            // layout gave it.
            int iconSpec = MeasureSpec.makeMeasureSpec(iconRect.bottom - iconRect.top, MeasureSpec.EXACTLY);
            weatherIcon.measure(iconSpec, iconSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (iconRect != null && bottomRect != null) {
            // Centers the square icon horizontally; e.g. a width of 300 and a rect from 10 to 90
            // give a side of 80 and a left edge of (300 - 80) / 2 = 110. Vertical bounds come
            // straight from the rects, and the bottom block keeps its measured width.
            int iconLeft = (getMeasuredWidth() - (iconRect.bottom - iconRect.top)) / 2;
            weatherIcon.layout(iconLeft, iconRect.top, iconLeft + (iconRect.bottom - iconRect.top), iconRect.bottom);
            int bottomLeft = (getMeasuredWidth() - bottomLayout.getMeasuredWidth()) / 2;
            bottomLayout.layout(bottomLeft, bottomRect.top, bottomLeft + bottomLayout.getMeasuredWidth(), bottomRect.bottom);
        }
    }

    /**
     * Returns at once while a fetch or location wait is in progress.
     */
    public void refresh() {
        if (loading) {
            return;
        }
        Context context = getContext();
        boolean locationByGPS = WeatherPrefs.getBoolean(context, "key_weather_auto_location", false);

        // When the auto-location preference is false, which is the default, the network location
        // provider is tried first; when it is true, the stored current city is used instead.
        if (!locationByGPS) {
            try  {
                locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                // If the provider is disabled or any call throws, control falls through to an
                // immediate requestWeather() with whatever location is stored.
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationListener = new WeatherLocationListener();

                    // Asks for updates every second with no minimum distance; the listener only
                    // keeps the latest fix.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0.0f, locationListener);
                    // Request the weather after a short wait for a location fix
                    handler.sendEmptyMessageDelayed(1, 5000);
                    loading = true;
                    startLoading();
                    // Both flags are set now, so clicks and further refreshes stay blocked during
                    // the wait even though no fetch has started yet.
                    requesting = true;
                    return;
                }
            } catch (Throwable ignore) {
            }
            requestWeather();
        } else {
            City selectedLocation = WeatherManager.CurrentCityHolder.loadCurrentCity(context);
            if (selectedLocation == null) {
                showNoCity();
            } else {
                WeatherItem holder = WeatherManager.CurrentCityHolder.getHolder(context);
                if (holder != null) {
                    // Fresh data is redrawn from the holder without a fetch; a null holder leaves
                    // the view unchanged.
                    if (WeatherUtils.needsUpdateAt(context, holder)) {
                        requestCachedWeather();
                    } else {
                        updateWeatherView(false);
                    }
                }
            }
        }
    }

    /**
     * Fetches for the stored city together with the network location, if there is one; unlike
     * requestCachedWeather(), it runs even when requesting is already true.
     */
    private void requestWeather() {
        City selectedLocation = WeatherManager.CurrentCityHolder.loadCurrentCity(getContext());
        loading = true;
        startLoading();
        requesting = true;
        WeatherManager.WeatherRequest request = new WeatherManager.WeatherRequest(selectedLocation, location, null);
        weatherManager.fetchWeather(request, this);
    }

    @Override
    public void onClick(View v) {
        if (loading || requesting) {
            return;
        }
        Context context = getContext();
        // The branches are checked in order: the link comes first, then a retry while the spinner
        // view shows, then an event report when a city exists, and only with no city is the
        // settings screen opened.
        if (showYahooLink) {
            String url = WeatherPrefs.getString(context, "key_weather_yahoo_link", "https://weather.yahoo.com/");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } else if (loadingView.isShown()) {
            requestCachedWeather();
            WeatherStats.report(context.getApplicationContext(), 1042);
        } else if (WeatherManager.CurrentCityHolder.getCurrentCity() != null) {
            EventReporter.recordEvent(3000016, 2);

            WeatherStats.report(context.getApplicationContext(), 1041);
        } else {
            Intent settingIntent = new Intent(context, WeatherSettingActivity.class);
            settingIntent.putExtra("extra_from", 0);
            context.startActivity(settingIntent);
            // When the context is an activity, that activity is closed after settings is opened.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            WeatherStats.report(context.getApplicationContext(), 1040);
        }
    }

    /**
     * Refetches the current city only, with no location; it does nothing, not even start the
     * spinner, when a fetch is running or no current city exists.
     */
    private void requestCachedWeather() {
        if (requesting) {
            return;
        }
        City weatherLocation = WeatherManager.CurrentCityHolder.getCurrentCity();
        if (weatherLocation != null) {
            requesting = true;
            weatherManager.fetchWeather(new WeatherManager.WeatherRequest(weatherLocation), this);
            startLoading();
        }
    }

    @Override
    public void onWeather(WeatherInfo result, WeatherManager.WeatherRequest request) {
        Context context = getContext();
        loading = false;
        stopLoading();
        requesting = false;

        // Reports how long the retries took; with a five-second delay per retry, three retries
        // report 15.
        if (retryCount > 0) {
            WeatherStats.report(context.getApplicationContext(), 1074,
                    retryCount * 5);
        }

        retryCount = 0;

        boolean isCache = false;

        // With no current city yet, the first result becomes it: the result's city is saved,
        // cached, marked updated and made current. isCache stops it from being made current a
        // second time below.
        if (WeatherManager.CurrentCityHolder.getCurrentCity() == null) {
            // A result that is not WeatherData is dropped here; the spinner has already stopped
            // and nothing new is drawn.
            if (!(result instanceof WeatherData)) {
                return;
            }

            City weatherLocation = ((WeatherData) result).getCity();

            CityListStore.saveCity(context, weatherLocation);

            CityListStore.cacheCity(weatherLocation);

            long dataTime = CityListStore.markUpdateSuccess(context, weatherLocation.getCityId());
            WeatherManager.CurrentCityHolder.setCurrent(weatherLocation, result, dataTime,
                    dataTime);
            showTemperature(context, 1);
            isCache = true;
        }

        WeatherStats.report(context.getApplicationContext(), 1071);
        City weatherLocation = ((WeatherData) result).getCity();

        // The preference is written only when absent, so an existing value is kept.
        if (!WeatherPrefs.hasKey(context, "key_weather_auto_location")) {
            WeatherPrefs.putBoolean(context, "key_weather_auto_location", true);
        }

        if (!isCache) {
            long dataTime = CityListStore.markUpdateSuccess(context, weatherLocation.getCityId());
            WeatherManager.CurrentCityHolder.setCurrent(weatherLocation, result, dataTime,
                    dataTime);
        }

        // The result is stored as the city's weather before the redraw, and observers of the
        // provider URI are notified after it.
        CityListStore.saveWeather(result, weatherLocation);

        updateWeatherView(false);

        context.getContentResolver().notifyChange(WeatherProvider.CONTENT_URI, null);
    }

    /**
     * Sets the auto-location preference and reports an event; nothing is drawn here.
     */
    private void showTemperature(Context context, int type) {

        WeatherPrefs.putBoolean(context, "key_weather_auto_location", true);

        WeatherStats.report(context.getApplicationContext(), 1069);
    }

    @Override
    public void onError(int reason) {
        // Every request of this view is of type 1.
        int type = 1;
        Context context = getContext();
        loading = false;
        stopLoading();
        requesting = false;

        final City weatherLocation = WeatherManager.CurrentCityHolder.getCurrentCity();

        // Retry a limited number of times after a delay
        if (reason == -3 && retryCount < 6) {
            // After six retries in a row, the next -3 schedules nothing and retryCount stays at 6
            // until a success or another reason resets it.
            WeatherStats.report(context.getApplicationContext(), 1072);
            retryCount++;
            handler.removeCallbacks(retryRunnable);
            handler.postDelayed(retryRunnable, 5000);
        } else {
            if (reason != -3) {
                retryCount = 0;
                WeatherStats.report(context.getApplicationContext(), 1070);
            }
        }

        // Without a current city there is nothing to mark; only the preference is set, and the
        // display stays as stopLoading left it.
        if (weatherLocation == null) {
            if (type == 1) {
                WeatherPrefs.putBoolean(context.getApplicationContext(), "key_weather_auto_location", true);
            }
            return;
        }

        // Records the failed attempt for the city and passes the returned timestamp into the
        // current holder.
        long expiredTs = CityListStore.touchLastUpdate(getContext(), weatherLocation.getCityId());

        WeatherManager.CurrentCityHolder.updateCurrent(getContext(), weatherLocation, expiredTs);


        // Reason -2 only arms the link for the next click and leaves the display as it is; other
        // reasons redraw from stored data and may show a failure toast.
        if (reason == -2) {
            showYahooLink = true;
            WeatherStats.report(context.getApplicationContext(), 1060);
        } else {
            showYahooLink = false;
            updateWeatherView(true);
        }
    }

    private void showNoCity() {
        weatherIcon.setImageResource(R.drawable.weather_3200);
        temperatureText.setText(R.string.no_city_temperature);
        temperatureText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the placeholder icon and the loading view without starting its animation; the toast
     * appears only when asked for and while the view is on screen.
     */
    private void showError(boolean show) {
        weatherIcon.setImageResource(R.drawable.weather_3200);
        temperatureText.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        if (show && isShown()) {
            Context context = getContext();
            Toast.makeText(context, context.getString(R.string.weather_update_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prefers the holder's in-memory result and falls back to the cached copy; with neither, it
     * shows the error state. show is true only when called from onError, so only those paths can
     * toast.
     */
    private void updateWeatherView(boolean show) {
        int type = 0;
        Context context = getContext();

        WeatherItem holder = WeatherManager.CurrentCityHolder.getHolder(context);
        WeatherInfo result;
        if (holder == null || holder.getSource() == null) {
            result = holder == null ? null : CityListStore.loadCachedWeather(context, holder.getWeather());

            if (result == null) {
                showError(show);
                return;
            }
        } else {
            result = holder.getSource();
        }

        WeatherInfo.Settings options = new WeatherInfo.Settings();
        String temperatureUnit;
        // A unit value of 1 means Celsius; any other value gives Fahrenheit, and the same choice
        // goes into the settings the result formats with.
        if (TemperatureUnit.getTemperatureUnit(context) == 1) {
            temperatureUnit = resources.getString(R.string.temperature_unit_celsius);
            options.temperatureUnit = 1;
        } else {
            temperatureUnit = resources.getString(R.string.temperature_unit_fahrenheit);
            options.temperatureUnit = 0;
        }

        if (result != null) {
            result.setSettings(options);
        }

        // Stale data: fall back to today's entry of the daily forecast
        if (!DateUtils.isToday(holder.getStartTime())) {
            Calendar calendar = Calendar.getInstance();
            List<WeatherInfo.Alert> dailyForecasts = result.getAlerts();
            final int count = dailyForecasts.size();
            // type is 0, so every entry is checked, and the first one dated today is used.
            for (int i = type; i < count; i++) {
                WeatherInfo.Alert dailyForecast = dailyForecasts.get(i);
                long dailyTs = dailyForecast.getStartTime();
                if (DateUtils.isToday(dailyTs)) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int temperature;
                    int iconType;
                    // Hours 6:00 to 17:59 use one value of the entry and the other hours use
                    // another; e.g. at 18:30 the second branch runs. Both branches take the icon
                    // from the same field.
                    if (hour >= 6 && hour < 18) {
                        temperature = dailyForecast.getAlertType();
                        iconType = dailyForecast.getDuration();
                    } else {
                        temperature = dailyForecast.getSeverity();
                        iconType = dailyForecast.getDuration();
                    }
                    showTemperature(context, temperature, iconType, temperatureUnit, show, null);
                    return;
                }
            }

            // No entry is dated today, so the error state is shown instead.
            showError(show);
            WeatherStats.report(context.getApplicationContext(), 1039);
            return;
        }

        // Fresh data is drawn from the current condition; when that is missing, the display is
        // left unchanged.
        WeatherInfo.Pollen currentCondition = result.getPollen();
        if (currentCondition != null) {
            showTemperature(context, currentCondition.getCountLevel(), currentCondition.getTypeCode(), temperatureUnit, show, holder);
        }
    }

    /**
     * The listener is called each time a temperature is drawn, but not on errors.
     */
    public void setOnWeatherListener(WeatherListener weatherListener) {
        this.weatherListener = weatherListener;
    }

    public interface WeatherListener {
        void onWeatherShown();
    }

    private WeatherListener weatherListener;

    /**
     * A type id of -1 shows the error state. Otherwise the icon changes only for a positive
     * resource id, the text is the number with the unit string appended, and the listener is
     * notified.
     */
    private void showTemperature(Context context, int temperature, int weatherTypeId, String temperatureUnit, boolean show, WeatherItem weatherHolder) {
        if (weatherTypeId == -1) {
            showError(show);
        } else {
            int iconResId = WeatherIconMapper.getDayIconResId(context, resources, weatherTypeId);
            if (iconResId > 0) {
                weatherIcon.setImageResource(iconResId);
            }
            temperatureText.setText(temperature + temperatureUnit);

            if (weatherListener != null) {
                weatherListener.onWeatherShown();
            }

        }
    }

    /**
     * The animator is built once and reused: it runs linearly from 0 to 360 degrees over 800 ms
     * and repeats forever, so the loading view turns one full circle every 800 ms.
     */
    private void startLoading() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0f, 360.0f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(800L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Stops itself once this view is no longer VISIBLE, so a hidden view does not
                    // keep rotating.
                    if (getVisibility() != VISIBLE) {
                        stopLoading();
                    } else {
                        float degrees = (float) animation.getAnimatedValue();
                        loadingView.setRotation(degrees);
                    }
                }
            });
        }

        // A running animator is left alone, so repeated calls do not restart the spin.
        if (!animator.isRunning()) {
            temperatureText.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            if (animator != null) {
                animator.start();
            }
        }
    }

    /**
     * Undoes the swap that startLoading made between the text and the loading view; it runs after
     * every fetch outcome and on detach.
     */
    private void stopLoading() {
        temperatureText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * The flag stops a second call from registering again, and it is set before the attempt is
     * made.
     */
    private void registerNetworkReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                getContext().registerReceiver(networkReceiver, connectivityFilter);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Unregisters only while the flag is set, so a second detach does not call unregisterReceiver
     * again.
     */
    private void unregisterNetworkReceiver() {
        if (receiverRegistered) {
            getContext().unregisterReceiver(networkReceiver);
        }
        receiverRegistered = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterNetworkReceiver();
        stopLoading();
    }

    /**
     * Only keeps the newest non-null fix for requestWeather(); a disabled provider passes null,
     * which leaves the last fix in place.
     */
    private class WeatherLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                WeatherView.this.location = location;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            onLocationChanged((Location) null);
        }

    }
}
