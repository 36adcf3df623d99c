/*
 * Draws outlined text by painting each frame twice: first in the outer color with a thick, bold
 * fill-and-stroke paint, then in the inner color with a plain fill on top. Colors come from
 * constructor arguments or XML attributes, while the stroke width comes only from XML. The view's
 * own TextPaint is changed before the outline pass and reset afterwards, so the second pass draws
 * normally.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.ellalor.game.jackpot.JackpotResources.StrokeTextViewStyleable;

public class StrokeTextView extends TextView {
    TextPaint paint;
    int innerColor;
    int outerColor;
    /**
     * Stroke width in pixels; only the attribute constructor sets it (default 1), so the other
     * constructors leave it at 0.
     */
    int strokeWidth;
    private boolean strokeEnabled = true;

    public StrokeTextView(Context context, int outerColor, int innerColor) {
        super(context);
        paint = getPaint();
        this.innerColor = innerColor;
        this.outerColor = outerColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StrokeTextViewStyleable.StrokeTextView);
        innerColor = typedArray.getColor(StrokeTextViewStyleable.StrokeTextView_slot_innnerColor, 0xFFFFFF);
        outerColor = typedArray.getColor(StrokeTextViewStyleable.StrokeTextView_slot_outerColor, 0xFFFFFF);
        strokeWidth = typedArray.getDimensionPixelOffset(StrokeTextViewStyleable.StrokeTextView_slot_strokeWidth, 1);
        typedArray.recycle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr, int outerColor, int innerColor) {
        super(context, attrs, defStyleAttr);
        paint = getPaint();
        this.innerColor = innerColor;
        this.outerColor = outerColor;
    }

    /**
     * Writes TextView's private current-color field so TextView's own drawing uses this color
     * without going through setTextColor. If the reflection fails, the error is printed and only
     * the paint color is set.
     */
    private void setTextColorUseReflection(int color){
        Field textColor = null;
        try {
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first super.onDraw draws the outline. The reset afterwards lets the unconditional
        // second call draw the fill in innerColor over it; with stroking off, only that second
        // call runs.
        if (strokeEnabled) {
            setTextColorUseReflection(outerColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(true);
            paint.setShadowLayer(1, 0, 0, 0);
            super.onDraw(canvas);
            setTextColorUseReflection(innerColor);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setFakeBoldText(false);
            paint.setShadowLayer(0, 0, 0, 0);
        }
        super.onDraw(canvas);
    }
}
