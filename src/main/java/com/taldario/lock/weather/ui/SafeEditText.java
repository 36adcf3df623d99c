/*
 * EditText that absorbs exceptions from long-click handling and lets a listener take over the Back
 * key before the input method sees it.
 */
package com.taldario.lock.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.taldario.lock.weather.stats.WeatherStats;

public class SafeEditText extends EditText {
    public SafeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performLongClick() {
        // Any exception from the default long press is reported as stat 709, and the press counts
        // as handled.
        try {
            return super.performLongClick();
        }
        catch (Exception e) {
            WeatherStats.report(getContext(), 709);
            return true;
        }
    }

    private OnKeyBackListener keyBackListener;

    public interface OnKeyBackListener {
        void onKeyBack();
    }

    public void setOnEditTextKeyBackListener(OnKeyBackListener l) {
        this.keyBackListener = l;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With a listener set, both the key-down and key-up of Back are consumed, but onKeyBack
        // fires only on key-up, so it runs once per press. Without a listener, Back keeps its
        // normal behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyBackListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                keyBackListener.onKeyBack();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
