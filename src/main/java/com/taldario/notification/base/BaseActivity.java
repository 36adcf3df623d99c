/*
 * Sets up an activity's window and content in a fixed order: full-screen or normal flags, then an
 * optional cleared background, then the subclass's layout, then its initViews hook.
 */
package com.taldario.notification.base;

import android.app.Activity;
import android.os.Bundle;

import com.taldario.common.util.WindowFlags;

public abstract class BaseActivity extends Activity {

    /**
     * Read only inside onCreate, so a subclass must set these before calling super.onCreate or
     * they have no effect.
     */
    protected boolean noBackground, fullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (fullScreen) {
            WindowFlags.setFullScreen(getWindow());
        } else {
            WindowFlags.setNormalScreen(getWindow());
        }

        if (noBackground) {
            getWindow().setBackgroundDrawable(null);
        }

        setContentView(getLayoutId());

        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

}
