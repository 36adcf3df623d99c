/*
 * Shows a BatteryView next to a text label of its level and a charging icon, all inflated from one
 * layout into this horizontal row. Binding gives the battery view a listener that copies each
 * level into the label and each charging change into the icon's visibility, then syncs both once
 * with the current state. The listener is removed on detach and installed again on attach, so the
 * label and icon follow the battery only while attached.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.locker.R;

public class BatteryViewGroup extends LinearLayout {
    private BatteryView mBatteryView;
    private TextView mPowerValueView;
    private ImageView mDischargerView;

    public BatteryViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.notification_bar_battery_view_group, this);
    }

    public BatteryViewGroup(Context context) {
        this(context, (AttributeSet) null);
    }

    public BatteryViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Runs from onFinishInflate and again on every attach. Each run replaces the listener and
     * syncs again, so repeated calls leave one listener and current values.
     */
    private void bindViews() {
        this.mBatteryView = (BatteryView) findViewById(R.id.battery_view);
        this.mPowerValueView = (TextView) findViewById(R.id.text_view_power_value);
        this.mDischargerView = (ImageView) findViewById(R.id.img_view_charging);
        this.mBatteryView.setOnBatteryStateChangeListener(new BatteryView.BatteryStateListener() {
            @Override
            public void onLevelChanged(int value) {
                BatteryViewGroup.this.mPowerValueView.setText(String.valueOf(value));
            }

            @Override
            public void onChargingChanged(boolean charging) {
                if (charging) {
                    // A charging battery shows the icon; otherwise it is GONE and takes no space
                    // in the row.
                    BatteryViewGroup.this.mDischargerView.setVisibility(VISIBLE);
                } else {
                    BatteryViewGroup.this.mDischargerView.setVisibility(View.GONE);
                }
            }
        });
        // Initial sync, because the listener fires only on later setter calls.
        if (this.mBatteryView.isCharging()) {
            this.mDischargerView.setVisibility(VISIBLE);
        } else {
            this.mDischargerView.setVisibility(View.GONE);
        }
        this.mPowerValueView.setText(String.valueOf(this.mBatteryView.getLevel()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the listener on detach. Until the next attach, level and charging changes no
        // longer update the text or the icon.
        super.onDetachedFromWindow();
        this.mBatteryView.setOnBatteryStateChangeListener(null);
    }
}
