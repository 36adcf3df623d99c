/*
 * Shows the pattern or PIN lock that guards one app, whose package arrives in the extra_data
 * string, and closes on unlock, on back or on any pause. onCreate runs the launch and privacy
 * gates, then registers with the wallpaper tracker, a home key watcher and the event bus.
 * onDestroy releases them, but only when mFinishEarly shows that setup ran. An unlock arrives as
 * bus event 359, which updates AppLockState or RelockManager. The static sLockPending flag is
 * cleared on resume and set again one second after an unlock.
 */
package com.taldario.applock.activity;

import com.taldario.stats.EventReporter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldario.app.constant.AppConstants;
import com.taldario.applock.apps.AppLockState;
import com.taldario.applock.prefs.RelockManager;
import com.taldario.battery.wallpaper.ActivityTracker;
import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.WindowFlags;
import com.taldario.lock.fview.lock.AppPatternLockView;
import com.taldario.lock.fview.lock.AppPinLockView;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.locker.R;
import com.taldario.util.GradientDrawables;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;
import org.zenverel.guide.HomeKeyWatcher;

public class AppLockActivity extends FixedFragmentActivity
        implements ActivityTracker.WallpaperChangeListener, HomeKeyWatcher.HomeKeyListener {
    /**
     * Shared by all instances: it starts true, is false once this screen resumes, and becomes true
     * again a second after an unlock event.
     */
    public static boolean sLockPending = true;

    private AppPatternLockView patternLockView;
    private AppPinLockView pinLockView;
    private HomeKeyWatcher homeKeyWatcher;
    private ImageView blurBackground;
    private String targetPackage;

    /**
     * True when onCreate stopped at a gate; onDestroy then skips releasing listeners that were
     * never registered.
     */
    private boolean mFinishEarly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean hasAgreed
                = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkLaunch(this,
                getIntent(), hasAgreed, getClass().getName())
                || !FantasyManager.checkIntent(this,
                getIntent(), hasAgreed, getClass().getName())) {
            mFinishEarly = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            mFinishEarly = true;
            super.onCreate(savedInstanceState);
            // just drop the flow
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);

        EventReporter.recordEvent(4035);
        WindowFlags.apply(getWindow(), false);
        setContentView(R.layout.app_lock_activity);

        // Reset to false on each show; only the unlock event handler sets it back to true.
        AppLockState.unlocking = false;
        targetPackage = getIntent().getStringExtra("extra_data");
        blurBackground = (ImageView) findViewById(R.id.locker_blur_bg);
        FrameLayout lockerView = (FrameLayout) findViewById(R.id.locker_view);

        ActivityTracker instance = ActivityTracker.getInstance(getApplicationContext());
        // The key is the class hash code, the same value onDestroy passes to unregister.
        instance.register(this, getClass().hashCode());
        instance.start();
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(this);
        homeKeyWatcher.register();
        EventBus.getDefault().register(this, 0);

        // Type 2 shows the pattern view and type 1 the PIN view. Any other value opens
        // AppLockMainActivity and finishes this screen without adding a lock view.
        int lockType = PasswordHelper.getAppLockType(this);
        if (2 == lockType) {
            patternLockView = new AppPatternLockView(getApplicationContext(), targetPackage);
            lockerView.addView(patternLockView);
        } else if (1 == lockType) {
            pinLockView = new AppPinLockView(getApplicationContext(), targetPackage);
            lockerView.addView(pinLockView);
        } else {
            Intent intent = new Intent(this, AppLockMainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        sLockPending = false;
    }

    /**
     * Finishing on every pause means this lock never survives leaving the screen; a new launch is
     * needed to show it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    @Override
    public void onWallpaperChanged(Drawable wallpaper) {
        // A plain color wallpaper is replaced by a fixed two-color gradient and the view is marked
        // selected. A null wallpaper leaves the background unchanged.
        if (wallpaper instanceof ColorDrawable) {
            blurBackground.setBackgroundDrawable(GradientDrawables.createGradientDrawable(
                    Color.parseColor("#12394E"), Color.parseColor("#141515")));
            blurBackground.setSelected(true);
        } else if (wallpaper != null) {
            blurBackground.setBackgroundDrawable(wallpaper);
        }
    }

    @Override
    public void onWallpaperCleared(Drawable originalWallpaper) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Backing out of the lock for another app calls AppLockState.markLocked; for this
            // app's own package it does not. The key event still goes to super after finish.
            if (!TextUtils.equals(targetPackage, AppConstants.packageName)) {
                AppLockState.markLocked(this);
            }

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHomePressed() {
    }

    @Override
    public void onRecentAppsPressed() {
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BusEvent event) {
        // Event 359 ends the lock. This app's own package is recorded through
        // AppLockState.markUnlocked, and any other package goes to RelockManager.addTempLocked.
        // Either way the screen finishes.
        if (event.type == 359) {
            AppLockState.unlocking = true;
            if (targetPackage.equals(AppConstants.packageName)) {
                AppLockState.markUnlocked(this);
                finish();
            } else {
                RelockManager.addTempLocked(getApplicationContext(), targetPackage);
                finish();
            }
            // Posted on a view, so it runs on the main thread one second later, after finish. Only
            // then does sLockPending return to true.
            blurBackground.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sLockPending = true;
                }
            }, 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        if (mFinishEarly) {
            super.onDestroy();
            return;
        }
        // The home key watcher, the bus registration and the tracker entry are all released. Each
        // lock view gets onDestroy only if onCreate created it.
        super.onDestroy();
        if (homeKeyWatcher != null) {
            homeKeyWatcher.setListener(null);
            homeKeyWatcher.unregister();
        }
        EventBus.getDefault().unregister(this);
        ActivityTracker.getInstance(getApplicationContext()).unregister(getClass().hashCode());
        if (patternLockView != null) {
            patternLockView.onDestroy();
        }
        if (pinLockView != null) {
            pinLockView.onDestroy();
        }
    }
}
