/*
 * Inflates battery_message_layout into this LinearLayout. The only public constructor takes an
 * AttributeSet, so the view is built through XML inflation or with explicit attributes.
 */
package com.taldario.battery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taldario.locker.R;

public class BatteryMessageView extends LinearLayout {

    public BatteryMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BatteryMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.battery_message_layout, BatteryMessageView.this);
        initView();
    }

    private void initView() {
    }

}
