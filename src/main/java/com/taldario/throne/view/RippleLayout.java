/*
 * Draws one filled circle whose radius and center are animated to reveal or hide a color across
 * the view. showRipple grows the circle from a touch point while sliding its center to the middle
 * of the view, then switches to filling the whole rectangle. hideRipple runs the reverse and fades
 * the view out. Both animations notify OnStateChangedListener at their end, and touchPoint
 * remembers the last shown point so hiding can collapse back to it.
 */
package com.taldario.throne.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.taldario.throne.ResourceIds;

public class RippleLayout extends View {
    private Paint paint;
    private int radius;
    private int centerX = -1;
    private int centerY = -1;
    private int duration = 600;
    private boolean finished = true;
    private boolean fullScreen = false;
    /**
     * Saved by showRipple only when a point is given; hideRipple with a null point collapses
     * toward it, or does nothing if no ripple was ever shown.
     */
    private Point touchPoint;

    public OnStateChangedListener listener;

    public RippleLayout(Context context) {
        this(context, null);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    /**
     * The view's diagonal, enough for a circle centered anywhere inside to cover it. For a 1080 by
     * 1920 view: sqrt(1166400 + 3686400) ≈ 2202.9, truncated to 2202 by the callers.
     */
    private double maxRadius() {
        return Math.sqrt(getHeight() * getHeight() + getWidth() * getWidth());
    }

    public void showRipple(Point point) {
        paint.setColor(ContextCompat.getColor(getContext(), ResourceIds.ColorIds.throne_ripple));
        if (point != null) {
            this.touchPoint = point;
            expandRipple(point.x, point.y);
        }
    }

    private void expandRipple(int x, int y) {
        finished = false;
        fullScreen = false;
        this.centerX = x;
        this.centerY = y;
        // ObjectAnimator finds setRadius, setCenterX and setCenterY by these property names, so
        // renaming or hiding those setters would stop the animation. With a touch at (100, 200) in
        // a 1080 by 1920 view, the radius runs from 0 to 2202 while the center moves to (540,
        // 960).
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofInt("radius", 0, (int) maxRadius()),
                PropertyValuesHolder.ofInt("centerX", x, getWidth() / 2),
                PropertyValuesHolder.ofInt("centerY", y, getHeight() / 2));
        oa.setDuration(duration);
        oa.setInterpolator(new DecelerateInterpolator());
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Restores full opacity, since a previous collapse leaves alpha at 0.
                setAlpha(1F);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onExpandEnd();
            }
        });
        oa.start();
    }

    public boolean hasTouchPoint() {
        return touchPoint != null;
    }

    public void hideAtTouchPoint() {
        if (hasTouchPoint()) {
            collapseRipple(touchPoint.x, touchPoint.y);
        }
    }

    public void hideRipple(Point point) {
        paint.setColor(ContextCompat.getColor(getContext(), ResourceIds.ColorIds.throne_ripple_gone));
        if (point != null) {
            collapseRipple(point.x, point.y);
        } else {
            hideAtTouchPoint();
        }
    }

    private void collapseRipple(int x, int y) {
        finished = false;
        fullScreen = false;
        this.centerX = x;
        this.centerY = y;
        // Runs the expansion backwards: the radius shrinks to 100 rather than 0, and the alpha
        // fade below hides what remains.
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofInt("radius", (int) maxRadius(), 100),
                PropertyValuesHolder.ofInt("centerX", getWidth() / 2, x),
                PropertyValuesHolder.ofInt("centerY", getHeight() / 2, y));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, ALPHA, 1F, 0F);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oa, alpha);
        // With the default 600 ms duration, the fade starts at 360 ms and, lasting 100 ms, ends at
        // 460 ms, before the radius animation finishes.
        alpha.setStartDelay((long) (duration * 0.6f));
        oa.setDuration(duration);
        alpha.setDuration(100);
        // Set on the AnimatorSet, the decelerate interpolator applies to both child animations.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onCollapseEnd();
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After an expand the whole rectangle is painted; before any ripple the radius is 0, so
        // the circle draws nothing.
        if (fullScreen) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
        invalidate();
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
        invalidate();
    }

    private void onExpandEnd() {
        fullScreen = true;
        finished = true;
        invalidate();
        if (listener != null) {
            listener.onExpanded();
        }
    }

    private void onCollapseEnd() {
        fullScreen = false;
        finished = true;
        if (listener != null) {
            listener.onCollapsed();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void onExpanded();

        void onCollapsed();
    }
}
