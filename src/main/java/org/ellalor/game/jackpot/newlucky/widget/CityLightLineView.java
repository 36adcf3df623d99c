/*
 * Stretches a light drawable to the view's size but shows only a vertical band of it, glowWidth
 * pixels wide, which an animator sweeps back and forth across the view. The stretched copy is
 * cached in lightBitmap. onDraw rebuilds it whenever it is missing or recycled, and both
 * setLightDrawable and onDetachedFromWindow recycle it. srcRect and dstRect hold the visible slice
 * and stay empty until reset or an animation update fills them. Detaching cancels a running
 * animator and marks it, and reattaching restarts it.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CityLightLineView extends View {

    private Bitmap lightBitmap;
    private Drawable lightDrawable;
    private Paint paint;

    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    private ValueAnimator animator;
    private boolean resumeOnAttach;
    private int glowWidth;

    private int lineWidth;
    private int lineHeight;

    public CityLightLineView(Context context) {
        super(context);
        initPaint(context);
    }

    public CityLightLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * Runs only when no usable bitmap is cached, the view has a nonzero size and a drawable is
     * set. It renders the drawable at its intrinsic size, scales that into a viewWidth by
     * viewHeight bitmap, then recycles the intermediate one.
     */
    private void renderLightBitmap(int viewWidth, int viewHeight) {
        if ((lightBitmap == null || lightBitmap.isRecycled())
                && getWidth() > 0 && getHeight() > 0 && lightDrawable != null) {
            float lightWidth = lightDrawable.getIntrinsicWidth();
            float lightHeight = lightDrawable.getIntrinsicHeight();

            Bitmap b = Bitmap.createBitmap((int) lightWidth, (int) lightHeight, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(b);
            lightDrawable.setBounds(0, 0, lightDrawable.getIntrinsicWidth(), lightDrawable.getIntrinsicHeight());
            lightDrawable.draw(cv);

            Bitmap nb = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(nb);

            Paint paint = new Paint();
            canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, viewWidth, viewHeight), paint);

            b.recycle();
            lightBitmap = nb;
        }
    }

    private void initPaint(Context context) {
        paint = new Paint();
        // Band width is 25dp converted to pixels, for example 50 at a density of 2.
        glowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                getContext().getResources().getDisplayMetrics());
    }

    public void reset() {
        // Stops the sweep and shows the whole bitmap instead of a band.
        stopAnimation();
        if (lightBitmap != null && !lightBitmap.isRecycled()) {
            srcRect.set(0, 0, lightBitmap.getWidth(), lightBitmap.getHeight());
            dstRect.set(0, 0, getWidth(), getHeight());
            postInvalidate();
        }
    }

    public void setLightDrawable(Drawable lightDrawable, int width, int height) {
        // The size is stored even when the drawable is unchanged, because startAnimation uses
        // lineWidth before layout. A null drawable is ignored and the previous one is kept.
        lineWidth = width;
        lineHeight = height;

        if (this.lightDrawable != null && this.lightDrawable == lightDrawable) {
            return;
        }

        if (lightDrawable != null) {
            this.lightDrawable = lightDrawable;

            if (lightBitmap != null && !lightBitmap.isRecycled()) {
                // Recycling here makes the next renderLightBitmap call rebuild the cache from the
                // new drawable.
                lightBitmap.recycle();
            }

            renderLightBitmap(width, height);
            postInvalidate();
        }

    }

    public void startAnimation() {
        if (animator == null) {
            // The range is fixed when the animator is first built, so later width changes do not
            // move its end point.
            int toX = getWidth() == 0 ? lineWidth : getWidth();
            // Starting at -glowWidth puts the band fully off the left edge; REVERSE sweeps it back
            // over 3000ms.
            animator = ValueAnimator.ofInt(-glowWidth, toX);
            animator.setDuration(3000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int offset = (int) animation.getAnimatedValue();
                    if (getWidth() > 0 && getHeight() > 0) {
                        if (lightBitmap == null) {
                            return;
                        }
                        // Clips the band at each edge; src and dst share x values because the
                        // cache is view-sized. With glowWidth 50 and width 300, offset -20 gives
                        // 0..30, offset 100 gives 100..150, and offset 280 (above 250) gives
                        // 280..300.
                        if (offset <= 0) {
                            srcRect.set(0, 0, glowWidth + offset, lightBitmap.getHeight());
                            dstRect.set(0, 0, glowWidth + offset, getHeight());
                        } else if (offset > getWidth() - glowWidth) {
                            srcRect.set(offset, 0, lightBitmap.getWidth(), lightBitmap.getHeight());
                            dstRect.set(offset, 0, getWidth(), getHeight());
                        } else {
                            srcRect.set(offset, 0, glowWidth + offset, lightBitmap.getHeight());
                            dstRect.set(offset, 0, glowWidth + offset, getHeight());
                        }
                        postInvalidate();
                    }
                }
            });
        }
        // Ends any running cycle so start begins again from -glowWidth.
        stopAnimation();
        postInvalidate();
        animator.start();
    }

    public void stopAnimation() {
        // Clearing the flag keeps a later reattach from restarting an animation that was stopped
        // on purpose.
        resumeOnAttach = false;
        if (animator != null && animator.isStarted()) {
            animator.end();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach && animator != null) {
            resumeOnAttach = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isStarted()) {
            // Remembers the running animation for onAttachedToWindow. The bitmap is freed below
            // and onDraw rebuilds it after reattach.
            resumeOnAttach = true;
            animator.cancel();
        }
        if (lightBitmap != null && !lightBitmap.isRecycled()) {
            lightBitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderLightBitmap(getWidth(), getHeight());
        if (lightBitmap != null && !lightBitmap.isRecycled()) {
            canvas.drawBitmap(lightBitmap, srcRect, dstRect, paint);
        }
    }
}
