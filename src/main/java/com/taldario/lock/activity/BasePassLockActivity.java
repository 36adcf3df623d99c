/*
 * Base for the lock confirmation screens. onCreate applies window flags, inflates the subclass
 * layout, registers a home-key watcher with this screen as listener, reads extra_pass_mode into
 * passMode, and then calls initViews and onInitialize in that order. initViews also registers with
 * ActivityTracker so that wallpaper changes reach onWallpaperChanged, and onDestroy undoes both
 * registrations.
 */
package com.taldario.lock.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.taldario.battery.wallpaper.ActivityTracker;
import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.common.util.WindowFlags;
import com.taldario.locker.R;
import org.zenverel.guide.HomeKeyWatcher;

public abstract class BasePassLockActivity extends FixedFragmentActivity implements View.OnClickListener, ActivityTracker.WallpaperChangeListener, HomeKeyWatcher.HomeKeyListener {

    private ImageView backgroundView;
    public int passMode = 0;

    protected abstract int getLayoutResId();

    protected abstract void onInitialize(Bundle savedInstanceState);

    private HomeKeyWatcher guideHelper = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowFlags.apply(getWindow());
        setContentView(getLayoutResId());
        guideHelper = new HomeKeyWatcher(this);
        guideHelper.setListener(this);
        guideHelper.register();
        passMode = getIntent().getIntExtra("extra_pass_mode", 0);
        initViews();
        onInitialize(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        guideHelper.setListener(null);
        guideHelper.unregister();
        ActivityTracker.getInstance(getApplicationContext()).unregister(getClass().hashCode());
    }

    /**
     * Subclasses that override this must call super, or backgroundView stays null and no wallpaper
     * updates are registered for.
     */
    protected void initViews() {
        backgroundView = (ImageView) findViewById(R.id.backgroundView);
        ActivityTracker tracker = ActivityTracker.getInstance(getApplicationContext());
        // The key is the class hash code, the same one onDestroy passes to unregister.
        tracker.register(this, this.getClass().hashCode());
        tracker.start();
    }

    @Override
    public void onWallpaperChanged(Drawable arg) {
        if (arg != null) {
            // Alpha is set to 255 so the drawable is drawn fully opaque.
            arg.setAlpha(255);
            backgroundView.setBackgroundDrawable(arg);
        }
    }

    @Override
    public void onWallpaperLoading(Drawable arg) {
    }

    /**
     * When the watcher reports the home key, the screen closes.
     */
    @Override
    public void onHomePressed() {
        finish();
    }

    @Override
    public void onRecentAppsPressed() {

    }
}
