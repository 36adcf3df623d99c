/*
 * A two-line choice button: a title line and a description line, with a check state that changes
 * its text colors and background level. The constructor builds the text from styled attributes.
 * applyCheckedStyle recolors the description and sets the background level, and both toggle and
 * the constructor use it. Touches can only check the button, never uncheck it. Changes reach the
 * same listener type that OptionView uses.
 */
package com.zalrelin.guide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.LevelListDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalrelin.guide.R;

public class FantasyBigChooseButton extends TextView implements Checkable {
    /**
     * The description span starts at this index, so it covers the newline and the description. For
     * title "Pro" and desc "Fast", the text is "Pro\nFast" with length 8, and the span covers
     * indices 3 to 8.
     */
    private final int titleLength;
    private boolean checked;
    private final LevelListDrawable levelDrawable;
    private OptionView.CheckStateListener listener;

    public FantasyBigChooseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FantasyBigChooseButton, 0, 0);
        String title = typedArray.getString(R.styleable.FantasyBigChooseButton_fanChooseButtonTitle);
        String desc = typedArray.getString(R.styleable.FantasyBigChooseButton_fanChooseButtonDesc);
        checked = typedArray.getBoolean(R.styleable.FantasyBigChooseButton_fanChooseButtonChoose, false);
        typedArray.recycle();
        // The title attribute must be set; a missing title is null and length() throws here.
        titleLength = title.length();
        setText(title + "\n" + desc);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The background set in layout or style has to be a LevelListDrawable, because the levels
        // set below choose its image.
        levelDrawable = (LevelListDrawable) getBackground();
        // Runs before any listener can be attached, so the initial state from XML never triggers a
        // callback.
        applyCheckedStyle();
        // applyCheckedStyle also sets level 40 for the checked state; it is set here as well.
        if (checked) {
            levelDrawable.setLevel(40);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Does nothing when the state is unchanged, so the listener fires only on real changes.
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            toggle();
        }
    }

    @Override
    public void toggle() {
        checked = !checked;
        applyCheckedStyle();
        if (listener != null) {
            listener.onCheckStateChanged(getId(), this, checked);
        }
    }

    /**
     * Pressing sets level 90, and releasing or cancelling sets level 40. The event still goes on
     * to TextView for normal click handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setChecked(true) cannot uncheck, so touching an already checked button changes
                // nothing but the level. Unchecking has to be done in code.
                setChecked(true);
                // Set after setChecked, because toggle's applyCheckedStyle would otherwise reset
                // the level to 40.
                levelDrawable.setLevel(90);
                break;
            case MotionEvent.ACTION_CANCEL:
                levelDrawable.setLevel(40);
                break;
            case MotionEvent.ACTION_UP:
                levelDrawable.setLevel(40);
                break;
        }
        return super.onTouchEvent(event);
    }

    // Colors the description part (after the title) according to the checked state.
    private void applyCheckedStyle() {
        // Builds on the current text, so the title length recorded in the constructor still marks
        // where the description starts.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getText());
        int len = spannableStringBuilder.length();

        if (checked) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#CDFFFFFF")), titleLength, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTextColor(Color.WHITE);
            levelDrawable.setLevel(40);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#67000000")), titleLength, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTextColor(Color.parseColor("#98000000"));
            levelDrawable.setLevel(10);
        }
        setText(spannableStringBuilder);
    }

    public void setOnCheckStateChangeListener(OptionView.CheckStateListener listener) {
        this.listener = listener;
    }
}
