/*
 * A TextView that closes its hosting Activity when clicked; when its context is not an Activity, a
 * click does nothing.
 */
package com.taldario.account;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 点击后关闭父Activity的TextView
 */
public class ClickFinishTextView extends TextView {
    public ClickFinishTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
