package com.taldario.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: icon, title (android:title) and summary on the left; explanation, right text,
 * red dot and, by prefer_mode, an arrow (1) or a switch (2) on the right; a divider below.
 * setOptions attaches a list of choices shown in a popup by showOptions.
 */
public class SLPreference extends LinearLayout {
    public static final int MODE_NONE = 0;
    public static final int MODE_ARROW = 1;
    public static final int MODE_SWITCH = 2;

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView summaryView;
    private final TextView explanationView;
    private final TextView rightTextView;
    private final View redPoint;
    private final ImageView arrowView;
    private final CompoundButton switchView;
    private final View divider;
    private ListPopup optionsPopup;

    public SLPreference(Context context) {
        this(context, null);
    }

    public SLPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(ResourceIds.Layout.sl_preference, this, true);
        iconView = (ImageView) findViewById(ResourceIds.Id.sl_preference_icon);
        titleView = (TextView) findViewById(ResourceIds.Id.title);
        summaryView = (TextView) findViewById(ResourceIds.Id.sl_preference_summary);
        explanationView = (TextView) findViewById(ResourceIds.Id.sl_preference_explanation);
        rightTextView = (TextView) findViewById(ResourceIds.Id.tv_right_text);
        redPoint = findViewById(ResourceIds.Id.sl_preference_red_point);
        arrowView = (ImageView) findViewById(ResourceIds.Id.sl_preference_arrow);
        switchView = (CompoundButton) findViewById(ResourceIds.Id.sl_preference_switch);
        divider = findViewById(ResourceIds.Id.sl_preference_divider);
        if (attrs == null) {
            setMode(MODE_NONE);
            return;
        }
        int titleRes = attrs.getAttributeResourceValue(ANDROID_NS, "title", 0);
        titleView.setText(titleRes != 0 ? context.getText(titleRes) : attrs.getAttributeValue(ANDROID_NS, "title"));
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.SLPreference);
        Drawable icon = a.getDrawable(ResourceIds.Styleable.SLPreference_prefer_icon);
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        if (a.hasValue(ResourceIds.Styleable.SLPreference_prefer_icon_tint)) {
            iconView.setColorFilter(a.getColor(ResourceIds.Styleable.SLPreference_prefer_icon_tint, 0));
        }
        setText(summaryView, a.getText(ResourceIds.Styleable.SLPreference_prefer_summary));
        setText(explanationView, a.getText(ResourceIds.Styleable.SLPreference_prefer_explanation));
        ColorStateList summaryColor = a.getColorStateList(ResourceIds.Styleable.SLPreference_prefer_summary_color);
        if (summaryColor != null) {
            summaryView.setTextColor(summaryColor);
        }
        ColorStateList explanationColor = a.getColorStateList(ResourceIds.Styleable.SLPreference_prefer_explanation_color);
        if (explanationColor != null) {
            explanationView.setTextColor(explanationColor);
        }
        rightTextView.setVisibility(a.getBoolean(ResourceIds.Styleable.SLPreference_prefer_show_right_text, false) ? VISIBLE : GONE);
        ColorStateList rightColor = a.getColorStateList(ResourceIds.Styleable.SLPreference_prefer_right_text_color);
        if (rightColor != null) {
            rightTextView.setTextColor(rightColor);
        }
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                a.getDrawable(ResourceIds.Styleable.SLPreference_prefer_right_text_drawable_left), null, null, null);
        rightTextView.setCompoundDrawablePadding(
                a.getDimensionPixelSize(ResourceIds.Styleable.SLPreference_prefer_right_text_drawable_padding, 0));
        divider.setVisibility(a.getBoolean(ResourceIds.Styleable.SLPreference_prefer_showDivider, false) ? VISIBLE : GONE);
        redPoint.setVisibility(a.getBoolean(ResourceIds.Styleable.SLPreference_prefer_showRedPoint, false) ? VISIBLE : GONE);
        setMode(a.getInt(ResourceIds.Styleable.SLPreference_prefer_mode, MODE_NONE));
        switchView.setChecked(a.getBoolean(ResourceIds.Styleable.SLPreference_prefer_checked, false));
        a.recycle();
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** MODE_NONE, MODE_ARROW or MODE_SWITCH; a switch row toggles when the row is clicked. */
    public void setMode(int mode) {
        arrowView.setVisibility(mode == MODE_ARROW ? VISIBLE : GONE);
        switchView.setVisibility(mode == MODE_SWITCH ? VISIBLE : GONE);
        if (mode == MODE_SWITCH) {
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchView.toggle();
                }
            });
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSummary(CharSequence summary) {
        setText(summaryView, summary);
    }

    public void setExplanation(CharSequence explanation) {
        setText(explanationView, explanation);
    }

    public void setExplanation(int resId) {
        setExplanation(getContext().getText(resId));
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setIconTintColorResource(int colorRes) {
        iconView.setColorFilter(getResources().getColor(colorRes));
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    /** Sets the switch with no animation and without telling the listener. */
    public void setCheckedImmediately(boolean checked) {
        CompoundButton.OnCheckedChangeListener listener = checkedListener;
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        switchView.jumpDrawablesToCurrentState();
        switchView.setOnCheckedChangeListener(listener);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    private CompoundButton.OnCheckedChangeListener checkedListener;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
        switchView.setOnCheckedChangeListener(listener);
    }

    /** Enables or greys out the whole row, switch included. */
    public void setItemStatus(boolean enabled) {
        setEnabled(enabled);
        switchView.setEnabled(enabled);
        titleView.setEnabled(enabled);
        summaryView.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    public void showRedDot() {
        redPoint.setVisibility(VISIBLE);
    }

    public void hideRedDot() {
        redPoint.setVisibility(GONE);
    }

    public void setOptions(int textArrayResId, int selected, AdapterView.OnItemClickListener listener) {
        optionsPopup = new ListPopup(getContext(), textArrayResId, selected, listener);
    }

    public void showOptions(int selected) {
        if (optionsPopup != null) {
            optionsPopup.show(this, selected);
        }
    }

    public void dismissOptions() {
        if (optionsPopup != null) {
            optionsPopup.dismiss();
        }
    }
}
