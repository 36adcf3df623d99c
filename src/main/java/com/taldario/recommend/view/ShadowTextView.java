/*
 * Draws a rounded pill with a horizontal gradient and a drop shadow behind the normal TextView
 * text, and tints it while a touch is held. onTouchEvent sets the pressed flag and requests a
 * redraw, and onDraw reads that flag to decide whether to add a color filter.
 */
package com.taldario.recommend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taldario.recommend.R;

public class ShadowTextView extends TextView {

    private Paint paint;
    private boolean pressed;

    public ShadowTextView(Context context) {
        super(context);
        init(context);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Paint shadow layers on shapes other than text are not drawn under hardware acceleration
        // on older Android versions, so this view renders in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A fresh Paint on every draw means the color filter from a pressed frame never carries
        // into an unpressed one.
        paint = new Paint();
        paint.setAntiAlias(true);
        // The pill is inset 5 px at the sides and 10 px at the top and bottom, which leaves room
        // for the shadow (4 px blur, shifted 6 px down).
        RectF rectF = new RectF(5, 10, getWidth() - 5, getHeight() - 10);

        if(pressed) {
            // The filter is only added while pressed, which tints the gradient as press feedback.
            paint.setColorFilter(new LightingColorFilter(0xDC0000, 0x2828));
        }
        paint.setShader(new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, 0xFFFF332A, 0xFFFF7704, Shader.TileMode.CLAMP));


        paint.setShadowLayer(4, 0, 6, ContextCompat.getColor(getContext(), R.color.rec_camera_btn_shadow));

        // A 100 px corner radius keeps both ends fully round for any pill up to 200 px tall.
        canvas.drawRoundRect(rectF, 100, 100, paint);

        // The superclass draws after the pill, so the text ends up on top of it.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // CANCEL also clears the flag, so the pill does not stay tinted when a gesture is taken
        // away. The superclass result is returned so normal click handling still runs.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            invalidate();
        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            invalidate();
        }

        return super.onTouchEvent(event);
    }
}
