/*
 * Runs a weather settings screen with two stacked panels that swap by a 300 ms cross-fade: a
 * settings panel (temperature unit and the saved city list) and a query panel (city search). The
 * saved list comes from WeatherStore, always ends with the shared addLocationItem placeholder row,
 * and is re-saved without that row after every delete or drag move. When the first city changes,
 * it is made the primary location. Search text goes to WeatherManager.queryCities, and picking a
 * result stores the city, reloads the list and closes the query panel. A global-layout listener
 * keeps keyboardVisible current, and showKeyboard, hideKeyboard and the touch handling rely on it.
 */
package com.taldario.weather.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.DragEvent;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldario.lock.weather.ui.SafeEditText;
import com.taldario.common.util.WindowFlags;
import com.taldario.launcher.annotation.LayoutId;
import com.taldario.launcher.annotation.ViewId;
import com.taldario.stats.EventReporter;
import com.taldario.lock.widget.SuperLockTitleBar;
import com.taldario.locker.R;
import com.taldario.weather.WeatherLocation;
import com.taldario.weather.WeatherManager;
import com.taldario.weather.adapter.BaseListAdapter;
import com.taldario.weather.adapter.BaseViewHolder;
import com.taldario.weather.util.CityItemHolder;
import com.taldario.weather.util.TemperatureUnitHelper;
import com.taldario.weather.util.WeatherStore;
import com.rommel.rx.Rx;
import org.interlaken.common.net.NetworkUtils;
import org.interlaken.common.utils.SystemServices;

import java.util.ArrayList;
import java.util.List;

public class WeatherSettingActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private View settingLayout;
    private View queryLayout;
    private View searchLayout;
    private View searchCancelButton;
    private ListView cityList;
    private ProgressBar progressBar;
    private TextView resultSummary;
    private SafeEditText searchEdit;
    private View celsiusView, fahrenheitView;
    private SuperLockTitleBar titleBar;

    private WeatherManager weatherManager;
    private SearchResultAdapter searchAdapter;
    /**
     * Backing list for SearchResultAdapter. Callbacks clear and refill it in place, so the adapter
     * always reads this same instance.
     */
    private List<WeatherLocation> searchResults = new ArrayList<>();
    /**
     * Set while a panel cross-fade runs. openSearch and closeSearch both return early while it is
     * true, so two fades never overlap.
     */
    private boolean animating;
    private View queryingView;
    /**
     * Read from the "extra_from" intent extra, defaulting to -1. Values 0 and 2 open straight into
     * the query panel, and 0 also adds an extra report when a city is picked.
     */
    private int fromSource;
    /**
     * Returned through setResult when the title bar's back is pressed. Only deleteListener and a
     * real move in itemMoveListener change it.
     */
    private int resultCode = RESULT_CANCELED;
    private CityListAdapter cityListAdapter;
    private ListView managedListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rx.init and WindowFlags.apply run before super.onCreate and setContentView, so whatever
        // they configure is in place before the content view is inflated.
        Rx.init(getApplicationContext());
        WindowFlags.apply(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_setting_activity);

        cityList = (ListView) findViewById(R.id.weather_city_list);
        weatherManager = WeatherManager.getInstance();

        searchAdapter = new SearchResultAdapter(this);
        cityList.setAdapter(searchAdapter);
        cityList.setOnItemClickListener(this);
        resultSummary = (TextView) findViewById(R.id.result_summary);
        queryingView = findViewById(R.id.querying);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        celsiusView = findViewById(R.id.celsius);
        fahrenheitView = findViewById(R.id.fahrenheit);
        // The unit stored by TemperatureUnitHelper decides the initial selected state, so the
        // panel reflects the saved choice before any click.
        setUnitSelection(TemperatureUnitHelper.getUnit(this));
        // Must run after setContentView, because it looks up parent_layout and hooks its view tree
        // observer.
        setupKeyboardDetection();

        findViewById(R.id.celsius_layout).setOnClickListener(this);
        findViewById(R.id.fahrenheit_layout).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.search_back).setOnClickListener(this);

        settingLayout = findViewById(R.id.setting_layout);
        queryLayout = findViewById(R.id.query_layout);
        searchLayout = findViewById(R.id.search_layout);
        searchEdit = (SafeEditText) findViewById(R.id.search_edit);
        searchCancelButton = findViewById(R.id.search_cancel_btn);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                boolean handled = false;
                // A search runs on the IME search or send action, or on a hardware Enter key-down.
                // Returning true stops the IME's default handling, such as inserting a newline.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String constraint = searchEdit.getText().toString();
                    searchCities(constraint);
                    handled = true;
                }
                return handled;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text restores the hint and hides the clear button. Non-empty text shows
                // the button only while the field has focus, which matches the focus listener
                // below.
                if (TextUtils.isEmpty(s)) {
                    searchEdit.setHint(R.string.query_hint);
                    setCancelVisibility(View.INVISIBLE);
                } else if (searchEdit.hasFocus()) {
                    setCancelVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        setCancelVisibility(View.VISIBLE);
                    }
                } else {
                    setCancelVisibility(View.INVISIBLE);
                }
            }
        });

        Intent i = getIntent();
        // Sources 0 and 2 skip the cross-fade: the query panel is shown at once, and focus and the
        // keyboard are requested after 300 ms, once onCreate has returned and the window is laid
        // out.
        if (i != null) {
            fromSource = i.getIntExtra("extra_from", -1);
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
        // getCityListView is called here before loadSavedCities, so the list view is found before
        // getCityAdapter attaches the adapter to it. A tap on any row body opens the search.
        getCityListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventReporter.report(getApplicationContext(), 1046);
                openSearch();
            }
        });
        titleBar = (SuperLockTitleBar) findViewById(R.id.superlock_title_bar);
        titleBar.setOnTitleBarBackLinstener(new SuperLockTitleBar.OnTitleBarBackListener() {
            @Override
            public void onBack() {
                // resultCode is RESULT_OK once a reorder or a delete has happened, otherwise
                // RESULT_CANCELED.
                setResult(resultCode);
                finish();
            }
        });
        // Fills the saved-city list last, after every view and listener above is in place.
        loadSavedCities();
    }

    /**
     * Keeps the click listener in step with visibility, so the clear button only reacts while it
     * is shown.
     */
    private void setCancelVisibility(int visibility) {
        searchCancelButton.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            searchCancelButton.setOnClickListener(null);
        } else {
            searchCancelButton.setOnClickListener(this);
        }
    }

    /**
     * Each view's selected state comes only from the unit value; a value other than 0 or 1 would
     * select both views.
     */
    private void setUnitSelection(int unit) {
        celsiusView.setSelected(unit != 1);
        fahrenheitView.setSelected(unit != 0);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // The celsius and fahrenheit rows write the unit first and then refresh the selected
        // state, so what is stored and what is shown stay the same.
        switch (v.getId()) {
            case R.id.search:
                searchCities(searchEdit.getText().toString());
                break;
            case R.id.search_cancel_btn:
                // Clearing the text also fires the text watcher, which hides this button and
                // restores the hint.
                searchEdit.setText("");
                clearResults();
                break;
            case R.id.celsius_layout:
                TemperatureUnitHelper.setUnit(this, 1);
                setUnitSelection(1);
                EventReporter.report(getApplicationContext(), 1045);
                break;
            case R.id.fahrenheit_layout:
                TemperatureUnitHelper.setUnit(this, 0);
                setUnitSelection(0);
                EventReporter.report(getApplicationContext(), 1045);
                break;
            case R.id.search_back:
                closeSearch();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the query panel is on screen, back closes it with the fade instead of leaving the
        // activity. Otherwise the default back handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (queryLayout.isShown())) {
            closeSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hideKeyboard only acts if keyboardVisible is still true from the last layout pass.
        BaseViewHolder.release();
        hideKeyboard();
    }

    private void searchCities(final String constraint) {
        // Empty input does nothing. Without a network, the querying view shows the no-network
        // text, the spinner stays hidden and no query is sent.
        if (!TextUtils.isEmpty(constraint)) {
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                cityList.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                queryingView.setVisibility(View.VISIBLE);
                resultSummary.setText(R.string.wallpaper_load_more_data_no_network);
            } else {
                cityList.setVisibility(View.GONE);
                queryingView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                resultSummary.setText(R.string.query_city);
                // The keyboard is dismissed before the request, so the progress area is not
                // covered while results load.
                hideKeyboard();
                // trailing "*" turns the text into a prefix query
                WeatherManager.Query query = WeatherManager.Query.create(constraint.trim() + "*");
                weatherManager.queryCities(query, new WeatherManager.QueryCallback() {
                    @Override
                    public void onCitiesLoaded(List<WeatherLocation> results) {
                        // With no results, the querying view stays visible showing the empty text.
                        // With results, it is swapped for the list. The backing list is replaced
                        // either way, so old results never stay behind.
                        progressBar.setVisibility(View.GONE);
                        if (results == null || results.size() == 0) {
                            resultSummary.setText(R.string.query_city_empty);
                        } else {
                            queryingView.setVisibility(View.GONE);
                            cityList.setVisibility(View.VISIBLE);
                        }
                        searchResults.clear();
                        if (results != null) {
                            searchResults.addAll(results);
                        }
                        searchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int statusCode) {
                        // Clears old results first. Status 1 shows the same empty text as a
                        // successful empty reply; any other status shows the no-network text.
                        clearResults();
                        progressBar.setVisibility(View.GONE);
                        if (statusCode == 1) {
                            resultSummary.setText(R.string.query_city_empty);
                        } else {
                            resultSummary.setText(R.string.wallpaper_load_more_data_no_network);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reused for each touch, so no Rect is allocated per event.
     */
    private final Rect touchRect = new Rect();

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // While the query panel is shown and the keyboard is up, a touch-down outside the search
        // bar's visible rect only dismisses the keyboard and clears focus. It is consumed, so it
        // does not reach the view underneath. A second tap, made once the keyboard is gone, passes
        // through normally.
        if (queryLayout.isShown()) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    searchLayout.getGlobalVisibleRect(touchRect);
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (!touchRect.contains(x, y)) {
                        if (keyboardVisible) {
                            hideKeyboard();
                            searchEdit.clearFocus();
                            return true;
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void openSearch() {
        if (!animating) {
            animating = true;
            // The query panel is made visible before the fade so its alpha can animate from 0. The
            // settings panel is only set to GONE when the animation ends.
            queryLayout.setVisibility(View.VISIBLE);
            queryingView.setVisibility(View.GONE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(settingLayout, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(queryLayout, "alpha", 0f, 1f)
            );
            animatorSet.setDuration(300);
            animatorSet.start();
            // The listener is added just after start(). That still works because onAnimationEnd
            // fires later, on a following frame. The end callback clears animating, fixes the
            // final visibilities and then focuses the field and shows the keyboard.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    settingLayout.setVisibility(View.GONE);
                    queryLayout.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                    showKeyboard();
                }
            });
        }
    }

    private void closeSearch() {
        if (!animating) {
            animating = true;
            // Focus and the keyboard go first so the IME closes during the fade. Text and results
            // are only cleared in onAnimationEnd, so the fading panel keeps its content until it
            // is hidden.
            searchEdit.clearFocus();
            hideKeyboard();
            settingLayout.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(settingLayout, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(queryLayout, "alpha", 1f, 0f)
            );
            animatorSet.setDuration(300);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    searchEdit.setText("");
                    searchEdit.clearFocus();
                    queryLayout.setVisibility(View.GONE);
                    settingLayout.setVisibility(View.VISIBLE);
                    clearResults();
                }
            });
        }
    }

    private void clearResults() {
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
    }

    private View parentLayout;
    private boolean keyboardVisible = false;

    private final void setupKeyboardDetection() {
        parentLayout = findViewById(R.id.parent_layout);
        // Compares the root view height with the visible window frame after each layout. Example:
        // root height 1920 with a visible frame from 0 to 1100 gives a gap of 820, which is over
        // 300, so the keyboard counts as open. With a frame ending at 1920 the gap is 0, so it
        // counts as closed.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                parentLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = parentLayout.getRootView().getHeight();

                int keypadHeight = screenHeight - (r.bottom - r.top);

                // a large gap between root view and visible frame means the soft keyboard is open
                if (keypadHeight > 300) {
                    keyboardVisible = true;
                } else if (keyboardVisible) {
                    keyboardVisible = false;
                }
            }
        });
    }

    private InputMethodManager inputMethodManager;

    /**
     * Relies on keyboardVisible from the last layout pass: if the flag is already true, no request
     * is made. The InputMethodManager is fetched once and cached.
     */
    private void showKeyboard() {
        if (!keyboardVisible) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) SystemServices.getService(this, Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.showSoftInput(searchEdit, 0);
        }
    }

    /**
     * Only acts when the flag says the keyboard is open, so a call made before any layout pass
     * does nothing.
     */
    private void hideKeyboard() {
        if (keyboardVisible) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) SystemServices.getService(this, Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Results missing an id, city or country are ignored, and the query panel stays open.
        WeatherLocation location = searchResults.get(position);
        if (location.getId() == null
                || location.getCity() == null
                || location.getCountry() == null) {
            return;
        }
        WeatherStore.setSelectedLocation(location);
        WeatherStore.resetUpdateTime(this);
        WeatherStore.addCity(this, location);
        // The adapter still holds the list from before this pick, and that list always has the
        // placeholder row. A count of 1 or less therefore means no city was saved before, so the
        // new city becomes the primary location. loadSavedCities then refreshes the list before
        // the panel closes.
        if (getCityAdapter().getCount() <= 1) {
            WeatherManager.WeatherHolderProvider.setPrimaryLocation(this, location);
        }
        if (fromSource == 0) {
            EventReporter.report(getApplicationContext(), 1062);
        }
        EventReporter.report(getApplicationContext(), 1047);
        loadSavedCities();
        closeSearch();
    }

    /**
     * Lists searchResults for the query panel. getItem returns the formatted "city, country
     * (region)" text rather than the location, and every item id is 0.
     */
    private final class SearchResultAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SearchResultAdapter(Context context) {
            inflater = (LayoutInflater) SystemServices.getService(context, Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return formatCity(position);
        }

        public String formatCity(final int position) {
            WeatherLocation location = searchResults.get(position);
            return location.getCity() + ", " + location.getCountry() + " (" + location.getRegion() + ")";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityItemHolder holder;
            // The holder is reused through the view tag, so a recycled row only gets its text
            // reset.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.weather_city_item, parent, false);
                holder = new CityItemHolder();
                holder.cityText = (TextView) convertView.findViewById(R.id.city);
                convertView.setTag(holder);
            } else {
                holder = (CityItemHolder) convertView.getTag();
            }
            WeatherLocation location = searchResults.get(position);
            holder.cityText.setText(location.getCity() + ", " + location.getCountry() + " (" + location.getRegion() + ")");
            return convertView;
        }
    }

    /**
     * The single placeholder shared by every list. loadSavedCities appends it to the end of each
     * loaded list, deleteListener recognises its delete button by comparing the tag with ==, and
     * both list-change listeners remove it before saving and then add it back at the end.
     */
    private static final WeatherLocation addLocationItem = WeatherLocation.create(null);

    protected CityListAdapter createCityAdapter() {
        return new CityListAdapter(this, openSearchListener, deleteListener, itemMoveListener);
    }

    /**
     * Uses two view types: the last position, which is always the placeholder row, is type 1, and
     * every other row is type 0. This keeps a recycled view from the add row and a view from a
     * city row apart.
     */
    private static class CityListAdapter extends BaseListAdapter<WeatherLocation> {
        private View.OnClickListener clickListener;
        private View.OnClickListener deleteListener;
        private ItemMoveListener moveListener;

        public CityListAdapter(Context context, View.OnClickListener onClickListener, View.OnClickListener deleteListener, ItemMoveListener itemMoveListener) {
            super(context);
            this.clickListener = onClickListener;
            this.deleteListener = deleteListener;
            this.moveListener = itemMoveListener;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(final int position) {
            return position == getCount() - 1 ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = CityViewHolder.obtainView(position, convertView, parent, getInflater(), CityViewHolder.class, getItem(position),
                    deleteListener, moveListener, clickListener);
            // A blank View is returned when obtainView yields null, so the ListView never gets a
            // null row.
            return view == null ? new View(parent.getContext()) : view;
        }
    }

    @LayoutId(value = R.layout.weather_list_item)
    private static class CityViewHolder extends BaseViewHolder {
        /**
         * ACTION_DRAG_STARTED accepts a drag only if its clip description label equals this
         * string.
         */
        private static final String dragLabel = WeatherSettingActivity.class.getName() + ".CITYDRAG";

        public CityViewHolder(View itemView) {
            super(itemView);
        }

        @ViewId(value = R.id.list_item_text_city)
        private TextView cityText;
        @ViewId(value = R.id.btn_delete)
        private ImageButton deleteButton;
        @ViewId(value = R.id.btn_drag)
        private ImageButton dragButton;
        @ViewId(value = R.id.translation_container)
        private ViewGroup translationContainer;

        private ItemMoveListener moveListener;
        private View.OnClickListener clickListener;
        private boolean hidden = false;

        @Override
        protected void onBind(int position, Object data) {
            bindLocation(position, (WeatherLocation) data);
        }

        /**
         * Reads args by position: the delete listener, then the move listener, then the row-click
         * listener. getView lists its three listeners in that same order after the item.
         */
        @Override
        protected void setup(Object... args) {
            deleteButton.setOnClickListener((View.OnClickListener) args[0]);
            moveListener = (ItemMoveListener) args[1];
            clickListener = (View.OnClickListener) args[2];
            getItemView().setOnDragListener(dragListener);
            getItemView().setOnClickListener(clickListener);
            dragButton.setOnClickListener(clickListener);
        }

        /**
         * The location is stored as the delete button's tag, and deleteListener reads it back from
         * there. An empty city name shows the add-new-location text. Every bind clears any drag
         * offset left from an earlier drag.
         */
        protected void bindLocation(int position, WeatherLocation data) {
            deleteButton.setTag(data);
            String name = data.getCity();
            if (TextUtils.isEmpty(name)) {
                cityText.setText(R.string.add_new_location);
            } else {
                cityText.setText(name);
            }
            resetTranslation();
        }

        private void resetTranslation() {
            translationContainer.setTranslationY(0f);
            if (hidden) {
                translationContainer.setVisibility(View.VISIBLE);
                hidden = false;
            }
        }

        private final View.OnDragListener dragListener = new View.OnDragListener() {
            private int dragStartIndex = 0;
            private float touchY = 0;
            private float translationY = 0;

            @Override
            public boolean onDrag(View v, DragEvent event) {
                boolean result = true;
                switch (event.getAction()) {
                    // The local state is the index where the drag began. This row accepts the drag
                    // only if it is not hidden and the label matches; returning false means this
                    // row gets no further events for the drag.
                    case DragEvent.ACTION_DRAG_STARTED:
                        ClipDescription description = event.getClipDescription();
                        dragStartIndex = (int) event.getLocalState();
                        result = !hidden && dragLabel.equals(description.getLabel());
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    // Slides the row to open a gap on the side the dragged item comes from.
                    // Example, row height 100, drag started below this row: touchY 70 gives 2 × 30
                    // = 60 down, and any touchY at or below 50 gives the full 100. Drag started
                    // above or at this row: touchY 20 gives -40, and touchY 50 or more gives -100.
                    case DragEvent.ACTION_DRAG_LOCATION:
                        touchY = event.getY();
                        int height = getItemView().getHeight();
                        if (dragStartIndex > getPosition()) {
                            translationY = height - touchY;
                            if (touchY > (float) height / 2f) {
                                translationY = translationY * 2;
                            } else {
                                translationY = height;
                            }
                        } else {
                            translationY = -touchY;
                            if (touchY < (float) height / 2f) {
                                translationY = translationY * 2;
                            } else {
                                translationY = -height;
                            }
                        }
                        translationContainer.setTranslationY(translationY);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Reports the move from the start index to this row. The case then falls
                        // through, so the dropped-on row also gets its final offset.
                        moveListener.onItemMove(dragStartIndex, getPosition());
                        // falls through to reset the translation like on exit
                    case DragEvent.ACTION_DRAG_EXITED:
                        // The exit edge decides the final offset. With height 100 and the drag
                        // from below, leaving through the top (touchY 10) keeps the row 100 down,
                        // and leaving through the bottom returns it to 0. With the drag from
                        // above, leaving through the bottom keeps it at -100.
                        if (touchY > getItemView().getHeight() / 2) {
                            translationY = dragStartIndex <= getPosition() ? -(getItemView().getHeight()) : 0;
                        } else {
                            translationY = dragStartIndex > getPosition() ? getItemView().getHeight() : 0;
                        }
                        translationContainer.setTranslationY(translationY);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // ENDED reaches every row that accepted the drag, but only the start row
                        // reports a no-op move. That refresh rebinds every row, and
                        // resetTranslation then clears all the offsets.
                        if (dragStartIndex == getPosition()) {
                            moveListener.onItemMove(dragStartIndex, dragStartIndex);
                        }
                        result = false;
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        };
    }

    private interface ItemMoveListener {
        /**
         * If from==to, means no movement happens.
         */
        void onItemMove(int from, int to);
    }

    private final View.OnClickListener openSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventReporter.report(getApplicationContext(), 1065);
            openSearch();
        }
    };
    private final View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The add row's button carries the placeholder and opens the search, as the row does.
            if (v.getTag() == addLocationItem) {
                openSearch();
                return;
            }
            List<WeatherLocation> locations = getCityAdapter().getItems();
            int index = locations.indexOf(v.getTag());
            locations.remove(v.getTag());
            locations.remove(addLocationItem);
            WeatherStore.saveCities(WeatherSettingActivity.this, locations);
            locations.add(addLocationItem);
            getCityAdapter().notifyDataSetChanged();
            // Deleting the first city makes the next one the primary location, as a move does.
            if (index == 0 && locations.size() > 1) {
                WeatherManager.WeatherHolderProvider.setPrimaryLocation(WeatherSettingActivity.this, locations.get(0));
            }
            resultCode = RESULT_OK;
        }
    };
    private final ItemMoveListener itemMoveListener = new ItemMoveListener() {
        @Override
        public void onItemMove(int from, int to) {
            // Equal indices only refresh the list, which rebinds rows and clears drag offsets. No
            // save happens and resultCode is left alone.
            if (from == to) {
                getCityAdapter().notifyDataSetChanged();
            } else {
                EventReporter.report(getApplicationContext(), 1066);
                List<WeatherLocation> locations = getCityAdapter().getItems();
                // Moves the item in place. Example: [A, B, +] moving 0 to 2 gives [B, +, A].
                // Removing the placeholder gives [B, A], which is saved, and re-adding it gives
                // [B, A, +].
                locations.add(to, locations.remove(from));
                locations.remove(addLocationItem);
                WeatherStore.saveCities(WeatherSettingActivity.this, locations);
                locations.add(addLocationItem);
                getCityAdapter().notifyDataSetChanged();
                // The primary location is updated only when the move touches index 0, either by
                // leaving it or by landing on it.
                if (from == 0 || to == 0) {
                    WeatherManager.WeatherHolderProvider.setPrimaryLocation(WeatherSettingActivity.this, locations.get(0));
                }
                resultCode = RESULT_OK;
            }
        }
    };

    /**
     * The placeholder is appended to the list that loadCities returns, so that list must allow
     * adds. setItems then gives it to the adapter, which later edits it in place.
     */
    private void loadSavedCities() {
        List<WeatherLocation> locations = WeatherStore.loadCities(this);
        locations.add(addLocationItem);
        setCities(locations);
    }

    public void setCities(List<WeatherLocation> locations) {
        getCityAdapter().setItems(locations);
    }

    /**
     * Looked up once and cached. Each later call returns the same ListView.
     */
    protected ListView getCityListView() {
        if (managedListView == null) {
            managedListView = (ListView) findViewById(getListViewId());
        }
        return managedListView;
    }

    /**
     * Created on first use and attached to the list view at the same moment. Any caller, including
     * the first onItemClick count check, therefore sees an adapter that is already attached.
     */
    protected CityListAdapter getCityAdapter() {
        if (cityListAdapter == null) {
            cityListAdapter = createCityAdapter();
            getCityListView().setAdapter(cityListAdapter);
        }
        return cityListAdapter;
    }

    private int getListViewId() {
        return R.id.m_weather_setting_listview;
    }
}
