/*
 * Sets up every subclass screen in a fixed order: a pre-create hook, the platform onCreate, Rx
 * initialisation, the subclass layout, a home-key watcher, view binding, subclass data setup, a
 * translucent status bar and a completion hook. Because binding runs after setContentView and
 * before initData, subclasses can use their bound views inside initData. Pressing home runs
 * onBeforeFinish and closes the activity, and onDestroy undoes the watcher registration and the
 * view bindings.
 */
package com.taldario.applock.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taldario.common.activity.FixedFragmentActivity;
import com.rommel.rx.Rx;

import org.zenverel.guide.HomeKeyWatcher;

/**
 * Base class of all activities in AppLock.
 */
public abstract class BaseActivity extends FixedFragmentActivity implements HomeKeyWatcher.HomeKeyListener {
    private Unbinder unbinder;
    private HomeKeyWatcher homeKeyWatcher = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclasses can change the window or theme before the
        // framework builds anything.
        onPreCreate();
        super.onCreate(savedInstanceState);
        Rx.init(getApplicationContext());

        // Must come before ButterKnife.bind, which looks the annotated views up in this layout.
        setContentView(getLayoutId());

        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(this);
        homeKeyWatcher.register();

        unbinder = ButterKnife.bind(this);

        initData(savedInstanceState);
        // The translucent status flag is only applied from API 19 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        onInitComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared first so a home-key event arriving during teardown no longer
        // calls back into this activity.
        homeKeyWatcher.setListener(null);
        homeKeyWatcher.unregister();

        // Stays null if onCreate never reached the binding step.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The recent-apps key leaves the activity open, and only home closes it.
     */
    @Override
    public void onRecentAppsPressed() {

    }

    @Override
    public void onHomePressed() {
        onBeforeFinish();
        finish();
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    /**
     * Called when {@link #onCreate} is done.
     */
    protected void onInitComplete() {
    }

    /**
     * Place some initialization before loading views and data.
     */
    protected void onPreCreate() {

    }

    /**
     * Called before {@link #finish()} is invoked. Do some stuff such as
     * closing some opened resources.
     */
    protected void onBeforeFinish() {

    }
}
