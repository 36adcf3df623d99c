/*
 * RecyclerView that reports each touch event to an optional listener before normal dispatch and
 * can cap its measured width at a whole number of item widths.
 */
package com.taldario.lock.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EnhancedRecyclerView extends RecyclerView {
   private OnDispatchTouchListener onDispatchTouchListener;
    private int visibleItemCount;
    public EnhancedRecyclerView(Context context) {
        super(context);
    }

    public EnhancedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes: nothing it does changes the result, and the event still goes
        // through super.
        if (onDispatchTouchListener != null) {
            onDispatchTouchListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Caps the width at this many items; 0 lifts the cap.
     */
    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The first child's width is taken as the item width. With 100px children and a count of
        // 3, a 400px measurement shrinks to 300px while a 250px one stays. With no children or a
        // zero-width first child, the measurement is untouched.
        if (visibleItemCount > 0 && getChildCount() > 0 && getChildAt(0).getMeasuredWidth() > 0) {
            setMeasuredDimension(Math.min(getMeasuredWidth(),
                    getChildAt(0).getMeasuredWidth() * visibleItemCount), getMeasuredHeight());
        }
    }

    public interface OnDispatchTouchListener {
        void onDispatchTouchEvent(MotionEvent ev);
    }

    public void setOnDispatchTouchEvent(
        OnDispatchTouchListener onDispatchTouchListener) {
        this.onDispatchTouchListener = onDispatchTouchListener;
    }

}
