package com.taldario.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that holds a card's content and the booster it reveals.
 */
public class RevealLayout extends FrameLayout {

    public RevealLayout(Context context) {
        super(context);
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
