/*
 * A vertical toggle that inflates an icon and label layout and reads the label and two icons from
 * the Switcher styled attributes. The inactive icon is tinted dim and the active one bright.
 * Clicks go to an internal listener that plays a 200 ms scale pulse on the icon and calls the
 * listener stored by setOnClickListener only after the pulse ends. Clicks that arrive while a
 * pulse is running are dropped. setSwitcherState swaps the icon and the label colour between the
 * dim and bright looks.
 */
package com.taldario.battery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.locker.R;
import com.taldario.util.drawable.DrawableUtils;

/**
 * A vertical icon-and-label toggle. A click plays a short scale animation on the icon
 * and is passed on to the registered listener once the animation ends.
 */
public class SwitcherView extends LinearLayout {

    /**
     * ARGB white at alpha 0x4C, 76 of 255, or about 30 percent; the bright colour below uses 0xd8,
     * about 85 percent.
     */
    private static final int dimColor = Color.parseColor("#4CFFFFFF");
    private static final int brightColor = Color.parseColor("#d8FFFFFF");

    private ImageView iconView;
    private TextView labelView;
    private Drawable inactiveIcon;
    private Drawable activeIcon;
    private OnClickListener clickListener;
    private ObjectAnimator pressAnimator;

    /**
     * Both shorter constructors chain into the three-argument one, ending with defStyleAttr 0.
     */
    public SwitcherView(Context context) {
        this(context, null);
    }

    public SwitcherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before findViewById, or the icon and label lookups would
        // return null.
        inflate(context, R.layout.switcher_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = (ImageView) findViewById(R.id.switcher_icon);
        labelView = (TextView) findViewById(R.id.switcher_label);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Switcher);
        // Any failure while reading attributes is ignored, which can leave either icon null;
        // finally still recycles the TypedArray.
        try {
            labelView.setText(a.getText(R.styleable.Switcher_sw0Label));
            inactiveIcon = a.getDrawable(R.styleable.Switcher_sw1InactiveIcon);
            if (inactiveIcon != null) {
                inactiveIcon = DrawableUtils.tint(inactiveIcon, dimColor);
            }
            activeIcon = a.getDrawable(R.styleable.Switcher_sw2ActiveIcon);
            if (activeIcon != null) {
                activeIcon = DrawableUtils.tint(activeIcon, brightColor);
            }
            // Every instance starts with the inactive look until setSwitcherState is called.
            iconView.setImageDrawable(inactiveIcon);
        } catch (Exception ignore) {
        } finally {
            a.recycle();
        }

        // The icon shrinks to 60 percent, overshoots to 140 percent and settles at full size
        // within 200 ms.
        pressAnimator = ObjectAnimator.ofPropertyValuesHolder(iconView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.6F, 1.4F, 1.0F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.6F, 1.4F, 1.0F)).setDuration(200L);
        // super is used because this class's own setOnClickListener only stores the caller's
        // listener and never installs it on the view.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring clicks mid-pulse means a rapid double tap produces one callback.
                if (pressAnimator.isRunning()) {
                    return;
                }
                // Clearing old listeners first keeps each pulse to a single end callback instead
                // of piling one up per click.
                pressAnimator.removeAllListeners();
                pressAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is read when the pulse ends, so a listener swapped during
                        // the pulse gets that click.
                        if (clickListener != null) {
                            clickListener.onClick(SwitcherView.this);
                        }
                    }
                });
                pressAnimator.start();
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Only stores the listener; the internal animation listener stays attached and forwards to
        // it.
        this.clickListener = listener;
    }

    public void setSwitcherState(boolean active) {
        final Drawable icon = active ? activeIcon : inactiveIcon;
        Drawable mask = DrawableUtils.tint(icon, active ? brightColor : dimColor);
        iconView.setImageDrawable(mask);
        // The label uses the same dim or bright colour as the icon, so both parts change state
        // together.
        labelView.setTextColor(active ? brightColor : dimColor);
    }

    public void setSwitcherLabel(CharSequence text) {
        // A failure to set the label is printed and otherwise ignored, leaving the old text.
        try {
            labelView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
