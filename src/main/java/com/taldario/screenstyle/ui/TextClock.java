package com.taldario.screenstyle.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the time (12 or 24 hour as the device is set) and updates it on every minute tick,
 * telling a listener about the new time, zone and locale.
 */
public class TextClock extends TextView {
    private OnTimeChangeListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                    listener.onTimeZoneChanged(TimeZone.getDefault().getID());
                } else if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                    listener.onLocaleChanged(Locale.getDefault());
                }
            }
            tick();
        }
    };

    public TextClock(Context context) {
        super(context);
    }

    public TextClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.listener = listener;
        tick();
    }

    /**
     * Shows the current time and passes it on.
     */
    public void tick() {
        Date now = new Date();
        setText(DateFormat.getTimeFormat(getContext()).format(now));
        if (listener != null) {
            listener.onTimeChanged(now);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        getContext().registerReceiver(receiver, filter);
        tick();
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    public interface OnTimeChangeListener {
        void onLocaleChanged(Locale locale);

        void onTimeZoneChanged(String timeZoneId);

        void onTimeChanged(Date date);
    }
}
