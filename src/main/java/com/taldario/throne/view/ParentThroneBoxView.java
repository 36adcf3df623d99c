/*
 * A LinearLayout that, while edit mode is on, claims every touch gesture before its children see
 * it.
 */
package com.taldario.throne.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 编辑模式时，拦截所有触摸事件
 */
public class ParentThroneBoxView extends LinearLayout {
    private boolean editMode;

    public ParentThroneBoxView(Context context) {
        super(context);
    }

    public ParentThroneBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentThroneBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEdit(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes this view take the gesture, so the event goes to this view's own
        // onTouchEvent instead of its children.
        return editMode;
    }
}
