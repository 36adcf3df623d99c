/*
 * Card that offers the app lock feature inside the battery list. The constructor wires clicks on
 * the whole card and on its dismiss and open buttons, and records the show statistics there, so
 * they are counted once per holder created rather than once per bind. A tap on open dispatches
 * lock action 9 and posts bus event 330 only when no lock is set yet. A tap on dismiss always
 * posts it, and any other tap plays the zoom animation.
 */
package com.taldario.battery.viewholder;

import android.content.Context;
import com.taldario.stats.EventReporter;
import android.view.View;
import android.widget.TextView;

import com.taldario.battery.model.BatteryItem;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.locker.R;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.locker.launch.LockerStats;

public class AppLockHolder extends BatteryBaseHolder implements View.OnClickListener {

    private Context context;
    private View dismissView;
    private TextView openView;

    public AppLockHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        context = view.getContext();
        dismissView = view.findViewById(R.id.tv_dismiss);
        dismissView.setOnClickListener(this);
        openView = (TextView) view.findViewById(R.id.tv_open);
        // The label is compared case-insensitively, so only a label that reads "Open" is replaced
        // by the try-it string; any other label stays as laid out.
        if("Open".equalsIgnoreCase(openView.getText().toString())) {
            openView.setText(R.string.btn_have_a_try);

        }

        openView.setOnClickListener(this);
        EventReporter.recordEvent(1357);
        com.taldario.stats2.EventReporter.reportEvent("card_app_lock");
        LockerStats.recordGuideAlreadyShown(context);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.tv_dismiss) {
            sendLockEvent(true);
            EventReporter.recordEvent(1361);
            com.taldario.stats2.EventReporter.reportName("card_app_lock_click_dismiss");
        } else if (vid == R.id.tv_open) {
            LockerLauncher.dispatchLockAction(context, 9);
            sendLockEvent(false);
            EventReporter.recordEvent(1360);
            com.taldario.stats2.EventReporter.reportName("card_app_lock_click_open");
        }else {
            ViewAnimator.zoomIn(view);
        }
    }

    private void sendLockEvent(boolean dismiss) {
        // With dismiss true the event is posted whatever the lock state; with false it is posted
        // only while no lock is set.
        if(!LockNavigator.isLockSet(context) || dismiss) {
            EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(23)));
        }
    }
}
