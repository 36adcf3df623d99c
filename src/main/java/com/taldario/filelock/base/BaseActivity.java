/*
 * Sets the window flags, inflates the layout from getLayoutId and then calls initViews, so
 * subclasses can look up their views. A home-key watcher is registered in onCreate and
 * unregistered in onDestroy. Pressing Home or Back finishes the activity.
 */
package com.taldario.filelock.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.taldario.common.util.WindowFlags;

import org.zenverel.guide.HomeKeyWatcher;

public abstract class BaseActivity extends FragmentActivity implements HomeKeyWatcher.HomeKeyListener {

    private HomeKeyWatcher homeKeyWatcher = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowFlags.apply(getWindow());

        final int layoutId = getLayoutId();
        setContentView(layoutId);

        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(this);
        homeKeyWatcher.register();

        // initViews runs last, after setContentView, so the subclass's findViewById calls see the
        // inflated layout.
        initViews(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        homeKeyWatcher.setListener(null);
        homeKeyWatcher.unregister();
    }

    @Override
    public void onHomePressed() {
        // Only the Home path runs the onBeforeFinish hook, while Back finishes without it.
        onBeforeFinish();
        finish();
    }

    @Override
    public void onRecentAppsPressed() {

    }

    protected void onBeforeFinish(){}

    @Override
    public void onBackPressed() {
        finish();
    }
}
