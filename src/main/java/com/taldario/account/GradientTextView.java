/*
 * A TextView that draws its text with a linear gradient between two colors read from attributes,
 * either horizontally or vertically. onDraw never calls super, so this single drawText call
 * replaces the normal text layout: no wrapping, gravity or ellipsizing.
 */
package com.taldario.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldario.locker.ResourceIds;

/**
 * 渐变色的TextView
 */
public class GradientTextView extends TextView {

    private Paint paint;
    private int gradientType = 0;
    private int startColor;
    private int endColor;
    private Rect textBounds;
    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.GradientTextView);
        // Type 0 runs the gradient across the width and 1 down the height; any other value leaves
        // the shader null, which gives plain paint. Index 2 is the start color and index 1 the end
        // color.
        gradientType = a.getInteger(0, 0);
        startColor = a.getColor(2, 0);
        endColor = a.getColor(1, 0);
        a.recycle();
        textBounds = new Rect();
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getPaint returns the view's own text paint, so the shader set below stays on it for
        // later draws.
        paint = getPaint();
        String text = this.getText().toString();

        paint.getTextBounds(text, 0, text.length(), textBounds);

        LinearGradient linearGradient = null;
        switch (gradientType) {
            case 0:
                final int width = getMeasuredWidth();
                linearGradient = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.REPEAT);
                break;
            case 1:
                final int height = getMeasuredHeight();
                linearGradient = new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.REPEAT);
                break;
        }

        paint.setShader(linearGradient);
        // x centers the text with integer division; e.g. width 200 and text width 80 give 100 - 40
        // = 60. The baseline sits at the text-bounds height, near the top of the view.
        canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width()/2,
                textBounds.height(), paint);

    }
}
