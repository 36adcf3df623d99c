/*
 * Draws an animated demo of switching on a toggle beside an app's icon and name, over a background
 * drawable. initAttributes loads the drawables, sizes and paints. onMeasure fixes the size, and
 * onSizeChanged starts the animation once and fills in a default name and icon from the host app.
 * Five animators run in sequence and write shared offset, scale and fraction fields, which onDraw
 * reads. repeatCount sets how many replays follow the first run, and detaching stops the set and
 * discards it.
 */
package org.zenverel.guide;

import com.taldario.locker.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class PermissionAnimatorView extends View {

    private Drawable backgroundDrawable;
    private Drawable fingerDrawable;
    private Drawable appIcon;

    private RectF highlightRect;
    private Paint highlightPaint;
    private Paint textPaint;
    private Paint dotPaint;
    private Paint togglePaint;
    private Paint ripplePaint;

    /**
     * Scales the ripple radius up to 1.8 times dotSize. It rises during the press phase and falls
     * back to 0 during release.
     */
    private float rippleFraction;

    private int dotSize;
    private int iconSize;
    private int iconWidth;
    private int padding;

    private int viewWidth;
    private int viewHeight;

    /**
     * Vertical scroll applied to the background and the row, animated from 0 to a negative value.
     */
    private int contentOffsetY;
    /**
     * Finger displacement from rest, between 0 and minus its intrinsic size on each axis.
     */
    private float fingerOffsetX;
    private float fingerOffsetY;

    private int switchOffsetX;
    /**
     * Y of the row's center line inside the background.
     */
    private int rectOffsetY;

    private RectF toggleRect;
    private int toggleTrackWidth;
    private float toggleRadius;
    /**
     * Knob travel along the track, from 0 to toggleTrackWidth - dotSize.
     */
    private float dotOffsetX;

    private float fingerScale = 1f;

    private CharSequence appName;
    private AnimatorSet animatorSet;
    private Context hostContext;

    /**
     * Replays left after the current run; the end listener post-decrements it.
     */
    private int repeatCount;
    private boolean doubleGuide;

    public PermissionAnimatorView(Context context) {
        super(context);
        initAttributes(context, null);

    }

    public PermissionAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PermissionAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setRepeatCount(int repeatCount) {
        // -1 means repeat without end. It becomes Integer.MAX_VALUE, so the end listener's
        // decrement stays positive for practical purposes.
        this.repeatCount = repeatCount == -1 ? Integer.MAX_VALUE : repeatCount;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public void setDoubleGuide(boolean doubleGuide) {
        this.doubleGuide = doubleGuide;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored. Width is always the background's intrinsic width
        // and height a fixed dimension.
        viewWidth = backgroundDrawable.getIntrinsicWidth();
        viewHeight = getResources().getDimensionPixelSize(R.dimen.permission_guide_height);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The set only starts after a 300 ms post, so updateBounds fills in the name and icon
        // first. startAnimation returns early once a set exists, so later size changes neither
        // restart nor duplicate it.
        startAnimation();
        updateBounds();
    }


    private void updateBounds() {
        // Falls back to the host application's label and icon when neither an attribute nor a
        // setter supplied them. onDraw dereferences both.
        if (TextUtils.isEmpty(appName)) {
            int labelRes = hostContext.getApplicationInfo().labelRes;
            appName = hostContext.getResources().getString(labelRes);
        }
        if (appIcon == null) {
            // If loading the application icon throws, the package manager's default activity icon
            // is used instead.
            try {
                appIcon = hostContext.getResources().getDrawable(hostContext.getApplicationInfo().icon);
            } catch (Exception e) {
                appIcon = hostContext.getPackageManager().getDefaultActivityIcon();
            }
        }
        // The icon is centered on y = 0 because onDraw translates to the row's center line. With
        // iconSize 48 px, it spans y -24 to 24.
        appIcon.setBounds(0, -iconSize / 2, iconWidth, iconSize - iconSize / 2);
        // Only the width stretches to the view; the height stays intrinsic.
        backgroundDrawable.setBounds(0, 0, viewWidth, backgroundDrawable.getIntrinsicHeight());
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        hostContext = context;
        if (attrs != null) {
            // Attributes are read only when attrs are present. A view created in code keeps
            // repeatCount 0 until setRepeatCount is called.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PermissionAnimatorView);
            appName = a.getString(R.styleable.PermissionAnimatorView_guide_app_name);
            appIcon = a.getDrawable(R.styleable.PermissionAnimatorView_guide_app_icon);
            repeatCount = a.getInt(R.styleable.PermissionAnimatorView_guide_repeat_count, 1);
            a.recycle();
        }

        backgroundDrawable = getResources().getDrawable(R.drawable.guide_permission_bg);
        fingerDrawable = getResources().getDrawable(R.drawable.guide_permission_finger);
        switchOffsetX = dpToPx(getContext(), 126);
        int rectHeight = dpToPx(getContext(), 40);
        int rectWidth = dpToPx(getContext(), 208);
        padding = dpToPx(getContext(), 10);
        iconSize = dpToPx(getContext(), 24);
        iconWidth = iconSize;
        // With a 400 px background and 80 px rows, the row center sits at 400 - 160 = 240.
        rectOffsetY = backgroundDrawable.getIntrinsicHeight() - rectHeight * 2;

        int fingerStartX = dpToPx(hostContext, 15);
        int fingerStartY = dpToPx(hostContext, 13);
        // Rest bounds for the finger, 15 and 13 dp from its origin. onDraw moves that origin.
        fingerDrawable.setBounds(fingerStartX, fingerStartY,
                fingerStartX + fingerDrawable.getIntrinsicWidth(),
                fingerStartY + fingerDrawable.getIntrinsicHeight());

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(getResources().getDimension(R.dimen.c_sp14));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(0xffeeb513);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(0x33d76f0b);
        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setColor(0x33ffffff);

        togglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        togglePaint.setColor(0xffd76f0b);

        // The rect is centered on y = 0 and starts one padding left of the row origin, so after
        // onDraw's padding translate it begins at the view's left edge. With rectHeight 80, it
        // spans y -40 to 40.
        highlightRect = new RectF(-padding, -rectHeight / 2, rectWidth - padding, rectHeight - rectHeight / 2);
        dotSize = dpToPx(getContext(), 8);
        toggleTrackWidth = dpToPx(getContext(), 24);
        int toggleHeight = dpToPx(getContext(), 10);
        // With dotSize 16 and a 48 px track, the track spans x 8 to 56 and the knob center, drawn
        // at dotSize + dotOffsetX, moves from 16 to 48.
        toggleRect = new RectF(dotSize / 2, -toggleHeight / 2, toggleTrackWidth + dotSize / 2,
                toggleHeight - toggleHeight / 2);
        // A radius of half the height gives fully rounded ends.
        toggleRadius = toggleRect.height() * .5f;
    }

    private void startAnimation() {
        if (animatorSet != null) {
            return;
        }
        // Scrolls the content up by the background height minus 125 dp. For example, 400 px - 250
        // px scrolls to -150.
        ValueAnimator contentAnimator = ValueAnimator.ofInt(0, -(backgroundDrawable.getIntrinsicHeight() - dpToPx(hostContext, 125)));
        contentAnimator.setDuration(1000);
        contentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offsetY = (Integer) animation.getAnimatedValue();
                contentOffsetY = offsetY;
                postInvalidate();
            }
        });                                                       

        ValueAnimator fingerAnimator = ValueAnimator.ofFloat(0, 1);
        fingerAnimator.setDuration(1000);
        fingerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // Over 1000 ms the finger moves up and left by its full intrinsic size.
                fingerOffsetX = -fingerDrawable.getIntrinsicWidth() * value;
                fingerOffsetY = -fingerDrawable.getIntrinsicHeight() * value;
                postInvalidate();
            }
        });

        ValueAnimator rippleAnimator = ValueAnimator.ofFloat(0, 1);
        rippleAnimator.setDuration(500);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // Press phase: the finger shrinks to 80%, the ripple grows, and the knob color
                // blends from orange to white.
                fingerScale = 1 - 0.2f * value;
                rippleFraction = value;
                int color = ColorUtils.blendARGB(0xffd76f0b, 0xffffffff, value);
                dotPaint.setColor(color);
                postInvalidate();
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });


        ValueAnimator dotAnimator = ValueAnimator.ofFloat(0, 1);
        dotAnimator.setDuration(500);
        dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // The knob slides the full track length. dotOffsetX then stays at its end value
                // for the rest of the run.
                dotOffsetX = (toggleTrackWidth - dotSize) * value;
                postInvalidate();
            }
        });



        ValueAnimator releaseAnimator = ValueAnimator.ofFloat(0, 1);
        releaseAnimator.setDuration(1000);
        // A 300 ms pause follows the knob slide before the release phase begins.
        releaseAnimator.setStartDelay(300);
        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // Release undoes the press: scale returns to 1, the ripple shrinks to 0 and the
                // finger goes back to rest.
                fingerScale = 0.8f + 0.2f * value;
                rippleFraction = 1 - value;
                fingerOffsetX = -fingerDrawable.getIntrinsicWidth() * (1 - value);
                fingerOffsetY = -fingerDrawable.getIntrinsicHeight() * (1 - value);
                postInvalidate();
            }
        });

        animatorSet = new AnimatorSet();
        // One run lasts 1000 + 1000 + 500 + 500 + 300 + 1000 = 4300 ms.
        animatorSet.playSequentially(contentAnimator, fingerAnimator, rippleAnimator, dotAnimator, releaseAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Post-decrement means a repeatCount of 1 replays once: 1 > 0 becomes 0, then 0 >
                // 0 stops. Offsets and knob color are reset before each replay.
                if (repeatCount-- > 0) {
                    resetAnimation();
                    animatorSet.start();
                }
            }
        });
        // The first start is delayed 300 ms. The null check covers a detach that clears the set in
        // the meantime.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }
        }, 300);
    }

    /**
     * rippleFraction and fingerScale need no reset, because the release phase ends them at 0 and
     * 1.
     */
    public void resetAnimation() {
        dotPaint.setColor(0xffeeb513);
        contentOffsetY = 0;
        fingerOffsetX = 0f;
        fingerOffsetY = 0f;
        dotOffsetX = 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Translations accumulate: content scroll, then row center, then past the icon, then to
        // the switch. The background and the row scroll together.
        canvas.translate(0, contentOffsetY);
        backgroundDrawable.draw(canvas);

        canvas.translate(padding, rectOffsetY);
        canvas.drawRect(highlightRect, highlightPaint);

        appIcon.draw(canvas);
        canvas.translate(iconSize + padding, 0);
        // The baseline sits half the ascent below the center line (ascent is negative), which
        // roughly centers the text vertically.
        canvas.drawText(appName, 0, appName.length(), 0, -textPaint.getFontMetrics().ascent / 2, textPaint);

        canvas.translate(switchOffsetX, 0);
        canvas.drawRoundRect(toggleRect, toggleRadius, toggleRadius, togglePaint);
        // The ripple radius is 0 when rippleFraction is 0, so it is invisible at rest.
        canvas.drawCircle(dotSize + dotOffsetX, 0, dotSize * 1.8f * rippleFraction, ripplePaint);
        canvas.drawCircle(dotSize + dotOffsetX, 0, dotSize, dotPaint);

        // Restoring drops the content scroll, so the finger is placed in view coordinates.
        canvas.restore();
        // At rest, the finger origin is at the right edge, one finger height down. Its animators
        // pull it left and up, and dotOffsetX makes it follow the knob.
        canvas.translate(viewWidth + fingerOffsetX + dotOffsetX, fingerDrawable.getIntrinsicHeight() + fingerOffsetY);
        // The pivot is the horizontal center and upper third of the finger's intrinsic size.
        canvas.scale(fingerScale, fingerScale, fingerDrawable.getIntrinsicWidth() / 2, fingerDrawable.getIntrinsicHeight() / 3);
        fingerDrawable.draw(canvas);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before end() so the end callback cannot restart the set. The null
        // value lets a later onSizeChanged build a new one.
        repeatCount = 0;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        final float densityScale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 15 dp at density 1.5 gives 22.5 + 0.5,
        // truncated to 23.
        return (int) (dp * densityScale + 0.5F);
    }

}
