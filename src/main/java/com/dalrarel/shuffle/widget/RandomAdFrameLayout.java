package com.dalrarel.shuffle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The random ad dialog's root: a tap outside the card and its refresh button dismisses it.
 */
public class RandomAdFrameLayout extends FrameLayout {
    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener listener;
    private View cardView;
    private View updateButton;

    public RandomAdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(DismissListener listener, View cardView, View updateButton) {
        this.listener = listener;
        this.cardView = cardView;
        this.updateButton = updateButton;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null
                && !isInside(cardView, event) && !isInside(updateButton, event)) {
            listener.onDismiss();
        }
        return true;
    }

    private static boolean isInside(View view, MotionEvent event) {
        return view != null && view.getVisibility() == View.VISIBLE
                && event.getX() >= view.getLeft() && event.getX() < view.getRight()
                && event.getY() >= view.getTop() && event.getY() < view.getBottom();
    }
}
