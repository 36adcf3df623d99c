/*
 * Draws a battery gauge from the view's background drawable: a faint full-width pass, then a solid
 * fill rectangle whose width follows a 0–100 level, or the opaque background alone at 100. Level,
 * charging state and colors start from styled attributes. The setters later clamp, store, notify
 * one registered listener and request a redraw. Drawing reads only the stored level, the paints
 * and the background, and the background must be set.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.taldario.locker.R;

public class BatteryView extends View{
    /**
     * Fill inset in pixels: 2 dp rounded to the nearest pixel. For example, density 2.625 gives
     * 5.25 + 0.5 = 5.75, which is truncated to 5.
     */
    private int edgeOffset;

    /**
     * Receives every value passed through the setters, after clamping, even when it equals the
     * previous one.
     */
    public interface BatteryStateListener {
        void onLevelChanged(int level);

        void onChargingChanged(boolean charging);
    }

    private Paint borderPaint;
    private boolean charging;
    private Rect bounds;
    private Paint fillPaint;
    private int fillColor = -1;
    private int borderColor = 0;
    private int borderWidth = 0;
    private int level;
    private BatteryStateListener listener;
    private Paint overlayPaint;
    private Rect levelRect;


    /**
     * Only one listener is held: a new call replaces the old one, and null stops notifications.
     */
    public void setOnBatteryStateChangeListener(BatteryStateListener l) {
        listener = l;
    }

 

    public BatteryView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initAttributes(attrs, defaultStyle);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only attributes present in the layout are visited, so absent ones keep their field defaults.
     * The paints are built after the loop because they depend on the values read.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BatteryView, defStyle, 0);
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.BatteryView_bv0Charging:
                    charging = a.getBoolean(attr, false);
                    break;
                case R.styleable.BatteryView_bv2Level:
                    level = a.getInt(attr, 0);
                    break;
                case R.styleable.BatteryView_bv3BorderColor:
                    borderColor = a.getColor(attr, 0);
                    break;
                case R.styleable.BatteryView_bv4BorderWidth:
                    borderWidth = a.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.BatteryView_bv5FillColor:
                    fillColor = a.getColor(attr, Color.WHITE);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(this.fillColor);
        // The border paint exists only when both color and width are non-zero; otherwise it stays
        // null and onDraw skips the border.
        if (!(this.borderColor == 0 || this.borderWidth == 0)) {
            this.borderPaint = new Paint();
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth((float) this.borderWidth);
            this.borderPaint.setColor(this.borderColor);
        }
        this.overlayPaint = new Paint();
        this.overlayPaint.setStyle(Paint.Style.FILL);
        this.overlayPaint.setColor(Color.WHITE);
        this.overlayPaint.setStrokeWidth(5.0f);
        this.bounds = new Rect();
        this.levelRect = new Rect();
        edgeOffset = (int)(2.0f * getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int w = (getMeasuredWidth() - left) - right;
        int h = (getMeasuredHeight() - top) - bottom;
        this.bounds.set(left, top, left + w, h + top);
        if (this.borderPaint != null) {
            canvas.drawRect(this.bounds, this.borderPaint);
        }
        Drawable bg = getBackground();
        // Every draw throws if no background has been set.
        if (bg == null) {
            throw new RuntimeException("The background can not be null!");
        }
        // mutate() comes before the alpha changes so they do not reach other drawables sharing
        // this one's state.
        bg.mutate();
        int level = getLevel();
        // At a full level the opaque background is drawn and the method returns, with no
        // translucent pass and no fill rectangle.
        if (level == 100) {
            bg.setAlpha(255);
            bg.draw(canvas);
            return;
        }
        bg.setBounds(this.bounds);
        // 64 of 255, roughly quarter opacity, marks the empty part of the gauge.
        bg.setAlpha(64);
        bg.draw(canvas);
        if (level != 0) {
            // Filled part starts from the right, its width follows the level
            left = (int) (this.bounds.left + edgeOffset + (1.0f - (((float) level) / 100.0f)) * ((float) (w - edgeOffset)));
            this.levelRect.set(left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            canvas.drawRect(this.levelRect, this.fillPaint);
        }
    }

    public boolean isCharging() {
        return this.charging;
    }

    /**
     * onDraw does not read the charging flag; it only reaches the listener.
     */
    public void setCharging(boolean charging) {
        this.charging = charging;
        if (this.listener != null) {
            this.listener.onChargingChanged(charging);
        }
        invalidate();
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * The value is clamped before it is stored and passed on: 120 becomes 100 and -5 becomes 0.
     */
    public void setLevel(int level) {
        if (level > 100) {
            level = 100;
        }
        if (level < 0) {
            level = 0;
        }
        this.level = level;
        if (this.listener != null) {
            this.listener.onLevelChanged(level);
        }
        invalidate();
    }
}
