/*
 * Draws a circular gauge: first a dark full ring as the track, then a thicker colored arc from 12
 * o'clock, clockwise, covering the percent fraction of the circle. setMeterPercent stores the
 * fraction and requests a redraw. The arc color is picked from the fraction.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;

public class MeterView extends View {

	private static final int greenColor = Color.parseColor("#89FF00");
	private static final int yellowColor = Color.parseColor("#FFED00");
	private static final int redColor = Color.parseColor("#FF4242");
	private static final int backgroundColor = Color.parseColor("#99000000");

	private float percent = 0.4f;
	private int strokeWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();

	public MeterView(Context context) {
		this(context, null);
	}

	public MeterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MeterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		strokeWidth = DensityUtils.dpToPx(context, 4);
	}

	public void setMeterPercent(float value) {
		percent = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The gauge uses the smaller side, so it stays circular in a non-square view, anchored at
		// the top-left.
		int minSize = Math.min(getWidth(), getHeight());

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		RectF bounds = arcBounds;
		// Insetting by half the stroke keeps the stroke inside the view. The top moves up 1 dp,
		// and the bottom is raised by the meter_view_oval_bottom dimension.
		bounds.set(strokeWidth / 2 + getPaddingLeft(),
				strokeWidth / 2 + getPaddingTop() - DensityUtils.dpToPx(getContext(), 1),
				minSize - strokeWidth / 2 - getPaddingRight(),
				(int) (minSize - strokeWidth / 2 - getPaddingBottom() - getContext().getResources().getDimension(R.dimen.meter_view_oval_bottom)));
		paint.setColor(backgroundColor);
		canvas.drawArc(bounds, 0, 360, false, paint);

		int color = colorForPercent(percent);
		// -90 degrees is 12 o'clock; for example, 0.6 sweeps 216 degrees in yellow. The fraction
		// is not clamped.
		float sweepAngle = percent * 360;
		float ovalWidth = getContext().getResources().getDimension(R.dimen.meter_view_oval_width);
		paint.setStrokeWidth(strokeWidth + ovalWidth);
		paint.setColor(color);
		canvas.drawArc(bounds, -90, sweepAngle, false, paint);
	}

	/**
	 * Thresholds are inclusive: up to 0.5 is green, above 0.5 up to 0.75 is yellow, and above that
	 * is red.
	 */
	private int colorForPercent(float percent) {
		if (percent <= 0.5F) {
			return greenColor;
		}

		if (percent <= 0.75F) {
			return yellowColor;
		}
		return redColor;
	}
}
