/*
 * Scales one bitmap to the view's width or height, keeping its aspect ratio, and draws it from the
 * top-left corner. A bitmap set from XML or through setImageBitMap is held as the source until the
 * next measure pass. There, scaleSource produces scaledBitmap and drops the source; onLayout then
 * sizes drawRect and onDraw paints that region. scaleMode 0 fixes the height and 1 fixes the
 * width, and scale multiplies the fixed dimension.
 */
package com.taldario.lock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taldario.locker.R;


public class SizeBaseImageView extends ImageView {

    //图片
    private Bitmap scaledBitmap;
    /**
     * A pending bitmap waiting to be scaled; it becomes null once scaleSource has used it.
     */
    private Bitmap sourceBitmap;

    // 绘画区域
    private Rect drawRect;

    /**
     * 0 fits to height and 1 fits to width, with a default of 1 from XML. Any other value leaves
     * scaledBitmap null, so no bitmap is drawn.
     */
    private int scaleMode;
    private float scale = 1.0f;


    public SizeBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SizeBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SizeBaseImageView, 0, 0);
        // styleable indices: 4 = drawable, 1 = scale mode, 2 = scale factor
        Drawable drawable = a.getDrawable(4);
        scaleMode = a.getInt(1, 1);
        scale = a.getFloat(2, 1.0f);
        // Only a BitmapDrawable is used; any other drawable type leaves the source empty.
        if (drawable instanceof BitmapDrawable) {
            setImageBitMap(((BitmapDrawable) drawable).getBitmap());
        }
        a.recycle();

        drawRect = new Rect();
    }

    public void setImageBitMap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // The layout request makes the next measure pass scale this new source.
        requestLayout();
    }

    private void scaleSource(int fixedDimension) {
        // With no new source, the bitmap scaled earlier is kept, so repeated measure passes do not
        // scale again.
        if (sourceBitmap == null && scaledBitmap != null) {
            return;
        }

        if (sourceBitmap != null) {
            switch (scaleMode) {
                case 0:
                    // Mode 0 example: a 200x100 source, a 300 px height and scale 2 give
                    // scaledHeight 600 and scaledWidth 2.0 × 600 = 1200.
                    int scaledHeight = (int)(fixedDimension * scale);
                    int scaledWidth = (int)(1.0f * sourceBitmap.getWidth() / sourceBitmap.getHeight() * scaledHeight);
                    scaledBitmap = createScaledBitmap(sourceBitmap,scaledWidth, scaledHeight);
                    break;

                case 1:
                    // Mode 1 mirrors this on width: a 100x200 source, a 300 px width and scale 1
                    // give 300 × 600.
                    scaledWidth = (int)(fixedDimension * scale);
                    scaledHeight = (int)(1.0f * sourceBitmap.getHeight() / sourceBitmap.getWidth() * scaledWidth);
                    scaledBitmap = createScaledBitmap(sourceBitmap,scaledWidth, scaledHeight);
                    break;
            }
            // The source is dropped even when scaling returned null, so a failed scale is not
            // tried again until a new bitmap is set.
            sourceBitmap = null;
        }
    }


    /**
     * If the first attempt throws an Exception, calls System.gc() and tries once more; returns
     * null if both fail. Filtering is off.
     */
    private Bitmap createScaledBitmap(Bitmap bitmap, int destWidth, int destHeight) {
        Bitmap result = null;
        try {
            result = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, false);
        } catch (Exception e) {
            System.gc();
            try {
                result = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, false);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public Bitmap getBitmap() {
        return scaledBitmap;
    }

    public Rect getDrawRect() {
        return drawRect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        switch (scaleMode) {
            case 0:
                // 缩放图像
                if (height <= 0) {
                    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                scaleSource(height);
                if (scaledBitmap == null) {
                    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // The width is derived from the scaled width divided by scale, so with scale 2 it
                // is based on half the scaled bitmap's width.
                width = MeasureSpec.makeMeasureSpec((int) (scaledBitmap.getWidth() / scale), MeasureSpec.getMode(widthMeasureSpec));
                setMeasuredDimension(width, heightMeasureSpec);
                break;

            case 1:
                if (width <= 0) {
                    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                scaleSource(width);
                if (scaledBitmap == null) {
                    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                height = MeasureSpec.makeMeasureSpec((int) (scaledBitmap.getHeight() / scale), MeasureSpec.getMode(heightMeasureSpec));
                setMeasuredDimension(widthMeasureSpec, height);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (scaledBitmap != null) {
            switch (scaleMode) {
                case 0:
                    // Both modes use the measured width and the scaled height divided by scale,
                    // e.g. 600 / 2 = 300 in the mode 0 example.
                    drawRect.set(0, 0, getMeasuredWidth(), (int) (scaledBitmap.getHeight() / scale));
                    break;

                case 1:
                    drawRect.set(0, 0, getMeasuredWidth(), (int) (scaledBitmap.getHeight() / scale));
                    break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scaledBitmap != null) {
            canvas.drawColor(Color.TRANSPARENT);
            // drawRect is both the source and the destination, so the bitmap is drawn at 1:1 and
            // cropped to that rect rather than stretched. With scale 2, only its top-left part is
            // shown.
            canvas.drawBitmap(scaledBitmap, drawRect, drawRect, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The scaled bitmap reference is dropped when the view leaves the window.
        scaledBitmap = null;
    }
}
