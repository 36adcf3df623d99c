package org.ellalor.game.jackpot.lucky.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.game.jackpot.lucky.wheel.adapter.WheelAdapter;

/**
 * A vertical reel: shows visibleItems rows of the adapter around the current item and scrolls by a
 * number of items over a time. While one scroll runs, a new scroll carries on from where the wheel
 * stands; the listeners hear the start once and the finish when the wheel comes to rest.
 */
public class WheelView extends View {
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private int visibleItems = 5;
    private boolean drawShadows = true;
    private Drawable foreground;
    private Interpolator interpolator = new LinearInterpolator();
    private final List<ScrollStateListener> listeners = new ArrayList<ScrollStateListener>();
    private final List<View> itemViews = new ArrayList<View>();
    private ValueAnimator animator;
    private boolean scrolling;
    /** Fraction of an item the reel stands past currentItem while scrolling. */
    private float offset;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        invalidate();
    }

    public WheelAdapter getViewAdapter() {
        return adapter;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = normalize(index);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = getContext().getResources().getDrawable(resource);
    }

    /** Adds a scroll listener. */
    public void addScrollListener(ScrollStateListener listener) {
        listeners.add(listener);
    }

    /** Removes a scroll listener. */
    public void removeScrollListener(ScrollStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Scrolls by itemsToScroll items (negative: the reel runs upward) in time ms; 0 ms jumps at
     * once.
     */
    public void scroll(final int itemsToScroll, int time) {
        stopAnimator();
        if (!scrolling) {
            scrolling = true;
            for (ScrollStateListener listener : new ArrayList<ScrollStateListener>(listeners)) {
                listener.onScrollStarted(this);
            }
        }
        final int startItem = currentItem;
        if (time <= 0) {
            currentItem = normalize(startItem + itemsToScroll);
            finishScrolling();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, itemsToScroll);
        animator.setDuration(time);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scrolled = (Float) animation.getAnimatedValue();
                int whole = (int) scrolled;
                currentItem = normalize(startItem + whole);
                offset = scrolled - whole;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    currentItem = normalize(startItem + itemsToScroll);
                    finishScrolling();
                }
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        offset = 0;
    }

    private void finishScrolling() {
        offset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (ScrollStateListener listener : new ArrayList<ScrollStateListener>(listeners)) {
                listener.onScrollFinished(this);
            }
        }
    }

    /** Stops the reel where it stands; a following scroll carries on from there. */
    public void stopScrolling() {
        stopAnimator();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count > 0 && getHeight() > 0 && visibleItems > 0) {
            int itemHeight = getHeight() / visibleItems;
            int half = visibleItems / 2;
            for (int row = -1; row <= visibleItems; row++) {
                int index = currentItem + row - half;
                if (!cyclic && (index < 0 || index >= count)) {
                    continue;
                }
                View item = itemView(row + 1, normalize(index), itemHeight);
                canvas.save();
                canvas.translate(0, (row - offset) * itemHeight);
                item.draw(canvas);
                canvas.restore();
            }
        }
        if (foreground != null) {
            foreground.setBounds(0, 0, getWidth(), getHeight());
            foreground.draw(canvas);
        }
    }

    private View itemView(int slot, int index, int itemHeight) {
        while (itemViews.size() <= slot) {
            itemViews.add(null);
        }
        View view = adapter.getView(index, itemViews.get(slot), null);
        itemViews.set(slot, view);
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        view.layout(0, 0, getWidth(), itemHeight);
        return view;
    }
}
