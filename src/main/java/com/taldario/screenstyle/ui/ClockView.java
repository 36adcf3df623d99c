package com.taldario.screenstyle.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taldario.locker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The big clock of the style previews: a TextClock whose ticks are passed on as the formatted date,
 * the clock text and the date itself.
 */
public class ClockView extends LinearLayout {
    private TextClock textClock;
    private OnDateChangeListener listener;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.v_clockview_l, this);
        textClock = (TextClock) findViewById(R.id.v_clockview_textclock);
    }

    public void setTypeface(Typeface typeface) {
        textClock.setTypeface(typeface);
    }

    public void setOnDateChangeListener(OnDateChangeListener l) {
        listener = l;
        textClock.setOnTimeChangeListener(new TextClock.OnTimeChangeListener() {
            @Override
            public void onLocaleChanged(Locale locale) {
            }

            @Override
            public void onTimeZoneChanged(String timeZoneId) {
            }

            @Override
            public void onTimeChanged(Date date) {
                if (listener != null) {
                    SimpleDateFormat format = new SimpleDateFormat(getResources().getString(R.string.clock_date_format));
                    format.setTimeZone(TimeZone.getDefault());
                    listener.onDateTextChanged(format.format(date));
                    listener.onTimeTextChanged(textClock.getText().toString());
                    listener.onDateChanged(date);
                }
            }
        });
    }

    public interface OnDateChangeListener {
        void onTimeTextChanged(String time);

        void onDateTextChanged(String date);

        void onDateChanged(Date date);
    }
}
