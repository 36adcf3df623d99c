package com.taldario.battery.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame whose first child can be dragged sideways; it slides back when let go.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeBackListener {
        void onSwipeStateChanged(int state);

        void onSwipeStart();
    }

    private final ViewDragHelper dragHelper;
    private SwipeBackListener listener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                if (listener != null) {
                    listener.onSwipeStart();
                }
                return child == getChildAt(0);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-getWidth(), Math.min(left, getWidth()));
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (listener != null) {
                    listener.onSwipeStateChanged(state);
                }
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                dragHelper.settleCapturedViewAt(0, child.getTop());
                invalidate();
            }
        });
    }

    public void setOnViewDragHelperCallBack(SwipeBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
