/*
 * Round clear button: a faint filled circle, a darker overlay while pressed, and a close icon
 * centred inside.
 */
package com.taldario.lock.weather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.taldario.lock.weather.ResourceIds;

public class SearchCancelView extends View {
    private Drawable closeDrawable;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.DKGRAY;
    private int pressedColor = 0x19000000;
    private boolean pressed = false;

    public SearchCancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(false);
        textColor = getResources().getColor(ResourceIds.ColorIds.menu_text_normal);
        pressedPaint.setColor(pressedColor);
        fillPaint.setColor(textColor);
        // Alpha 51 of 255 leaves the circle about 20% opaque.
        fillPaint.setAlpha(51);
        closeDrawable = getResources().getDrawable(ResourceIds.DrawableIds.sl_close);
    }

    /**
     * Caches the pressed state and forces a redraw, since onDraw reads the cached flag.
     */
    @Override protected void drawableStateChanged() {
        pressed = isPressed();
        invalidate();
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius is half the smaller side: a 40x30 view gives 15.
        int radius = 0;
        if (getHeight()/2 < getWidth()/2) {
            radius = getHeight()/2;
        } else {
            radius = getWidth()/2;
        }
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius, fillPaint);
        if (pressed) {
            canvas.drawCircle(getWidth()/2, getHeight()/2, radius, pressedPaint);
        }

        // The icon box spans half the radius plus 2px around the centre. With a 40x30 view and
        // radius 15, radius/2 is 7, giving bounds 11,6 to 29,24.
        closeDrawable.setBounds(getWidth()/2-radius/2-2, getHeight()/2-radius/2-2, getWidth()/2+radius/2+2, getHeight()/2+radius/2+2);
        closeDrawable.setAlpha(204);
        closeDrawable.draw(canvas);
    }
}
