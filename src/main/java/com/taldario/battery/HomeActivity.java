/*
 * Runs the first-launch flow of the battery locker. It shows either an intro animation, with an
 * optional usage-access and overlay permission prompt, or a get-started page, chosen from a
 * cross-process first-run flag and whether the guide was already shown. initViews sets
 * needUsagePermission and schedules timed animations on the shared handler. The icon fade's end,
 * onResume after a return from settings, the permission buttons and the agreement broadcast can
 * each lead to enterHome. enterHome clears the first-run flag, starts ChargingCoreService and
 * LockerService, opens LockerSettingActivity and finishes. onDestroy drops pending handler work,
 * unregisters the receiver and may send ChargingCoreService a prepare-release action.
 */
package com.taldario.battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.common.util.FingerprintUtil;
import com.taldario.common.util.CommonUtils;
import com.taldario.common.util.FloatWindowChecker;
import com.taldario.common.widget.LoadingShadeCircleView;
import com.taldario.config.GlobalConfig;
import com.taldario.consent.FeatureChecker;
import com.taldario.locker.R;
import com.taldario.locker.anim.AnimationEndListener;
import com.taldario.locker.launch.UsageAccessHelper;
import com.taldario.stats2.EventReporter;
import com.taldario.stats2.SettingsReporter;
import com.taldario.util.device.OemPermissionHelper;
import com.zalrelin.guide.lifecycle.GuideDelegate;

import org.homeplanet.prefs.CrossProcessPrefs;
import org.interlaken.common.utils.BrowserUtils;
import org.neptune.Neptune;

public class HomeActivity extends Activity implements View.OnClickListener {

    /**
     * Set only by initViews on the main layout. popupOpenButton stays null unless the overlay
     * prompt is needed, and onResume treats null as nothing to wait for.
     */
    private View bgImage, appIconLayout, permissionLayout, progressBarBg, popupOpenButton;
    private LoadingShadeCircleView loadingView;
    /**
     * Set by the overlay button click. When that button exists, onResume enters home only after it
     * has been tapped.
     */
    private volatile boolean popupOpenClicked;
    /**
     * Taken at onCreate and passed to SettingsReporter.reportUsageInterval in enterHome, so the
     * report covers the time from launch to entering home.
     */
    private long startTime;
    /**
     * needUsagePermission is true only on first run, API 21+, when usage access is supported but
     * not yet granted. usageGuideShown turns true when the permission layout finishes fading in.
     * resumedOnce separates the first onResume from later returns.
     */
    private boolean resumedOnce, needUsagePermission, usageGuideShown, isMainLayout;
    private final int firstMessageId = 1000, secondMessageId = 1001;
    /**
     * Created with the activity, so it runs on the main thread. Every delayed animation, enterHome
     * step and finish is posted here, and onDestroy clears it so none of them runs after
     * destruction.
     */
    private Handler handler = new Handler();
    private GuideDelegate guideManager;
    private LinearLayout privacyPolicyLayout;
    private TextView privacyPolicyText;
    /**
     * Registered only when the main layout is used and null otherwise, which is why onDestroy
     * checks it before unregistering.
     */
    private AgreementReceiver agreementReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        final Window window = getWindow();
        // Up to API 19 the window is shown over the lock screen and dismisses the keyguard.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        // On API 21+ the translucent flags set just before are cleared again, and the window draws
        // a transparent status bar with content laid out behind it. API 16 to 18 only gets the
        // fullscreen and stable layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // The guide delegate follows this activity's lifecycle through onStart, onStop and
        // onDestroy, and initViews may call showGuide on it.
        guideManager = new GuideDelegate(this);
        guideManager.onCreate(this);

        // The flag reads true when it was never written, so a fresh install gets the main layout.
        // Once enterHome has written false, the main layout returns only if the guide was marked
        // shown; otherwise the get-started page appears.
        if (CrossProcessPrefs.getBoolean(this,
                "mod_charg", "sp_key_first_it", true) ||
                BatteryLockerManager.getInstance(getBaseContext()).isGuideShown(this)) {
            setContentView(R.layout.activity_home);
            isMainLayout = true;

            // The receiver is registered before initViews schedules anything, so agreement
            // broadcasts sent during the intro animation are not missed.
            agreementReceiver = new AgreementReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.fantasy.agree");
            intentFilter.addAction("action.fantasy.disagree");
            intentFilter.addAction("fantasy.google.ad.agree");
            registerReceiver(agreementReceiver, intentFilter);
            initViews();
        } else {
            setContentView(R.layout.activity_home_get_start);
            isMainLayout = false;
            showGetStartedPage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        guideManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isMainLayout) {
            // Only a resume that follows an earlier one is checked, such as a return from the
            // usage settings screen. Home is entered when usage access is now granted and there is
            // either no overlay button, or it was tapped and overlays are now allowed. Example:
            // access granted, button shown but never tapped, so the screen stays.
            if (needUsagePermission) {
                if (resumedOnce) {
                    boolean usageOpen = CommonUtils.hasUsageAccess(getApplicationContext());
                    if (usageOpen && (popupOpenButton == null || (popupOpenClicked && (
                            (FingerprintUtil.isXiaomi() &&
                                    OemPermissionHelper.isOverlayAllowed(HomeActivity.this)) ||
                                    Build.VERSION.SDK_INT < 23 || FloatWindowChecker.canDrawOverlays(HomeActivity.this))))) {
                        if (usageOpen) {
                            enterHome();
                            // 用户打开Usage权限，进入首页
                            EventReporter.reportAction("operation_start_home_activity", "home_open_usage_success");
                        }
                    }
                }
            }
            // The first resume only sets this, so the check above never runs before the user has
            // left and come back.
            resumedOnce = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        guideManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        guideManager.onDestroy();
        if (agreementReceiver != null) {
            unregisterReceiver(agreementReceiver);
        }
        // Removing every callback stops the pending 800 ms and 2300 ms enterHome steps and the
        // animation starts if the activity goes away early.
        handler.removeCallbacksAndMessages(null);

        // The prepare-release action is sent either when the feature check passes, or when the
        // device is unsupported and the first-run flag is still true.
        if ((!FeatureChecker.isUnsupported(getApplicationContext()) && FeatureChecker.isSupported()) ||
                (FeatureChecker.isUnsupported(getApplicationContext()) && CrossProcessPrefs.getBoolean(this,
                        "mod_charg", "sp_key_first_it", true))) {
            Intent intent = new Intent(this, ChargingCoreService.class);
            intent.setAction("ACTION_SERVICE_FIRST_START_PREPARE_RELEASE");
            startService(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the main layout every key-down is consumed while the loading overlay shows, when no
        // usage permission is needed, or before the permission layout has faded in. Only in the
        // permission case, once the guide is visible, does a key such as back reach the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && isMainLayout) {
            if (progressBarBg != null && progressBarBg.getVisibility() == View.VISIBLE) {
                return true;
            }

            if (!needUsagePermission) {
                return true;
            }

            if (!usageGuideShown) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        EventReporter.reportAction("operation_start_home_activity", "home_start_home_activity");
        // 背景图片
        bgImage = findViewById(R.id.bg_image);
        // app icon layout
        appIconLayout = findViewById(R.id.ll_app_icon);
        // permission layout
        permissionLayout = findViewById(R.id.ll_permission);
        loadingView = findViewById(R.id.loading_view);
        progressBarBg = findViewById(R.id.progress_bar_bg);
        // onClick has no case for this id, so taps on the loading background are absorbed while it
        // is visible.
        progressBarBg.setOnClickListener(this);
        privacyPolicyLayout = findViewById(R.id.ll_privacy_policy);
        privacyPolicyText = findViewById(R.id.tv_privacy_policy);
        privacyPolicyText.setSelected(true);
        privacyPolicyText.setText(Html.fromHtml(getString(R.string.fix_privacy_policy)));
        privacyPolicyText.setOnClickListener(this);
        privacyPolicyLayout.setVisibility(View.INVISIBLE);
        // On first run, API 21+ devices record whether the usage settings screen exists, and the
        // guide is flagged only if access is missing. Below API 21 needUsagePermission stays
        // false, so the icon fade can enter home directly.
        if (CrossProcessPrefs.getBoolean(this,
                "mod_charg", "sp_key_first_it", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean usageSupported = FloatWindowChecker.isUsageAccessSupported(getApplicationContext());
                if (usageSupported) {
                    // 只有支持的情况下置此变量为true，此时需要显示Usage开关页面
                    CrossProcessPrefs.putBoolean(getApplicationContext(), "mod_charg", "sp_k_us_st_exi", true);
                    boolean usageOpen = CommonUtils.hasUsageAccess(getApplicationContext());
                    if (!usageOpen) {
                        needUsagePermission = true;
                    }
                }

                if (!usageSupported) {
                    EventReporter.reportAction("operation_start_home_activity", "home_not_have_usage_access_settings");
                }
            }

            // 第一次进入首页，上报
            EventReporter.reportAction("operation_start_home_activity", "home_first_enter_home");
        }

        // 背景图动画
        final Animation scaleAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.scale_big_to_normal);
        // Starts 60 ms after initViews and runs for 1300 ms. fillAfter keeps the final scale in
        // place.
        scaleAnim.setDuration(1300);
        scaleAnim.setFillAfter(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bgImage.startAnimation(scaleAnim);
            }
        }, 60);

        final Animation iconAlphaAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        iconAlphaAnim.setFillAfter(true);
        iconAlphaAnim.setDuration(1500);
        iconAlphaAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                appIconLayout.setVisibility(View.VISIBLE);

                // With consent given, home is entered at once unless the usage guide is needed.
                // In that case onResume or the buttons continue the flow. Without consent the
                // guide is shown, and the agreement broadcasts decide the rest.
                if (FeatureChecker.isSupported()) {
                    if (!needUsagePermission) {
                        enterHome();
                    }
                } else {
                    guideManager.showGuide();
                    // stay open only for region ids 0 and 153
                    long regionId = Neptune.getRegionId(getApplicationContext());
                    if (regionId != 0L && regionId != 153L) {
                        finish();
                    }
                }
            }
        });

        // The fade starts at 1000 ms and lasts 1500 ms, so its end listener runs about 2500 ms
        // after initViews.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appIconLayout.startAnimation(iconAlphaAnim);
            }
        }, 1000);

        // The permission prompt is built only when usage access has to be granted. Otherwise
        // permissionLayout stays hidden and usageGuideShown stays false.
        if (needUsagePermission) {
            final View guideOpenButton = findViewById(R.id.tv_usage_open_btn);
            guideOpenButton.setOnClickListener(this);

            final Animation permLayoutAlphaAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.alpha_in);
            permLayoutAlphaAnim.setFillAfter(true);
            permLayoutAlphaAnim.setDuration(1200);
            permLayoutAlphaAnim.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    permissionLayout.setVisibility(View.VISIBLE);
                    usageGuideShown = true;
                }
            });

            // 1300 ms with consent given, else 1300 + 2400 = 3700 ms, which is later than the icon
            // fade ends (about 2500 ms), when the guide is shown.
            int permLayoutShowDelay = 1300;
            if (!FeatureChecker.isSupported()) {
                permLayoutShowDelay += 2400;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    permissionLayout.startAnimation(permLayoutAlphaAnim);
                }
            }, permLayoutShowDelay);

            // The overlay button appears when the device-specific overlay check fails, or on API
            // 23+ without canDrawOverlays. Its presence makes onResume also wait for
            // popupOpenClicked.
            if ((FingerprintUtil.isXiaomi() && !OemPermissionHelper.isOverlayAllowed(HomeActivity.this)) ||
                    (Build.VERSION.SDK_INT >= 23 && !FloatWindowChecker.canDrawOverlays(HomeActivity.this))) {
                popupOpenButton = findViewById(R.id.tv_popup_window_open_btn);
                popupOpenButton.setOnClickListener(this);
                popupOpenButton.setVisibility(View.VISIBLE);
                EventReporter.reportAction("operation_start_home_activity", "home_xm_not_allowed_pop_window");
            } else {
                EventReporter.reportAction("operation_start_home_activity", "home_xm_allowed_pop_window");
            }

            // usage 打开开关的按钮显示出来，上报
            EventReporter.reportAction("operation_start_home_activity", "home_open_usage_button_show");
        }
    }

    /**
     * Both buttons open the locker settings and finish. Only get-started marks the guide as shown,
     * so ignoring leads back to this page on the next launch.
     */
    private void showGetStartedPage() {
        View getStartedButton = findViewById(R.id.tv_get_started);
        getStartedButton.setOnClickListener(this);

        View ignoreButton = findViewById(R.id.iv_ignore_get_start);
        ignoreButton.setOnClickListener(this);
        // get start页面显示出来
        EventReporter.reportAction("operation_start_home_activity", "home_get_started_page_show");
    }

    /**
     * With the first-run flag already false, both services start, settings open and the activity
     * finishes after 500 ms. Otherwise the flag is cleared first, so a later call takes that short
     * path. The loading overlay then shows, settings open and the locker action is sent at 800 ms,
     * and the overlay hides and the activity finishes at 2300 ms.
     */
    private void enterHome() {
        if (!CrossProcessPrefs.getBoolean(this,
                "mod_charg", "sp_key_first_it", true)) {
            ChargingCoreService.start(getApplicationContext());
            LockerService.startLockerService(getApplicationContext());
            openLockerSettings();
            // 第二次进入，不是第一次进入
            EventReporter.reportAction("operation_start_home_activity", "home_not_first_enter");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
            return;
        }

        // Reached only after the flag read true just above. The reports split first runs by
        // whether the usage prompt was needed.
        if (CrossProcessPrefs.getBoolean(this,
                "mod_charg", "sp_key_first_it", true)) {
            if (needUsagePermission) {
                EventReporter.reportAction("operation_start_home_activity", "home_first_enter_and_need_permission");
            } else {
                // 不需要guide用户打开Usage
                EventReporter.reportName("home_activity_un_open_usage");
                EventReporter.reportAction("operation_start_home_activity", "home_first_enter_not_need_permission");
            }
            // Once false, onResume and broadcast calls take the short path above, and
            // LockerServiceReceiver starts acting on screen on and off events.
            CrossProcessPrefs.putBoolean(this,
                    "mod_charg", "sp_key_first_it", false);
        }

        SettingsReporter.reportUsageInterval(this, "home_activity", null, null, startTime);

        if (loadingView != null) {
            loadingView.startLoading();
            loadingView.setVisibility(View.VISIBLE);
        }
        // A visible progressBarBg also makes onKeyDown swallow every key until the 2300 ms step
        // hides it.
        progressBarBg.setVisibility(View.VISIBLE);
        ChargingCoreService.start(getApplicationContext());
        LockerService.startLockerService(getApplicationContext());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openLockerSettings();
                startLockerService();
            }
        }, 800);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.stopLoading();
                    loadingView.setVisibility(View.GONE);
                }
                progressBarBg.setVisibility(View.GONE);
                finish();
            }
        }, 2300);
    }

    private void openLockerSettings() {
        Intent intent = new Intent(HomeActivity.this, LockerSettingActivity.class);
        // Always passes extra_from 0.
        intent.putExtra("extra_from", 0);
        startActivity(intent);
    }

    /**
     * Unlike LockerService.startLockerService, this asks ChargingCoreService itself to start the
     * locker via an intent action.
     */
    private void startLockerService() {
        Intent intent = new Intent(this, ChargingCoreService.class);
        intent.setAction("ACTION_SERVICE_START_LOCKER");
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_usage_open_btn :
                openUsageSettings();
                break;
            case R.id.tv_popup_window_open_btn :
                // Set before the permission request so that onResume, after a return from the
                // overlay settings, can accept the overlay check.
                popupOpenClicked = true;
                onPopupPermissionGranted();
                break;
            case R.id.tv_get_started:
                EventReporter.reportAction("operation_start_home_activity", "home_get_started_button_click");
                // Marking the guide shown makes later onCreate calls choose the main layout even
                // though the first-run flag is false.
                BatteryLockerManager.getInstance(getBaseContext()).setGuideShown(this, true);
                openLockerSettings();
                finish();
                break;
            case R.id.iv_ignore_get_start:
                EventReporter.reportAction("operation_start_home_activity", "home_get_start_page_ignore_click");
                openLockerSettings();
                finish();
                break;
            case R.id.tv_privacy_policy:
                BrowserUtils.openUrl(
                        getApplicationContext(), GlobalConfig.getInstance(getApplicationContext()).getPrivacyPolicyUrl());
                EventReporter.reportAction("operation_start_home_activity", "home_view_privacy");
                break;
        }
    }

    private void openUsageSettings() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK starts the system settings screen as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the settings screen cannot be started, usage access is recorded as unsupported. Home
        // is entered at once when overlays are not a blocker, meaning below API 23 or already
        // allowed; otherwise the overlay button has to finish the flow. The click is reported in
        // both outcomes.
        try {
            startActivity(intent);
            UsageAccessHelper.showAccessibilityGuide(getApplicationContext());
        } catch (Exception e) {
            CrossProcessPrefs.putBoolean(getApplicationContext(), "mod_charg", "sp_k_us_st_exi", false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || FloatWindowChecker.canDrawOverlays(HomeActivity.this)) {
                enterHome();
            }
            // 点了Usage按钮之后跳转出错
            EventReporter.reportName("unable_jump_to_usage_setting_page");
            // 跳转出错
            EventReporter.reportAction("operation_start_home_activity", "home_unable_jump_to_usage_setting");
        }
        // 上报点击进入系统设置界面，fist_guide_usage_click
        EventReporter.reportName("fist_guide_usage_click");
        EventReporter.reportAction("operation_start_home_activity", "home_open_usage_button_click");
    }

    private void onPopupPermissionGranted() {
        // A false return settles the case here: home is entered when usage access is not needed or
        // already granted. A true return leaves the decision to onResume, which checks
        // popupOpenClicked.
        if (!OemPermissionHelper.openFloatWindowPermission(this)) {
            boolean usageOpen = CommonUtils.hasUsageAccess(getApplicationContext());
            // 1. 不需要Usage权限或者已经打开Usage权限，进入首页
            if (!needUsagePermission || usageOpen) {
                enterHome();
                // 用户打开Usage权限成功，进入首页
                EventReporter.reportName("fist_guide_usage_open_success");
                EventReporter.reportAction("operation_start_home_activity", "home_open_usage_success");
            }
        }
    }

    /**
     * Handles the consent broadcasts. Disagree finishes the activity and agree is ignored. The
     * ad-consent broadcast is acted on once per receiver through agreed.
     */
    private class AgreementReceiver extends BroadcastReceiver {

        boolean agreed;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("action.fantasy.agree".equals(intent.getAction())) {
                    // Do nothing
                } else if ("action.fantasy.disagree".equals(intent.getAction())) {
                    finish();
                } else if ("fantasy.google.ad.agree".equals(intent.getAction())) {
                    if (agreed) return;

                    // Enters home directly only on first run without a usage prompt and below API
                    // 23, where no overlay check is needed. Other cases are left to the icon fade,
                    // onResume or the buttons.
                    if (!needUsagePermission && CrossProcessPrefs.getBoolean(
                            HomeActivity.this, "mod_charg",
                            "sp_key_first_it", true)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            enterHome();
                        }
                    }
                    agreed = true;
                }
            }
        }
    }
}
