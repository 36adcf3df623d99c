/*
 * Base for frame views that inflate a layout chosen by the subclass into themselves during
 * construction, then let the subclass look up its views. All three constructors lead to the
 * three-argument one.
 */
package com.taldario.screenstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class LssBaseView extends FrameLayout {
    private Context context;

    public LssBaseView(Context context) {
        this(context, null, 0);
    }

    public LssBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LssBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // initLayout runs inside the constructor, so the subclass's getLayoutResID and initViews
        // are called before the subclass's own field initializers run. A layout id of 0 skips
        // inflation, but initViews still runs.
        initLayout();
    }

    private void initLayout() {
        if (getLayoutResID() != 0) {
            LayoutInflater.from(context).inflate(getLayoutResID(), this);
        }

        initViews();
    }

    protected abstract int getLayoutResID();

    protected abstract void initViews();
}
