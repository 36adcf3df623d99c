/*
 * FrameLayout that detects the soft keyboard and reports its height. A one-shot global layout
 * listener measures the covered part of the window, and later size changes report show or hide by
 * comparing the old and new heights. Both paths save the height in KeyboardHeightStore and notify
 * the single registered listener.
 */
package org.ellalor.account.ui.component.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.ui.util.KeyboardHeightStore;

public class KeyboardLayout extends FrameLayout {
    private OnSizeChangedListener sizeChangedListener;
    private boolean keyboardShown = false;

    public interface OnSizeChangedListener {
        void onKeyboardStateChanged(boolean show, int height);
    }

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // measures the keyboard height once, the first time it covers the window
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the display height with the visible frame, e.g. display 1920 with frame
                // top 72 and bottom 1100 gives 1920 - 1028 = 892.
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                int viewHeight = KeyboardHeightStore.getDisplayHeight(context) - (r.bottom - r.top);
                // A gap over 100 pixels is taken as the keyboard; smaller gaps leave the listener
                // attached to wait for a later layout.
                if (viewHeight > 100) {
                    int statusBarHeight = AccountHelper.getStatusBarHeight(context);

                    // A positive frame top means the status bar is part of the gap, so its height
                    // is removed, e.g. 892 - 72 = 820.
                    if(r.top > 0) {
                        viewHeight -= statusBarHeight;
                    }

                    if (KeyboardHeightStore.getKeyboardHeight(context) <= 0 ||
                            KeyboardHeightStore.getKeyboardHeight(context) != viewHeight) {
                        KeyboardHeightStore.setKeyboardHeight(context, viewHeight);
                    }
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    if (sizeChangedListener != null) {
                        sizeChangedListener.onKeyboardStateChanged(true, viewHeight);
                    }
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero old size means the first layout, not a keyboard change, so it is ignored.
        if (oldw != 0 && oldh != 0) {
            if (h < oldh) {
                keyboardShown = true;
                // Only fills the store when no height is saved yet, e.g. a height change from 1800
                // to 1000 stores 800.
                if (KeyboardHeightStore.getKeyboardHeight(getContext()) <= 0) {
                    int storedHeight = KeyboardHeightStore.getKeyboardHeight(getContext());
                    int heightDiff = oldh - h;
                    if (storedHeight != heightDiff) {
                        KeyboardHeightStore.setKeyboardHeight(getContext(), heightDiff);
                    }
                }
            } else {
                keyboardShown = false;
            }

            if (sizeChangedListener != null) {
                sizeChangedListener.onKeyboardStateChanged(keyboardShown, Math.abs(h - oldh));
            }
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }
}
