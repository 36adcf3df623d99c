/*
 * A lock-screen header with two interchangeable layouts. The big one holds a ClockView, the date
 * and the full weather view. The small one shows a compact clock, temperature and weather icon.
 * init inflates the layout and builds two relays: a ClockView listener that writes the date and
 * mirrors the big clock's text into the small clock, and a TextWatcher that copies the big
 * temperature and icon into the small layout. onFinishInflate then binds the views and hooks up
 * the relays. setVisionMode picks which layout is shown. The attach and detach callbacks register
 * or remove the watcher and set the detached flag the watcher checks.
 */
package com.taldario.battery.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.locker.R;
import com.taldario.screenstyle.ui.TextClock;
import com.taldario.stats.EventReporter;
import com.taldario.weather.ui.WeatherView;

public class DateAndWeatherView extends LinearLayout implements View.OnClickListener {
    private LinearLayout smallLayout;
    private LinearLayout bigLayout;
    private TextView degreeText;
    private TextView dateText;
    private TextView smallTempText;
    private ClockView.DateChangeListener clockListener;
    private ClockView bigClock;
    private TextView smallClockText;

    private WeatherView weatherView;
    private ImageView smallWeatherIcon;
    private ImageView weatherIcon;
    private AnimatorSet chargingAnimator;
    private AnimatorSet normalAnimator;
    private boolean detached;
    private TextWatcher textWatcher;

    public DateAndWeatherView(Context context) {
        super(context);
        init();
    }

    public DateAndWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateAndWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        // Keeps the small layout's clock in step with the big ClockView, whose tick drives both
        // texts.
        clockListener = new ClockView.DateChangeListener() {

            @Override
            public void onDateFormatted(String date) {
                if (dateText != null) dateText.setText(date);
            }

            @Override
            public void onClockTextChanged(String time) {
                if (smallClockText != null) smallClockText.setText(time);
            }
        };
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Copying happens only while attached. The watcher reads weatherIcon without a
                    // null check, so weatherIcon must be bound whenever smallTempText is.
                    if (!detached) {
                        if (smallTempText != null) {
                            smallTempText.setText(s);
                            Drawable drawable = weatherIcon.getDrawable();
                            if (drawable != null) {
                                smallWeatherIcon.setImageDrawable(drawable);
                            }
                        }
                    }
                }
            };
        }
        // Views are bound only in onFinishInflate, which runs when this view is itself inflated
        // from XML. setVisionMode, onClick and refresh rely on that binding.
        LayoutInflater.from(getContext()).inflate(R.layout.date_weather_layout, DateAndWeatherView.this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();

        // This must come after bindViews, which assigns bigClock.
        bigClock.setOnDateChangeListener(clockListener);
    }

    private void bindViews() {

        smallLayout = (LinearLayout) findViewById(R.id.date_weather_view_small);
        bigLayout = (LinearLayout) findViewById(R.id.date_weather_view_big);

        smallLayout.setOnClickListener(this);
        bigLayout.setOnClickListener(this);

        bigClock = (ClockView) findViewById(R.id.clock_view_big);
        // ClockView inflates its TextClock in its own onFinishInflate during the inflate in init,
        // so the TextClock already exists here.
        TextClock textClock = (TextClock) bigClock.findViewById(R.id.v_clockview_textclock);
        textClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45f);

        smallClockText = (TextView) findViewById(R.id.clock_view_small);
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "Lock-screen.ttf");
        smallClockText.setTypeface(type);
        smallClockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);

        dateText = (TextView) findViewById(R.id.date_txt_view);
        smallTempText = (TextView) findViewById(R.id.temperature_txt_view_small);

        smallWeatherIcon = (ImageView) findViewById(R.id.weather_img_view_small);
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);

        degreeText = (TextView) findViewById(R.id.weather_degree);
        smallTempText = (TextView) findViewById(R.id.temperature_txt_view_small);

        // The watcher is registered here and again on each attach. onDetachedFromWindow removes it.
        degreeText.addTextChangedListener(textWatcher);

        weatherView = (WeatherView) findViewById(R.id.weather_view);
        weatherView.setOnWeatherListener(new WeatherView.WeatherListener() {
            @Override
            public void onWeatherShown() {
                EventReporter.recordEvent(3000023);
            }
        });
        // Starts the first weather load as soon as the views are bound.
        weatherView.refresh();
    }

    public void setVisionMode(int mode) {
        // 1 = charging, 2 = normal
        if (mode == 1 || mode == 2) {
            // Any running animator is cancelled before the layouts switch, so none keeps acting on
            // a hidden layout.
            if (chargingAnimator != null) {
                chargingAnimator.cancel();
            }
            if (normalAnimator != null) {
                normalAnimator.cancel();
            }

            // Charging shows only the small layout, and normal shows only the big one.
            if (mode == 1) {
                smallLayout.setVisibility(VISIBLE);
                bigLayout.setVisibility(GONE);
            } else {
                smallLayout.setVisibility(GONE);
                bigLayout.setVisibility(VISIBLE);
            }
        } else {
            // Any other mode is rejected, and visibility is left unchanged.
            throw new IllegalArgumentException("The vision mode must be VISION_MODE_CHARGING or VISION_MODE_NORMAL");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        if (degreeText != null) {
            // Removing before adding keeps exactly one registration, even though bindViews already
            // added the watcher before the first attach.
            degreeText.removeTextChangedListener(textWatcher);
            degreeText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (degreeText != null) {
            degreeText.removeTextChangedListener(textWatcher);
        }
        if (chargingAnimator != null) {
            chargingAnimator.cancel();
        }
        if (normalAnimator != null) {
            normalAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_weather_view_small:
            case R.id.date_weather_view_big:
                // Taps on either layout are forwarded to the weather view, so both layouts act
                // like tapping the weather itself.
                weatherView.performClick();
                break;
        }
    }

    public void refresh() {
        weatherView.refresh();
    }
}
