/*
 * Builds a title bar in code: a vertical layout holding a status-bar-high spacer and a
 * RelativeLayout row with a back image, an optional title, an optional middle view and an optional
 * right view. The constructor reads the title, the right and middle layouts and a background from
 * XML attributes, then calls buildLayout once; colors and the back icon come from
 * CreditCallbackHub with built-in fallbacks. The title TextView exists only if a title was set in
 * XML, and the back image and title both forward taps to the listener given to
 * setOnBackImgClickListener.
 */
package org.ellalor.credit.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.manager.CreditCallbackHub;

public class Titlebar extends LinearLayout {
	CreditCallbackHub creditConfig;
	int barHeight = 0;
	Resources resources;
	private View middleView;
	private View rightView;
	String title;
	private TextView titleView;
	private ImageView backImage;
	private OnClickListener backClickListener;;
	Drawable background;
	/**
	 * totalHeight is the bar height plus the status bar height and becomes the minimum height of
	 * the whole view.
	 */
	int screenWidth, totalHeight;

	public Titlebar(Context context) {
		this(context, null);
	}

	public Titlebar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs, CreditRes.Styleable.CreditTitlebar);
		if (ta.hasValue(CreditRes.Styleable.CreditTitlebar_credit_title)) {
			// The title attribute may be a literal string or a reference; a string is read
			// directly, otherwise the resource id is resolved, with 0 meaning no title.
			if (ta.peekValue(CreditRes.Styleable.CreditTitlebar_credit_title).type == TypedValue.TYPE_STRING)
				title = ta.getString(CreditRes.Styleable.CreditTitlebar_credit_title);
			else {
				int titleId = ta.getResourceId(CreditRes.Styleable.CreditTitlebar_credit_title, 0);
				if (titleId > 0)
					title = getResources().getString(titleId);
			}
		}
		// -1 means the attribute is absent; the layout is inflated with no parent, so its root
		// gets no layout params from the XML.
		int rightViewId = ta.getResourceId(CreditRes.Styleable.CreditTitlebar_credit_right_view, -1);
		if (rightViewId != -1) {
			rightView = inflate(context, rightViewId, null);
		}

		int middleViewId = ta.getResourceId(CreditRes.Styleable.CreditTitlebar_credit_middle_view, -1);
		if (middleViewId != -1) {
			middleView = inflate(context, middleViewId, null);
		}

		background = ta.getDrawable(CreditRes.Styleable.CreditTitlebar_credit_titlebar_background);
		// All attribute reads have to come before recycle.
		ta.recycle();
		resources = getResources();
		creditConfig = CreditCallbackHub.getInstance();
		barHeight = resources.getDimensionPixelOffset(CreditRes.DimenRes.credit_titlebarHeight);
		totalHeight = barHeight + AccountHelper.getStatusBarHeight(getContext());
		screenWidth = resources.getDisplayMetrics().widthPixels;
		buildLayout();
	}

	private void buildLayout() {
		setOrientation(LinearLayout.VERTICAL);
		setMinimumHeight(totalHeight);

		View statusBar = new View(getContext());
		// The spacer has the status bar's height and shares the bar row's background, set below.
		addView(statusBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AccountHelper.getStatusBarHeight(getContext())));

		RelativeLayout view = new RelativeLayout(getContext());
		view.setMinimumHeight(resources.getDimensionPixelOffset(CreditRes.DimenRes.credit_titlebarHeight));
		if (background != null) {
			view.setBackgroundDrawable(background);
			statusBar.setBackgroundDrawable(background);
		} else {
			// Hub keys 16 and 9 give color resource ids for the bar row and the status spacer; a
			// value of 0 or less falls back to credit_text_black.
			int color_id = creditConfig.getColor(16);
			view.setBackgroundResource((color_id > 0) ? color_id : CreditRes.ColorRes.credit_text_black);
			statusBar.setBackgroundResource(creditConfig.getColor(9) > 0 ? creditConfig.getColor(9) : CreditRes.ColorRes.credit_text_black);
		}
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
		int defaultPadding = 10;
		// Hub key 17 is used as a drawable id for the back icon; 0 or less falls back to
		// credit_back.
		int backImgSourceId = creditConfig.getColor(17);
		if (backImgSourceId <= 0)
			backImgSourceId = (CreditRes.DrawableRes.credit_back);
		// 10 dp converted to pixels; at density 3 that is 30 px, so the back image gets 60 px on
		// the left and 30 px on the other sides.
		int pdPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultPadding, getResources().getDisplayMetrics());
		if (backImgSourceId > 0) {
			backImage = new ImageView(getContext());
			backImage.setId(CreditRes.IdRes.credit_titlebar_back_img);
			RelativeLayout.LayoutParams backImgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			backImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
			backImage.setPadding(pdPixel * 2, pdPixel, pdPixel, pdPixel);
			backImage.setImageResource(backImgSourceId);
			view.addView(backImage, backImgParams);
			backImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (backClickListener != null)
						backClickListener.onClick(v);
				}
			});
		}

		if (!TextUtils.isEmpty(title)) {
			int titleColor = creditConfig.getColor(18);
			titleView = new TextView(getContext());
			titleView.setId(CreditRes.IdRes.credit_titlebar_middle_tv);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The title sits right of the back image's id, and on API 17 and up also at its end.
			titleParams.addRule(RelativeLayout.RIGHT_OF, CreditRes.IdRes.credit_titlebar_back_img);

			if (Build.VERSION.SDK_INT >= 17) {
				titleParams.addRule(RelativeLayout.END_OF, CreditRes.IdRes.credit_titlebar_back_img);
			}
			titleView.setText((title == null) ? "" : title);
			// Hub key 18 gives a color resource for the title, otherwise opaque white; the size is
			// already in pixels, so it is set with COMPLEX_UNIT_PX to avoid scaling it twice.
			titleView.setTextColor((titleColor > 0) ? resources.getColor(titleColor) : 0xFFFFFFFF);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(CreditRes.DimenRes.credit_title_text_size));
			view.addView(titleView, titleParams);
			// Tapping the title acts as a back tap.
			titleView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (backClickListener != null)
						backClickListener.onClick(v);
				}
			});
		}

		if (rightView != null) {
			rightView.setId(CreditRes.IdRes.credit_titlebar_right);
			// Layout params already on the right view have to be RelativeLayout.LayoutParams for
			// this cast; with none, wrap-content params are created.
			RelativeLayout.LayoutParams rightViewParmas = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
			if (rightViewParmas == null)
				rightViewParmas = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The right view is pinned to the right edge, to the end edge on API 17 and up, and
			// centered vertically.
			rightViewParmas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			if (Build.VERSION.SDK_INT >= 17) {
				rightViewParmas.addRule(RelativeLayout.ALIGN_PARENT_END);
			}
			rightViewParmas.addRule(RelativeLayout.CENTER_VERTICAL);
			view.addView(rightView, rightViewParmas);
		}

		if (middleView != null) {
			// The middle view fills the row between its neighbours: it is barHeight tall, starts
			// after the title or, with no title, after the back image, and ends before the right
			// view when one exists.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			if (titleView != null) {
				layoutParams.addRule(RelativeLayout.RIGHT_OF, CreditRes.IdRes.credit_titlebar_middle_tv);
				if (Build.VERSION.SDK_INT >= 17)
					layoutParams.addRule(RelativeLayout.END_OF, CreditRes.IdRes.credit_titlebar_middle_tv);
			} else {
				layoutParams.addRule(RelativeLayout.RIGHT_OF, CreditRes.IdRes.credit_titlebar_back_img);
				if (Build.VERSION.SDK_INT >= 17)
					layoutParams.addRule(RelativeLayout.END_OF, CreditRes.IdRes.credit_titlebar_back_img);
			}

			if (rightView != null) {
				layoutParams.addRule(RelativeLayout.LEFT_OF, CreditRes.IdRes.credit_titlebar_right);
				if (Build.VERSION.SDK_INT >= 17)
					layoutParams.addRule(RelativeLayout.START_OF, CreditRes.IdRes.credit_titlebar_right);
			}
			view.addView(middleView, layoutParams);
		}
	}

	public View getRightView() {
		return rightView;
	}

	public void setOnBackImgClickListener(OnClickListener backClickListener) {
		this.backClickListener = backClickListener;
	}

	public void setTitle(int id) {
		// Ids of 0 or less are ignored; valid ones are resolved and passed to setTitle(String).
		if (id <= 0)
			return;
		title = resources.getString(id);
		setTitle(title);
	}

	public void setTitle(String title) {
		// A null title is ignored; otherwise it is stored even when there is no title view to show
		// it.
		if (title == null)
			return;
		this.title = title;
		// the title view only exists when a title was given at inflation
		if (titleView != null)
			titleView.setText(title);
	}

}
