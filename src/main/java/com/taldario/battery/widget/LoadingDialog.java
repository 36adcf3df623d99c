/*
 * Builds a full-screen loading dialog with a fixed progress layout. It cannot be dismissed by an
 * outside touch, and the cancelable argument decides whether the back key cancels it.
 * FLAG_ALT_FOCUSABLE_IM is set on its window.
 */
package com.taldario.battery.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taldario.locker.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.dialog);

        setContentView(R.layout.sl_loading_progress);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }
}
