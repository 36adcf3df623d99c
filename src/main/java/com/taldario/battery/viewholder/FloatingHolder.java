/*
 * Card promoting the floating feature, reporting a show event each time a holder is built. One
 * click handler serves the whole card and both buttons. Dismiss and open each first record that
 * the float card was shown. Dismiss then posts bus event 330 with 19, and open posts bus event
 * 358. A tap elsewhere on the card zooms it.
 */
package com.taldario.battery.viewholder;

import android.content.Context;
import android.view.View;

import com.taldario.battery.model.BatteryItem;
import com.taldario.stats.EventReporter;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.locker.R;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.launch.LockerStats;

public class FloatingHolder extends BatteryBaseHolder implements View.OnClickListener {

    private Context context;
    private View dismissView;
    private View openView;

    public FloatingHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        context = view.getContext();
        dismissView = view.findViewById(R.id.tv_dismiss);
        dismissView.setOnClickListener(this);
        openView = view.findViewById(R.id.tv_open);
        openView.setOnClickListener(this);
        com.taldario.stats2.EventReporter.reportEvent("card_floating_show");
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.tv_dismiss) {
            LockerStats.recordFloatShown(context);
            sendLockEvent(true);
            EventReporter.recordEvent(1346);
        } else if (vid == R.id.tv_open) {
            LockerStats.recordFloatShown(context);
            EventBus.getDefault().post(new BusEvent(358));
            EventReporter.recordEvent(1347);
        } else {
            ViewAnimator.zoomIn(view);
        }
    }

    private void sendLockEvent(boolean dismiss) {
        // Because the only caller passes true, the event is posted regardless of whether a lock is
        // set.
        if(!LockNavigator.isLockSet(context) || dismiss) {
            EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(19)));
        }
    }
}
