/*
 * Card holder that shows an icon, title and summary from an ImageTextItem; a tap anywhere on the
 * card posts two bus events instead of animating.
 */
package com.taldario.battery.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.ImageTextItem;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.locker.R;

/**
 * The warn card view holder.
 */
public class WarnViewHolder extends BatteryBaseHolder implements View.OnClickListener {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView summaryView;

    /**
     * The constructor
     */
    public WarnViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        iconView = itemView.findViewById(R.id.img_warn_icon);
        titleView = itemView.findViewById(R.id.text_warn_title);
        summaryView = itemView.findViewById(R.id.text_warn_summary);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        // The item must be an ImageTextItem; any other type throws ClassCastException.
        ImageTextItem warnItem = (ImageTextItem) item;
        Bitmap icon = warnItem.getIcon();
        String title = warnItem.getTitle();
        String summary = warnItem.getText();

        // A null icon leaves the image view unchanged, so it keeps whatever image it last held.
        if (icon != null) {
            iconView.setImageBitmap(icon);
        }
        titleView.setText(title);
        summaryView.setText(summary);
    }

    @Override
    public void onClick(View v) {
        // Posted in order: event 377 with argument 3 first, then event 330 with argument 18. No
        // lock check gates the second post here.
        EventBus.getDefault().post(new BusEvent(377, Integer.valueOf(3)));
        EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(18)));
    }
}
