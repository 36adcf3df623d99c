/*
 * Plain information card. The constructor hides the label view, and bind copies the title, message
 * and icon resource from an InfoItem; any tap on the card plays the zoom animation.
 */
package com.taldario.battery.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.InfoItem;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.locker.R;

public class InfoHolder extends BatteryBaseHolder implements View.OnClickListener {

    private final TextView titleView;
    private final TextView descView;
    private final ImageView iconView;
    private final View customView;

    public InfoHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        customView = view.findViewById(android.R.id.custom);
        titleView = (TextView) view.findViewById(R.id.title);
        descView = (TextView) view.findViewById(R.id.description);
        iconView = (ImageView) view.findViewById(R.id.icon);
        // The label is hidden once here, and this holder never shows it again.
        view.findViewById(R.id.label).setVisibility(View.GONE);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        // Items that are not an InfoItem leave the texts and icon from the previous bind in place,
        // since only the base reset runs for them.
        if(item instanceof InfoItem) {
            final InfoItem infoItem = (InfoItem) item;
            titleView.setText(infoItem.getTitle());
            descView.setText(infoItem.getMessage());
            iconView.setImageResource(infoItem.getIconRes());
        }
    }

    @Override
    public void onClick(View view) {
        ViewAnimator.zoomIn(view);
    }
}
