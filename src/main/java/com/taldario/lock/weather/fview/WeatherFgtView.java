/*
 * Shows the weather detail page for the first city in the stored city list. It inflates its own
 * layout, hosts a WeatherInfoView in a container and passes that view's load events on to an
 * optional external WeatherCallback. The constructors run layout setup, location loading and
 * preference registration in that order. A private callback gets progress, success and failure
 * events from the info view, then updates the title, background and status text through
 * WeatherUtils.runOnView. Preference changes to the city list or the temperature unit trigger a
 * reload or a rebind, and onResume re-registers listeners and reloads with a cache check.
 */
package com.taldario.lock.weather.fview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldario.common.util.DensityUtils;
import com.taldario.common.widget.BaseSuperView;
import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherIconMapper;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.navigation.WeatherCallback;
import com.taldario.lock.weather.config.WeatherConfig;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.notify.NotifyManager;
import com.taldario.lock.weather.notify.WeatherPrefs;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.stats.WeatherLogger;
import com.taldario.lock.weather.stats.WeatherStats;
import com.taldario.lock.weather.ui.WeatherItem;
import com.taldario.lock.weather.ui.WeatherSettingActivity;

import java.util.List;

public class WeatherFgtView extends BaseSuperView implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    private TextView titleView;
    private TextView currentWeatherText;
    private FrameLayout weatherInfoContainer;
    private FrameLayout weatherContainer;
    /**
     * Created by the first updateLocations call that gets a non-empty list; it stays null while
     * the list is empty, so each use checks it first.
     */
    private WeatherInfoView infoView;
    /**
     * Starts as the first item of the city list; onProgress later replaces it with the city from
     * WeatherManager.CurrentCityHolder, and the title is drawn from whichever item is set last.
     */
    private WeatherItem currentItem;
    /**
     * External listener from setOnWeatherLoadListener; it may stay null, and each callback method
     * checks it before passing the event on.
     */
    private WeatherCallback listener;
    /**
     * Application context used for preference registration, statistics and starting the settings
     * activity.
     */
    private Context appContext;


    public WeatherFgtView(Context context) {
        super(context);
        initPage();
    }

    public WeatherFgtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPage();
    }

    public WeatherFgtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPage();
    }

    /**
     * Order matters: setupViews must find weatherInfoContainer and titleView before loadLocations
     * adds the info view and sets the title. Listeners are registered last.
     */
    private void initPage() {
        appContext = getContext().getApplicationContext();
        setupViews();
        loadLocations();
        registerListeners();
    }

    /**
     * The layout is inflated into this view itself, which is why getLayoutResID returns 0 and
     * initViews is empty. Both buttons route to onClick, and the default background is set only
     * when WeatherConfig's animated flag is on.
     */
    private void setupViews() {
        View.inflate(getContext(), ResourceIds.LayoutIds.weather_detail_activity, this);
        titleView = (TextView) findViewById(ResourceIds.ViewIds.tv_title);
        currentWeatherText = (TextView) findViewById(ResourceIds.ViewIds.current_weather_code_text);
        weatherInfoContainer = (FrameLayout) findViewById(ResourceIds.ViewIds.weatherinfo);
        weatherContainer = (FrameLayout) findViewById(ResourceIds.ViewIds.weather_container);
        findViewById(ResourceIds.ViewIds.right_btn_imageview).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.img_back).setOnClickListener(this);
        if (WeatherConfig.getInstance().animated) {
            setWeatherBackground(ResourceIds.DrawableIds.auge_weather_default_bg);
        }
    }

    /**
     * Has no effect until setupViews has found the container.
     */
    public void setWeatherBackground(int drawable) {
        if (weatherContainer != null) {
            weatherContainer.setBackgroundResource(drawable);
        }
    }

    /**
     * refreshTitle runs again here because updateLocations only refreshes the title when the info
     * view already exists.
     */
    private void loadLocations() {
        List<WeatherItem> items = CityListStore.getCityItems(getContext());
        updateLocations(items);
        refreshTitle();
    }

    /**
     * An empty list leaves currentItem and infoView as they were. The first call creates the info
     * view for the first city, attaches the shared callback and calls refresh. Later calls reuse
     * the same info view, redraw the title and post load(true) on it.
     */
    private void updateLocations(List<WeatherItem> items) {
        if (items.size() > 0) {
            currentItem = items.get(0);
            if (infoView == null) {
                infoView = new WeatherInfoView(getContext(), currentItem);
                weatherInfoContainer.addView(infoView);
                infoView.setOnWeatherLoadListener(callback);
                infoView.refresh();
            } else {
                refreshTitle();
                WeatherUtils.runOnView(this, new Runnable() {
                    public void run() {
                        infoView.load(true);
                    }
                });
            }
        }
    }

    /**
     * Does nothing while currentItem is null. Auto cities get the location icon on the right of
     * the title, and other cities have all compound drawables removed.
     */
    private void refreshTitle() {
        if (currentItem != null) {
            if (currentItem.getWeather().isAuto()) {
                setTitleRightCompoundDrawable(getResources().getDrawable(ResourceIds.DrawableIds.ic_auto_location));
            } else {
                setTitleRightCompoundDrawable(null);
            }
            titleView.setText(currentItem.getWeather().getCityName());
        }
    }

    /**
     * Compound drawables need explicit bounds, so the drawable is sized to its minimum width and
     * height, placed on the right and given 8dp padding. Passing null clears all four sides.
     */
    public void setTitleRightCompoundDrawable(Drawable d) {
        if (titleView != null) {
            if (d == null) {
                titleView.setCompoundDrawables(null, null, null, null);
            } else {
                final int textMinWidth = d.getMinimumWidth();
                final int textMinHeight = d.getMinimumHeight();
                d.setBounds(0, 0, textMinWidth, textMinHeight);
                titleView.setCompoundDrawables(null, null, d, null);
                titleView.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 8.0f));
            }
        }
    }

    /**
     * bindData reads the unit settings again, so a changed temperature unit shows up in the
     * rebuilt rows.
     */
    private void refreshTemperatureUnit() {
        if (infoView != null) {
            infoView.bindData();
        }
    }

    private void registerListeners() {
        registerPrefsListeners();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutResID() {
        // Returns 0 because the layout is inflated in setupViews.
        return 0;
    }

    /**
     * Requests tagged "weather.WDA" are cancelled first. The listeners are removed and added
     * again, and the info view's location fetch is stopped before a new cache-checking load. The
     * allow-request-ad flag is written as true only while it is still false.
     */
    @Override
    public void onResume() {
        WeatherManager.getInstance().cancelRequests("weather.WDA");
        unregisterListeners();
        if (infoView != null) {
            infoView.cancelLoad();
        }
        registerListeners();
        if (infoView != null) {
            infoView.load(true);
        }
        boolean isAllowRequestAd = com.taldario.lock.weather.other.WeatherPrefs.getBoolean(getContext(), "auge_sp_key_allow_req_ad", false);
        if (!isAllowRequestAd) {
            com.taldario.lock.weather.other.WeatherPrefs.putBoolean(getContext(), "auge_sp_key_allow_req_ad", true);
        }
    }

    /**
     * The menu button opens WeatherSettingActivity through NotifyManager and logs the event. The
     * back button only calls NotifyManager.init with the application context.
     */
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.right_btn_imageview) {
            NotifyManager.getInstance().startByClass(appContext, WeatherSettingActivity.class);
            WeatherStats.report(appContext, 1044);
            WeatherLogger.logMessage("weather_detail_menu");
        } else if (id == ResourceIds.ViewIds.img_back) {
            NotifyManager.getInstance().init(appContext);
        }
    }

    public void setOnWeatherLoadListener(WeatherCallback listener) {
        this.listener = listener;
    }

    /**
     * Only reports that the info view was shown; nothing is released or unregistered here.
     */
    public void onPause() {
        if (infoView != null) {
            infoView.reportShown();
        }
    }

    /**
     * Reloads weather for the first city in the list
     */
    public void reloadWeather() {
        final List<WeatherItem> items = CityListStore.getCityItems(getContext());
        // When the list is null or empty, currentItem keeps its previous value.
        if (items != null && items.size() > 0) {
            currentItem = items.get(0);
        }
        refreshTitle();
        if (infoView != null) {
            // setLocation reloads only when the city id changed, an item is null, or
            // WeatherUtils.isHourElapsed reports true; otherwise nothing is fetched.
            infoView.setLocation(currentItem);
        }
    }

    /**
     * Reached only from setViewVisibleHint, the first time the page becomes visible.
     */
    private void refreshInfo() {
        if (infoView != null) {
            infoView.reportRefresh();
        }
    }

    /**
     * Each handler does its UI work through WeatherUtils.runOnView and then passes the same event
     * to listener when one is set.
     */
    private final WeatherCallback callback = new WeatherCallback() {
        @Override
        public void onLoadSuccess() {
            WeatherUtils.runOnView(WeatherFgtView.this, new Runnable() {
                @Override
                public void run() {
                    // On success the status text is set to the refresh string resource.
                    currentWeatherText.setText(getContext().getResources().getString(ResourceIds.StringIds.locker_weather_refresh));
                }
            });
            if (listener != null) {
                listener.onLoadSuccess();
            }
        }

        @Override
        public void onLoadFailed(int code) {
            WeatherUtils.runOnView(WeatherFgtView.this, new Runnable() {
                @Override
                public void run() {
                    refreshTitle();
                    infoView.stopRefreshing();
                }
            });
            // NotifyManager.clear runs right away, not inside the posted runnable.
            NotifyManager.getInstance().clear(getContext());
            if (listener != null) {
                listener.onLoadFailed(code);
            }
        }

        @Override
        public void onRefresh() {
            if (listener != null) {
                listener.onRefresh();
            }
            // Falls back to the default background while the current item has no weather source
            // and animation is on.
            if (currentItem != null && currentItem.getSource() == null && WeatherConfig.getInstance().animated) {
                setWeatherBackground(ResourceIds.DrawableIds.auge_weather_default_bg);
            }
        }

        @Override
        public void onProgress(final int code) {
            WeatherUtils.runOnView(WeatherFgtView.this, new Runnable() {
                @Override
                public void run() {
                    final int weatherType = WeatherIconMapper.getWeatherIconType(getContext(), code);
                    if (WeatherConfig.getInstance().animated) {
                        int id;
                        // Icon types 1 and 3200 pick the sunny background, and any other type
                        // picks the cloudy one; a type of 5, for example, gives the cloudy
                        // background.
                        if (weatherType == 1 || weatherType == 3200) {
                            id = ResourceIds.DrawableIds.auge_weather_sunny_bg;
                        } else {
                            id = ResourceIds.DrawableIds.auge_weather_cloud_bg;
                        }
                        setWeatherBackground(id);
                    }
                    // The title now follows the holder's current city, which can differ from the
                    // first entry of the city list.
                    currentItem = WeatherManager.CurrentCityHolder.getHolder(getContext());
                    refreshTitle();
                    if (listener != null) {
                        listener.onProgress(code);
                    }
                }
            });
        }
    };

    /**
     * Registers this view with both WeatherPrefs classes, the second with the "weather_city"
     * argument; unregisterListeners must remove the same pair with the same arguments.
     */
    private void registerPrefsListeners() {
        com.taldario.lock.weather.other.WeatherPrefs.registerListener(appContext, this);
        WeatherPrefs.registerListener(appContext, "weather_city", this);
    }

    private void unregisterListeners() {
        com.taldario.lock.weather.other.WeatherPrefs.unregisterListener(appContext, this);
        WeatherPrefs.unregisterListener(appContext, "weather_city", this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key and any key other than the city-id list or the temperature unit are ignored.
        // A city-list change reloads the locations, and a unit change rebinds the shown data.
        if (key == null) {
            return;
        }
        if (TextUtils.equals(key, "key_weather_city_ids")) {
            updateLocations(CityListStore.getCityItems(appContext));
        } else if (TextUtils.equals(key, "key_weather_temperature_unit")) {
            refreshTemperatureUnit();
        }
    }

    @Override
    public void setViewVisibleHint(boolean visibleToUser) {
        super.setViewVisibleHint(visibleToUser);
        // Each time the page becomes visible it reports the info view as shown through onPause and
        // sends event 3003. Only while the "lw_sp_k_f_into_w_d" flag still holds its default true
        // does it call refreshInfo and then clear the flag.
        if (visibleToUser) {
            onPause();
            boolean value = com.taldario.lock.weather.other.WeatherPrefs.getBoolean(getContext(), "lw_sp_k_f_into_w_d", true);
            if (value) {
                refreshInfo();
                com.taldario.lock.weather.other.WeatherPrefs.putBoolean(getContext(), "lw_sp_k_f_into_w_d", false);
            }
            WeatherStats.report(3003);
        }
    }
}
