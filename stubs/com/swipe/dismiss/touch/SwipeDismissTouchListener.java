// Stand-in for the swipe-to-dismiss library: drags a list item sideways and reports it dismissed.
package com.swipe.dismiss.touch;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SwipeDismissTouchListener implements RecyclerView.OnItemTouchListener {

    public enum SwipeDirection { NONE, LEFT, RIGHT, BOTH }

    public static class DismissAction {
        public final int position;
        public final SwipeDirection direction;
        public final View view;

        public DismissAction(int position, SwipeDirection direction, View view) {
            this.position = position;
            this.direction = direction;
            this.view = view;
        }
    }

    public interface Callback {
        SwipeDirection getSwipeDirection(int position);

        void onDismiss(RecyclerView rv, List<DismissAction> actions);
    }

    protected final int touchSlop;
    private final RecyclerView recyclerView;
    private final Callback callback;
    private View downView;
    private int downPosition = RecyclerView.NO_POSITION;
    private float downX;
    private boolean swiping;

    public SwipeDismissTouchListener(RecyclerView recyclerView, Callback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downView = rv.findChildViewUnder(e.getX(), e.getY());
            downPosition = downView == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(downView);
            downX = e.getX();
            swiping = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && downView != null
                && Math.abs(e.getX() - downX) > touchSlop && allowed(e.getX() - downX)) {
            swiping = true;
        }
        return swiping;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (downView == null) {
            return;
        }
        float dx = e.getX() - downX;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                downView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > downView.getWidth() / 3f && allowed(dx)) {
                    List<DismissAction> actions = new ArrayList<>();
                    actions.add(new DismissAction(downPosition, dx > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT, downView));
                    downView.setTranslationX(0);
                    callback.onDismiss(recyclerView, actions);
                } else {
                    downView.animate().translationX(0).start();
                }
                downView = null;
                swiping = false;
                break;
        }
    }

    private boolean allowed(float dx) {
        SwipeDirection d = callback.getSwipeDirection(downPosition);
        return d == SwipeDirection.BOTH || (d == SwipeDirection.RIGHT && dx > 0) || (d == SwipeDirection.LEFT && dx < 0);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
