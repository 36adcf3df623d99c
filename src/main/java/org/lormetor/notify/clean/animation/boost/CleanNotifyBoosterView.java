package org.lormetor.notify.clean.animation.boost;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The boost animation: a ring with a sweeping arc that turns while the clean runs.
 */
public class CleanNotifyBoosterView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CleanNotifyBoosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(12f);
        ring.setColor(Color.parseColor("#5533B5E5"));
        arc.set(ring);
        arc.setColor(Color.parseColor("#FF33B5E5"));
    }

    /**
     * Turns the arc three times over the 5 seconds of the boost.
     */
    public void startBoost() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 1080f);
        animator.setDuration(5000);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - ring.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, ring);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90f, 90f, false, arc);
    }
}
