/*
 * Base for the super-lock settings screens, with the same onCreate order as the pass-lock base:
 * window flags, layout, home-key watcher, passMode from extra_pass_mode, then initViews and
 * onInitialize. Unlike that base, it has no wallpaper handling and leaves initViews to subclasses.
 */
package com.taldario.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.common.util.WindowFlags;

import org.zenverel.guide.HomeKeyWatcher;

public abstract class BaseSuperLockActivity extends FixedFragmentActivity implements View.OnClickListener, HomeKeyWatcher.HomeKeyListener {

    public int passMode = 0;

    protected abstract int getLayoutResId();

    protected abstract void onInitialize(Bundle savedInstanceState);

    protected abstract void initViews();

    private HomeKeyWatcher guideHelper = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowFlags.apply(getWindow());
        setContentView(getLayoutResId());
        guideHelper = new HomeKeyWatcher(this);
        guideHelper.setListener(this);
        guideHelper.register();
        Intent intent = getIntent();
        // With no intent, passMode keeps its default of 0.
        if (null != intent) {
            passMode = intent.getIntExtra("extra_pass_mode", 0);
        }
        initViews();
        onInitialize(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        guideHelper.setListener(null);
        guideHelper.unregister();

    }

    /**
     * The default does nothing; subclasses that should close on the home key override this and
     * call finish.
     */
    @Override
    public void onHomePressed() {

    }

    @Override
    public void onRecentAppsPressed() {
    }
}
