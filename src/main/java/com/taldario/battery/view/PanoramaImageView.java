/*
 * Shifts a center-cropped image in proportion to stored tilt values. setTiltX and setTiltY store a
 * tilt, optionally negated, then redraw and notify the scroll listener. onDraw translates the
 * canvas by the maximum offset times the tilt. The maximum offsets are read once, on first
 * measure, from the ScreenInfo padding values. setGyroscopeObserver registers the view with a
 * GyroscopeTracker through addView.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.taldario.locker.R;

public class PanoramaImageView extends ImageView {

	/**
	 * Offsets used in the most recent panorama draw.
	 */
	float lastOffsetX;
	float lastOffsetY;

	/**
	 * Largest shift in pixels for a tilt of 1, set once by computeMaxOffsets.
	 */
	float maxOffsetX;
	float maxOffsetY;

	boolean offsetsComputed;

	public static interface ScrollListener {
	    /**
	     * Receives the negated stored tilt, so with inversion off a tilt of 0.3 arrives as -0.3.
	     */
	    void onScroll(PanoramaImageView view, float tiltX);
	}

    private ScrollListener scrollListener;
	private boolean enablePanoramaMode;
	private boolean invertScrollDirection;
    private boolean enableScrollbar;

    private Paint scrollbarPaint;
    private float tiltX;
    private float tiltY;
    private byte orientation = -1;

    public PanoramaImageView(Context context) {
        this(context, null);
    }

    public PanoramaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanoramaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Called on super because this class's setScaleType override ignores every call, which
        // locks the view to CENTER_CROP.
        super.setScaleType(ScaleType.CENTER_CROP);
        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PanoramaImageView);
        // Defaults when the attributes are absent: panorama on, inversion off, scrollbar on.
        enablePanoramaMode = arr.getBoolean(R.styleable.PanoramaImageView_piv0PanoramaMode, true);
        invertScrollDirection = arr.getBoolean(R.styleable.PanoramaImageView_piv1InvertScroll, false);
        enableScrollbar = arr.getBoolean(R.styleable.PanoramaImageView_piv2Scrollbar, true);
        arr.recycle();
        if (enableScrollbar) {
            initScrollbar();
        }
    }

    private void initScrollbar() {
        scrollbarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scrollbarPaint.setColor(Color.WHITE);
        scrollbarPaint.setStrokeWidth(dpToPx(1.5f));
    }
    
    public void setGyroscopeObserver(GyroscopeTracker tracker) {
    	if (tracker != null) {
    		tracker.addView(this);
    	}
    }
    
    void setTiltX(float tilt) {
        if (enablePanoramaMode) {
			// Stored already negated when inverted, so onDraw and the listener see the same sign.
			// When panorama mode is off the call is ignored and the last tilt stays.
			tiltX = invertScrollDirection ? -tilt : tilt;
			invalidate();
			if (scrollListener != null) {
				scrollListener.onScroll(this, -tiltX);
			}
        }
    }
    
    void setTiltY(float tilt) {
        if (enablePanoramaMode) {
			tiltY = invertScrollDirection ? -tilt : tilt;
			invalidate();
			if (scrollListener != null) {
				scrollListener.onScroll(this, -tiltY);
			}
        }
    }
	
	@Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after every measure but computes only once, so later size changes keep the first
        // offsets.
        computeMaxOffsets();
    }

    @Override
	protected synchronized void onDraw(Canvas canvas) {
        // Falls back to normal drawing without any shift.
        if (!enablePanoramaMode || getDrawable() == null || isInEditMode()) {
            // panorama mode off, no drawable or edit mode: plain drawing
        	super.onDraw(canvas);
            return;
        }
        
		// Example: maxOffsetX 40 px and tiltX 0.5 shift the image 20 px right; with inversion, the
		// same incoming tilt shifts it 20 px left.
		float offsetX = maxOffsetX * tiltX;
		float offsetY = maxOffsetY * tiltY;

		// save and restore limit the translation to this image draw.
		canvas.save();
		canvas.translate(offsetX, offsetY);
		super.onDraw(canvas);
		canvas.restore();
		lastOffsetX = offsetX;
		lastOffsetY = offsetY;
	}

	private float dpToPx(float dp) {
		// Uses the system display metrics rather than this view's context resources.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}
	
	public void computeMaxOffsets() {
		if (!offsetsComputed) {
			maxOffsetX = com.taldario.battery.shuffle.ScreenInfo.getInstance(getContext()).getPadding();
    		maxOffsetY = com.taldario.battery.shuffle.ScreenInfo.getInstance(getContext()).getVerticalPadding();
			offsetsComputed = true;
		}
    }

	@Override
	public void setScaleType(ScaleType scaleType) {
		// no-op, set in constructor
	}
	
	public void setEnablePanoramaMode(boolean flag) {
		// No redraw happens here, so the change shows on the next draw; tilt updates made while
		// the mode is off are dropped.
		enablePanoramaMode = flag;
	}

    public void setInvertScrollDirection(boolean flag) {
        if (invertScrollDirection != flag) {
            // Applies from the next setTiltX or setTiltY call; the stored tilts keep their current
            // sign.
            invertScrollDirection = flag;
        }
    }

    public void setEnableScrollbar(boolean flag) {
		if (enableScrollbar != flag) {
            // Turning the scrollbar off drops the paint; turning it on builds a new one.
            enableScrollbar = flag;
            if (enableScrollbar) {
				initScrollbar();
			} else scrollbarPaint = null;
        }
	}

    public byte getOrientation() {
        return orientation;
    }

    public void setOnPanoramaScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }
}
