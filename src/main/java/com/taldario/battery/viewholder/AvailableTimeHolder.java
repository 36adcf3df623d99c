/*
 * Card showing how long the battery will last. Bind fills the call, Wi-Fi and video estimates plus
 * a remaining-time summary and title from an AvailableTimeItem, and stores the bind time in
 * ChargingPrefs. The holder observes NotificationObservable while its view is attached and also
 * registers on each bind. Each notification compares the stored bind time with now and posts bus
 * event 342 once more than ten minutes have passed.
 */
package com.taldario.battery.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldario.battery.model.AvailableTimeItem;
import com.taldario.battery.model.BatteryItem;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.TimeUtils;
import com.taldario.locker.R;
import com.taldario.notification.observer.NotificationObservable;

import java.util.Observable;
import java.util.Observer;

public class AvailableTimeHolder extends BatteryBaseHolder implements View.OnClickListener, Observer {

    private final TextView titleView;
    private final TextView descView;
    private final TextView callView;
    private final TextView wifiView;
    private final TextView videoView;

    private Context context;

    /**
     * Unit suffixes are read once from resources and appended by setTimeText.
     */
    private String hourUnit;
    private String minuteUnit;

    public AvailableTimeHolder(View view) {
        super(view);
        context = view.getContext();
        titleView = (TextView) view.findViewById(R.id.available_title);
        descView = (TextView) view.findViewById(R.id.available_desc);
        callView = (TextView) view.findViewById(R.id.summary_available_call);
        wifiView = (TextView) view.findViewById(R.id.summary_available_wifi);
        videoView = (TextView) view.findViewById(R.id.summary_available_video);
        hourUnit = context.getResources().getString(R.string.battery_time_countdown_h);
        minuteUnit = context.getResources().getString(R.string.battery_time_countdown_m);
        view.setOnClickListener(this);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                NotificationObservable.getInstance().addObserver(AvailableTimeHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                NotificationObservable.getInstance().deleteObserver(AvailableTimeHolder.this);
            }
        });
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        if(item instanceof AvailableTimeItem) {
            bindAvailable((AvailableTimeItem) item);
            // This is the stored bind time that update measures against.
            ChargingPrefs.putLong(context, "sp_key_b_use_t", System.currentTimeMillis());
            NotificationObservable.getInstance().addObserver(this);
        }
    }

    public void bindAvailable(AvailableTimeItem item) {
        if(item != null) {
            setTimeText(callView, item.callTime);
            setTimeText(wifiView, item.wifiTime);
            setTimeText(videoView, item.videoTime);
            final long size = item.remainingTime;
            final int[] times = TimeUtils.toHoursAndMinutes(size);
            final String h = context.getResources().getString(R.string.battery_time_countdown_h);
            final String m = context.getResources().getString(R.string.battery_time_countdown_m);
            StringBuilder sb = new StringBuilder();
            // Minutes are raised to at least 1, so a remaining time that converts to 0 hours and 0
            // minutes reads as 1 minute.
            if(times[1] < 1) {
                times[1] = 1;
            }
            // Hours appear only when nonzero: 2 hours 15 minutes gives "2" + hour unit + " 15" +
            // minute unit, while 0 hours 40 minutes gives only "40" + minute unit.
            if(times[0] > 0) {
                sb.append(times[0]).append(h).append(" ").append(times[1]).append(m);
            } else {
                sb.append(times[1]).append(m);
            }
            String summary = context.getResources().getString(R.string.charge_screen_lock_available_time, sb.toString());
            // A full charge of 100 shows the finished title instead of the percentage.
            if (item.getValue() == 100) {
                titleView.setText(context.getString(R.string.battery_time_finish));
            } else {
                int battery = item == null ? 0 : item.getValue();
                titleView.setText(context.getString(R.string.locker_available_power, battery));
            }
            descView.setText(summary);
        }
    }

    /**
     * Formats a single estimate the same way as the summary but without the minimum of 1, so an
     * estimate under a minute shows zero minutes; a null view is skipped.
     */
    public void setTimeText(TextView textView, long time) {
        if(textView != null) {
            final int[] times = TimeUtils.toHoursAndMinutes(time);
            StringBuilder sb = new StringBuilder();
            if(times[0] > 0) {
                sb.append(times[0]).append(hourUnit).append(" ").append(times[1]).append(minuteUnit);
            } else {
                sb.append(times[1]).append(minuteUnit);
            }
            textView.setText(sb.toString());
        }
    }

    @Override
    public void onClick(View view) {
        ViewAnimator.zoomIn(view);
    }

    @Override
    public void update(Observable observable, Object data) {
        // A missing key defaults to now, so the difference is near zero and nothing is posted
        // before the first bind has stored a time.
        long last = ChargingPrefs.getLong(context, "sp_key_b_use_t", System.currentTimeMillis());
        // 10 * 3600 * 1000 / 60 is 600000 ms, which is ten minutes; the absolute value also
        // triggers the event when the stored time lies that far in the future.
        if(Math.abs(System.currentTimeMillis() - last) > 10 * 3600 * 1000 / 60) {
            EventBus.getDefault().post(new BusEvent(342));
        }
    }
}
