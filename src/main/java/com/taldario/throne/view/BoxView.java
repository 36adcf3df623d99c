/*
 * Adds nothing to LinearLayout; the attribute-set constructor used for layout inflation forwards a
 * default style of 0.
 */
package com.taldario.throne.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BoxView extends LinearLayout {

    public BoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
