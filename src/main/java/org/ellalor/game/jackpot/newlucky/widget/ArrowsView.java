/*
 * An ImageView that swaps every background and image drawable it is given for a new bitmap. The
 * bitmap is sized to the narrow rectangle from ScreenMetrics, and the source bitmap is stamped
 * onto it several times down the vertical axis. Both setters measure the tile size first if
 * needed, then pass the result, which may be null, to the superclass.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.ellalor.game.jackpot.newlucky.reel.ScreenMetrics;

public class ArrowsView extends ImageView {

    /**
     * Size of the target bitmap in pixels. A tileWidth of 0 means it has not been measured yet,
     * and both setters check for that.
     */
    private int tileWidth;
    private int tileHeight;

    public ArrowsView(Context context) {
        this(context, null, 0);
    }

    public ArrowsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTileSize(context);
    }

    /**
     * Draws the source 15 times at x 0, with tops stepping by tileWidth (for tileWidth 40 the tops
     * are 0, 40, …, 560); the target bitmap clips anything past tileHeight. Returns null for a
     * null drawable, for a drawable that is not a BitmapDrawable, or for a zero tile size, because
     * the catch absorbs the exception thrown by the cast or by createBitmap.
     */
    private BitmapDrawable tileBackground(Drawable backgroundDrawable) {
        if (backgroundDrawable != null) {
            try {
                Bitmap left = ((BitmapDrawable) backgroundDrawable).getBitmap();
                Bitmap leftR = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                Canvas canvasL = new Canvas(leftR);
                for (int i = 0; i < 15; i++) {
                    canvasL.drawBitmap(left, 0, i * tileWidth, paint);
                }
                return new BitmapDrawable(leftR);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private void initTileSize(Context context) {
        tileWidth = ScreenMetrics.getInstance(getContext()).getNarrowRect().width();
        tileHeight = ScreenMetrics.getInstance(getContext()).getNarrowRect().height();
    }

    /**
     * Works like tileBackground, but draws 5 copies three tile widths apart: for tileWidth 40 the
     * tops are 0, 120, 240, 360 and 480.
     */
    private BitmapDrawable tileImage(Drawable imageDrawable) {
        if (imageDrawable != null) {
            try {
                Bitmap left = ((BitmapDrawable) imageDrawable).getBitmap();
                Bitmap leftR = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                Canvas canvasL = new Canvas(leftR);
                int count = 5;
                for (int i = 0; i < count; i++) {
                    canvasL.drawBitmap(left, 0, i * 3 * tileWidth, paint);
                }
                return new BitmapDrawable(leftR);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // This override can run inside the superclass constructor, before this class's constructor
        // has measured the tiles, so it measures here. A null result clears the background.
        if (tileWidth == 0) initTileSize(getContext());
        super.setBackgroundDrawable(tileBackground(background));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (tileWidth == 0) initTileSize(getContext());
        super.setImageDrawable(tileImage(drawable));
    }
}
