/*
 * Inflates a three-step progress indicator and labels its steps with the step_num string for 1, 2
 * and 3. Only the two constructors taking an AttributeSet exist, as used when the view is inflated
 * from a layout.
 */
package com.taldario.lock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldario.locker.R;

public class GuideIndicatorLayout extends FrameLayout {
    private TextView indicatorText1;
    private TextView indicatorText2;
    private TextView indicatorText3;

    private View stepTwoLayout;

    public GuideIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation must come before the lookups, since the TextViews belong to the inflated layout.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_indicator_pass, this);
        stepTwoLayout = findViewById(R.id.ll_step2);
        indicatorText1 = (TextView) findViewById(R.id.tv_indicator_1);
        indicatorText2 = (TextView) findViewById(R.id.tv_indicator_2);
        indicatorText3 = (TextView) findViewById(R.id.tv_indicator_3);
        // Each label uses the same format string with its own step number; step 2, for example,
        // gets step_num formatted with 2.
        indicatorText1.setText(getResources().getString(R.string.step_num, 1));
        indicatorText2.setText(getResources().getString(R.string.step_num, 2));
        indicatorText3.setText(getResources().getString(R.string.step_num, 3));
    }
}
