/*
 * Template activity. onCreate applies the window flags, sets the layout from getLayoutId, binds
 * views with ButterKnife and then calls initData; onDestroy unbinds them.
 */
package com.taldario.common.base;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.common.util.WindowFlags;

/**
 * Base activity
 */

public abstract class BaseActivity extends FixedFragmentActivity {
    /**
     * Read inside onCreate, so subclasses must set these in a field initializer or before calling
     * super.onCreate.
     */
    protected boolean statusBarTranslucent;
    protected boolean backgroundCleared;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (statusBarTranslucent) {
            WindowFlags.apply(getWindow(), true);
        } else {
            WindowFlags.apply(getWindow(), false);
        }
        if (backgroundCleared) {
            // With no window background, the window draws nothing behind the content layout.
            getWindow().setBackgroundDrawable(null);
        }
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Runs after binding, so bound views are usable here.
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();
}
