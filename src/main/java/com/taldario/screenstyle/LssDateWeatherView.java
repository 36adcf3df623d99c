/*
 * Date-and-weather style lock-screen view. bindViews looks up the clock, date text, alarm icon and
 * WeatherView. It sets the clock text to 60dp and asks the weather view to refresh if needed.
 * initViews then wires the clock's date changes into dateText and posts BusEvent 901, as the
 * date-only style does. refreshWeather lets outside code refresh the weather on demand.
 */
package com.taldario.screenstyle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.lock.weather.ui.WeatherView;
import com.taldario.screenstyle.settings.ScreenStyleSettings;
import com.taldario.screenstyle.ui.ClockView;
import com.taldario.screenstyle.ui.TextClock;

import java.util.Date;

public class LssDateWeatherView extends LssBaseView {
    /**
     * None of these fields has an initializer, so the values assigned in initViews during the
     * superclass constructor are kept.
     */
    private ClockView clockView;
    private TextView dateText;
    private WeatherView weatherView;
    private RelativeLayout dateLayout;

    public LssDateWeatherView(Context context) {
        super(context);
    }

    public LssDateWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LssDateWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResID() {
        return ResourceIds.LayoutIds.layout_screen_style_date_weather;
    }

    @Override
    protected void initViews() {
        bindViews();

        clockView.setOnDateChangeListener(new ClockView.OnDateChangeListener() {
            @Override
            public void onTimeTextChanged(String time) {

            }

            @Override
            public void onDateTextChanged(String date) {
                if (dateText != null) {
                    dateText.setText(date);
                }
                // Posted on every date text change, after dateText has been updated.
                EventBus.getDefault().post(new BusEvent(901));
            }

            @Override
            public void onDateChanged(Date date) {
            }
        });
    }

    private void bindViews() {
        dateLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.linear_date);
        clockView = (ClockView) findViewById(ResourceIds.ViewIds.clock_view_big);
        TextClock textClock = (TextClock) clockView.findViewById(ResourceIds.ViewIds.v_clockview_textclock);
        // Using COMPLEX_UNIT_DIP here lets the framework do the dp-to-pixel conversion, instead of
        // calling dpToPx as the date-only view does.
        textClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60f);
        dateText = (TextView) findViewById(ResourceIds.ViewIds.date_txt_view);
        ImageView alarmIcon = (ImageView) findViewById(ResourceIds.ViewIds.img_alarm);
        weatherView = (WeatherView) findViewById(ResourceIds.ViewIds.weather_view);
        // Runs once, while the view is being built. Later refreshes go through refreshWeather.
        weatherView.refreshIfNeeded();
        // The alarm icon is shown only if a next-alarm string is stored, and is checked only at
        // construction.
        if (!TextUtils.isEmpty(ScreenStyleSettings.getNextAlarm(getContext()))) {
            alarmIcon.setVisibility(VISIBLE);
        } else {
            alarmIcon.setVisibility(GONE);
        }
    }

    /**
     * weatherView is set during construction, so this can be called at any time after the view
     * exists.
     */
    public void refreshWeather() {
        weatherView.refreshPresenter();
    }
}
