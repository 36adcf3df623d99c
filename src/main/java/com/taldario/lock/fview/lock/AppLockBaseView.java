/*
 * Builds the shared lock screen shown over one app, identified by its package name. The
 * constructor reads that app's icon and label from the PackageManager and shows them. initViews
 * points the forgot-password panel at the app lock settings and pads the layout for the status and
 * navigation bars. Subclasses set lockType before calling initViews, and their input handlers call
 * onUnlockSuccess or onWrongPattern. A success here only posts bus event 359.
 */
package com.taldario.lock.fview.lock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.core.apps.AppCatalog;
import com.taldario.stats.LockerStatsLogger;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.widget.LockForgotPassRelative;
import com.taldario.locker.R;
import com.taldario.util.LockerUtils;

public class AppLockBaseView extends LockBaseView {

    private String packageName;
    private ImageView appIconView;
    private RelativeLayout touchLayout;
    protected RelativeLayout appNameIconLayout;
    protected Drawable appIcon;
    protected String appLabel;

    public AppLockBaseView(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
        loadAppInfo(packageName);
    }

    @Override
    protected void initViews() {
        super.initViews();
        appNameIconLayout = (RelativeLayout) findViewById(R.id.rl_app_name_icon);
        touchLayout = (RelativeLayout) findViewById(R.id.m_relative_touch);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.ll_fingerprint);
        appIconView = (ImageView) findViewById(R.id.m_image_app_icon);
        // This listener is set after super.initViews() has set the base one. A verified
        // forgot-password flow opens the app lock password settings, and cancel does nothing.
        forgotPassView.setOnForgotPassListener(new LockForgotPassRelative.OnForgotPassListener() {

            @Override
            public void onVerified() {
                LockNavigator.openAppLockPassSettings(context);
            }

            @Override
            public void onCancel() {

            }
        });
        // In lock modes 0 and 1 the top spacer height is set to the status bar height; other modes
        // leave the spacer alone.
        int height = NavigationBarUtil.getStatusBarHeight(getContext());
        if (LockerUtils.getLockMode() == 0) {
            View topSpace = findViewById(R.id.view_top_space);
            android.view.ViewGroup.LayoutParams layoutParams = topSpace.getLayoutParams();
            layoutParams.height = height;
        } else if (LockerUtils.getLockMode() == 1) {
            View topSpace = findViewById(R.id.view_top_space);
            android.view.ViewGroup.LayoutParams layoutParams = topSpace.getLayoutParams();
            layoutParams.height = height;
        }
        // When a navigation bar exists, the touch area is raised by 22 dp plus the bar height, and
        // the fingerprint layout by the bar height. For example, with a 48 px bar at 3x density
        // (22 dp = 66 px), the touch margin is 114 px. A height of 0 keeps the layout's margins.
        int navhigh = NavigationBarUtil.getNavigationBarHeight(getContext());
        if (navhigh != 0) {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) touchLayout
                    .getLayoutParams();
            layoutparams.bottomMargin = DensityUtils.dpToPx(getContext(), 22) + navhigh;
            touchLayout.setLayoutParams(layoutparams);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
                    .getLayoutParams();
            params.bottomMargin = navhigh;
            layout.setLayoutParams(params);
        }
    }

    private void loadAppInfo(String packageName) {
        // Any failure of the lookup, such as a package that is not installed, is swallowed.
        // Whichever of appIcon and appLabel was not reached stays null, so the null checks below
        // skip that view.
        try {
            final PackageManager pm = getContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            appIcon = appInfo.loadIcon(pm);
            appLabel = AppCatalog.getAppLabel(packageName, appInfo, pm);
        } catch (Exception e) {
        }
        if (appIcon != null) {
            appIconView.setBackgroundDrawable(appIcon);
        }
        if (appLabel != null) {
            tipText.setText(appLabel);
        }
    }

    /**
     * Only signals the unlock on the bus as event 359.
     */
    @Override
    protected void onUnlockSuccess() {
        EventBus.getDefault().post(new BusEvent(359));
    }

    /**
     * Reached from the fingerprint path: the base version runs onUnlockSuccess, then the unlock is
     * logged with method 0.
     */
    @Override
    protected void onUnlockRequested() {
        super.onUnlockRequested();
        LockerStatsLogger.logLockerUnlock(0, true);
    }

    /**
     * Replaces the base version. It vibrates 300 ms and shows the forgot-password link on each
     * third miss, then restarts the count. It does not post event 344 and does not call
     * onWrongAttempt.
     */
    @Override
    protected void onWrongPattern() {
        if (vibrator != null) {
            vibrator.vibrate(300);
        }
        errorCount++;
        if (errorCount == 3) {
            setForgotPassVisible(true);
            errorCount = 0;
        }
    }

}
