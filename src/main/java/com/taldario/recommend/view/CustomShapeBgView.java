/*
 * Fills a wedge along the bottom of the view with a color from resources. The wedge runs from the
 * bottom-left corner up to the middle of the right edge and down to the bottom-right corner, and
 * its path is rebuilt from the current size on every draw.
 */
package com.taldario.recommend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.taldario.recommend.R;

public class CustomShapeBgView extends View {

    private Paint paint;
    private Path path;

    public CustomShapeBgView(Context context) {
        super(context);
        initPaint(context);
    }

    public CustomShapeBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * The paint and path are made once here, so onDraw allocates nothing and only resets the
     * path's points.
     */
    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.rec_camera_bg_yellow));
        paint.setAntiAlias(true);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // reset drops the last frame's points; without it each draw would add another wedge to the
        // same path. Example: a 200x101 view gives (0,101), (200,50), (200,101), since getHeight()
        // / 2 is integer division.
        path.reset();
        path.moveTo(0, getHeight());
        path.lineTo(getWidth(), getHeight() / 2);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
