package com.taldario.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page view hosted by a fragment or pager. The constructor runs init(): context is set, the
 * layout of getLayoutResID() (none for 0) is inflated into this view, then initViews() binds it.
 * This runs before the subclass's field initializers. The host forwards its lifecycle and
 * visibility.
 */
public abstract class BaseSuperView extends FrameLayout {
    protected Context context;

    public BaseSuperView(Context context) {
        super(context);
        init();
    }

    public BaseSuperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSuperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        context = getContext();
        int layout = getLayoutResID();
        if (layout != 0) {
            inflate(getContext(), layout, this);
        }
        initViews();
    }

    protected abstract int getLayoutResID();

    protected void initViews() {
    }

    /** The host tells whether this page is the one the user sees. */
    public void setViewVisibleHint(boolean isVisibleToUser) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDetach() {
    }

    public void onDestroy() {
    }
}
