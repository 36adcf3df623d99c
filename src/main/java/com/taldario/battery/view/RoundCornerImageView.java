/*
 * Clips this image view's content to a rounded rectangle. Once the view has a size, onSizeChanged
 * builds a path whose inverse fill covers everything outside a rounded rectangle the size of the
 * view. onDraw draws the normal image into an offscreen layer, then fills that path with a
 * clearing paint so the corners turn transparent, and merges the layer back.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    private Paint paint;
    private Path path;
    /**
     * Used for both the x and y corner radii, in pixels; nothing shown changes it after
     * construction.
     */
    private float cornerRadius = 10f;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // CLEAR erases the layer's pixels wherever the path is filled instead of painting a
        // colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void updatePath(int width, int height){
        path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
        // The inverse fill covers only the area outside the rounded rectangle, so only the corners
        // are erased.
        path.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change the path is still null, and onDraw then draws the image
        // without rounding.
        if (w != oldw || h != oldh){
            updatePath(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The separate layer keeps CLEAR confined to this view's pixels; drawing straight on the
        // canvas would also erase whatever lies beneath the view.
        int layer = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0xFF,
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        super.onDraw(canvas);
        if (path != null){
            canvas.drawPath(path, paint);
        }
        canvas.restoreToCount(layer);

        // A resource id of 0 removes the background, so it no longer shows through the cleared
        // corners.
        if (getDrawable() != null){
            setBackgroundResource(0);
        }
    }
}
