/*
 * Base for every battery card holder. Bind undoes swipe offsets on the card and on its
 * android.R.id.custom child and hides both corner views, so a recycled view starts from a neutral
 * state; subclasses call super.bind first.
 */
package com.taldario.battery.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldario.battery.model.BatteryItem;
import com.taldario.locker.R;

public abstract class BatteryBaseHolder extends RecyclerView.ViewHolder {

    public BatteryBaseHolder(View view) {
        super(view);
    }

    public void bind(BatteryItem item) {
        // Reset translation and alpha left over from a previous swipe
        itemView.setTranslationX(0);
        itemView.setAlpha(1);
        View custom = itemView.findViewById(android.R.id.custom);
        View left_corner = itemView.findViewById(R.id.battery_left_corner);
        View right_corner = itemView.findViewById(R.id.battery_right_corner);
        if(custom != null) {
            custom.setTranslationX(0);
            custom.setAlpha(1);
        }
        // The corners are hidden only when both exist in the layout.
        if(left_corner != null && right_corner != null) {
            left_corner.setAlpha(0);
            right_corner.setAlpha(0);
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void recycle() {
    }

}
