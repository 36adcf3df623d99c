/*
 * RecyclerView that consumes every touch reaching its own onTouchEvent, while its click and
 * dispatch overrides only delegate to the superclass.
 */
package com.taldario.lock.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ThroneRecyclerView extends RecyclerView {
    public ThroneRecyclerView(Context context) {
        super(context);
    }

    public ThroneRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThroneRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super skips RecyclerView's own touch handling and stops
        // these events from bubbling to parents' onTouchEvent.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
