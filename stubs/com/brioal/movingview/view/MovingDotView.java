// Stand-in for brioal MovingDotView (not served by Maven Central): a row of dots that moves from one progress to another.
package com.brioal.movingview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brioal.movingview.b.a_2;

public class MovingDotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int toProgress = 100;
    private float fraction;
    private a_2 listener;
    private ValueAnimator animator;

    public MovingDotView(Context context) {
        this(context, null);
    }

    public MovingDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setToProgress(int toProgress) {
        this.toProgress = toProgress;
    }

    public void setChangeListener(a_2 listener) {
        this.listener = listener;
    }

    /** Starts moving from progress to toProgress; the listener hears each step, ending with 1. */
    public void a() {
        b();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(1, Math.abs(toProgress - progress)) * 10L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
                if (listener != null) {
                    listener.a(fraction);
                }
            }
        });
        animator.start();
    }

    /** Stops moving. */
    public void b() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 4f;
        float x = (progress + (toProgress - progress) * fraction) / 100f * getWidth();
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(Math.max(r, x - i * 3 * r), getHeight() / 2f, r, paint);
        }
    }
}
