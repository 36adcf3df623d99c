/*
 * Shows a configurable weather widget. The layout comes from the lw_layout attribute, and per-item
 * colors, sizes and spacing come from styled attributes. It displays a weather icon, a temperature
 * split into number, unit and symbol views, a description, and a city name with a GPS drawable on
 * its left or right. The constructor reads the attributes, inflates the layout, binds the
 * children, applies the styles and then recycles the array, in that order. The inherited base
 * class drives the display through the loading, no-city and result callbacks. setDescription
 * writes the inherited hasCity flag.
 */
package com.taldario.lock.weather.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.common.util.DensityUtils;
import com.taldario.lock.weather.City;
import com.taldario.lock.weather.R;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.model.WeatherInfo;
import com.taldario.lock.weather.notify.WeatherDetails;
import com.taldario.lock.weather.notify.WeatherIconMapper;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.other.AnimatorUtils;

/**
 * Weather Widget View:
 * 1. Customize display items.
 * 2. Customize color and size of each item.
 */
public class WeatherView extends BaseWeatherView {
    private TextView tempText;
    private TextView tempUnitText;
    private TextView tempSymbolText;
    private TextView descText;
    private TextView cityText;
    private ImageView weatherIcon;
    private ImageView loadingIcon;
    private ValueAnimator loadingAnimator;
    private Context context;
    /**
     * The city name's width limit in pixels, 120 dp by default.
     */
    private float cityMaxWidth;
    /**
     * 1 places the GPS drawable on the right; any other value places it on the left.
     */
    private int gpsPosition;
    private final int ALIGN_LEFT = 0;
    private final int ALIGN_RIGHT = 1;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // defStyleAttr is passed as the default style, so a theme attribute can supply values the
        // XML leaves out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeatherWidgetView, defStyleAttr, 0);

        //Inflate layout.
        int layoutResId = typedArray.getResourceId(R.styleable.WeatherWidgetView_lw_layout,
                R.layout.lw_default_weather_widget);
        // Inflation must come before initViews and applyStyleAttributes, because both work on the
        // inflated children.
        inflate(context, layoutResId, this);
        initViews();

        // The finally block recycles the TypedArray even if applying a style throws.
        try {
            applyStyleAttributes(typedArray);
        } finally {
            typedArray.recycle();
        }

        // The marquee is set up once here with the initial text, and setDescription sets it up
        // again on each change.
        applyDescLayout();
        setCityName(false, getResources().getString(R.string.weather_edit_city));
    }

    /**
     * Missing attributes read as -1, which means "keep the layout's value". Colors are checked
     * with hasValue instead, since opaque white (0xFFFFFFFF) is also the int -1. Sizes come back in
     * pixels, hence COMPLEX_UNIT_PX.
     */
    private void applyStyleAttributes(TypedArray typedArray) {
        //temperature color
        int temperatureColor = typedArray.getColor(R.styleable.WeatherWidgetView_lw_text_temperature_color, -1);
        float temperatureSize = typedArray.getDimension(R.styleable.WeatherWidgetView_lw_text_temperature_size, -1);
        if (tempText != null) {
            if (typedArray.hasValue(R.styleable.WeatherWidgetView_lw_text_temperature_color)) {
                tempText.setTextColor(temperatureColor);
            }
            if (temperatureSize != -1) {
                tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureSize);
            }
        }

        //temperature unit
        int temperatureUnitColor = typedArray.getColor(R.styleable.WeatherWidgetView_lw_text_temperature_unit_color, -1);
        float temperatureUnitSize = typedArray.getDimension(R.styleable.WeatherWidgetView_lw_text_temperature_unit_size, -1);
        if (tempUnitText != null) {
            if (typedArray.hasValue(R.styleable.WeatherWidgetView_lw_text_temperature_unit_color)) {
                tempUnitText.setTextColor(temperatureUnitColor);
            }
            if (temperatureUnitSize != -1) {
                tempUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureUnitSize);
            }
        }

        //temperature symbol
        int temperatureSymbolColor = typedArray.getColor(R.styleable.WeatherWidgetView_lw_text_temperature_symbol_color, -1);
        float temperatureSymbolSize = typedArray.getDimension(R.styleable.WeatherWidgetView_lw_text_temperature_symbol_size, -1);
        if (tempSymbolText != null) {
            if (typedArray.hasValue(R.styleable.WeatherWidgetView_lw_text_temperature_symbol_color)) {
                tempSymbolText.setTextColor(temperatureSymbolColor);
            }
            if (temperatureSymbolSize != -1) {
                tempSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureSymbolSize);
            }
        }

        //description view color.
        int descriptionColor = typedArray.getColor(R.styleable.WeatherWidgetView_lw_text_weather_desc_color, -1);
        float descriptionSize = typedArray.getDimension(R.styleable.WeatherWidgetView_lw_text_weather_desc_size, -1);
        if (descText != null) {
            if (typedArray.hasValue(R.styleable.WeatherWidgetView_lw_text_weather_desc_color)) {
                descText.setTextColor(descriptionColor);
            }
            if (descriptionSize != -1) {
                descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionSize);
            }
        }

        //city view
        int cityColor = typedArray.getColor(R.styleable.WeatherWidgetView_lw_text_city_color, -1);
        float citySize = typedArray.getDimension(R.styleable.WeatherWidgetView_lw_text_city_size, -1);
        float cityPadding = typedArray.getDimension(R.styleable.WeatherWidgetView_lw_text_city_drawablePadding, -1);
        // The default is 120 dp converted to pixels, matching the pixel units that getDimension
        // returns.
        cityMaxWidth = typedArray.getDimension(R.styleable.WeatherWidgetView_lw_text_city_maxWidth,
                DensityUtils.dpToPx(context, 120));
        gpsPosition = typedArray.getInteger(R.styleable.WeatherWidgetView_lw_city_gps_left_right, ALIGN_LEFT);
        // cityText must be an EnhancedTextView in the chosen layout, or the cast below throws
        // ClassCastException. The tint uses the text color as it stands after any override above.
        if (cityText != null) {
            if (typedArray.hasValue(R.styleable.WeatherWidgetView_lw_text_city_color)) {
                cityText.setTextColor(cityColor);
            }
            if (citySize != -1) {
                cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, citySize);
            }
            if (cityPadding != -1) {
                cityText.setCompoundDrawablePadding((int) cityPadding);
            }
            //drawable tint
            ((EnhancedTextView) cityText).setCompoundDrawablesTint(cityText.getCurrentTextColor());
        }

        //weather icon
        float weatherIconSize = typedArray.getDimension(R.styleable.WeatherWidgetView_lw_weather_icon_size, -1);
        if (weatherIcon != null && weatherIconSize != -1) {
            ViewGroup.LayoutParams layoutParams = weatherIcon.getLayoutParams();
            // A single size sets both width and height, so the icon is always square.
            layoutParams.width = layoutParams.height = (int) weatherIconSize;
            weatherIcon.setLayoutParams(layoutParams);
        }

        //loading icon
        float loadingIconSize = typedArray.getDimension(R.styleable.WeatherWidgetView_lw_img_loading_size, -1);
        if (loadingIcon != null && loadingIconSize != -1) {
            ViewGroup.LayoutParams layoutParams = loadingIcon.getLayoutParams();
            layoutParams.width = layoutParams.height = (int) loadingIconSize;
            loadingIcon.setLayoutParams(layoutParams);
        }
    }

    private void initViews() {
        tempText = (TextView) findViewById(R.id.lw_text_temperature);
        tempUnitText = (TextView) findViewById(R.id.lw_text_temperature_unit);
        tempSymbolText = (TextView) findViewById(R.id.lw_text_temperature_symbol);
        descText = (TextView) findViewById(R.id.lw_text_weather_desc);
        cityText = (TextView) findViewById(R.id.lw_text_city);
        weatherIcon = (ImageView) findViewById(R.id.lw_weather_icon);
        loadingIcon = (ImageView) findViewById(R.id.lw_img_loading);
        // The whole widget is the click target, with this view registered as the listener.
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
                    // If the widget stops being visible mid-spin, each frame hands off to the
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

        // A second loading request while the spinner runs returns early, so the rotation does not
        // restart.
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            return;
        }

        if (descText != null) {
            // INVISIBLE keeps the description's space, so the layout does not shift while the
            // spinner shows.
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
            loadingAnimator.cancel();
        }
    }

    @Override
    protected void showNoCity() {
        if (weatherIcon != null) {
            weatherIcon.setImageResource(R.drawable.weather_3200);
        }
        // Passing false clears hasCity, so the next click loads weather rather than opening
        // details.
        setDescription(false, getResources().getString(R.string.no_city_temperature));

        if (descText != null) {
            descText.setVisibility(VISIBLE);
        }
        if (loadingIcon != null) {
            loadingIcon.setVisibility(INVISIBLE);
        }
        // This hides the unit and symbol but still shows tempText with the placeholder text.
        setTemperatureVisible(false);
        setCityName(false, getResources().getString(R.string.weather_edit_city));
    }

    @Override
    protected void onWeatherResult(Context context, int temperature, int weatherCode, String temperatureUnit,
                                 WeatherItem item) {
        super.onWeatherResult(context, temperature, weatherCode, temperatureUnit, item);
        int resId = WeatherIconMapper.getDayIconResId(context, getContext().getResources(), weatherCode);
        // A result of 0 or less means no icon was mapped, and the previous image stays.
        if (resId > 0 && weatherIcon != null) {
            weatherIcon.setImageResource(resId);
        }

        // This resets tempText to the placeholder, so the real temperature must be written after
        // this call.
        setTemperatureVisible(true);

        if (tempText != null) {
            // WeatherUtils writes the number into tempText.
            WeatherUtils.setTemperatureText(tempText, temperature);
        }
        // The unit string is split on the temperature_unit_symbol resource, and the text after the
        // symbol is kept. For example, a string of the symbol followed by "C" splits into an empty
        // piece and "C". split treats the symbol as a regular expression. A missing symbol leaves
        // only one piece, so index 1 throws; a null unit or a null view throws too. The catch
        // below absorbs each of these.
        try {
            tempUnitText.setText(temperatureUnit
                    .split(context.getResources().getString(R.string.temperature_unit_symbol))[1]);
        } catch (Exception e) {
            // the unit text is left unchanged when it cannot be split out
        }
        // With no item, the description and hasCity are left as they were, and only the city
        // prompt is reset.
        if (item == null) {
            setCityName(false, getResources().getString(R.string.weather_edit_city));
        } else {
            WeatherInfo dailySummary = WeatherDetails.getSummary(context, item);
            // Passing true sets hasCity, which makes later clicks open the detail page.
            setDescription(true, dailySummary.summary);
            setCityName(true, item.getWeather().getCityName());
        }
    }

    /**
     * The visible flag toggles only the unit and symbol views. tempText is always reset to the
     * placeholder and made visible, whatever the flag says.
     */
    private void setTemperatureVisible(boolean visible) {
        if (visible) {
            if (tempUnitText != null) {
                tempUnitText.setVisibility(VISIBLE);
            }
            if (tempSymbolText != null) {
                tempSymbolText.setVisibility(VISIBLE);
            }
        } else {
            if (tempUnitText != null) {
                tempUnitText.setVisibility(INVISIBLE);
            }
            if (tempSymbolText != null) {
                tempSymbolText.setVisibility(INVISIBLE);
            }
        }
        if (tempText != null) {
            tempText.setText(R.string.no_temperature);
            tempText.setVisibility(VISIBLE);
        }
    }

    private void setDescription(boolean withCity, String description) {
        hasCity = withCity;
        if (descText != null) {
            descText.setText(description);
        }
        // The description is limited to 100 dp converted to pixels, and applyDescLayout then sets
        // the marquee again.
        WeatherUtils.fitWidth(descText, (float) DensityUtils.dpToPx(context, 100));
        applyDescLayout();
    }

    private void setCityName(boolean withLocation, String name) {
        if (cityText == null) {
            return;
        }
        String city = name;
        City currentCity = WeatherManager.CurrentCityHolder.getCurrentCity();
        Drawable gpsDrawable = null;
        // The open GPS icon appears when the caller passes a location-backed name or when a
        // current city is held, and the held city's name then replaces the passed name. Otherwise
        // the closed icon appears with the passed name.
        if (withLocation || currentCity != null) {
            gpsDrawable = getResources().getDrawable(R.drawable.icon_gps_open);
            if (currentCity != null) {
                city = currentCity.getCityName();
            }
        } else {
            gpsDrawable = getResources().getDrawable(R.drawable.icon_gps_close);
        }

        cityText.setText(city);
        // Scaling must come first, because setCompoundDrawables draws with whatever bounds the
        // drawable already has.
        WeatherUtils.scaleDrawable(cityText, gpsDrawable);
        if (gpsPosition == ALIGN_RIGHT) {
            cityText.setCompoundDrawables(null, null, gpsDrawable, null);
        } else {
            cityText.setCompoundDrawables(gpsDrawable, null, null, null);
        }
        // The limit comes from the lw_text_city_maxWidth attribute, or 120 dp when it is not set.
        WeatherUtils.fitWidth(cityText, cityMaxWidth);
    }

    /**
     * One place to set up the description's layout, used by the constructor and after every
     * description change.
     */
    private void applyDescLayout() {
        WeatherUtils.setMarquee(descText);
    }
}
