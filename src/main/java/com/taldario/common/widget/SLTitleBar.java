package com.taldario.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: back arrow, title and an optional right menu button. The back arrow finishes the
 * activity unless a back listener is set.
 */
public class SLTitleBar extends LinearLayout {
    private final ImageView backView;
    private final TextView titleView;
    private final ImageView rightMenu;
    private OnTitleBarBackListener backListener;

    public SLTitleBar(Context context) {
        this(context, null);
    }

    public SLTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.Layout.sl_title_bar, this, true);
        backView = (ImageView) findViewById(ResourceIds.Id.title_bar_back_arrow);
        titleView = (TextView) findViewById(ResourceIds.Id.title_bar_title);
        rightMenu = (ImageView) findViewById(ResourceIds.Id.iv_right_menu);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.SLTitleBar);
            titleView.setText(a.getText(ResourceIds.Styleable.SLTitleBar_sl_bar_title));
            backView.setVisibility(a.getBoolean(ResourceIds.Styleable.SLTitleBar_sl_bar_back_visible, true) ? VISIBLE : GONE);
            a.recycle();
        }
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBack();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setOnBackClickListener(final OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnTitleBarBackListener(OnTitleBarBackListener listener) {
        this.backListener = listener;
    }

    public void setRightMenuBtnImageResource(int resId) {
        rightMenu.setImageResource(resId);
        rightMenu.setVisibility(VISIBLE);
    }

    public void setRightMenuBtnClickListener(OnClickListener listener) {
        rightMenu.setOnClickListener(listener);
    }

    public interface OnTitleBarBackListener {
        void onBack();
    }
}
