/*
 * Checkable image view whose background shows a selected or unselected drawable. A click flips the
 * state, redraws and notifies the listener. setChecked sets the state, redraws and notifies even
 * when the value does not change, while toggle only flips the flag. The checked state survives
 * view recreation by being stored in a Bundle alongside the parent's state.
 */
package com.zalrelin.guide.activity.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.zalrelin.guide.R;

public class Checker extends ImageView implements Checkable {

    private boolean checked = false;

    private CheckedChangeListener listener;

    public Checker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    public Checker(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle does not notify, so the listener call below is the only notice a click
                // produces.
                toggle();
                invalidate();

                if (listener != null) {
                    listener.onCheckedChanged((Checker) v, isChecked());
                }
            }
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is chosen at draw time from checked, so every state change must be
        // followed by invalidate, as setChecked and the click handler do.
        if (isChecked()) {
            setBackgroundResource(R.drawable.selected_state);
        } else {
            setBackgroundResource(R.drawable.unselected_state);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();

        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The keys "InstanceState" and "CheckedState" must match those read in
        // onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable("InstanceState", super.onSaveInstanceState());
        bundle.putBoolean("CheckedState", isChecked());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restoring goes through setChecked, so the listener also fires during a restore.
            setChecked(bundle.getBoolean("CheckedState"));
            super.onRestoreInstanceState(bundle.getParcelable("InstanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(Checker checker, boolean isChecked);
    }
}
