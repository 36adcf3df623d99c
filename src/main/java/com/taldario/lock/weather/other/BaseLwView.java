/*
 * Base view that inflates the subclass's layout into itself while it is being constructed and then
 * calls the subclass's init hook; visibility hints are ignored.
 */
package com.taldario.lock.weather.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.taldario.common.widget.BaseSuperView;

public abstract class BaseLwView extends BaseSuperView {
    protected Context context;
    public View rootView;

    public BaseLwView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseLwView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from both constructors, so getLayoutResID and init run before any subclass field
     * initializers. A layout id of 0 skips inflation and leaves rootView null.
     */
    private void initView(Context context) {
        this.context = context;
        if (getLayoutResID() != 0)
            rootView = LayoutInflater.from(context).inflate(getLayoutResID(), this);
        init();
    }

    @Override
    protected abstract void init();

    @Override
    protected abstract int getLayoutResID();

    @Override
    public void setViewVisibleHint(boolean isVisible) {
    }
}
