/*
 * Card holder with no content of its own: binding only defers to the base holder, and a tap
 * anywhere on the card plays a zoom-in animation on the tapped view.
 */
package com.taldario.battery.viewholder;

import android.view.View;

import com.taldario.battery.model.BatteryItem;
import com.taldario.common.animation.ViewAnimator;

/**
 * The empty view holder
 */
public class EmptyViewHolder extends BatteryBaseHolder implements View.OnClickListener {

    public EmptyViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
    }

    @Override
    public void onClick(View v) {
        ViewAnimator.zoomIn(v);
    }
}
