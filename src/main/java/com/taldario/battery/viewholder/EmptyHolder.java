/*
 * Holder with no content of its own, only the base reset on bind.
 */
package com.taldario.battery.viewholder;

import android.view.View;

public class EmptyHolder extends BatteryBaseHolder {

    public EmptyHolder(View view) {
        super(view);
    }
}
