/*
 * Hosts the setup guide for a PIN or a pattern, chosen by the extra_lock_type extra, over the
 * tracked wallpaper. onCreate first passes two gates: the FantasyManager intent and launch checks,
 * then the privacy status. Only when both pass does it inflate the layout, make the status bar
 * translucent on KitKat and later, and register with ActivityTracker in initGuideLayout.
 * redirected records that this setup was skipped, so onDestroy knows there is nothing to
 * unregister.
 */
package com.taldario.lock.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldario.battery.wallpaper.ActivityTracker;
import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.lock.widget.PatternGuideLayout;
import com.taldario.lock.widget.PinGuideLayout;
import com.taldario.locker.R;
import com.taldario.stats.EventReporter;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class PassGuideActivity extends FixedFragmentActivity implements ActivityTracker.WallpaperChangeListener {
    private ImageView backgroundView;
    public int passMode = 0;
    private boolean redirected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        boolean fantasyEnabled = FantasyManager.isReady(getApplicationContext());

        if (!FantasyManager.checkIntent(this, this.getIntent(), fantasyEnabled, getClass().getName()) || !FantasyManager.checkLaunch(this, getIntent(), fantasyEnabled, getClass().getName())) {
            redirected = true;
            super.onCreate(savedInstanceState);
            // A failed FantasyManager check returns without calling finish, unlike the privacy
            // branch below.
            return;
        }

        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initGuideLayout();
    }

    protected void initGuideLayout() {
        backgroundView = (ImageView) findViewById(R.id.backgroundView);
        ActivityTracker tracker = ActivityTracker.getInstance(getApplicationContext());
        tracker.register(this, this.getClass().hashCode());
        tracker.start();

        FrameLayout baseContainer = (FrameLayout) findViewById(R.id.fl_root);
        // The default 2 only holds without an intent; with one, a missing extra yields 0, and
        // every value but 1 shows the pattern guide.
        int lockType = 2;
        Intent intent = getIntent();
        if (null != intent) {
            passMode = intent.getIntExtra("extra_pass_mode", 0);
            lockType = intent.getIntExtra("extra_lock_type", 0);
        }

        if (lockType == 1) {
            // passMode from the intent goes to the guide layout, and a separate event is recorded
            // for each guide type.
            baseContainer.addView(new PinGuideLayout(this, passMode));
            EventReporter.recordEvent(1484);
        } else {
            baseContainer.addView(new PatternGuideLayout(this, passMode));
            EventReporter.recordEvent(1485);
        }
    }

    @Override
    public void onWallpaperChanged(Drawable arg) {
        if (arg != null) {
            // Unlike the pass-lock base, the drawable's alpha is left as received.
            backgroundView.setBackgroundDrawable(arg);
        }
    }


    @Override
    protected void onDestroy() {
        // A redirected start never reached initGuideLayout, so there is no tracker registration to
        // undo.
        if (redirected) {
            super.onDestroy();
        } else {
            super.onDestroy();
            ActivityTracker.getInstance(getApplicationContext()).unregister(getClass().hashCode());
        }
    }

    @Override
    public void onWallpaperLoading(Drawable arg) {
    }

    protected int getLayoutResId() {
        return R.layout.activity_pass_guide;
    }
}
