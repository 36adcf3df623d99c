/*
 * Draws a Wi-Fi style signal fan as a wedge anchored at the bottom centre of the view, with a
 * translucent full wedge behind it. setLevel and setConnectionState store state and call
 * invalidate only when a value changes, and onDraw reads that state on the next frame. setLevel
 * always marks the view as connected first, so a "?" appears only while setConnectionState(false)
 * is the latest call.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class WifiView extends View {
    private int level = 4;
    private boolean connected = true;
    private RectF bounds;
    private TextPaint textPaint;

    public WifiView(Context context) {
        this(context, null);
    }

    public WifiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bounds = new RectF();
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    }

    /**
     * Reporting any level counts as being connected, so this also clears the disconnected "?"
     * state.
     */
    public void setLevel(int level) {
        setConnectionState(true);
        if (this.level != level) {
            this.level = level;
            invalidate();
        }
    }

    public void setConnectionState(boolean connected) {
        if (connected != this.connected) {
            this.connected = connected;
            invalidate();
        }
    }

    // Draws a translucent full fan, then a "?" when disconnected or a white fan scaled by level (out of 4).
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both the radius across and the radius up come from the height, so the wedge's size
        // depends on the height alone.
        int width = getHeight(), height = getHeight();
        int widthCenter = getWidth() / 2;
        // The oval is centred on the bottom-centre point with radius height, so a 90° sweep from
        // 225° draws an upward quarter wedge that touches the top edge.
        bounds.set(widthCenter - width, height - height, widthCenter + width, height + height);
        textPaint.setColor(Color.argb(122, 255, 255, 255));
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawArc(bounds, 225, 90, true, textPaint);
        if (!connected) {
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.STROKE);
            // Text size is two thirds of the height. The y expression reduces to tS, so the
            // baseline sits at tS: with height 60, size 40 and baseline 40.
            int tS = getHeight() * 2 / 3;
            textPaint.setTextSize(tS);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("?", getWidth() / 2, getHeight() - (getHeight() - tS), textPaint);
        } else {
            // The wedge radius scales linearly with level out of 4: with height 40 and level 3,
            // both radii are 30, and level 0 gives a zero-sized arc.
            int scaleWidth = (int) (width / 4.0 * level);
            int scaleHeight = (int) (height / 4.0 * level);
            bounds.set(widthCenter - scaleWidth, height - scaleHeight, widthCenter + scaleWidth, height + scaleHeight);
            textPaint.setColor(Color.WHITE);
            canvas.drawArc(bounds, 225, 90, true, textPaint);
        }
    }
}
