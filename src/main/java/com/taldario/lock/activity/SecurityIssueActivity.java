/*
 * Shows a screen for setting up or recovering the lock's security answers, using either a guide
 * layout or a forgot-password layout. onCreate first runs two FantasyManager checks and a
 * FantasyUtils privacy-status check, and if any of them fails it sets skipped and builds no views.
 * Otherwise it inflates the layout and registers with the shared ActivityTracker under the class
 * hash code, which then delivers wallpaper drawables for the background. onDestroy unregisters
 * with the same key only when skipped is false, so registration and removal stay paired.
 */
package com.taldario.lock.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.taldario.battery.wallpaper.ActivityTracker;
import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.lock.widget.EncryptedGuideLayout;
import com.taldario.lock.widget.LockForgotPassRelative;
import com.taldario.locker.R;
import com.taldario.stats2.EventReporter;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class SecurityIssueActivity extends FixedFragmentActivity implements ActivityTracker.WallpaperChangeListener {

    private EncryptedGuideLayout encryptGuideLayout;
    private LockForgotPassRelative forgotPassLayout;
    private ImageView backgroundView;
    private boolean skipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The agreement result is passed to both launch checks below, which decide whether this
        // activity may build its UI.
        boolean privacyAgreed = FantasyManager.isReady(getApplicationContext());

        // super.onCreate is called in every branch because Android requires it, and skipped tells
        // onDestroy that no tracker registration happened.
        if (!FantasyManager.checkIntent(this, getIntent(), privacyAgreed, this.getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), privacyAgreed, this.getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
        } else if (FantasyUtils.getPrivacyStatus(this) != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_security_issue);
            // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions keep an opaque
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            backgroundView = (ImageView) findViewById(R.id.backgroundView);
            encryptGuideLayout = (EncryptedGuideLayout) findViewById(R.id.fr_encrypt);
            forgotPassLayout = (LockForgotPassRelative) findViewById(R.id.forgot_relative);

            // The guide's skip control is hidden, so on this screen the guide is left by saving,
            // and saving finishes the activity.
            encryptGuideLayout.setSkipViewVisible(View.INVISIBLE);
            ActivityTracker tracker = ActivityTracker.getInstance(getApplicationContext());
            // The class hash code is the registration key, and onDestroy must unregister with the
            // same value.
            tracker.register(this, getClass().hashCode());
            tracker.start();

            encryptGuideLayout.setOnEncryptSaveListener(new EncryptedGuideLayout.OnEncryptSaveListener() {
                @Override
                public void onFinished() {
                    SecurityIssueActivity.this.finish();
                    EventReporter.reportName("security_issue_save");
                }
            });
            // With no security question stored, the guide is shown directly; otherwise the user
            // must first pass the forgot-password check, and onVerified then swaps to the guide.
            if (PasswordHelper.isSecurityQuestionEmpty(this)) {
                encryptGuideLayout.setVisibility(View.VISIBLE);
                forgotPassLayout.setVisibility(View.GONE);
            } else {
                encryptGuideLayout.setVisibility(View.GONE);
                forgotPassLayout.setVisibility(View.VISIBLE);
                forgotPassLayout.setOnForgotPassListener(new LockForgotPassRelative.OnForgotPassListener() {
                    @Override
                    public void onCancel() {
                        SecurityIssueActivity.this.finish();
                        EventReporter.reportName("security_issue_cancel");
                    }

                    @Override
                    public void onVerified() {
                        encryptGuideLayout.setVisibility(View.VISIBLE);
                        forgotPassLayout.setVisibility(View.GONE);
                        EventReporter.reportName("security_issue_sure");
                    }
                });
            }
        }
    }

    @Override
    public void onWallpaperChanged(Drawable drawable) {
        // A null drawable is ignored, so the previous background stays.
        if (drawable != null) {
            backgroundView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onWallpaperLoading(Drawable drawable) {

    }

    @Override
    protected void onDestroy() {
        if (skipped) {
            super.onDestroy();
        } else {
            super.onDestroy();
            ActivityTracker tracker = ActivityTracker.getInstance(getApplicationContext());
            tracker.unregister(getClass().hashCode());
        }
    }
}
