package com.taldario.lock.weather.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Plain weather layer: one solid disc (sun, moon, cloud) or rows of dots (rain, snow), in a
 * colour per weather type.
 */
abstract class PlainDrawer extends LwBaseDynamicView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean dots;

    PlainDrawer(Context context, int color, boolean dots) {
        super(context);
        this.dots = dots;
        paint.setColor(color);
        setWillNotDraw(false);
    }

    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    protected void onLayoutReady() {
        activate();
        resume();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        if (w < 10) {
            return;
        }
        if (dots) {
            for (int y = w / 10; y < getHeight(); y += w / 5) {
                for (int x = w / 10; x < w; x += w / 5) {
                    canvas.drawCircle(x, y, w / 60f + 1, paint);
                }
            }
        } else {
            canvas.drawCircle(w * 0.75f, w * 0.25f, w / 8f, paint);
        }
    }
}
