/*
 * Horizontal LinearLayout that switches itself to vertical once its children no longer fit with
 * some spare room.
 */
package com.taldario.applock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taldario.common.util.DensityUtils;

/**
 * 横向排列的子视图放不下时自动改为纵向排列的容器
 */

public class AutoOrientationLayout extends LinearLayout {

    public AutoOrientationLayout(Context context) {
        super(context);
    }

    public AutoOrientationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoOrientationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childTotalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childTotalWidth += childView.getMeasuredWidth();
        }
        // The threshold is the width from the measure spec minus 32dp. Example: 1080px at density
        // 3 gives 1080 - 96 = 984px, so two children of 500px each (1000px in total) switch the
        // layout. No branch ever sets it back to horizontal.
        if (getOrientation() == LinearLayout.HORIZONTAL && childTotalWidth >= MeasureSpec.getSize(widthMeasureSpec) - DensityUtils.dpToPx(getContext(), 32.0F)) {
            setOrientation(LinearLayout.VERTICAL);
        }
    }
}
