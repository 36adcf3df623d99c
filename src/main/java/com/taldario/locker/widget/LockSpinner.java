/*
 * Custom RelativeLayout that inflates a spinner layout into itself and lets callers set its title.
 * Both constructors run initView, so the child views are looked up once, at construction.
 */
package com.taldario.locker.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.locker.R;

public class LockSpinner extends RelativeLayout {

    private TextView titleView;
    private View spinnerView;
    private ImageView imageView;

    public LockSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LockSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this as the root, the children attach directly to this layout, and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_superlock_spinner, this);
        titleView = (TextView) view.findViewById(R.id.lock_title_spinner);
        spinnerView = view.findViewById(R.id.linear_spinner);
        imageView = (ImageView) view.findViewById(R.id.lock_img_spinner);
    }

    /**
     * Ids of zero or less are ignored and leave the title untouched. The title is made visible
     * only when real text arrives, and the String overload applies the same rule to null or empty
     * strings.
     */
    public void setSpinnerTitle(int strResId) {
        if (null != titleView && strResId > 0) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(strResId);
        }
    }

    public void setSpinnerTitle(String title) {
        if (null != titleView && !TextUtils.isEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }
}
