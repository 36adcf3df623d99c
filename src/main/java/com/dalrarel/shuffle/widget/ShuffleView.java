/*
 * Draws an icon plus a small corner image, in one of four states: plain icon, red dot (named the
 * loading state), spinning badge, or an ad overlay that replaces the icon and shows an ad mark in
 * the corner. The red dot and overlay are sized from measured widths, so showLoadingState and
 * setOverlay only record the state until the view is laid out, and a one-time layout listener then
 * draws it. Every click goes through onClick, which forwards it to the outside listener, logs it
 * by state and schedules the reset.
 */
package com.dalrarel.shuffle.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrarel.shuffle.R;
import com.dalrarel.shuffle.SpinningDotDrawable;
import com.dalrarel.shuffle.stats.AdTracker;
import com.dalrarel.shuffle.utils.DisplayUtils;

/**
 * Icon with a corner slot that shows a red dot, a spinning badge or an ad mark. A click in any
 * non-normal state reverts to the plain icon after RESET_DELAY ms.
 */
public class ShuffleView extends FrameLayout implements View.OnClickListener {
	private static final int RESET_DELAY = 1000;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_BADGE = 2;
	private static final int STATE_AD = 3;
	private int iconId;
	/**
	 * One of the STATE_ constants; showIcon leaves it unchanged.
	 */
	private int state;
	private int dotRadius;
	private PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;
	/**
	 * Until setColorFilter is called this is 0, fully transparent, so SRC_ATOP leaves the icon
	 * unchanged.
	 */
	private int colorFilter;
	private OnClickListener clickListener;
	private Bitmap iconBitmap;
	private ImageView iconView;
	private ImageView redDotView;
	private Handler handler = new Handler();
	/**
	 * Set on the first layout and never cleared.
	 */
	private boolean laidOut;
	private Drawable overlayDrawable;
	/**
	 * Once true, drawOverlay does nothing, so a later setOverlay draws no overlay.
	 */
	private boolean clicked;

	public ShuffleView(Context context) {
		super(context);
		init(context);
	}

	public ShuffleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Only stored; it applies on the next icon draw.
	 */
	public void setColorFilter(int color) {
		this.colorFilter = color;
	}

	private void init(Context context) {
		View.inflate(context, R.layout.shuffle_view, this);
		iconView = (ImageView) findViewById(R.id.icon_view);
		redDotView = (ImageView) findViewById(R.id.red_dot);
		// The public setOnClickListener is overridden to store the outside listener, so the super
		// call registers this view's onClick, which forwards to it.
		super.setOnClickListener(this);
		addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
			                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Only the first layout runs the deferred draw; badge and plain states draw at
				// once and need none.
				if (!laidOut) {
					laidOut = true;
					if (state == STATE_LOADING) {
						drawRedDot();
					} else if (state == STATE_AD) {
						drawOverlay();
					}
				}
			}
		});
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Must be set before any draw. loadIcon caches the decoded bitmap, so a later change takes
	 * effect only if that bitmap is null or recycled.
	 */
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	private void loadIcon() {
		if (iconBitmap == null || iconBitmap.isRecycled()) {
			iconBitmap = BitmapFactory.decodeResource(getResources(), iconId);
		}
	}

	public void showLoadingState() {
		this.state = STATE_LOADING;
		if (laidOut) {
			drawRedDot();
		}
	}

	private void drawRedDot() {
		int dotSize;
		// Falls back to 15 dp while the dot view is not yet measured.
		if (redDotView.getWidth() > 0) {
			dotSize = redDotView.getWidth();
		} else {
			dotSize = DisplayUtils.dpToPx(getContext(), 15);
		}
		loadIcon();
		iconView.setColorFilter(colorFilter, filterMode);
		iconView.setImageBitmap(iconBitmap);

		dotRadius = DisplayUtils.dpToPx(getContext(), 3);
		Bitmap bitmap = Bitmap.createBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		// A 3 dp circle centred in the dotSize square; at density 2 with the fallback size that is
		// a 30 px bitmap with a 6 px circle at (15, 15).
		canvas.drawCircle(dotSize / 2, dotSize / 2, dotRadius, paint);

		redDotView.setImageBitmap(bitmap);
		redDotView.setVisibility(View.VISIBLE);
	}

	/**
	 * Used by the delayed reset in onClick.
	 */
	public void showIcon() {
		loadIcon();
		iconView.setColorFilter(colorFilter, filterMode);
		iconView.setImageBitmap(iconBitmap);
		redDotView.setVisibility(View.GONE);
	}

	public void showBadge() {
		this.state = STATE_BADGE;
		loadIcon();
		iconView.setColorFilter(colorFilter, filterMode);
		iconView.setImageBitmap(iconBitmap);
		redDotView.setImageDrawable(new SpinningDotDrawable(getResources().getColor(android.R.color.holo_red_dark)));
		Drawable drawable = redDotView.getDrawable();
		if (drawable instanceof SpinningDotDrawable) {
			((SpinningDotDrawable) drawable).play(Integer.MAX_VALUE);
		}
		redDotView.setVisibility(View.VISIBLE);
	}

	public void setOverlay(Drawable drawable) {
		state = STATE_AD;
		overlayDrawable = drawable;
		if (laidOut) {
			drawOverlay();
		}
	}

	private void drawOverlay() {
		if (!clicked) {
			int size;
			if (getWidth() > 0) {
				size = getWidth();
			} else {
				size = DisplayUtils.dpToPx(getContext(), 38);
			}
			int dotSize;
			if (redDotView.getWidth() > 0) {
				dotSize = redDotView.getWidth();
			} else {
				dotSize = DisplayUtils.dpToPx(getContext(), 15);
			}
			iconView.setColorFilter(null);
			// A margin of 0 dp makes the overlay fill the whole square.
			int margin = DisplayUtils.dpToPx(getContext(), 0);
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			overlayDrawable.setBounds(margin, margin, size - margin, size - margin);
			overlayDrawable.draw(canvas);
			iconView.setImageBitmap(bitmap);

			int leftMargin = DisplayUtils.dpToPx(getContext(), 2);
			int topMargin = DisplayUtils.dpToPx(getContext(), 3);
			bitmap = Bitmap.createBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			Drawable adMark = getResources().getDrawable(R.drawable.ad_mark);
			// The ad mark sits at left 0, inset 3 dp top and bottom and 2 dp on the right; with a
			// 30 px dot at density 2 the bounds are (0, 6, 26, 24).
			adMark.setBounds(0, topMargin, dotSize - leftMargin, dotSize - topMargin);
			adMark.draw(canvas);
			redDotView.setImageBitmap(bitmap);
			redDotView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Set on every click, so any later overlay draw is skipped.
		clicked = true;
		if (clickListener != null) {
			clickListener.onClick(v);
		}
		switch (state) {
			case STATE_NORMAL:
				AdTracker.logIconClick();
				break;
			case STATE_LOADING:
				AdTracker.logRedDotClick();
				break;
			case STATE_BADGE:
				AdTracker.logBadgeClick();
				break;
			case STATE_AD:
				AdTracker.logAdIconClick();
				break;
			default:
				break;
		}
		// State resets at once, so a second click within RESET_DELAY is logged as an icon click.
		// Only the visual reset waits.
		if (state != STATE_NORMAL && handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showIcon();
				}
			}, RESET_DELAY);
			state = STATE_NORMAL;
		}
	}
}
