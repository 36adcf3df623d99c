/*
 * Card with a close icon; tapping that icon posts bus event 376 to the default EventBus, and
 * beyond the base reset on bind the holder does nothing else.
 */
package com.taldario.battery.viewholder;

import android.view.View;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.locker.R;

public class CloseHolder extends BatteryBaseHolder implements View.OnClickListener {

    public CloseHolder(View view) {
        super(view);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_close) {
            EventBus.getDefault().post(new BusEvent(376));
        }
    }
}
