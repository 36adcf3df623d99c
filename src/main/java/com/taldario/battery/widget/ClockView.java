/*
 * A horizontal container that inflates a TextClock and turns each tick of that clock into two
 * callbacks: the date formatted with a string-resource pattern, and the clock's current text. The
 * anonymous time listener keeps the locale, time zone and a cached SimpleDateFormat, and drops the
 * cache when the locale changes. Everything is wired in onFinishInflate, so a ClockView made in
 * code without XML inflation has no clock and never calls its listener.
 */
package com.taldario.battery.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.taldario.locker.R;
import com.taldario.screenstyle.ui.TextClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ClockView extends LinearLayout {
    private TextClock clockView;
    private TextClock.OnTimeChangeListener clockTimeListener;

    private DateChangeListener dateChangeListener;

    public void setOnDateChangeListener(DateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    public ClockView(Context context) {
        super(context);
        init();
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        setWillNotDraw(false);

        // Holds the locale and zone most recently reported by the TextClock, so the date format
        // tracks them.
        clockTimeListener = new TextClock.OnTimeChangeListener() {

            private Locale locale;
            private String timeZoneId;
            private SimpleDateFormat dateFormat;

            private SimpleDateFormat getDateFormat() {
                // The format is cached and rebuilt only after onLocaleChanged clears it.
                if (dateFormat != null) return dateFormat;

                // A null locale means none has been reported yet, so the default-locale
                // constructor is used.
                if (locale == null) {
                    dateFormat = new SimpleDateFormat(getResources().getString(R.string.clock_date_format));
                } else {
                    dateFormat = new SimpleDateFormat(getResources().getString(R.string.clock_date_format), locale);
                }

                dateFormat.setTimeZone(timeZoneId != null ? TimeZone.getTimeZone(timeZoneId) : TimeZone.getDefault());
                return dateFormat;
            }

            @Override
            public void onLocaleChanged(Locale l) {
                locale = l;
                // Setting the cache to null forces a rebuild with the new locale. The stored
                // timeZoneId is reapplied during that rebuild.
                dateFormat = null;
            }

            @Override
            public void onTimeZoneChanged(String tz) {
                timeZoneId = tz;

                // When nothing is cached, the new zone is picked up later when getDateFormat
                // builds the format.
                if (dateFormat != null) {
                    dateFormat.setTimeZone(tz != null ? TimeZone.getTimeZone(tz) : TimeZone.getDefault());
                }
            }

            @Override
            public void onTimeChanged(Date date) {
                // With no listener set, no date is formatted, so the format is never built.
                if (dateChangeListener != null) {
                    dateChangeListener.onDateFormatted(getDateFormat().format(date));

                    if (clockView != null) {
                        dateChangeListener.onClockTextChanged(clockView.getText().toString());
                    }
                }
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Layout children are appended after any children this view already got from XML.
        inflate(getContext(), R.layout.v_clockview_l, ClockView.this);

        clockView = (TextClock) findViewById(R.id.v_clockview_textclock);

        if (clockView != null) {
            // The font asset is reloaded from assets on every inflation of this view.
            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "Lock-screen.ttf");
            clockView.setTypeface(type);
            clockView.setOnTimeChangeListener(clockTimeListener);
        }
    }

    public interface DateChangeListener {
        void onDateFormatted(String date);

        void onClockTextChanged(String time);
    }
}
