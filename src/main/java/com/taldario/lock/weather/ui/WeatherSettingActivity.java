/*
 * Hosts the weather settings screen: switches for the reminder and daily-forecast preferences, a
 * Celsius/Fahrenheit picker, and a saved-city list whose rows can be dragged to reorder or
 * deleted. It also hosts a search panel that queries cities and saves the one picked. onCreate
 * first runs launch and privacy gates, then wires every view. showSearchPanel and hideSearchPanel
 * cross-fade the setting and query layouts, and the animating flag blocks overlapping fades.
 * Search hits live in searchResults, which the search adapter and onItemClick share, while
 * CityListAdapter holds the saved list with the auto-location entry appended last. Deletes and
 * reorders set resultCode, which title-bar back returns to the caller.
 */
package com.taldario.lock.weather.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldario.common.text.SimpleTextWatcher;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.SLPreference;
import com.taldario.common.widget.SLTitleBar;
import com.taldario.lock.weather.City;
import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.other.WeatherPrefs;
import com.taldario.lock.weather.stats.WeatherLogger;
import com.taldario.lock.weather.stats.WeatherStats;
import com.taldario.lock.weather.notify.TemperatureUnit;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.interlaken.common.utils.ServiceHelper;

public class WeatherSettingActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    /**
     * Shared entry built from a null name. loadCities appends it after the stored cities, and
     * reorderListener takes it out before saving and then appends it again. It therefore sits in
     * the final adapter position but is never written to the store.
     */
    private static final City autoLocation = City.fromCityName(null);
    
    private View settingLayout;
    private View searchLayout;
    private View queryLayout;
    
    private TextView currentCityText;
    
    private WeatherManager weatherManager;
    private View queryingView;
    private SafeEditText searchEdit;
    private TextView resultSummary;
    private ListView weatherCityList;
    
    private ListView citiesListView;
    
    private SearchResultAdapter searchResultAdapter;
    private List<City> searchResults = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    
    private View searchCancelButton;
    
    private View celsiusView;
    private View fahrenheitView;
    
    /**
     * Read from the "extra_from" extra, with -1 when the extra is absent. Values 0 and 2 open
     * straight into the query layout. Value 0 also adds an extra stats report when a search result
     * is picked.
     */
    private int fromSource;
    /**
     * True while a panel cross-fade runs. showSearchPanel and hideSearchPanel return at once while
     * it is set, so a tap during the 300 ms fade starts no second animation.
     */
    private boolean animating;
    
    private View parentLayout;
    /**
     * Kept current by the global-layout listener from setupKeyboardListener. showKeyboard does
     * nothing while it is true, and dispatchTouchEvent only dismisses the keyboard while it is
     * true.
     */
    private boolean keyboardShown;
    /**
     * Reused by dispatchTouchEvent for every touch-down, so no Rect is allocated per touch.
     */
    private Rect visibleRect;
    private SLTitleBar titleBar;
    private ProgressBar progressBar;
    
    private CityListAdapter cityAdapter;
    /**
     * Starts at 0 and becomes RESULT_OK after a delete or a reorder. Only the title-bar back
     * handler passes it to setResult.
     */
    private int resultCode = 0;
    
    /**
     * Set when onCreate returns before setContentView. onDestroy then skips hideKeyboard, which
     * would otherwise use searchEdit while it is still null.
     */
    private boolean inactive;
    
    public WeatherSettingActivity() {
        keyboardShown = false;
        visibleRect = new Rect();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final boolean isReady = FantasyManager.isReady(getApplicationContext());
        
        // If either launch check fails, the activity is marked inactive and returns without a
        // layout. No view field is assigned in that case.
        if (!FantasyManager.checkIntent(this, getIntent(), isReady, getClass().getName()) ||
                !FantasyManager.checkLaunch(this, getIntent(), isReady, getClass().getName())) {
            inactive = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // A non-zero privacy status also marks the activity inactive, and the activity finishes
        // right away.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            inactive = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        // Window flags are applied before super.onCreate and before any content view is set.
        WindowFlags.apply(getWindow());
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutIds.weather_setting_activity);

        SLPreference temperatureReminder = (SLPreference) findViewById(ResourceIds.ViewIds.lw_pref_reminder);
        // Stores the new state under "lw_sp_w_reminder", the same key used below to restore the
        // switch. The logger receives the inverted value and the new value.
        temperatureReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WeatherPrefs.putBoolean(buttonView.getContext(), "lw_sp_w_reminder", isChecked);
                if (isChecked) {
                    WeatherStats.report(3006);
                }else{
                    WeatherStats.report(3007);
                }
                WeatherLogger.logFlagged("weather_reminder_open", !isChecked, isChecked);
            }
        });
        // Defaults to checked when the preference has never been written.
        temperatureReminder.setCheckedImmediately(WeatherPrefs.getBoolean(this,
                "lw_sp_w_reminder", true));
        
        SLPreference dailyForecast = (SLPreference) findViewById(ResourceIds.ViewIds.lw_pref_daily_forecast);
        dailyForecast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WeatherPrefs.putBoolean(buttonView.getContext(), "lw_sp_w_daily", isChecked);
                if (isChecked) {
                    WeatherStats.report(3008);
                }else{
                    WeatherStats.report(3009);
                }
                WeatherLogger.logFlagged("weather_daily_open", !isChecked, isChecked);
            }
        });
        // Same pattern as the reminder switch, under "lw_sp_w_daily", also defaulting to checked.
        dailyForecast.setCheckedImmediately(WeatherPrefs.getBoolean(this,
                "lw_sp_w_daily", true));
        
        // weatherCityList shows search results, and citiesListView shows the saved cities.
        weatherCityList = (ListView) findViewById(ResourceIds.ViewIds.weather_city_list);
        citiesListView = (ListView) findViewById(ResourceIds.ViewIds.lv_weather_cities);
        weatherManager = WeatherManager.getInstance();
        searchResultAdapter = new SearchResultAdapter(this);
        weatherCityList.setAdapter(searchResultAdapter);
        weatherCityList.setOnItemClickListener(this);
        
        resultSummary = (TextView) findViewById(ResourceIds.ViewIds.result_summary);
        queryingView = findViewById(ResourceIds.ViewIds.querying);
        progressBar = (ProgressBar) findViewById(ResourceIds.ViewIds.progress_bar);
        
        celsiusView = findViewById(ResourceIds.ViewIds.celsius);
        fahrenheitView = findViewById(ResourceIds.ViewIds.fahrenheit);
        updateUnitSelection(TemperatureUnit.getTemperatureUnit(this));
        
        // Registered here so keyboardShown is tracked before any code path calls showKeyboard.
        setupKeyboardListener();
        
        View celsiusLayout = findViewById(ResourceIds.ViewIds.celsius_layout);
        celsiusLayout.setOnClickListener(this);
        
        View fahrenheitLayout = findViewById(ResourceIds.ViewIds.fahrenheit_layout);
        fahrenheitLayout.setOnClickListener(this);
        
        View searchButton = findViewById(ResourceIds.ViewIds.search);
        searchButton.setOnClickListener(this);
        
        settingLayout = findViewById(ResourceIds.ViewIds.setting_layout);
        queryLayout = findViewById(ResourceIds.ViewIds.query_layout);
        searchLayout = findViewById(ResourceIds.ViewIds.search_layout);
        searchEdit = (SafeEditText) findViewById(ResourceIds.ViewIds.search_edit);
        searchCancelButton = findViewById(ResourceIds.ViewIds.search_cancel_btn);
        
        // Searches on the IME search or send action, or on a hardware Enter key-down, and
        // returning true consumes the event. An Enter key-up falls through to false so it is not
        // handled twice.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String cityName = searchEdit.getText().toString();
                    searchCity(cityName);
                    return true;
                }
                return false;
            }
        });
        
        // The cancel button shows only when the text is non-empty and the field has focus.
        // Emptying the text restores the hint and hides the button.
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    searchEdit.setHint(ResourceIds.StringIds.query_hint);
                    setCancelVisibility(View.INVISIBLE);
                } else if (searchEdit.hasFocus()) {
                    setCancelVisibility(View.VISIBLE);
                }
            }
        });
        
        // Applies the same rule when focus changes: gaining focus with text shows the button, and
        // losing focus always hides it.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String currentText = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(currentText)) {
                        setCancelVisibility(View.VISIBLE);
                    }
                } else {
                    setCancelVisibility(View.INVISIBLE);
                }
            }
        });
        
        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getIntExtra("extra_from", -1);
            // For these sources the settings layout is skipped. Focus and the keyboard are
            // requested 300 ms later through a Handler on the main thread, not immediately.
            if (fromSource == 0 || fromSource == 2) {
                settingLayout.setVisibility(View.GONE);
                queryLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchEdit.requestFocus();
                        showKeyboard();
                    }
                }, 300);
            }
            
        }
        
        titleBar = (SLTitleBar) findViewById(ResourceIds.ViewIds.superlock_title_bar);
        // Title-bar back returns resultCode, which is RESULT_OK only if a city was deleted or
        // reordered.
        titleBar.setOnTitleBarBackListener(new SLTitleBar.OnTitleBarBackListener() {
            @Override
            public void onBack() {
                WeatherSettingActivity.this.setResult(resultCode);
                WeatherSettingActivity.this.finish();
            }
        });
        
        currentCityText = (TextView) findViewById(ResourceIds.ViewIds.preference_weather_city);
        View cityLayout = findViewById(ResourceIds.ViewIds.weather_city_layout);
        cityLayout.setOnClickListener(this);
        refreshCurrentCity();
        String language = Locale.getDefault().getLanguage();
        // For Arabic the arrow is rotated 180 degrees and the search text is right-aligned,
        // matching right-to-left reading.
        if ("ar".equalsIgnoreCase(language)) {
            View imageArrow = findViewById(ResourceIds.ViewIds.img_weather_arrow);
            imageArrow.setRotation(180);
            searchEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        // Only a tap on the final row opens the search panel, the row where the auto-location
        // entry sits. Other rows ignore taps here, because drag and delete are handled inside
        // CityViewHolder.
        getCitiesListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == getAdapter().getCount() - 1) {
                    WeatherStats.report(getApplicationContext(), 1046);
                    WeatherLogger.logMessage("weather_city_add");
                    showSearchPanel();
                }
            }
        });
        loadCities();
    }
    
    /**
     * Rebuilds the list from the store on every call and appends autoLocation last. The adapter
     * keeps this same list object, so later deletes and reorders change it in place.
     */
    private void loadCities() {
        List<City> cities = CityListStore.getCities(this);
        cities.add(autoLocation);
        setCities(cities);
    }

    public void setCities(List<City> cities) {
        getAdapter().setCities(cities);
    }

    /**
     * The click listener is attached only while the button is visible and detached when it is
     * hidden.
     */
    private void setCancelVisibility(int visibility) {
        searchCancelButton.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            searchCancelButton.setOnClickListener(this);
        } else {
            searchCancelButton.setOnClickListener(null);
        }
    }
    
    /**
     * Unit 1 (Celsius) selects only the celsius view and 0 (Fahrenheit) only the fahrenheit view.
     * Any other value selects both.
     */
    private void updateUnitSelection(int unit) {
        celsiusView.setSelected(unit != 0);
        fahrenheitView.setSelected(unit != 1);
    }
    
    /**
     * Dispatches on view id. The unit rows store 1 for Celsius and 0 for Fahrenheit, the same
     * values updateUnitSelection reads.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ViewIds.search) {
            String cityName = searchEdit.getText().toString();
            searchCity(cityName);
            WeatherLogger.logMessage("weather_search_click");
        } else if (id == ResourceIds.ViewIds.celsius_layout) {
            TemperatureUnit.setTemperatureUnit(this, 1);
            updateUnitSelection(1);
            WeatherStats.report(getApplicationContext(), 1045);
            // logDetailed receives the other unit's label first and the chosen unit's label
            // second.
            WeatherLogger.logDetailed("temperature_unit",
                    "unit_F", "unit_C");
        } else if (id == ResourceIds.ViewIds.fahrenheit_layout) {
            TemperatureUnit.setTemperatureUnit(this, 0);
            updateUnitSelection(0);
            WeatherStats.report(getApplicationContext(), 1045);
            WeatherLogger.logDetailed("temperature_unit",
                    "unit_C", "unit_F");
        } else if (id == ResourceIds.ViewIds.search_cancel_btn) {
            // Setting empty text also fires the text watcher, which hides the cancel button.
            searchEdit.setText("");
            clearSearchResults();
        } else if (id == ResourceIds.ViewIds.weather_city_layout) {
            WeatherStats.report(getApplicationContext(), 1046);
            showSearchPanel();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the query panel is showing, back returns to the settings layout instead of closing
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && queryLayout.isShown()) {
            hideSearchPanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        if (inactive) {
            super.onDestroy();
            return;
        }
        // Reached only after a full onCreate, so searchEdit exists when hideKeyboard runs.
        super.onDestroy();
        hideKeyboard();
    }
    
    
    private void searchCity(String cityName) {
        // Only null or empty input is ignored. Whitespace-only text passes this check and becomes
        // the query "*" after trimming.
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        
        // When offline no request is sent. The querying view shows the no-network message with the
        // spinner hidden and the result list hidden.
        if (!org.interlaken.common.net.NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            weatherCityList.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            queryingView.setVisibility(View.VISIBLE);
            resultSummary.setText(ResourceIds.StringIds.wallpaper_load_more_data_no_network);
            return;
        }

        weatherCityList.setVisibility(View.GONE);
        queryingView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        resultSummary.setText(ResourceIds.StringIds.query_city);
        hideKeyboard();
        
        // The input is trimmed and a trailing "*" is appended, so " Paris " is sent as "Paris*".
        // The "WSA" tag is passed unchanged.
        WeatherManager.CitySearchRequest request = WeatherManager.CitySearchRequest.create(cityName.trim() + "*", "WSA");
        weatherManager.searchCities(request, new WeatherManager.CitySearchCallback() {
            @Override
            public void onResult(List<City> list) {
                progressBar.setVisibility(View.GONE);
                if (list == null || list.size() == 0) {
                    resultSummary.setText(ResourceIds.StringIds.query_city_empty);
                } else {
                    queryingView.setVisibility(View.GONE);
                    weatherCityList.setVisibility(View.VISIBLE);
                }
                searchResults.clear();
                if (list != null) {
                    searchResults.addAll(list);
                }
                searchResultAdapter.notifyDataSetChanged();
            }
            
            @Override
            public void onError(int errorCode) {
                clearSearchResults();
                progressBar.setVisibility(View.GONE);
                if(errorCode == 1){
                    resultSummary.setText(ResourceIds.StringIds.query_city_empty);
                }else{
                    resultSummary.setText(ResourceIds.StringIds.wallpaper_load_more_data_no_network);
                }                
            }
        });
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the query panel shows and the keyboard is up, a touch-down outside the search box
        // hides the keyboard and clears focus. Returning true consumes that touch so it reaches no
        // other view.
        if (queryLayout.isShown() && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            searchLayout.getGlobalVisibleRect(visibleRect);
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (!visibleRect.contains(x, y) && keyboardShown) {
                hideKeyboard();
                searchEdit.clearFocus();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both layouts stay visible during the fade. settingLayout is only set to GONE, and focus and
     * the keyboard only requested, once the animation ends.
     */
    private void showSearchPanel() {
        if (animating) return;
        animating = true;
        queryLayout.setVisibility(View.VISIBLE);
        queryingView.setVisibility(View.GONE);
        AnimatorSet switchAnimator = new AnimatorSet();
        Animator animator1 = ObjectAnimator.ofFloat(settingLayout, "alpha", 1.0f, 0.0f);
        Animator animator2 = ObjectAnimator.ofFloat(queryLayout, "alpha", 0.0f, 1.0f);
        switchAnimator.playTogether(animator1, animator2);
        switchAnimator.setDuration(300);
        switchAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                animating = false;
                settingLayout.setVisibility(View.GONE);
                queryLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                showKeyboard();
            }
        });
        switchAnimator.start();
    }
    
    /**
     * Reverses showSearchPanel, hiding the keyboard before the fade starts. Clearing the text and
     * results waits for the animation end. loadCities at the bottom runs immediately, so the saved
     * list is rebuilt as the fade begins.
     */
    private void hideSearchPanel() {
        if (animating) return;
        animating = true;
        searchEdit.clearFocus();
        hideKeyboard();
        settingLayout.setVisibility(View.VISIBLE);
        AnimatorSet switchAnimator = new AnimatorSet();
        Animator animator1 = ObjectAnimator.ofFloat(settingLayout, "alpha", 0.0f, 1.0f);
        Animator animator2 = ObjectAnimator.ofFloat(queryLayout, "alpha", 1.0f, 0.0f);
        switchAnimator.playTogether(animator1, animator2);
        switchAnimator.setDuration(300);
        switchAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                animating = false;
                searchEdit.setText("");
                searchEdit.clearFocus();
                queryLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.VISIBLE);
                clearSearchResults();
            }
        });
        switchAnimator.start();
        loadCities();
    }
    
    private void clearSearchResults() {
        searchResults.clear();
        searchResultAdapter.notifyDataSetChanged();
    }
    
    /**
     * Estimates keyboard height as the root view height minus the visible frame height. For
     * example, a 1920 px root with a frame 1080 px tall gives 840, above the 300 threshold, so the
     * keyboard counts as shown.
     */
    private void setupKeyboardListener() {
        parentLayout = findViewById(ResourceIds.ViewIds.parent_layout);
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                parentLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = parentLayout.getRootView().getHeight();
                int keypadHeight = screenHeight - (r.bottom - r.top);
    
                // A large gap between root and visible frame means the soft keyboard is up
                if (keypadHeight > 300) {
                    keyboardShown = true;
                } else if (keyboardShown) {
                    keyboardShown = false;
                }
            }
        });
    }
    
    /**
     * Fetches the InputMethodManager lazily and shares it with hideKeyboard.
     */
    private void showKeyboard() {
        if (keyboardShown) return;
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) ServiceHelper.getSystemService(this, Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(searchEdit, 0);
    }
    
    /**
     * Unlike showKeyboard, this ignores keyboardShown and always asks the system to hide input for
     * searchEdit's window.
     */
    private void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) ServiceHelper.getSystemService(this, Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final City city = searchResults.get(position);
        if (city.getCityId() == null ||
                city.getCityName() == null ||
                city.getAdminArea() == null) {
            return;
        }
        CityListStore.saveCity(this, city);
        CityListStore.cacheCity(city);
        if (getAdapter().getCount() <= 1) {
            WeatherManager.CurrentCityHolder.setCurrentCity(this, city);
        }
        if(fromSource==0) {
            WeatherStats.report(getApplicationContext(), 1062);
        }
        WeatherStats.report(getApplicationContext(), 1047);
        refreshCurrentCity();
        hideSearchPanel();
    }
    
    /**
     * Shows the first stored city's name, or the add-new-location string when the store is empty.
     */
    private void refreshCurrentCity() {
        String cityText;
        List<City> cities = CityListStore.getCities(this);
        String cityName = getString(ResourceIds.StringIds.add_new_location);
        if (cities.size() > 0) {
            cityName = cities.get(0).getCityName();
        }
        cityText = cityName;
        currentCityText.setText(cityText);
    }

    /**
     * Finds the list by id on first use, though onCreate normally assigns the field already.
     */
    protected ListView getCitiesListView() {
        if(citiesListView == null) {
            citiesListView = (ListView) findViewById(getCitiesListViewId());
        }
        return citiesListView;
    }

    /**
     * Factory that getAdapter calls once. getAdapter also attaches the result to the saved-city
     * list on first use, handing it this activity's delete and reorder listeners.
     */
    protected CityListAdapter createAdapter() {
        return new CityListAdapter(this, deleteClickListener, reorderListener);
    }
    protected CityListAdapter getAdapter() {
        if(cityAdapter == null) {
            cityAdapter = createAdapter();
            getCitiesListView().setAdapter(cityAdapter);
        }
        return cityAdapter;
    }

    private int getCitiesListViewId() {
        return ResourceIds.ViewIds.lv_weather_cities;
    }
    
    /**
     * from and to are positions in the saved-city adapter list.
     */
    private interface ReorderListener {
        void onMove(int from, int to);
    }

    /**
     * Caches the label view of a search-result row.
     */
    class SearchResultHolder {
        public TextView cityLabel;
    }

    /**
     * Reads the activity's searchResults directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class SearchResultAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SearchResultAdapter(Context context) {
            inflater = (LayoutInflater) ServiceHelper.getSystemService(context, Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return getCityLabel(position);
        }

        /**
         * Builds "name, admin area (country)", for example "Springfield, Illinois (US)".
         */
        public String getCityLabel(int position) {
            City city = searchResults.get(position);
            return city.getCityName() + ", " + city.getAdminArea() + " (" + city.getCountry() + ")";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView through its tagged holder and builds the same label as getCityLabel.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchResultHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(ResourceIds.LayoutIds.weather_city_item, parent, false);
                holder = new SearchResultHolder();
                holder.cityLabel = (TextView) convertView.findViewById(ResourceIds.ViewIds.city);
                convertView.setTag(holder);
            } else {
                holder = (SearchResultHolder) convertView.getTag();
            }
            City town = searchResults.get(position);
            String cName = town.getCityName() + ", " + town.getAdminArea() + " (" + town.getCountry() + ")";
            holder.cityLabel.setText(cName);

            return convertView;
        }

    }

    /**
     * Builds a drag shadow the width of the row and its height plus shadowPadding above and below.
     * A shadow strip is drawn in the top band, its mirror in the bottom band, and the row itself
     * in between.
     */
    private static class ItemShadowBuilder extends View.DragShadowBuilder {

        private final Drawable shadowDrawable;
        private final int shadowPadding;
        private final Matrix flipMatrix = new Matrix();
        private float touchX;

        public ItemShadowBuilder(View view, float touchX) {
            super(view);

            shadowPadding = DensityUtils.dpToPx(view.getContext(), 12);
            shadowDrawable = getView().getContext().getResources().getDrawable(ResourceIds.DrawableIds.drag_shadow_s);
            flipMatrix.setScale(1, -1);
            // A negative touchX falls back to the view's horizontal centre, so a 720 px wide row
            // uses 360.
            this.touchX = touchX < 0 ? view.getWidth() / 2 : touchX;
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            final View view = getView();
            if (view != null) {
                outShadowSize.set(view.getWidth(), view.getHeight() + shadowPadding * 2);
                outShadowTouchPoint.set((int) touchX, (view.getHeight() + shadowPadding * 2) / 2);
                shadowDrawable.setBounds(0, 0, view.getWidth(), shadowPadding);
            }
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // With padding 36 and height 144, the first strip covers 0–36. The canvas then moves
            // to y 216 and flips, so the second strip covers 180–216. After restoring, the row is
            // drawn from y 36, and a second restore undoes that shift.
            final View view = getView();
            if (view != null) {
                int saveCount = canvas.save();
                shadowDrawable.draw(canvas);

                // Draw the shadow again, mirrored, below the item
                canvas.translate(0, shadowPadding + view.getHeight() + shadowPadding);
                canvas.concat(flipMatrix);
                shadowDrawable.draw(canvas);
                canvas.restoreToCount(saveCount);

                canvas.translate(0, shadowPadding);
                view.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Binds one saved-city row. The delete button is tagged with its City, a long press starts a
     * drag, and the drag listener slides the row's content to preview where a drop would land. The
     * adapter keeps no reference to the holder, which stays reachable through the listeners set on
     * itemView.
     */
    private static class CityViewHolder {

        private static final String CITY_CLIP_LABEL = WeatherSettingActivity.class.getName() + ".CITY";

        private final ImageButton dragButton;
        private final ImageButton deleteButton;
        private final ViewGroup translationContainer;

        private View itemView;
        private final TextView cityText;

        private Context context;
        private int position;

        private ItemShadowBuilder dragShadow;
        private float touchRawX;

        /**
         * Set when a long press hides this row's content. resetTranslation restores visibility
         * only while it is set.
         */
        private boolean hiddenForDrag = false;

        private ReorderListener reorderCallback;

        public CityViewHolder(final View itemView, City city, int position,
                              View.OnClickListener deleteListener, ReorderListener reorderCallback) {
            this.itemView = itemView;
            this.position = position;
            this.reorderCallback = reorderCallback;
            this.context = itemView.getContext();

            cityText = (TextView) itemView.findViewById(ResourceIds.ViewIds.list_item_text_city);
            dragButton = (ImageButton) itemView.findViewById(ResourceIds.ViewIds.btn_drag);
            deleteButton = (ImageButton) itemView.findViewById(ResourceIds.ViewIds.btn_delete);
            translationContainer = (ViewGroup) itemView.findViewById(ResourceIds.ViewIds.translation_container);

            // The drag handle takes no clicks or focus, so touches reach the row, where the long
            // press starts the drag.
            dragButton.setClickable(false);
            dragButton.setFocusable(false);
            dragButton.setFocusableInTouchMode(false);

            itemView.setOnDragListener(dragHandler);
            deleteButton.setOnClickListener(deleteListener);
            // Only a starting value: the touch listener records the raw X of each touch. It
            // returns false, so click and long-click handling still run.
            touchRawX = itemView.getWidth() / 2;
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchRawX = event.getRawX();
                    return false;
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The shadow builder is made once per holder and reused. The row's position is
                    // passed as local state, which every row's listener reads back as dragFrom.
                    // The source row's content is hidden while the drag runs.
                    if (dragShadow == null) {
                        dragShadow = new ItemShadowBuilder(itemView, touchRawX);
                    }
                    ClipData data = new ClipData(CITY_CLIP_LABEL, new String[]{"text/plain"},
                            new ClipData.Item(String.valueOf(CityViewHolder.this.position)));
                    itemView.startDrag(data, dragShadow, CityViewHolder.this.position, 0);
                    translationContainer.setVisibility(View.INVISIBLE);
                    hiddenForDrag = true;
                    return true;
                }
            });

            // The auto-location row has no delete button, its text wraps its content, and a tinted
            // icon sits to the right. Other rows tag the delete button with their City for
            // deleteClickListener.
            if (city.isAuto()) {
                deleteButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cityText.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.weight = 0;
                cityText.setLayoutParams(params);
                cityText.setText(city.getCityName());
                Drawable drawable = context.getResources().getDrawable(ResourceIds.DrawableIds.ic_auto_location);
                drawable.setColorFilter(context.getResources().getColor(ResourceIds.ColorIds.lw_auto_ic_tint), PorterDuff.Mode.SRC_ATOP);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cityText.setCompoundDrawables(null, null, drawable, null);
                cityText.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 12));
            } else {
                deleteButton.setTag(city);
                cityText.setText(city.getCityName());
            }

            resetTranslation();
        }

        private void resetTranslation() {
            translationContainer.setTranslationY(0);
            if (hiddenForDrag) {
                translationContainer.setVisibility(View.VISIBLE);
                hiddenForDrag = false;
            }
        }

        /**
         * Each row has its own listener, so dragFrom, touchY and translation are kept per row.
         */
        private final View.OnDragListener dragHandler = new View.OnDragListener() {

            private int dragFrom = 0;
            private float touchY = 0;
            private float translation = 0;

            boolean dropped;

            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    // Returning true here registers the row for the drag's later events.
                    case DragEvent.ACTION_DRAG_STARTED:
                        dropped = false;
                        event.getClipDescription();
                        dragFrom = (Integer) event.getLocalState();
                        return true;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    // A drag from below pushes the row down: with height 100, touchY 80 gives
                    // 2*(100-80)=40, and touchY 30 gives the full 100. A drag from above pulls it
                    // up: touchY 20 gives -40, and touchY 70 gives -100.
                    case DragEvent.ACTION_DRAG_LOCATION:
                        int height = itemView.getHeight();
                        touchY = event.getY();
                        if (dragFrom > position) {
                            translation = height - touchY;
                            translation = touchY > height / 2.0f ? (2 * translation) : height;
                        } else {
                            translation = -touchY;
                            translation = touchY < height / 2.0f ? (2 * translation) : -height;
                        }
                        translationContainer.setTranslationY(translation);
                        return true;
                    // A drop reports a move from dragFrom to this row and then falls to the settle
                    // code below.
                    case DragEvent.ACTION_DROP:
                        reorderCallback.onMove(dragFrom, position);
                        dropped = true;
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // A drag that ended with no drop on this row reports a same-position move,
                        // which only refreshes the list. It then falls through to return false.
                        if (!dropped) {
                            reorderCallback.onMove(dragFrom, dragFrom);
                        }
                    default:
                        return false;
                }
                // On drop or exit, settle the row by the last known touch position
                if (touchY > itemView.getHeight() / 2) {
                    // With height 100, dragFrom 1, position 3 and touchY 70, this row settles at
                    // -100, one full row up.
                    translation = dragFrom <= position ? (-itemView.getHeight()) : 0;
                } else {
                    translation = dragFrom > position ? itemView.getHeight() : 0;
                }
                translationContainer.setTranslationY(translation);
                return true;
            }
        };
    }
    
    /**
     * Serves the saved-city list through two view types. The final position uses the last-item
     * layout, and every other position gets a city row built with a CityViewHolder.
     */
    private static class CityListAdapter extends BaseAdapter {
        private List<City> cities;
        private Context context;
        private View.OnClickListener deleteListener;
        private ReorderListener reorderListener;

        public CityListAdapter(Context context, View.OnClickListener deleteListener, ReorderListener reorderListener) {
            this.context = context;
            this.deleteListener = deleteListener;
            this.reorderListener = reorderListener;
        }
        
        public void setCities(List<City> cities) {
            // Keeps the given list object, so in-place changes made by delete and reorder show
            // after notifyDataSetChanged. A null list becomes an empty one.
            this.cities = cities == null ? new ArrayList<City>() : cities;
            notifyDataSetChanged();
        }

        public List<City> getCities() {
            return cities;
        }

        @Override
        public int getItemViewType(int position) {
            // With three entries, position 2 is type 1 and positions 0 and 1 are type 0.
            return position == getCount() - 1 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
        
        @Override
        public int getCount() {
            return cities != null ? cities.size() : 0;
        }
        
        @Override
        public Object getItem(int i) {
            return getCity(i);
        }

        public City getCity(int position) {
            return cities.get(position);
        }
        
        @Override
        public long getItemId(int i) {
            return i;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View last = createLastItemView(viewGroup);
            View item = createItemView(viewGroup, getCity(position), position, deleteListener, reorderListener);
            int type = getItemViewType(position);
            return type == 1 ? last : item;
        }

        private View createLastItemView(ViewGroup parent) {
            return LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_list_item_last, parent, false);
        }

        private View createItemView(ViewGroup parent, City city, int pos, View.OnClickListener deleteListener, ReorderListener reorderListener) {
            View itemView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_list_item, parent, false);
            new CityViewHolder(itemView, city, pos, deleteListener, reorderListener);
            return itemView;
        }
    }

    /**
     * Uses the City tagged on the delete button. It is dropped from the stored list, cached
     * weather, the in-memory cache and the update times, then from the adapter's list in place. If
     * it was the current city, the current city is reloaded.
     */
    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WeatherStats.report(getApplicationContext(), 3004);
            WeatherLogger.logMessage("weather_city_delete");
            City city = (City) v.getTag();
            CityListStore.removeCity(WeatherSettingActivity.this, city);
            CityListStore.deleteCachedWeather(WeatherSettingActivity.this, city);
            CityListStore.uncacheCity(city);
            CityListStore.clearUpdateTimes(WeatherSettingActivity.this, city.getCityId());
            getAdapter().getCities().remove(city);
            getAdapter().notifyDataSetChanged();
            if (city.equals(WeatherManager.CurrentCityHolder.getCurrentCity())) {
                WeatherManager.CurrentCityHolder.reloadCurrent(WeatherSettingActivity.this);
            }
            refreshCurrentCity();
            resultCode = RESULT_OK;
        }
    };
    
    /**
     * A same-position move only refreshes the rows. Otherwise the entry moves, autoLocation is
     * removed so the saved list leaves it out, and it is appended again. For example, [A,B,C,auto]
     * moved 2→0 saves [C,A,B]. Because position 0 changed, C becomes the current city.
     */
    private final ReorderListener reorderListener = new ReorderListener() {
        @Override
        public void onMove(int from, int to) {
            if (from == to) {
                getAdapter().notifyDataSetChanged();
                return;
            }
            WeatherUtils.clearLocation(getApplicationContext());
            WeatherStats.report(getApplicationContext(), 3005);
            List<City> cities = getAdapter().getCities();
            City city = cities.remove(from);
            if (city == null) return;
            WeatherLogger.logTagged(city.getCityId(), from + "", to + "");
            cities.add(to, city);
            cities.remove(autoLocation);
            CityListStore.saveCityList(WeatherSettingActivity.this, cities);
            cities.add(autoLocation);
            getAdapter().notifyDataSetChanged();
            if (from == 0 || to == 0) {
                WeatherManager.CurrentCityHolder.setCurrentCity(WeatherSettingActivity.this, cities.get(0));
                refreshCurrentCity();
            }
            resultCode = RESULT_OK;
        }
    };

}
