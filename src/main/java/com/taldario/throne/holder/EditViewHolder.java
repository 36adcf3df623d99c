/*
 * Edit button card. Clicks go to an ItemEventListener set through setListener and are reported
 * only when a listener is present. adjustTextSize shrinks long labels and resizes the button into
 * a square that fits the measured text plus its compound padding.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldario.common.util.DensityUtils;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.throne.ResourceIds.LayoutIds;
import com.taldario.throne.ResourceIds.ViewIds;
import com.taldario.throne.listener.ItemEventListener;
import com.taldario.throne.setup.ThroneReporter;

/**
 * 编辑按钮
 */
public class EditViewHolder extends ThroneViewHolder {

    private final TextView editButton;

    private ItemEventListener listener;

    public EditViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_edit_item, parent, false));
        editButton = (TextView) itemView.findViewById(ViewIds.edit_throne);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing, not even the report event.
                if (listener != null) {
                    listener.onViewClicked(editButton);
                    ThroneReporter.reportOperation("throne_click_edit");
                }
            }
        });
        adjustTextSize();
    }

    /**
     * Runs once from the constructor on the inflated label text; later text changes aren't
     * re-measured.
     */
    private void adjustTextSize() {
        if (editButton != null) {
            String text=editButton.getText().toString();
            int length=text.length();

            // Example: a 7-character label gets 12dp text. A 16-character label first gets 12dp,
            // then 8dp. Labels under 6 characters keep the layout's own size and dimensions.
            if (length >= 6) {
                editButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 12));
                if (length >= 15) {
                    editButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 8));
                }
                int leftPadding = editButton.getCompoundPaddingLeft();
                int rightPadding = editButton.getCompoundPaddingRight();
                // Width is the measured text plus the left and right compound padding, which
                // includes any compound drawables.
                float sw = WeatherUtils.measureTextWidth(editButton) + leftPadding + rightPadding;

                ViewGroup.LayoutParams lp = editButton.getLayoutParams();
                // Using the measured width for both sides makes the button square.
                lp.width = lp.height = (int) sw;
                editButton.setLayoutParams(lp);
            }
        }
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // Type code 2. getThroneItems always appends a type-2 card last, and saveVisibleItems
        // never stores it.
        return 2;
    }


}
