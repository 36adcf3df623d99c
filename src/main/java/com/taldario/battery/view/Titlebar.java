/*
 * A title bar inflated from one layout, with a back button, a title, a main right button showing
 * either text or an image, and a second image button. The constructor reads styled attributes by
 * their position in the Titlebar attribute array and applies them to the inner views; the setters
 * change the same views later. Background colors and drawables go to the inner title layout, not
 * to this view. Hidden pieces mostly become INVISIBLE, so they keep their space.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.locker.R;

public class Titlebar extends LinearLayout {
    private View backView;
    private ImageView backIcon;
    private TextView titleView;
    private LinearLayout titleLayout;
    private ViewGroup rightBtnLayout;
    private ViewGroup rightBtn1Layout;
    private TextView rightBtnText;
    private ImageView rightBtnImage;
    private ImageView rightBtn1;

    public Titlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by raw index: 0 title, 1 title color, 2 background color, 3
        // background drawable, 4 right button drawable or text, 5 its image tint, 6 second button
        // drawable, 7 its tint, 8 back icon resource, 9 back icon tint, 10 hide back, 11 hide
        // divider.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Titlebar, defStyle, 0);
        inflate(getContext(), R.layout.title_bar, this);
        int purpleColor = context.getResources().getColor(R.color.purple);
        this.titleView = (TextView) findViewById(R.id.title);
        this.backIcon = (ImageView) findViewById(R.id.back_icon);
        this.backView = findViewById(R.id.back);
        this.titleLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
        this.rightBtnText = (TextView) findViewById(R.id.right_btn_textview);
        this.rightBtnLayout = (ViewGroup) findViewById(R.id.right_btn_layout);
        this.rightBtnImage = (ImageView) findViewById(R.id.right_btn_imageview);
        this.rightBtn1Layout = (ViewGroup) findViewById(R.id.right_btn_layout1);
        this.rightBtn1 = (ImageView) findViewById(R.id.right_btn1);
        CharSequence title = ta.getString(0);
        // An empty or missing title hides the title view but keeps its space; setTitle shows it
        // again.
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(INVISIBLE);
        } else {
            this.titleView.setText(title);
        }
        this.titleView.setTextColor(ta.getColor(1, context.getResources().getColor(R.color.title)));
        this.titleLayout.setBackgroundColor(ta.getColor(2, context.getResources().getColor(R.color.white)));
        Drawable titleBackgroundDrawable = ta.getDrawable(3);
        // When a background drawable is given, it replaces the color set just before.
        if (titleBackgroundDrawable != null) {
            this.titleLayout.setBackgroundDrawable(titleBackgroundDrawable);
        }
        this.backIcon.setColorFilter(ta.getColor(9, purpleColor), PorterDuff.Mode.SRC_ATOP);
        boolean hidenBackIcon = ta.getBoolean(10, false);
        this.backView.setVisibility(hidenBackIcon ? INVISIBLE : View.VISIBLE);
        boolean hideDivider = ta.getBoolean(11, false);
        View dividerView = findViewById(R.id.title_divider);
        dividerView.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
        int backResourceId = ta.getResourceId(8, 0);
        if (backResourceId > 0) {
            this.backIcon.setImageResource(backResourceId);
        }
        Drawable rightBtnDrawable = null;
        // Index 4 may hold a drawable or a string. Any exception from the drawable read is
        // ignored, so the same index can then be read as text.
        try {
            rightBtnDrawable = ta.getDrawable(4);
        } catch (Exception e) {
        }
        if (rightBtnDrawable == null) {
            CharSequence rightBtnString = ta.getString(4);
            // With neither a drawable nor text, the right button is made invisible.
            if (rightBtnString == null) {
                setRightBtnVisible(false);
            } else {
                setRightBtnText(rightBtnString);
            }
        } else {
            setRightBtnDrawable(rightBtnDrawable);
            this.rightBtnImage.setColorFilter(ta.getColor(5, context.getResources().getColor(R.color.white)), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable rightBtnDrawable1 = ta.getDrawable(6);
        // The second button is only ever made visible here. Without a drawable it keeps the
        // visibility it has in the layout.
        if (rightBtnDrawable1 != null) {
            this.rightBtn1.setColorFilter(ta.getColor(7, purpleColor), PorterDuff.Mode.SRC_ATOP);
            this.rightBtn1Layout.setVisibility(View.VISIBLE);
            this.rightBtn1.setImageDrawable(rightBtnDrawable1);
        }
        ta.recycle();
    }

    public void setTitleBackgroundDrawable(Drawable drawable) {
        this.titleLayout.setBackgroundDrawable(drawable);
    }

    public void setSettingEnable(boolean enabled) {
        this.rightBtnLayout.setEnabled(enabled);
    }

    /**
     * Only turns single-line mode on: passing false changes nothing, and exceptions are ignored.
     */
    public void setSingleLineFlag(boolean isSingleLine) {
        try {
            if (isSingleLine && this.titleView != null) {
                this.titleView.setSingleLine(true);
                this.titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } catch (Exception e) {
        }
    }

    public void setBackIconVisible(boolean isVisible) {
        if (this.backView != null) {
            // 0 and 4 are View.VISIBLE and View.INVISIBLE.
            this.backView.setVisibility(isVisible ? 0 : 4);
        }
    }

    public void setTitle(String strTitle) {
        if (this.titleView != null) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(strTitle);
        }
    }

    public void setTitleColor(int color) {
        if (this.titleView != null) {
            this.titleView.setTextColor(color);
        }
    }

    public void setTitleVisible(int visible) {
        if (this.titleView != null) {
            this.titleView.setVisibility(visible);
        }
    }

    public void setBackIcon(int drawableId) {
        if (this.backIcon != null) {
            this.backIcon.setImageResource(drawableId);
        }
    }

    /**
     * The one-argument ImageView.setColorFilter uses SRC_ATOP, the same mode as the back tint set
     * in the constructor.
     */
    public void setBackIconColorFilter(int color) {
        if (this.backIcon != null) {
            this.backIcon.setColorFilter(color);
        }
    }

    /**
     * Overrides View's method to color the inner layout instead of this view. This replaces any
     * drawable set there by attribute or by setTitleBackgroundDrawable.
     */
    public void setBackgroundColor(int color) {
        if (this.titleLayout != null) {
            this.titleLayout.setBackgroundColor(color);
        }
    }

    /**
     * Text and image share the right button: showing one sets the other to GONE, and the button's
     * layout is made visible.
     */
    public void setRightBtnText(CharSequence text) {
        setRightBtnVisible(true);
        this.rightBtnText.setText(text);
        this.rightBtnText.setVisibility(View.VISIBLE);
        this.rightBtnImage.setVisibility(View.GONE);
    }

    public void setRightBtnDrawable(Drawable drawable) {
        setRightBtnVisible(true);
        this.rightBtnImage.setImageDrawable(drawable);
        this.rightBtnText.setVisibility(View.GONE);
        this.rightBtnImage.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE, so the button keeps its space in the row.
     */
    public void setRightBtnVisible(boolean flag) {
        this.rightBtnLayout.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightBtn1Visible(boolean flag) {
        this.rightBtn1Layout.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightBtnColor(int color, PorterDuff.Mode mode) {
        this.rightBtnText.setTextColor(color);
        this.rightBtnImage.setColorFilter(color, mode);
    }

    /**
     * Because the one-argument setColorFilter uses SRC_ATOP, this equals setRightBtnColor called
     * with that mode.
     */
    public void setRightBtnBtnColorFilter(int color) {
        this.rightBtnText.setTextColor(color);
        this.rightBtnImage.setColorFilter(color);
    }
}
