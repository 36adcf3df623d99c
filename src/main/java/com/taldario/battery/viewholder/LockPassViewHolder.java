/*
 * Card holder that looks up a title view once at construction and binds only through the base
 * holder; tapping anywhere on the card plays a zoom-in animation on the whole item view.
 */
package com.taldario.battery.viewholder;

import android.view.View;
import android.widget.TextView;

import com.taldario.battery.model.BatteryItem;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.locker.R;

/**
 * The lock password view holder
 */
public class LockPassViewHolder extends BatteryBaseHolder implements View.OnClickListener {

    TextView  titleView;

    public LockPassViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.lock_pass_tittle);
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
