/*
 * Runs a settings home screen: a tabbed card pager with a side navigation drawer of preference
 * rows, an account header, and a credit score with coin and slot icon animations. onCreate first
 * passes the launch through readiness and privacy checks and marks the activity as skipped when it
 * stops early. initData builds the drawer, title bar, pager, account views and credit views in
 * that order, and onDestroy unregisters the account and credit receivers only for launches that
 * were not skipped. Drawer rows and title views share one onClick switch, which logs statistics
 * and opens the matching screen, often behind a feature consent request. Results from the listener
 * guide, an image pick and the daily check return through onActivityResult by request code, and
 * callbacks share state through fields such as paused, animationRound and the static
 * notificationLoading flag.
 */
package com.taldario.battery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.taldario.account.AccountDataProvider;
import com.taldario.account.CreditCenterLauncher;
import com.taldario.account.PullCreditActivity;
import com.taldario.account.credit.GoodsRemindAnimator;
import com.taldario.account.credit.GoodsRemindView;
import com.taldario.ad.NotEnoughBuyGoodsDialog;
import com.taldario.battery.wallpaper.ActivityTracker;
import com.taldario.battery.helper.GalleryWallpaperHelper;
import com.taldario.battery.shuffle.LockerFlags;
import com.taldario.battery.widget.LoadingDialog;
import com.taldario.common.anim.SimpleAnimationListener;
import com.taldario.common.base.BaseActivity;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.image.CircleTransform;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.BugFixedViewPager;
import com.taldario.common.widget.SLPreference;
import com.taldario.consent.FeatureChecker;
import com.taldario.dialog.WallpaperSelectDialog;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.giftcard.GiftCardGuideManager;
import com.taldario.livescreen.LiveScreenPrefs;
import com.taldario.lock.feedback.SystemInfo;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.weather.ui.WeatherSettingActivity;
import com.taldario.locker.LockerActionDispatcher;
import com.taldario.locker.R;
import com.taldario.locker.anim.AnimationEndListener;
import com.taldario.notification.activity.NotificationListenerGuideActivity;
import com.taldario.notification.activity.NotificationManageActivity;
import com.taldario.notification.activity.NotificationSettingActivity;
import com.taldario.notification.activity.OpenNotificationManageActivity;
import com.taldario.notification.manager.AppListBuilder;
import com.taldario.notification.manager.AppListManager;
import com.taldario.notification.manager.NoMsgAppStore;
import com.taldario.notification.manager.NotifyHelper;
import com.taldario.notification.prefs.CleanPrefs;
import com.taldario.notification.service.NotificationAccessHelper;
import com.taldario.stats.EventReporter;
import com.taldario.util.FeedbackHelper;
import com.taldario.util.RewardHelper;
import com.taldario.util.ViewUtils;
import com.taldario.wallpaper.activity.WallpaperPreviewActivity;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.guide.GuideChecker;
import com.zalrelin.manager.FeatureCallback;
import com.zalrelin.manager.FantasyManager;
import com.zalrelin.manager.FeatureManager;
import com.zalrelin.manager.api.ExposedDataWrapper;
import com.zalrelin.manager.api.FeatureConsent;
import com.zalrelin.manager.utils.ExposedDataUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.neptune.NeptuneSession;
import org.ellalor.account.core.data.EllalorAccountReceiver;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.account.ui.view.LoginNavigator;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.core.CreditService;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.entity.SignInModel;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.net.TaskDoneCallback;
import org.ellalor.credit.ui.ToastHelper;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.widget.PagerSlidingTabStrip;

public class LockerSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so every instance of this activity shares it. preloadNotificationData sets it before
     * starting the background load, and the task clears it in a finally block, so a load that
     * throws does not block later loads.
     */
    private static boolean notificationLoading = false;
    /**
     * Static handler built with no looper argument, so it posts to the looper of the thread that
     * first loads this class. It carries the 500 ms delays for the slot wiggle in onResume and for
     * the points reveal in initCreditViews, and no posted runnable is removed here.
     */
    private static Handler uiHandler = new Handler();
    /**
     * Counts slot wiggle passes. startSlotAnimation replays itself once when this is 0 and bumps
     * it to 1, and onResume resets it to 0 so each resume gets another double pass.
     */
    int animationRound;
    private View firstLoginPrompt;
    private View headView;
    /**
     * Created lazily in showWallpaperPicker and reused for every later pick.
     */
    private WallpaperSelectDialog wallpaperDialog;
    /**
     * Value of the "extra_from" extra, or -1 when it is absent. 0 logs an extra event, 5 opens
     * notification management and the drawer, 14 opens the drawer, and 15 selects the second pager
     * page.
     */
    private int sourceFrom;
    private CardPagerAdapter pagerAdapter;
    private ImageView accountHeader;
    private TextView accountName;
    private EllalorAccountReceiver accountReceiver;
    private SLPreference accountPreference;
    private TextView pointsText;
    private View pointCoin;
    private CreditDynamicReceiver creditReceiver;
    private ImageView redPoint;
    private ImageView slotImage;
    /**
     * True between onPause and onResume. The sign-in callback in requestSlotCredit reads it so the
     * daily check does not open while the activity is in the background.
     */
    private boolean paused;
    /**
     * Created lazily in showBatteryDialog and reused.
     */
    private LoadingDialog loadingDialog;
    private boolean initialized;
    /**
     * Set by setWallpaperTitleMode when the right title is requested while the drawer is open, and
     * cleared only in onDestroy.
     */
    private boolean navigationPending;
    private View wallpaperRightTitle;
    private View wallpaperLeftTitleLayout;
    /**
     * Null when initCreditShop finds no top goods, and the same holds for creditShop below.
     */
    private GoodsRemindView goodsRemindView;
    private CheckBox creditShop;
    /**
     * Stays null on the first launch, when initData opens the drawer instead of building the
     * guide. Every use below checks it for null first.
     */
    private GiftCardGuideManager guideHelper;
    /**
     * True when onCreate returned before the normal setup. onDestroy reads it so it does not
     * unregister receivers that were never registered.
     */
    private boolean skipped;
    private DrawerLayout drawerLayout;
    private RelativeLayout navigationLayout;
    private SLPreference screenLockPreference;
    private SLPreference appLockPreference;
    private SLPreference messagePreference;
    private SLPreference invitePreference;
    private SLPreference notifyManagePreference;
    /**
     * The request code passed to openDailyCheck and checked in onActivityResult.
     */
    private final int creditRequestCode = 1000;
    final int defaultLimit = 100;
    final float defaultAngle = 10.0f;
    final int defaultOffset = 50;
    final float defaultRadius = 10.0f;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_locker_setting;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Both launch checks take the same readiness flag and class name. Failing either marks the
        // activity skipped and returns right after super.onCreate, without the rest of the setup
        // and without finishing here.
        boolean isEnabled = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), isEnabled, getClass().getName()) || !FantasyManager.checkLaunch(this, getIntent(), isEnabled, getClass().getName())) {
            this.skipped = true;
            super.onCreate(bundle);
            return;
        }
        // A non-zero privacy status also skips the setup, and this path finishes the activity at
        // once.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            this.skipped = true;
            super.onCreate(bundle);
            super.finish();
            return;
        }
        // Set before super.onCreate so it is already in place while the base class creates the
        // activity. Only launches that pass both gates reach this line.
        this.backgroundCleared = true;
        super.onCreate(bundle);
        if (getIntent() != null) {
            // Stored for initData and initViewPager, which read sourceFrom to choose the drawer
            // state and the start page.
            this.sourceFrom = getIntent().getIntExtra("extra_from", -1);
            if (this.sourceFrom == 0) {
                EventReporter.recordEvent(1449);
            } else if (this.sourceFrom == 5) {
                openNotificationManage();
            }
        }
        // Logged on every launch that passes the gates, after any source-specific event above.
        EventReporter.recordEvent(1448);
        if (!AccountSession.isLoggedIn(this)) {
            EventReporter.recordEvent(1477);
        }
        GuideChecker.shouldShowGuide(this);
        // The credit part sends an invite code that is still waiting once the main screen is up.
        startService(new Intent(this, CreditService.class).setAction("org.ellalor.credit.ENTER_MAIN_UI"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        NeptuneSession.start();
    }

    @Override
    protected void initData(Bundle bundle) {
        WindowFlags.apply(getWindow());
        // Order matters here. initTitleViews creates pointsText and initMenu creates
        // invitePreference before initCreditViews uses them, and initViewPager creates
        // pagerAdapter before its own initCreditShop call uses it.
        initMenu();
        initTitleViews();
        initViewPager();
        initAccountViews();
        initCreditViews();
        Intent intent = getIntent();
        // The intent that created the activity goes to the action dispatcher once here. Later
        // intents go through onNewIntent.
        if (intent != null) {
            LockerActionDispatcher.dispatchAction(this, intent);
        }
        // The pref defaults to true, so the first run opens the drawer and flips the pref, and
        // every later run builds the gift card guide instead. On that first launch guideHelper
        // stays null for the life of this instance.
        if (ChargingPrefs.getBoolean(this, "key_is_f_s_st_ngn", true)) {
            this.drawerLayout.openDrawer(this.navigationLayout);
            ChargingPrefs.putBoolean(this, "key_is_f_s_st_ngn", false);
        } else {
            this.guideHelper = new GiftCardGuideManager(this);
            this.guideHelper.showNextGuide();
        }
        // Sources 5 and 14 open the drawer whichever first-run branch ran above.
        if (this.sourceFrom == 5 || this.sourceFrom == 14) {
            this.drawerLayout.openDrawer(this.navigationLayout);
        }
        // Preloading is limited to API 21 and above, the same level at which initMenu shows the
        // notification manage row.
        if (Build.VERSION.SDK_INT >= 21) {
            preloadNotificationData();
        }
        // This runs again on later launches until it completes once, because the pref is set to
        // false only as the task's last step. An exception before that leaves the pref true. The
        // work is skipped while the notification service is not running.
        if (ChargingPrefs.getBoolean(this, "sp_key_f_no_app", true) && NotifyHelper.isServiceRunning(this)) {
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The selected apps are read first, then the store saves, then the lists are
                    // cleared. All three use the application context.
                    AppListManager.getSelectedApps(LockerSettingActivity.this.getApplicationContext());
                    NoMsgAppStore.save(LockerSettingActivity.this.getApplicationContext());
                    AppListManager.clearLists();
                    ChargingPrefs.putBoolean(LockerSettingActivity.this.getApplicationContext(), "sp_key_f_no_app", false);
                    return null;
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Reads the same extra as onCreate but does not update sourceFrom. 4 closes an open
            // drawer, 5 opens notification management, and any other value, including the -1
            // default, goes to the action dispatcher.
            int from = intent.getIntExtra("extra_from", -1);
            if (from == 4) {
                if (this.drawerLayout != null && this.navigationLayout != null && this.drawerLayout.isDrawerOpen(this.navigationLayout)) {
                    this.drawerLayout.closeDrawer(this.navigationLayout);
                }
            } else if (from == 5) {
                openNotificationManage();
            } else {
                LockerActionDispatcher.dispatchAction(this, intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
        if (this.screenLockPreference != null) {
            this.screenLockPreference.setIconTintColorResource(R.color.locker_navigation_menu);
        }
        // A finished double pass leaves animationRound at 1, so here it is reset and the wiggle
        // starts at once. On the first resume the counter is 0, so the wiggle starts after 500 ms,
        // and startSlotAnimation still replays it once.
        if (this.animationRound > 0) {
            this.animationRound = 0;
            startSlotAnimation();
        } else {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LockerSettingActivity.this.startSlotAnimation();
                }
            }, 500L);
        }
        // Null on the first launch, so the guide is resumed only when it was built.
        if (this.guideHelper != null) {
            this.guideHelper.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // A skipped launch stops here after the base class cleanup.
        if (this.skipped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        // Unregisters the receivers registered in initAccountViews and initCreditViews.
        EllalorAccountReceiver.unregister(this, this.accountReceiver);
        if (this.creditReceiver != null) {
            CreditDynamicReceiver.unregister(this, this.creditReceiver);
        }
        ActivityTracker.getInstance(this).unregister();
        this.initialized = false;
        this.navigationPending = false;
        if (this.pagerAdapter != null) {
            this.pagerAdapter.refreshWallpapers();
        }
        if (this.guideHelper != null) {
            this.guideHelper.dismissDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the drawer condition met, back only closes the drawer and consumes the event
        // instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.drawerLayout != null && this.navigationLayout != null && this.drawerLayout.isDrawerOpen(this.navigationLayout)) {
            this.drawerLayout.closeDrawer(this.navigationLayout);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Points the drawer and its preference rows at this activity's onClick and hides rows the
     * device cannot use. It must run before initCreditViews, which sets text on invitePreference.
     */
    private void initMenu() {
        this.headView = findViewById(R.id.rl_head);
        this.headView.setOnClickListener(this);
        this.firstLoginPrompt = findViewById(R.id.tv_first_login_prompt);
        if (AccountSession.isLoggedIn(this)) {
            // The prompt takes no space for a logged-in user.
            this.firstLoginPrompt.setVisibility(View.GONE);
        }
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.black_70));
        // Only the opened event does anything. It logs, returns the wallpaper titles to left mode
        // when the right title is showing, and hides the goods remind bar.
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                EventReporter.recordEvent(1443);
                if (LockerSettingActivity.this.wallpaperRightTitle != null && LockerSettingActivity.this.wallpaperRightTitle.getVisibility() == View.VISIBLE) {
                    LockerSettingActivity.this.setWallpaperTitleMode(false);
                }
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_drawer");
                GoodsRemindAnimator.hideBar(LockerSettingActivity.this.goodsRemindView, LockerSettingActivity.this.creditShop);
            }

            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }

            @Override
            public void onDrawerSlide(View view, float f) {
            }
        });
        this.navigationLayout = (RelativeLayout) findViewById(R.id.rl_navigation);
        // The drawer is the screen width minus a right margin wide, so a strip of the page stays
        // visible beside it. For example, a 1080 px screen with a 120 px margin gives a 960 px
        // drawer.
        this.navigationLayout.getLayoutParams().width = DensityUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.setting_navigation_margin_right);
        this.appLockPreference = (SLPreference) findViewById(R.id.preference_applock);
        this.appLockPreference.setOnClickListener(this);
        this.screenLockPreference = (SLPreference) findViewById(R.id.preference_screen_lock);
        this.screenLockPreference.setOnClickListener(this);
        this.messagePreference = (SLPreference) findViewById(R.id.preference_message);
        this.messagePreference.setOnClickListener(this);
        // The message row is removed from the layout when notification access is not supported.
        if (!NotificationAccessHelper.isSupported()) {
            this.messagePreference.setVisibility(View.GONE);
        }
        // The notification manage row is shown only on API 21 and above. Below that,
        // notifyManagePreference stays null, which is why onClick checks it.
        if (Build.VERSION.SDK_INT >= 21) {
            this.notifyManagePreference = (SLPreference) findViewById(R.id.preference_notify_manage);
            this.notifyManagePreference.setVisibility(View.VISIBLE);
            this.notifyManagePreference.setOnClickListener(this);
            // The explanation string is looked up by resource name at runtime. getIdentifier
            // returns 0 when no string has that name.
            this.notifyManagePreference.setExplanation(getResources().getIdentifier("title_notification_cleaner", "string", getPackageName()));
            // The red dot stays until the row is clicked once, since onClick writes the same pref
            // as true.
            if (!ChargingPrefs.getBoolean(getApplicationContext(), "key_st_nc_r_pt_ck", false)) {
                this.notifyManagePreference.showRedDot();
            }
        }
        findViewById(R.id.preference_wallpaper).setOnClickListener(this);
        SLPreference weatherPreference = (SLPreference) findViewById(R.id.preference_weather);
        weatherPreference.setOnClickListener(this);
        weatherPreference.setExplanation(getResources().getIdentifier("weather_setting", "string", getPackageName()));
        this.invitePreference = (SLPreference) findViewById(R.id.preference_invite_friends);
        this.invitePreference.setOnClickListener(this);
        View ratingView = findViewById(R.id.preference_rating);
        // Hidden when the device check fails, but its listener is set either way.
        if (!SystemInfo.isDeviceBound(this)) {
            ratingView.setVisibility(View.GONE);
        }
        ratingView.setOnClickListener(this);
        findViewById(R.id.preference_feedback).setOnClickListener(this);
        findViewById(R.id.preference_about).setOnClickListener(this);
        findViewById(R.id.preference_settings).setOnClickListener(this);
        findViewById(R.id.ll_like_facebook).setOnClickListener(this);
        findViewById(R.id.preference_privacy_setting).setOnClickListener(this);
    }

    private void initTitleViews() {
        this.pointsText = (TextView) findViewById(R.id.iv_title_point);
        this.pointsText.setOnClickListener(this);
        // The font is loaded from assets on every call, and fake bold is applied on the paint on
        // top of it.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Lock-screen.ttf");
        this.pointsText.setTypeface(typeface);
        this.pointsText.getPaint().setFakeBoldText(true);
        this.pointCoin = findViewById(R.id.iv_point_coin);
        this.pointCoin.setOnClickListener(this);
        findViewById(R.id.iv_title_menu).setOnClickListener(this);
        this.redPoint = (ImageView) findViewById(R.id.iv_red_point);
        // The title red point shows for users who are not on a fresh install and have not yet
        // opened the menu. The menu click persists the pref and hides the point.
        if (!ViewUtils.isFreshInstall(this) && !ChargingPrefs.getBoolean(this, "key_n_nc_s_t_rp_s", false)) {
            this.redPoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marked paused before the bar is hidden, so callbacks that arrive in the background see
        // it.
        this.paused = true;
        GoodsRemindAnimator.hideBar(this.goodsRemindView, this.creditShop);
        if (this.guideHelper != null) {
            this.guideHelper.pause();
        }
    }

    /**
     * Builds the goods remind bar over the pager. With no top goods it returns at once, leaving
     * goodsRemindView and creditShop null and the shop layout as the layout file sets it. The
     * hideBar calls elsewhere receive those fields as they are.
     */
    private void initCreditShop(BugFixedViewPager bugFixedViewPager) {
        GoodsModel topGoods = GoodsRemindAnimator.getTopGoods();
        if (topGoods == null) {
            return;
        }
        this.goodsRemindView = (GoodsRemindView) findViewById(R.id.goods_remind_view);
        this.creditShop = (CheckBox) findViewById(R.id.credit_shop);
        this.goodsRemindView.setGoodsModel(topGoods);
        View creditShopLayout = findViewById(R.id.credit_shop_layout);
        creditShopLayout.setVisibility(View.VISIBLE);
        if (GoodsRemindAnimator.shouldShowBar(this)) {
            GoodsRemindAnimator.showBar(this.goodsRemindView, this.creditShop, 1200L);
        }
        // A click anywhere on the shop layout is forwarded to the checkbox, so both share the one
        // toggle path below.
        creditShopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LockerSettingActivity.this.creditShop.performClick();
            }
        });
        this.creditShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle follows the animator's shown state, not the checkbox's checked state.
                if (GoodsRemindAnimator.isShown()) {
                    GoodsRemindAnimator.hideBar(LockerSettingActivity.this.goodsRemindView, LockerSettingActivity.this.creditShop);
                } else {
                    GoodsRemindAnimator.showBar(LockerSettingActivity.this.goodsRemindView, LockerSettingActivity.this.creditShop);
                }
            }
        });
        // Needs pagerAdapter, so initViewPager must create it before calling this method.
        this.pagerAdapter.setRemindListener(new GoodsRemindView.OnCloseCallback() {
            @Override
            public void onClose() {
                GoodsRemindAnimator.hideBar(LockerSettingActivity.this.goodsRemindView, LockerSettingActivity.this.creditShop);
            }
        });
        bugFixedViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Hides the bar as soon as a swipe starts settling toward a page.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    GoodsRemindAnimator.hideBar(LockerSettingActivity.this.goodsRemindView, LockerSettingActivity.this.creditShop);
                }
            }
        });
        this.goodsRemindView.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsRemindAnimator.hideBar(LockerSettingActivity.this.goodsRemindView, LockerSettingActivity.this.creditShop);
            }
        });
    }

    private void initViewPager() {
        BugFixedViewPager bugFixedViewPager = (BugFixedViewPager) findViewById(R.id.viewpager);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        // The adapter uses the support fragment manager and is kept in a field, so onDestroy can
        // refresh its wallpapers.
        this.pagerAdapter = new CardPagerAdapter(this, getSupportFragmentManager());
        bugFixedViewPager.setAdapter(this.pagerAdapter);
        // Keeps two pages on each side of the current one alive, instead of the default one.
        bugFixedViewPager.setOffscreenPageLimit(2);
        pagerSlidingTabStrip.setViewPager(bugFixedViewPager);
        // The first read of this pref selects page 1 and flips the pref, so only one launch ever
        // takes this branch. After that, source 15 still opens page 1 and every other source opens
        // page 0.
        if (LiveScreenPrefs.getBoolean(this, "key_live_screen_first", true)) {
            bugFixedViewPager.setCurrentItem(1);
            LiveScreenPrefs.putBoolean(this, "key_live_screen_first", false);
        } else if (this.sourceFrom == 15) {
            bugFixedViewPager.setCurrentItem(1);
        } else {
            bugFixedViewPager.setCurrentItem(0);
        }
        initCreditShop(bugFixedViewPager);
    }

    private void initAccountViews() {
        this.accountHeader = (ImageView) findViewById(R.id.img_account_header);
        this.accountName = (TextView) findViewById(R.id.tv_account_name);
        this.accountPreference = (SLPreference) findViewById(R.id.preference_account);
        this.accountHeader.setOnClickListener(this);
        this.accountName.setOnClickListener(this);
        this.accountPreference.setOnClickListener(this);
        // Binds the account known at this moment before the receiver exists, so the header is
        // filled even if no broadcast ever arrives. bindAccount also handles a null account.
        bindAccount(AccountSession.getAccountInfo(this));
        this.accountReceiver = new EllalorAccountReceiver() {
            @Override
            protected void onLogin() {
                super.onLogin();
                LockerSettingActivity.this.bindAccount(AccountSession.getAccountInfo(LockerSettingActivity.this));
                if (LockerSettingActivity.this.pointsText == null) {
                    LockerSettingActivity.this.initCreditViews();
                } else {
                    long score = CreditPreferences.getScore(LockerSettingActivity.this);
                    LockerSettingActivity.this.showCredits(score);
                }
                if (LockerSettingActivity.this.firstLoginPrompt != null) {
                    LockerSettingActivity.this.firstLoginPrompt.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onBind() {
                super.onBind();
                onLogin();
            }

            @Override
            protected void onAccountChanged() {
                super.onAccountChanged();
                AccountInfo accountInfo = AccountSession.getAccountInfo(LockerSettingActivity.this);
                LockerSettingActivity.this.bindAccount(accountInfo);
                // Credit task 11 starts only when login is enabled for the fallback codes.
                if (LoginNavigator.isLoginEnabled(LockerSettingActivity.this, AccountDataProvider.fallbackCodes)) {
                    CreditSdk.getApi().startTask(11, null, new TaskDoneCallback());
                }
            }

            @Override
            protected void onLogout() {
                super.onLogout();
                LockerSettingActivity.this.bindAccount(null);
                LockerSettingActivity.this.updatePointsWidth(-1L);
                LockerSettingActivity.this.pointsText.setText("");
                if (LockerSettingActivity.this.firstLoginPrompt != null) {
                    LockerSettingActivity.this.firstLoginPrompt.setVisibility(View.VISIBLE);
                }
            }
        };
        EllalorAccountReceiver.register(this, this.accountReceiver);
    }

    private void bindAccount(AccountInfo accountInfo) {
        // With an account, the picture URL loads with the default header as placeholder. Without
        // one, the label switches to the sign-in text and the default header drawable loads. Both
        // paths use the circle transform, so the header is round either way.
        if (accountInfo != null) {
            Glide.with(this).load(accountInfo.pictureUrl).placeholder(R.drawable.ic_account_header)
                    .transform(new CircleTransform(this)).into(this.accountHeader);
            this.accountName.setText(accountInfo.nickName);
            return;
        }
        this.accountName.setText(R.string.sign_in_to);
        Glide.with(this).load(Integer.valueOf(R.drawable.ic_account_header))
                .transform(new CircleTransform(this)).into(this.accountHeader);
    }

    private void initCreditViews() {
        // The total is read twice. A positive total shows as "+N", so 50 becomes "+50", and zero
        // or less clears the text.
        if (CreditUtils.getTotalTaskCredit(this) <= 0) {
            this.invitePreference.setRightText("");
        } else {
            this.invitePreference.setRightText("+" + CreditUtils.getTotalTaskCredit(this));
        }
        this.slotImage = (ImageView) findViewById(R.id.slot_launcher_img);
        this.slotImage.setOnClickListener(this);
        // showCredits sizes and fills the text first. It is then made INVISIBLE, so it still takes
        // its width while the reveal waits 500 ms.
        long score = CreditPreferences.getScore(this);
        showCredits(score);
        this.pointsText.setVisibility(View.INVISIBLE);
        // The score captured here, not any later update, is what the reveal writes when its
        // animation ends.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LockerSettingActivity.this.animatePointsReveal(score);
            }
        }, 500L);
        // Kept in a field so onDestroy can unregister it.
        this.creditReceiver = new CreditDynamicReceiver() {
            @Override
            public void onScoreUpdated(long score) {
                super.onScoreUpdated(score);
                LockerSettingActivity.this.showCredits(score);
            }

            @Override
            public void onRaiseCreditScore(boolean isAuto, long score) {
                super.onRaiseCreditScore(isAuto, score);
                // A manual raise opens the pull credit screen with the score as an extra. An
                // automatic one shows a toast formatted with Locale.US and enables the locker
                // flags.
                if (!isAuto) {
                    Intent intent = new Intent(LockerSettingActivity.this, PullCreditActivity.class);
                    intent.putExtra("credit_score", score);
                    LockerSettingActivity.this.startActivity(intent);
                    return;
                }
                ToastHelper.getInstance(LockerSettingActivity.this).setScoreText(String.format(Locale.US, LockerSettingActivity.this.getString(R.string.credit_score), Long.valueOf(score))).show();
                LockerFlags.getInstance().setEnabled(true);
            }

            @Override
            protected void onTaskClicked(int taskId) {
                super.onTaskClicked(taskId);
                RewardHelper.handleRewardAction(LockerSettingActivity.this.getApplicationContext(), taskId);
            }

            @Override
            protected void onTaskGot(int taskId) {
                super.onTaskGot(taskId);
            }

            @Override
            protected void onNotEnoughToBuy(Context context, int typeTarget) {
                super.onNotEnoughToBuy(context, typeTarget);
                // Only type target 1 opens the not-enough dialog. Other targets get only the base
                // handling.
                if (typeTarget == 1) {
                    NotEnoughBuyGoodsDialog.start(context);
                }
            }
        };
        CreditDynamicReceiver.register(this, this.creditReceiver);
    }

    /**
     * Sets the width before the text. A negative score such as -1 gives width 0 and empty text. A
     * score of 0 or more shows the number, so 250 shows as "250" in a box sized for three digits.
     */
    private void showCredits(long score) {
        updatePointsWidth(score);
        if (score >= 0) {
            this.pointsText.setText(String.valueOf(score));
        } else {
            this.pointsText.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // One switch serves every view that registered this activity as listener. Each branch logs
        // its own statistics and returns, and unknown ids fall to the default.
        switch (view.getId()) {
            // Header and nickname clicks share the same flow. Each logs, opens login or the
            // profile depending on the session, and adds a to-login event only for signed-out
            // users.
            case R.id.img_account_header:
                com.taldario.stats2.EventReporter.reportName("setting_header");
                openAccountPage();
                EventReporter.recordEvent(1480);
                if (!AccountSession.isLoggedIn(this)) {
                    EventReporter.recordEvent(1481);
                    com.taldario.stats2.EventReporter.reportName("setting_header_to_login");
                }
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_header");
                return;
            case R.id.tv_account_name:
                com.taldario.stats2.EventReporter.reportName("setting_nick_name");
                openAccountPage();
                EventReporter.recordEvent(1480);
                if (!AccountSession.isLoggedIn(this)) {
                    EventReporter.recordEvent(1481);
                    com.taldario.stats2.EventReporter.reportName("setting_nick_name_to_login");
                }
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_name");
                return;
            case R.id.slot_launcher_img:
                // Ignored while the gift card guide is requesting. Otherwise the loading dialog
                // shows and the icon stays unclickable until a requestSlotCredit callback restores
                // it, so repeated taps cannot start a second request.
                if (this.guideHelper == null || !this.guideHelper.isRequesting()) {
                    showBatteryDialog();
                    this.slotImage.setClickable(false);
                    requestSlotCredit();
                    return;
                }
                return;
            case R.id.ll_like_facebook:
                likeUs();
                return;
            case R.id.iv_point_coin:
            // The coin and the points text behave the same. The logged event depends on login, but
            // the credit center opens either way.
            case R.id.iv_title_point:
                if (!AccountSession.isLoggedIn(this)) {
                    EventReporter.recordEvent(1479);
                    com.taldario.stats2.EventReporter.reportName("setting_points_click_to_login");
                } else {
                    EventReporter.recordEvent(1576);
                    com.taldario.stats2.EventReporter.reportName("setting_points_click_to_credit");
                }
                CreditCenterLauncher.launchCreditCenter(getApplicationContext());
                ChargingPrefs.putBoolean(getApplicationContext(), "key_st_ct_pt_ck", true);
                EventReporter.recordEvent(1440);
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_point");
                return;
            case R.id.iv_title_menu:
                com.taldario.stats2.EventReporter.reportName("setting_menu");
                // The red point is hidden and its pref persisted even when the drawer views are
                // null.
                if (this.drawerLayout != null && this.navigationLayout != null) {
                    this.drawerLayout.openDrawer(this.navigationLayout);
                }
                ChargingPrefs.putBoolean(this, "key_n_nc_s_t_rp_s", true);
                this.redPoint.setVisibility(View.GONE);
                return;
            case R.id.preference_account:
                com.taldario.stats2.EventReporter.reportName("setting_account");
                EventReporter.recordEvent(1405);
                if (!AccountSession.isLoggedIn(this)) {
                    EventReporter.recordEvent(1478);
                    com.taldario.stats2.EventReporter.reportName("setting_account_to_login");
                }
                openAccountPage();
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_account");
                return;
            case R.id.preference_applock:
                openAppLock();
                return;
            case R.id.preference_message:
                EventReporter.recordEvent(1231);
                com.taldario.stats2.EventReporter.reportName("setting_notify_click");
                // The notification row goes through a consent request. When it is granted, or
                // denied with the flag set and all three listed features enabled, it opens
                // notification settings if the service is running. Otherwise it starts the
                // listener guide with request code 10, which onActivityResult handles.
                FeatureManager.requestFeature(this, "gr_msg_notify", new FeatureCallback() {
                    @Override
                    protected void onDenied(boolean z, ArrayList<FeatureConsent> arrayList) {
                        if (z && FeatureChecker.isEnabledAll(LockerSettingActivity.this, "FM_283", "MD_37", "MD_22")) {
                            if (NotifyHelper.isServiceRunning(LockerSettingActivity.this)) {
                                LockerSettingActivity.this.startActivity(new Intent(LockerSettingActivity.this, NotificationSettingActivity.class));
                            } else {
                                LockerSettingActivity.this.startActivityForResult(new Intent(LockerSettingActivity.this, NotificationListenerGuideActivity.class), 10);
                            }
                        }
                    }

                    @Override
                    protected void onGranted(boolean z, ArrayList<FeatureConsent> arrayList) {
                        if (NotifyHelper.isServiceRunning(LockerSettingActivity.this)) {
                            LockerSettingActivity.this.startActivity(new Intent(LockerSettingActivity.this, NotificationSettingActivity.class));
                        } else {
                            LockerSettingActivity.this.startActivityForResult(new Intent(LockerSettingActivity.this, NotificationListenerGuideActivity.class), 10);
                        }
                    }
                });
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_app_notify");
                return;
            case R.id.preference_notify_manage:
                // The clean flag chooses between two events for first and later opens. The red dot
                // is hidden and its pref saved after navigation starts.
                if (CleanPrefs.getCleanFlag(getApplicationContext(), "key_is_nc_mg_o", false)) {
                    EventReporter.recordEvent(1525);
                } else {
                    EventReporter.recordEvent(1524);
                }
                openNotificationManage();
                if (this.notifyManagePreference != null) {
                    this.notifyManagePreference.hideRedDot();
                }
                ChargingPrefs.putBoolean(getApplicationContext(), "key_st_nc_r_pt_ck", true);
                com.taldario.stats2.EventReporter.reportName("setting_notify_cleaner");
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_notify_clean");
                return;
            case R.id.preference_wallpaper:
                EventReporter.recordEvent(1258);
                com.taldario.stats2.EventReporter.reportName("setting_wallpaper");
                // Two data ids are removed from the consent wrapper before the request. Only a
                // grant opens the wallpaper picker, and a denial does nothing.
                ExposedDataWrapper wrapper = ExposedDataUtils.createWrapper(this, "gr_wallpaper");
                wrapper.removeDataId("FM_39", "MD_135");
                FeatureManager.requestFeature(this, wrapper, new FeatureCallback() {
                    @Override
                    protected void onGranted(boolean z, ArrayList<FeatureConsent> arrayList) {
                        LockerSettingActivity.this.showWallpaperPicker();
                    }

                    @Override
                    protected void onDenied(boolean z, ArrayList<FeatureConsent> arrayList) {
                    }
                });
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_wallpaper");
                return;
            case R.id.preference_weather:
                startActivity(new Intent(this, WeatherSettingActivity.class));
                EventReporter.recordEvent(1108);
                com.taldario.stats2.EventReporter.reportName("setting_weather");
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_weather");
                return;
            case R.id.preference_invite_friends:
                // Uses the credit SDK's application context rather than this activity.
                CreditNavigator.openInviteFriend(CreditSdk.appContext, null, null, "home_sidebar");
                EventReporter.recordEvent(1441);
                com.taldario.stats2.EventReporter.reportName("inviting_friends");
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_friend");
                return;
            case R.id.preference_rating:
                // The rating popup is anchored to the message row view.
                LockNavigator.showPopup(this, this.messagePreference, 0);
                EventReporter.recordEvent(1110);
                com.taldario.stats2.EventReporter.reportName("rating");
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_rate");
                return;
            case R.id.preference_feedback:
                FeedbackHelper.openFeedback(this);
                EventReporter.recordEvent(1112);
                com.taldario.stats2.EventReporter.reportName("feedback");
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_feedback");
                return;
            case R.id.preference_about:
                startActivity(new Intent(this, AboutActivity.class));
                com.taldario.stats2.EventReporter.reportName("setting_about");
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_about");
                return;
            case R.id.preference_settings:
                startActivity(new Intent(this, AllSettingsActivity.class));
                com.taldario.stats2.EventReporter.reportName("setting_all_settings");
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_all_setting");
                return;
            case R.id.preference_screen_lock:
                startActivity(new Intent(this, ScreenLockSettingActivity.class));
                com.taldario.stats2.EventReporter.reportName("setting_screen_lock");
                com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_screen_lock");
                return;
            case R.id.preference_privacy_setting:
                startActivity(new Intent(this, PrivacySettingsActivity.class));
                return;
            default:
                return;
        }
    }

    private void likeUs() {
        com.taldario.stats2.EventReporter.reportAction("lock_settings", "like_us");
        LockNavigator.openFacebookPage(this);
    }

    /**
     * Signed-out users go to login and signed-in users to their profile, both with the same
     * fallback codes.
     */
    private void openAccountPage() {
        if (!AccountSession.isLoggedIn(this)) {
            LoginNavigator.openLogin(this, AccountDataProvider.fallbackCodes);
        } else {
            LoginNavigator.openAccountProfile(this, AccountDataProvider.fallbackCodes);
        }
    }

    /**
     * Called from onCreate for source 5, from onNewIntent, and from the drawer row. After consent,
     * NotificationManageActivity opens only when notification access is on and the clean flag is
     * set, and OpenNotificationManageActivity opens otherwise. A denial does nothing.
     */
    private void openNotificationManage() {
        EventReporter.recordEvent(1513);
        com.taldario.stats2.EventReporter.reportName("card_notification_clean_slide_right");
        FeatureManager.requestFeature(this, "gr_notification_manage", new FeatureCallback() {
            @Override
            protected void onGranted(boolean z, ArrayList<FeatureConsent> arrayList) {
                if (NotificationAccessHelper.isEnabled(CreditSdk.appContext) && CleanPrefs.getCleanFlag(LockerSettingActivity.this.getApplicationContext(), "key_is_nc_mg_o", false)) {
                    Intent intent = new Intent(LockerSettingActivity.this, NotificationManageActivity.class);
                    LockerSettingActivity.this.startActivity(intent);
                } else {
                    Intent openIntent = new Intent(LockerSettingActivity.this, OpenNotificationManageActivity.class);
                    LockerSettingActivity.this.startActivity(openIntent);
                }
            }

            @Override
            protected void onDenied(boolean z, ArrayList<FeatureConsent> arrayList) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result other than RESULT_OK is ignored. Code 10 comes from the listener
        // guide and continues to notification settings only if the service is now running.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                if (NotifyHelper.isServiceRunning(this)) {
                    EventReporter.recordEvent(1232);
                    com.taldario.stats2.EventReporter.reportSwitch("notify_grant_success", false, true);
                    startActivity(new Intent(this, NotificationSettingActivity.class));
                    EventBus.getDefault().post(new BusEvent(28, 1));
                    return;
                }
                return;
            } else if (requestCode == 12) {
                // Code 12 expects a content Uri in the result data. A missing intent or Uri shows
                // an error toast instead of opening the preview.
                if (intent != null && intent.getData() != null) {
                    Intent previewIntent = new Intent(this, WallpaperPreviewActivity.class);
                    previewIntent.setData(intent.getData());
                    startActivity(previewIntent);
                    return;
                }
                Toast.makeText(this, R.string.gallery_choose_error, Toast.LENGTH_SHORT).show();
                return;
            } else if (requestCode == creditRequestCode && intent != null) {
                intent.getIntExtra("credit_value", 0);
            }
        }
    }

    private void openAppLock() {
        EventReporter.recordEvent(1592);
        com.taldario.stats2.EventReporter.reportName("setting_privacy_vault");
        com.taldario.stats2.EventReporter.reportAction("lock_settings", "settings_privacy_vault");
        // The red point pref is cleared before navigating.
        ChargingPrefs.putBoolean(this, "key_app_lock_red_po", false);
        LockNavigator.openPrivacyVault(this);
    }

    private void showWallpaperPicker() {
        // The dialog and its listener are created once and reused. Choice 0 stores 1 in both
        // wallpaper prefs, shows success and clears the live screen prefs. Choice 1 hands off to
        // the gallery helper, and other choices do nothing.
        if (this.wallpaperDialog == null) {
            this.wallpaperDialog = new WallpaperSelectDialog(this);
            this.wallpaperDialog.setListener(new WallpaperSelectDialog.WallpaperChoiceListener() {
                @Override
                public void onSelect(int choice) {
                    if (choice == 0) {
                        ChargingPrefs.putInt(LockerSettingActivity.this, "sp_k_wp_sc", 1);
                        ChargingPrefs.putInt(LockerSettingActivity.this, "sp_k_wp_s_m", 1);
                        Toast.makeText(LockerSettingActivity.this, R.string.set_wallpaper_success, Toast.LENGTH_SHORT).show();
                        EventReporter.recordEvent(1298);
                        com.taldario.stats2.EventReporter.reportName("wallpaper_from_launcher");
                        LiveScreenPrefs.clear(LockerSettingActivity.this);
                    } else if (choice == 1) {
                        GalleryWallpaperHelper.apply(LockerSettingActivity.this);
                        EventReporter.recordEvent(1297);
                        com.taldario.stats2.EventReporter.reportName("wallpaper_from_gallery");
                    }
                }
            });
        }
        ViewUtils.showDialog(this.wallpaperDialog);
    }

    private void preloadNotificationData() {
        // The static flag keeps a second activity instance from starting another load while one is running.
        if (CleanPrefs.getCleanFlag(getApplicationContext(), "key_f_l_nm_a_s_l", true) && !notificationLoading) {
            notificationLoading = true;
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        AppListBuilder.buildNotifyAppList(LockerSettingActivity.this.getApplicationContext());
                    } finally {
                        LockerSettingActivity.notificationLoading = false;
                    }
                    return null;
                }
            });
        }
    }

    /**
     * On start the text becomes visible but empty. On end it shows the given score and the coin
     * may swing, so the number appears only after the scale animation finishes.
     */
    private void animatePointsReveal(final long score) {
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_point_bg);
        scaleAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LockerSettingActivity.this.pointsText.setVisibility(View.VISIBLE);
                LockerSettingActivity.this.pointsText.setText("");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LockerSettingActivity.this.pointsText.setText(String.valueOf(score));
                LockerSettingActivity.this.playCoinAnimation();
            }
        });
        this.pointsText.startAnimation(scaleAnimation);
    }

    private void updatePointsWidth(long score) {
        // Sets the width from measurePointsWidth, then asks for a redraw and a relayout so the new
        // width takes effect.
        this.pointsText.getLayoutParams().width = measurePointsWidth(score);
        this.pointsText.invalidate();
        this.pointsText.requestLayout();
    }

    /**
     * Width in pixels from the digit count: 30 dp for one digit plus 10 dp for each extra digit.
     * For example, 1234 has four digits, giving 3 * 10 + 30 = 60 dp, and 7 gives 30 dp. Any
     * negative score gives 0 whatever its length.
     */
    private int measurePointsWidth(long score) {
        int length = String.valueOf(score).length();
        if (score < 0) {
            return 0;
        }
        int i = length - 1;
        return DensityUtils.dpToPx(this, (i * 10) + 30);
    }

    // Swings the coin 0 -> 10 -> -10 -> 10 -> 0 degrees, each step chained from the previous one's end.
    private void startCoinAnimation() {
        // The pivot (0.5, 0.0) is relative to the coin itself: the top centre, so the
        // coin swings from its top edge. fillAfter keeps each end angle, so the next step starts
        // where the last one stopped instead of snapping back. The four steps of 100 ms take 400
        // ms.
        final Animation settle = new RotateAnimation(10.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        settle.setDuration(100L);
        settle.setFillAfter(true);
        // Each step is built first and started from its predecessor's end listener, so the chain
        // is declared backwards. settle is built first, then swingBackRight, then swingLeft, then
        // swingRight, which starts the chain.
        final Animation swingBackRight = new RotateAnimation(-10.0f, 10.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        swingBackRight.setDuration(100L);
        swingBackRight.setFillAfter(true);
        swingBackRight.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LockerSettingActivity.this.pointCoin.startAnimation(settle);
            }
        });
        final Animation swingLeft = new RotateAnimation(10.0f, -10.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        swingLeft.setDuration(100L);
        swingLeft.setFillAfter(true);
        swingLeft.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LockerSettingActivity.this.pointCoin.startAnimation(swingBackRight);
            }
        });
        Animation swingRight = new RotateAnimation(0.0f, 10.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        swingRight.setDuration(100L);
        swingRight.setFillAfter(true);
        swingRight.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LockerSettingActivity.this.pointCoin.startAnimation(swingLeft);
            }
        });
        this.pointCoin.startAnimation(swingRight);
    }

    private void playCoinAnimation() {
        // Swings only when the SDK reports a positive credit.
        if (CreditSdk.getApi().getCredit() > 0) {
            startCoinAnimation();
        }
    }

    // Wiggles the slot icon; the last step replays the whole chain once, counted by animationRound.
    void startSlotAnimation() {
        // Pivot (1.0, 0.5) is the middle of the coin's right edge, so the right tilt hinges there.
        // The left steps below use (0.0, 0.5), the middle of the left edge. Each step lasts 50 ms,
        // so one pass of four steps takes 200 ms and the replayed double pass 400 ms.
        final Animation returnFromRight = new RotateAnimation(10.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        returnFromRight.setDuration(50L);
        returnFromRight.setFillAfter(true);
        returnFromRight.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the first pass restarts the chain. With animationRound then at 1, the
                // second pass ends without restarting.
                if (LockerSettingActivity.this.animationRound == 0) {
                    LockerSettingActivity.this.animationRound++;
                    LockerSettingActivity.this.startSlotAnimation();
                }
            }
        });
        returnFromRight.setFillAfter(true);
        final Animation tiltRight = new RotateAnimation(0.0f, 10.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        tiltRight.setDuration(50L);
        tiltRight.setFillAfter(true);
        tiltRight.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LockerSettingActivity.this.slotImage.startAnimation(returnFromRight);
            }
        });
        final Animation returnFromLeft = new RotateAnimation(-10.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        returnFromLeft.setDuration(50L);
        returnFromLeft.setFillAfter(true);
        returnFromLeft.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LockerSettingActivity.this.slotImage.startAnimation(tiltRight);
            }
        });
        // The chain runs tiltLeft, returnFromLeft, tiltRight, returnFromRight, and each end
        // listener starts the next step on slotImage.
        Animation tiltLeft = new RotateAnimation(0.0f, -10.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        tiltLeft.setDuration(50L);
        tiltLeft.setFillAfter(true);
        tiltLeft.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LockerSettingActivity.this.slotImage.startAnimation(returnFromLeft);
            }
        });
        this.slotImage.startAnimation(tiltLeft);
    }

    private void setWallpaperTitleMode(boolean showRight) {
        // With showRight false, this goes straight to applying the left mode. With showRight true,
        // the call is dropped when navigationPending is already set, and while the drawer is open
        // it only sets navigationPending and returns.
        if (!showRight || !this.navigationPending) {
            if (showRight && this.drawerLayout.isDrawerOpen(this.navigationLayout)) {
                this.navigationPending = true;
                return;
            }
            // The left layout is looked up once and cached.
            if (this.wallpaperLeftTitleLayout == null) {
                this.wallpaperLeftTitleLayout = findViewById(R.id.wallpaper_left_title_layout);
            }
            // The two titles are exclusive: the right title is visible only when showRight is true, and
            // the left layout only when it is false.
            this.wallpaperRightTitle.setVisibility(showRight ? View.VISIBLE : View.GONE);
            this.wallpaperLeftTitleLayout.setVisibility(!showRight ? View.VISIBLE : View.GONE);
            // The right title gets this activity as its click listener each time the mode is
            // applied.
            this.wallpaperRightTitle.setOnClickListener(this);
        }
    }

    private void requestSlotCredit() {
        // Loads the user's sign-in info. The callbacks undo the loading dialog and the disabled
        // slot icon that onClick set up.
        CreditSdk.getApi().loadUserInfo(new RequestCallback<SignInModel>() {
            @Override
            public void onFinish() {
                // onFinish is the only place that dismisses the loading dialog. onSuccess and
                // onError restore clickability only.
                LockerSettingActivity.this.slotImage.setClickable(true);
                LockerSettingActivity.this.hideBatteryDialog();
            }

            @Override
            public void onSuccess(SignInModel signInModel) {
                // The daily check opens only for a non-null model flagged by isWeek while the
                // activity is resumed and not finishing. Its opening time is saved in epoch
                // milliseconds, and its result returns with creditRequestCode.
                if (signInModel != null && !LockerSettingActivity.this.paused && signInModel.isWeek() && !LockerSettingActivity.this.isFinishing()) {
                    CreditNavigator.openDailyCheck(LockerSettingActivity.this, creditRequestCode, signInModel, "super_locker_setting");
                    ChargingPrefs.putLong(LockerSettingActivity.this, "key_ci_s_t_i_s", System.currentTimeMillis());
                }
                // Restores clickability whether or not the daily check opened.
                LockerSettingActivity.this.slotImage.setClickable(true);
            }

            @Override
            public void onError(int i, String str) {
                LockerSettingActivity.this.slotImage.setClickable(true);
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void showBatteryDialog() {
        // Created once with the flag true and reused for later requests.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this, true);
        }
        ViewUtils.showDialog(this.loadingDialog);
    }

    private void hideBatteryDialog() {
        // Dismisses only a dialog that exists and is showing, so a call with nothing shown does
        // nothing.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            ViewUtils.dismissDialog(this.loadingDialog);
        }
    }
}
