/*
 * A settings row with an icon, explanation text, an optional red dot and divider, and a trailing
 * arrow or toggle switch, all configured from styled attributes. A mode fixed at inflation picks
 * the trailing widget: 1 shows the arrow, 2 shows the switch, and 0 hides both while keeping their
 * space. The checked-state methods throw unless the mode is 2. A click on the row toggles the
 * switch in every mode.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.locker.R;
import com.kyleduo.switchbutton.SwitchButton;

public class LockerPreference extends RelativeLayout implements View.OnClickListener {
    private final int mode;
    private ImageView icon;
    private TextView explanation;
    private SwitchButton switchButton;
    private ImageView redPoint;
    private ImageView arrow;
    private View divider;

    public LockerPreference(Context context) {
        this(context, null);
    }

    public LockerPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.apus_preference, this);
        // In the layout editor, the child lookups and attribute reads are skipped and the view
        // fields stay null.
        if (isInEditMode()) {
            this.mode = 0;
            return;
        }
        this.icon = (ImageView) findView(this, R.id.apus_preference_icon);
        this.explanation = (TextView) findView(this, R.id.apus_preference_explanation);
        this.switchButton = (SwitchButton) findView(this, R.id.apus_preference_switch);
        this.redPoint = (ImageView) findView(this, R.id.apus_preference_red_point);
        this.arrow = (ImageView) findView(this, R.id.apus_preference_arrow);
        this.divider = (View) findView(this, R.id.apus_preference_divider);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockerPreference);
        int mode = a.getInteger(R.styleable.LockerPreference_lp7Mode, 0);
        this.mode = mode;
        // The mode is stored before setChecked runs further down, because setChecked's guard
        // compares against this field.
        setMode(mode);
        Drawable d = a.getDrawable(R.styleable.LockerPreference_lp0Icon);
        // The icon attribute is required; a row without one fails during inflation.
        if (d == null) {
            throw new IllegalStateException("must have a icon");
        }
        int iconColor = a.getColor(R.styleable.LockerPreference_lp1IconColor, 0);
        // The default color 0 leaves the icon untinted. Any other color is painted over the icon's
        // opaque pixels with SRC_ATOP.
        if (iconColor != 0) {
            d.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        }
        setIcon(d);
        setExplanation(a.getString(R.styleable.LockerPreference_lp3Explanation));
        this.redPoint.setVisibility(a.getBoolean(R.styleable.LockerPreference_lp2RedPoint, false) ? VISIBLE : GONE);
        this.divider.setVisibility(a.getBoolean(R.styleable.LockerPreference_lp4Divider, false) ? View.VISIBLE : View.GONE);
        // The checked attribute is read only in mode 2, since setChecked throws in the other
        // modes.
        if (mode == 2) {
            setChecked(a.getBoolean(R.styleable.LockerPreference_lp5Checked, false));
        }
        if (mode == 1) {
            // The arrow attribute only acts as a flag here. When it is present, the arrow shown is
            // the icon_arrow resource tinted with arrow_tint, not the attribute's drawable.
            Drawable arrowDrawable = a.getDrawable(R.styleable.LockerPreference_lp6Arrow);
            if (arrowDrawable != null) {
                Drawable arrow = getResources().getDrawable(R.drawable.icon_arrow);
                if (arrow != null) {
                    arrow.setColorFilter(getResources().getColor(R.color.arrow_tint), PorterDuff.Mode.SRC_ATOP);
                    this.arrow.setImageDrawable(arrow);
                }
            }
        }
        a.recycle();
        setOnClickListener(this);
    }

    /**
     * Toggles the switch in every mode, including when setMode has hidden it.
     */
    public void onClick(View v) {
        this.switchButton.toggle();
    }

    public int getMode() {
        return this.mode;
    }

    public void setIcon(Drawable drawable) {
        this.icon.setImageDrawable(drawable);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkMode(2);
        this.switchButton.setOnCheckedChangeListener(listener);
    }

    public void setExplanation(CharSequence sequence) {
        this.explanation.setText(sequence);
    }

    public void setExplanation(int resId) {
        this.explanation.setText(resId);
    }

    public void setChecked(boolean isChecked) {
        checkMode(2);
        this.switchButton.setChecked(isChecked);
    }

    public void setCheckedImmediately(boolean isChecked) {
        checkMode(2);
        this.switchButton.setCheckedImmediately(isChecked);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.switchButton.setEnabled(enabled);
    }

    /**
     * A listener given to setOnCheckedChangeListener is cleared here and has to be set again after
     * reattaching.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.switchButton.setOnCheckedChangeListener(null);
    }

    /**
     * Unchecked cast: a view of the wrong type surfaces as a ClassCastException where the result
     * is assigned.
     */
    private static <T> T findView(View group, int id) {
        return (T) group.findViewById(id);
    }

    private void checkMode(int mode) {
        if (mode != this.mode) {
            throw new IllegalStateException("mode incorrect");
        }
    }

    /**
     * Modes other than 0, 1 and 2 leave both widgets as the layout inflated them.
     */
    private void setMode(int mode) {
        if (mode == 1) {
            this.arrow.setVisibility(VISIBLE);
            this.switchButton.setVisibility(GONE);
        } else if (mode == 2) {
            this.arrow.setVisibility(GONE);
            this.switchButton.setVisibility(VISIBLE);
        } else if (mode == 0) {
            this.arrow.setVisibility(INVISIBLE);
            this.switchButton.setVisibility(INVISIBLE);
        }
    }
}
