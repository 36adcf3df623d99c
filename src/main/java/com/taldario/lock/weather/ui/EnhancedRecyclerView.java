package com.taldario.lock.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EnhancedRecyclerView extends RecyclerView {
    private OnDispatchTouchListener onDispatchTouchListener;
    public EnhancedRecyclerView(Context context) {
        super(context);
    }

    public EnhancedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The listener sees every event before normal dispatch but cannot consume it. The return value
     * is always RecyclerView's own.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDispatchTouchListener != null) {
            onDispatchTouchListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchTouchListener {
        void onDispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Pass null to stop forwarding.
     */
    public void setOnDispatchTouchEvent(
        OnDispatchTouchListener onDispatchTouchListener) {
        this.onDispatchTouchListener = onDispatchTouchListener;
    }

}
