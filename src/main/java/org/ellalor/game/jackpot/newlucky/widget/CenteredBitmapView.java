/*
 * Shows one background bitmap from SlotBitmapRenderer.createBackground, centered in the view and
 * never scaled to fit it. The bitmap is built lazily during measuring, drawn in onDraw once it
 * exists, and recycled on detach; because detaching also clears the field, the next measure pass
 * after reattaching builds a fresh one.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.ellalor.game.jackpot.newlucky.reel.SlotBitmapRenderer;

public class CenteredBitmapView extends View {
    private Context context;
    private Bitmap bitmap;
    private boolean scaled;
    private Paint paint;

    public CenteredBitmapView(Context context, boolean scaled) {
        super(context);
        this.scaled = scaled;
        init(context);
    }

    private void ensureBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = SlotBitmapRenderer.createBackground(context, scaled);
        }
    }

    private void init(Context ctx) {
        context = ctx.getApplicationContext();
        paint = new Paint();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Offsets go negative when the bitmap is bigger than the view: a 300-wide view with a
            // 400-wide bitmap gives left -50, cropping 50 pixels from each side.
            final int left = (getWidth() - bitmap.getWidth()) / 2;
            final int top = (getHeight() - bitmap.getHeight()) / 2;
            canvas.drawBitmap(bitmap, left, top, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ensureBitmap();
    }
}
