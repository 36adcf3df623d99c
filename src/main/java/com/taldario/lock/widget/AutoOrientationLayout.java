/*
 * Measures a LinearLayout normally, then checks whether it is horizontal and its children's
 * measured widths add up to at least the available width less 32dp. If so, it switches the layout
 * to vertical and hides the second child. The switch is one-way, since nothing here sets the
 * orientation back to horizontal.
 */
package com.taldario.lock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taldario.common.util.DensityUtils;

/**
 * Switches to vertical orientation and hides the second child if the total width
 * of the children doesn't fit the parent
 */
public class AutoOrientationLayout extends LinearLayout {

    public AutoOrientationLayout(Context context) {
        super(context);
    }

    public AutoOrientationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoOrientationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so every child has a measured width to add up.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int childWidthTotal = 0;
        for (int i = 0; i < childCount; i++) {
            View item = getChildAt(i);
            childWidthTotal += item.getMeasuredWidth();
        }
        // Example: with a 1080px width spec and 32dp converting to 96px, a child total of 984px or
        // more triggers the switch.
        if (getOrientation() == HORIZONTAL
                && childWidthTotal >= MeasureSpec.getSize(widthMeasureSpec) - DensityUtils.dpToPx(getContext(), 32.0f)
                ) {
            setOrientation(VERTICAL);
            hideSecondChild();
        }
    }

    private void hideSecondChild() {
        try {
            // With fewer than two children getChildAt returns null, and the resulting exception is
            // caught and printed.
            getChildAt(1).setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
