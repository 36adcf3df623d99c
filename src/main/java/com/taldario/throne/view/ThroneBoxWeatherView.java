/*
 * Inflates the weather layout into this FrameLayout when constructed and does nothing more. Both
 * constructors require an AttributeSet argument, so this view is built from XML or with explicit
 * attributes.
 */
package com.taldario.throne.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.taldario.throne.ResourceIds;

/**
 * 王座的天气控件
 */
public class ThroneBoxWeatherView extends FrameLayout {

    private Context context;

    public ThroneBoxWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThroneBoxWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_throne_box_weather, this);
    }
}
