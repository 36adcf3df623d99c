/*
 * Holder whose item view draws the battery state itself; bind casts the item to BatteryEvent and
 * passes it on, but only when the item view is a BatteryTimeView.
 */
package com.taldario.battery.viewholder;

import android.view.View;

import com.taldario.battery.model.BatteryEvent;
import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.widget.BatteryTimeView;

public class BatteryTimeHolder extends BatteryBaseHolder {

    public BatteryTimeHolder(View view) {
        super(view);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        if(itemView instanceof BatteryTimeView) {
            final BatteryTimeView timeView = (BatteryTimeView) itemView;
            timeView.setBatteryInfo((BatteryEvent) item);
        }
    }
}
