/*
 * Lays out children on a solid background whose color comes from the invite_bg_color attribute or
 * a resource default. initAttributes reads the colors and recycles the TypedArray. It then loads
 * the gold bitmap and prepares a fill paint in the second color. onSizeChanged records the view's
 * size.
 */
package org.ellalor.credit.invite.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.credit.sdk.res.CreditRes;

public class InviteFriendBg extends RelativeLayout {
    private int viewWidth;
    private int viewHeight;
    private Matrix matrix;
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private Paint paint;
    private Path path;

    public InviteFriendBg(Context context) {
        this(context, null);
    }

    public InviteFriendBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteFriendBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A ViewGroup skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        TypedArray array = context.obtainStyledAttributes(attrs, CreditRes.StyleableRes.InviteFriendBgStyle);
        // rectColor starts from the resource, so the paint still has a color if reading the
        // attribute throws.
        int rectColor = getResources().getColor(CreditRes.ColorRes.invite_rect_color);
        try {
            int bgColor = array.getColor(CreditRes.StyleableRes.InviteFriendBgStyle_invite_bg_color, getResources().getColor(CreditRes.ColorRes.invite_bg_color));
            rectColor = array.getColor(CreditRes.StyleableRes.InviteFriendBgStyle_invite_bg_second_color, getResources().getColor(CreditRes.ColorRes.invite_rect_color));

            setBackgroundColor(bgColor);
        } catch (Exception e) {

        } finally {
            // Recycling in finally releases the TypedArray whether or not the reads succeed.
            array.recycle();
        }

        // The drawable must be a BitmapDrawable, or the cast throws; its size is read once here.
        bitmap = ((BitmapDrawable) getResources().getDrawable(CreditRes.DrawableRes.ic_invite_gold)).getBitmap();
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        matrix = new Matrix();

        paint = new Paint();
        paint.setColor(rectColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(6);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the latest width and height on every size change.
        viewWidth = w;
        viewHeight = h;
    }
}
