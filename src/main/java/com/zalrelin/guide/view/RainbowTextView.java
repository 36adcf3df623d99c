/*
 * A text view whose glyphs are painted with a mirrored multi-color linear gradient that can scroll
 * sideways. The shader is built only after setShaderReady(true), so before that the text draws
 * with its normal paint. Once startAnimation has been called and the shader is ready, each onDraw
 * moves the gradient by colorSpeed and schedules another redraw 40 ms later, which keeps the
 * animation going.
 */
package com.zalrelin.guide.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RainbowTextView extends AppCompatTextView {
    private int[] colors;
    private LinearGradient gradient;
    private boolean animating;
    /**
     * The gradient's width in pixels before it mirrors, and colorSpeed is the pixel shift per
     * frame. At density 2, these are 300px and 10px, which is about 250px per second at one frame
     * every 40 ms.
     */
    private float colorSpace;
    private float colorSpeed;
    private float offset;
    private Matrix matrix;
    private boolean ready;

    public RainbowTextView(Context context) {
        this(context, null);
    }

    public RainbowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainbowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colors = new int[]{
                ContextCompat.getColor(context, android.R.color.holo_blue_bright),
                ContextCompat.getColor(context, android.R.color.holo_red_light),
                ContextCompat.getColor(context, android.R.color.holo_green_light),
                ContextCompat.getColor(context, android.R.color.holo_purple),
                ContextCompat.getColor(context, android.R.color.holo_orange_light),
                ContextCompat.getColor(context, android.R.color.holo_green_dark)
        };
        animating = false;
        // The constructor's updateShader call does nothing, because ready is still false at that
        // point.
        colorSpace = dpToPx(150);
        colorSpeed = dpToPx(5);
        matrix = new Matrix();
        updateShader();
    }

    /**
     * Rebuilds the shader only when the flag changes. Setting it to false leaves the last shader
     * on the paint.
     */
    public void setShaderReady(boolean ready) {
        if (this.ready != ready) {
            this.ready = ready;
            updateShader();
        }
    }

    /**
     * Uses the system display density instead of this view's context.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public float getColorSpace() {
        return colorSpace;
    }

    /**
     * Takes effect only when the shader is rebuilt, through setColors or a change of the ready
     * flag.
     */
    public void setColorSpace(float colorSpace) {
        this.colorSpace = colorSpace;
    }

    public float getColorSpeed() {
        return colorSpeed;
    }

    public void setColorSpeed(float colorSpeed) {
        this.colorSpeed = colorSpeed;
    }

    public void setColors(int... colors) {
        this.colors = colors;
        updateShader();
    }

    private void updateShader() {
        if (ready) {
            // MIRROR repeats the gradient back and forth past colorSpace, so text wider than one
            // span still gets color. LinearGradient needs at least two colors here.
            gradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
            getPaint().setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shift the gradient a little on every frame to make the colors move.
        if (ready && animating) {
            if (matrix == null) {
                matrix = new Matrix();
            }

            // Offset grows each frame and is never reset. The mirrored tiling makes the moving
            // colors repeat smoothly.
            offset += colorSpeed;
            matrix.setTranslate(offset, 10);
            gradient.setLocalMatrix(matrix);
        }

        super.onDraw(canvas);

        if (ready && animating) {
            // Re-posting from onDraw keeps frames coming only while the view is drawn. If ready is
            // false, the loop never starts.
            postInvalidateDelayed(40);
        }
    }

    /**
     * Has no effect on the colors until setShaderReady(true) builds a gradient.
     */
    public void startAnimation() {
        animating = true;
        invalidate();
    }
}
