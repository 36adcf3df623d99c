/*
 * Builds the full-screen locker: a three-page pager (lock page on the left, charging page in the
 * middle, transfer page on the right) layered over a wallpaper, a blurred backdrop, an optional
 * looping video or panorama background, and a slide-up shortcut bar. init inflates the layout,
 * builds the pages with a plain view adapter in lock mode 0 or a fragment adapter in lock mode 1,
 * starts on the middle page, and registers with the event bus and the wallpaper tracker. Most
 * behavior at run time arrives as numbered bus events in onEventMainThread, which move pages, show
 * the booster overlay and its result, open the message-reply panel, and pause or resume the
 * background. Page changes pass through PageChangeListener, which fades the backdrop with the
 * scroll offset, activates the selected page, times each visit, and can finish the locker on the
 * left page. releasePages and releaseResources undo the registrations and stop animations, video
 * and sensors.
 */
package com.taldario.battery.fview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import com.taldario.battery.ChargingFragment;
import com.taldario.battery.ChargingManager;
import com.taldario.battery.ThroneTransferFragment;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.wallpaper.ActivityTracker;
import com.taldario.battery.shuffle.BoostTimer;
import com.taldario.battery.shuffle.ScreenInfo;
import com.taldario.battery.view.GyroscopeTracker;
import com.taldario.battery.view.PanoramaImageView;
import com.taldario.battery.view.ShortcutBar;
import com.taldario.battery.view.SlideUpShowLayout;
import com.taldario.battery.view.SwipeBackLayout;
import com.taldario.booster.BoosterState;
import com.taldario.booster.view.BatteryBoosterView;
import com.taldario.booster.view.BoosterResultView;
import com.taldario.common.DepthPageTransformer;
import com.taldario.common.DurationScroller;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.common.widget.BugFixedViewPager;
import com.taldario.config.ChargingGuideConfig;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.stats.HourlyStatsReporter;
import com.taldario.filelock.anim.FileLockHelper;
import com.taldario.instantlyreply.AppPackageFilter;
import com.taldario.instantlyreply.NotificationMerger;
import com.taldario.instantlyreply.RecentNotificationCache;
import com.taldario.instantlyreply.view.MsgReplyView;
import com.taldario.livescreen.LiveScreenFiles;
import com.taldario.livescreen.LiveScreenPrefs;
import com.taldario.livescreen.LiveScreenView;
import com.taldario.lock.feedback.SystemInfo;
import com.taldario.lock.fragment.LockPageFragment;
import com.taldario.lock.fview.lock.NoneLockView;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.widget.PhoneDisableRelative;
import com.taldario.locker.R;
import com.taldario.locker.anim.AnimationEndListener;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.panorama.GLPanoramaView;
import com.taldario.shortapp.ShortAppListView;
import com.taldario.stats2.SettingsReporter;
import com.taldario.throne.manager.ThroneManager;
import com.taldario.throne.listener.ThroneCallback;
import com.taldario.throne.view.ThroneTransferView;
import com.taldario.util.GradientDrawables;
import com.taldario.util.LockerUtils;
import com.taldario.util.RewardHelper;

import org.alex.analytics.AnalyticsSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Listens to wallpaper changes from ActivityTracker and acts as the transfer view's
 * ThroneCallback. Most of its state is only touched from the main thread: bus events arrive in
 * onEventMainThread, and background work is handed back through the UI executor or post().
 */
public class LockerMainView extends FrameLayout implements View.OnClickListener, ActivityTracker.WallpaperChangeListener, ThroneCallback {

    /**
     * The blur backdrop behind the pages. Its background drawable's alpha is the value that
     * blurAnimator and PageChangeListener.onPageScrolled change; its selected flag marks a
     * substituted gradient, which the scroll fade leaves alone.
     */
    private ImageView mBlurBackground;
    private PanoramaImageView mWallpaperView;
    private View mMaskView;
    private ShortcutBar mShortcutBar;

    /**
     * True while the depth transition started by event 332 is running, about 500 ms. While it is
     * set, the back key skips page navigation and event 340 returns early.
     */
    private boolean isAnimating;

    private BatteryBoosterView mBoosterView;
    private View mBoosterContainer;
    private BoosterResultView mBoosterResultView;

    private View mMsgReplyContainer;
    private MsgReplyView mMsgReplyView;

    private ShortAppListView mShortAppListView;

    private SwipeBackLayout mSwipeBackLayout;
    private PhoneDisableRelative mErrorView;
    /**
     * Pager that holds the pages at fixed indices: 0 is the lock page, 1 the charging page, 2 the
     * transfer page. Many checks compare getCurrentItem() against these indices.
     */
    private BugFixedViewPager animView;
    private Context context;

    /**
     * Mode passed in by the caller, separate from LockerUtils.getLockMode(). Values 3, 4 and 5
     * resume the background at the end of init, and 3 also auto-expands the shortcut bar; the
     * default 2 does neither.
     */
    private int lockMode = 2;
    /**
     * Filled only when LockerUtils.getLockMode() is 0. In that mode pagerAdapter is set as well;
     * in mode 1 both stay null and fragmentAdapter is used instead.
     */
    private List<View> pageViews;
    private PagerAdapter pagerAdapter;
    private FragmentListAdapter fragmentAdapter;

    /**
     * Navigation bar height in pixels. It sizes the bottom spacer, offsets the camera preview icon
     * and enlarges the panorama wallpaper, so it must be read before updateWallpaperLayout runs.
     */
    private int bottomSpace;

    /**
     * This constructor does not call init, so the view has no layout or pages until the lockMode
     * constructor finishes. Inflating from XML uses the two other constructors, which do call
     * init.
     */
    public LockerMainView(Context context) {
        super(context);
    }

    public LockerMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LockerMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * lockMode is assigned before init runs because init reads it to configure the charging page
     * and to decide on auto-expand and background resume.
     */
    public LockerMainView(Context context, int lockMode) {
        this(context);
        this.lockMode = lockMode;
        init(context);
    }

    /**
     * Runs once per construction. blurAnimator is created first, so loadLiveScreen, called near
     * the end, can narrow its value range; the views it touches are looked up after inflation.
     */
    private void init(Context context) {
        this.context = context;
        initBlurAnimator();
        inflate(getContext(), R.layout.fview_viewpager, this);
        bottomSpace = NavigationBarUtil.getNavigationBarHeight(context);
        // The bottom spacer is sized only in lock modes 0 and 1. In other modes it keeps the
        // height from the layout.
        if(LockerUtils.getLockMode() == 0) {
            // In lock mode 0 the spacer takes the navigation bar height only on API levels from
            // KitKat through N; above N and below KitKat it is collapsed to zero.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                findViewById(R.id.view_bottom_space).getLayoutParams().height = 0;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                findViewById(R.id.view_bottom_space).getLayoutParams().height =bottomSpace;
            } else {
                findViewById(R.id.view_bottom_space).getLayoutParams().height = 0;
            }
        }else if(LockerUtils.getLockMode() == 1) {
            findViewById(R.id.view_bottom_space).getLayoutParams().height =bottomSpace;
        }
        cameraPreviewView = findViewById(R.id.rl_camera_preview);
        RelativeLayout.LayoutParams ivCameraPreviewParams = (RelativeLayout.LayoutParams)findViewById(R.id.iv_camera_preview).getLayoutParams();
        // Keeps the camera preview icon above the navigation bar. Example: bottomSpace 126 px and
        // 20 dp at density 3.0 (60 px) give a bottom margin of 186 px.
        int cameraPreviewMargin = bottomSpace+ DensityUtils.dpToPx(getContext(), 20);
        ivCameraPreviewParams.setMargins(0,0,0, cameraPreviewMargin);

        mErrorView = (PhoneDisableRelative) findViewById(R.id.relative_error);

        mSwipeBackLayout = (SwipeBackLayout) findViewById(R.id.swipeBackLayout);
                // Both swipe callbacks are empty; the listener is set but reacts to nothing.
                mSwipeBackLayout.setOnViewDragHelperCallBack(new SwipeBackLayout.SwipeBackListener() {

                    @Override
                    public void onSwipeStateChanged(int state) {
                    }

                    @Override
                    public void onSwipeStart() {
                    }
                });

        mBlurBackground = (ImageView) findViewById(R.id.locker_blur_bg);
        mWallpaperView = (PanoramaImageView) findViewById(R.id.locker_wallpaper_bg);
        // Called after bottomSpace is known, because panorama sizing adds bottomSpace to the
        // wallpaper height.
        updateWallpaperLayout();

        mShortcutBar = (ShortcutBar) findViewById(R.id.locker_shortcut_bar);
        mMaskView = findViewById(R.id.locker_mask);
        // The dimming mask starts hidden and appears only while the shortcut bar is open (slide
        // state 1).
        mMaskView.setVisibility(INVISIBLE);
        mShortcutBar.setOnSlideStateChangeListener(new SlideUpShowLayout.OnSlideStateChangeListener() {
            @Override
            public void onStateChanged(final int state) {
                // The change is posted to this view's message queue instead of running inside the
                // slide callback, so the mask and the booster stub are changed after the bar
                // finishes its own state update.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == 1) {
                            mMaskView.setVisibility(VISIBLE);
                            // The fade-in restarts from zero only when the mask is nearly
                            // transparent; if it is already at 0.2 or more, it stays as it is,
                            // which avoids a flicker when state 1 repeats.
                            if (mMaskView.getAlpha() < 0.2f) {
                                mMaskView.setAlpha(0);
                                mMaskView.animate().alpha(1f).start();
                            }
                            // Tapping the dimmed area collapses the bar, which in turn reports
                            // state 0 and hides the mask.
                            mMaskView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mShortcutBar.collapse();
                                }
                            });
                            // The booster overlay is inflated lazily on the first expand; later
                            // calls return at once because mBoosterContainer is set.
                            inflateBoosterView();
                        } else if (state == 0) {
                            // State 0 fades the mask out and hides it at the end. The click
                            // listener is removed at once, so taps during the fade no longer
                            // collapse the bar.
                            ViewCompat.animate(mMaskView).alpha(0f).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    mMaskView.setVisibility(INVISIBLE);
                                }
                            }).start();
                            mMaskView.setOnClickListener(null);
                        }
                    }
                });
            }
        });

        animView = (BugFixedViewPager) findViewById(R.id.viewpager);
        // With three pages, a limit of 3 keeps every page attached, so the view adapter's
        // destroyItem is not reached in normal paging and page state survives swipes.
        animView.setOffscreenPageLimit(3);

        // Events are delivered to onEventMainThread from now on. The matching unregister is in
        // releaseResources, so a view that is never released keeps receiving events.
        EventBus.getDefault().register(this, 0);
        if(LockerUtils.getLockMode() == 0) {
            pageViews = new ArrayList<>();
            ChargingView chargingPage = new ChargingView(getContext(), lockMode);
            throneTransferView = new ThroneTransferView(getContext());
            throneTransferView.setSearchViewPagerCallback(this);
            FrameLayout lockPage = LockNavigator.createLockView(getContext());
            // Insertion order sets the pager indices: lock page 0, charging page 1, transfer page
            // 2. The rest of the class relies on this order.
            pageViews.add(lockPage);
            pageViews.add(chargingPage);
            pageViews.add(throneTransferView);
            // The shortcut bar shows its indicator on an image owned by the charging page, so the
            // bar and the page are linked here.
            mShortcutBar.setOuterIndicator(chargingPage.getShortcutIndicatorImage());

            // The adapter hands out the same view instances each time: instantiateItem adds the
            // stored view to the pager and returns it, and isViewFromObject compares by identity.
            pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return pageViews.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removing the view detaches it but keeps it in pageViews, so instantiating
                    // the same position later re-adds the identical view with its state.
                    View view = pageViews.get(position);
                    container.removeView(view);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View view = pageViews.get(position);
                    container.addView(view);
                    return pageViews.get(position);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            };
            animView.setAdapter(pagerAdapter);
        }else if(LockerUtils.getLockMode() == 1){
            // Lock mode 1 casts the context to LockerActivity to get its fragment manager; any
            // other context makes this cast throw.
            fragmentAdapter = new FragmentListAdapter(((LockerActivity)getContext()).getSupportFragmentManager());
            fragmentAdapter.addFragment(LockNavigator.createLockFragment(getContext().getApplicationContext()));
            ChargingFragment chargingFragment = new ChargingFragment();
            chargingFragment.mode = lockMode;
            fragmentAdapter.addFragment(chargingFragment);
            fragmentAdapter.addFragment(new ThroneTransferFragment());
            animView.setAdapter(fragmentAdapter);

            // A fragment's content view may not exist yet at this point, so the indicator is
            // linked through the callback once the view is created, and directly below if it
            // already exists.
            chargingFragment.setCallback(new ChargingFragment.ChargingViewCallback() {
                @Override
                public void onViewCreated(ChargingView chargingPage) {
                    mShortcutBar.setOuterIndicator(chargingPage.getShortcutIndicatorImage());
                }
            });

            View chargingView = chargingFragment.getContentView();
            if(chargingView != null) {
                mShortcutBar.setOuterIndicator(((ChargingView) chargingView).getShortcutIndicatorImage());
            }
        }

        // The listener is attached before moving to page 1, so the initial selection passes
        // through onPageSelected. currentPage and lastPage are then set to 1 so page timing and
        // activation start from the middle page.
        animView.addOnPageChangeListener(new PageChangeListener());
        setPagerItem(1);
        currentPage = 1;
        lastPage = 1;

        // Replaces the pager's private field named "m" with a DurationScroller set to 250 ms and a
        // decelerate curve, so programmatic page changes take 250 ms. Any failure is swallowed and
        // the pager keeps its default scrolling.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("m");
            mScroller.setAccessible(true);
            DecelerateInterpolator sInterpolator = new DecelerateInterpolator();
            DurationScroller scroller = new DurationScroller(
                    animView.getContext(), sInterpolator);
            scroller.setDuration(250);
            mScroller.set(animView, scroller);
        } catch (Exception e) {
        }

        mShortAppListView = (ShortAppListView) findViewById(R.id.app_select_view);
        mShortcutBar.setAppListSelectView(mShortAppListView);
        ActivityTracker tracker = ActivityTracker.getInstance(getContext());
        // The tracker entry is keyed by this class's hash code, and releaseResources unregisters
        // with the same key; two instances of this class would share that key.
        tracker.register(this, getClass().hashCode());
        tracker.start();

        EventReporter.report(getContext(), 1100);

        // showShortcutIntro runs before the lockMode 3 check below and may already have
        // incremented the intro counter that the check reads.
        showShortcutIntro();
        loadLiveScreen();

        // Delay before auto-expanding the shortcut bar in mode 3. Example: on the first show the
        // intro raises the counter from 0 to 1, 1 is at most 4, so the wait is 2500 ms; from the
        // sixth show on, the counter stays at 4 and the wait is still 2500, since the intro stops
        // incrementing past 4.
        if (lockMode == 3) {
            int count = ChargingPrefs.getInt(getContext(), "show_short_cut_bar_intro", 0);
            long delay = (count <= 4) ? 2500 : 1000;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mShortcutBar.expand();
                }
            }, delay);
        }

        // These modes start the live video or panorama at once instead of waiting for event 348 or
        // 374.
        if (lockMode == 3 || lockMode == 4 || lockMode == 5) {
            resumeBackground();
        }
    }

    /**
     * Idempotent: a ViewStub can be inflated only once, so the non-null container guard stops a
     * second inflate. The result overlay views are looked up here and are null until the first
     * call.
     */
    private void inflateBoosterView() {
        if (mBoosterContainer != null) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_booster);
        stub.inflate();

        mBoosterContainer = findViewById(R.id.fl_booster_view);
        mBoosterContainer.setOnClickListener(this);

        mBoosterView = (BatteryBoosterView) findViewById(R.id.booster_view);
        mBoosterResultView = (BoosterResultView) findViewById(R.id.result_layout);
        mResultTextParent = (LinearLayout) findViewById(R.id.ll_result_title_des_parent);
        mAdViewParent = findViewById(R.id.ll_ad_view_parent);
        mResultActionView = findViewById(R.id.result_action);
        // Both close targets act on ACTION_DOWN and return true for every event, so touches never
        // reach views underneath. closeBoosterResult decides whether anything closes.
        mResultActionView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeBoosterResult();
                }
                return true;
            }
        });
        mCloseResultButton = findViewById(R.id.iv_close_booster_result);
        mCloseResultButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeBoosterResult();
                }
                return true;
            }
        });
    }

    /**
     * Lazily inflates the message reply panel once, guarded the same way as the booster stub. The
     * reply view is given half the screen height, for example 960 px on a 1920 px tall screen.
     */
    private void inflateMsgReplyView() {
        if (mMsgReplyContainer != null) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_msg_reply);
        stub.inflate();

        mMsgReplyContainer = findViewById(R.id.ll_msg_reply);
        mMsgReplyContainer.setOnClickListener(this);

        mMsgReplyView = (MsgReplyView) findViewById(R.id.msgReplyView);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.getScreenHeight(getContext()) / 2);
        mMsgReplyView.setLayoutParams(params);

        // On close the panel hides and a series of bus events follows. Event 368 carrying the
        // notification is posted only when nothing was replied, because the reply-success listener
        // below already posts it. info.ongoing is set before event 852 is posted, so listeners see
        // the updated flag.
        mMsgReplyView.setOnCloseListener(new MsgReplyView.OnCloseListener() {
            @Override
            public void onClose(NotificationInfo info, boolean replied) {
                mMsgReplyContainer.setVisibility(GONE);
                if (!replied) {
                    EventBus.getDefault().post(new BusEvent(368, info));
                }
                EventBus.getDefault().post(new BusEvent(370));
                EventBus.getDefault().post(new BusEvent(855));
                info.ongoing = true;
                EventBus.getDefault().post(new BusEvent(852));
            }
        });
        // After a successful reply, event 368 is posted with the notification, and one of two
        // usage events is recorded, chosen by which AppPackageFilter check matches info.key; other
        // keys record nothing.
        mMsgReplyView.setOnReplySuccessListener(new MsgReplyView.OnReplySuccessListener() {
            @Override
            public void onReplySuccess(NotificationInfo info) {
                EventBus.getDefault().post(new BusEvent(368, info));
                if (AppPackageFilter.isWhatsApp(info.key)) {
                    EventReporter.recordEvent(1574);
                } else if (AppPackageFilter.isMessenger(info.key)) {
                    EventReporter.recordEvent(1575);
                }
            }
        });
    }

    /**
     * Reads the saved live-screen file name and type; with no name or no resolvable URI nothing
     * changes and the static wallpaper stays. Type 0 plays a video and any other type shows a
     * panorama.
     */
    private void loadLiveScreen() {
        String fileName = LiveScreenPrefs.getString(context, "key_live_screen", null);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        final int type = LiveScreenPrefs.getInt(context, "key_live_screen_type", 0);
        Uri uri = LiveScreenFiles.getMediaUri(fileName, type);
        if (uri == null) {
            return;
        }
        if (type == 0) {
            startLiveScreen(uri);
        } else {
            startPanorama(uri);
        }

        // The stored alpha, 222 by default, caps how opaque the blur backdrop gets. The animator
        // range is reset here because initBlurAnimator set it earlier from the field's initial
        // 255.
        maxBlurAlpha = LiveScreenPrefs.getInt(context, "key_live_screen_alpha", 222);
        blurAnimator.setIntValues(0, maxBlurAlpha);
    }

    /**
     * pauseBackground and resumeBackground pair the video and panorama steps, so one call handles
     * whichever background was loaded. Each step returns early when its view was never created.
     */
    private void pauseBackground() {
        hideLiveScreen();
        pausePanorama();
    }

    private void resumeBackground() {
        showLiveScreen();
        resumePanorama();
    }

    /**
     * Set only when a video live screen was loaded; the null checks in show, hide and release
     * depend on that.
     */
    private LiveScreenView mLiveScreenView;

    /**
     * Start live screen.
     */
    private void startLiveScreen(final Uri uri) {
        // The video view is prepared muted and looping but is not started here; showLiveScreen
        // starts playback.
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_live_screen);
        stub.inflate();
        mLiveScreenView = (LiveScreenView) findViewById(R.id.live_screen_view);
        mLiveScreenView.setMute(true);
        mLiveScreenView.setLooping(true);
        mLiveScreenView.setVideoURI(uri);
    }

    /**
     * Hide live screen, not stop.
     */
    private void hideLiveScreen() {
        // The video is hidden rather than stopped, and the wallpaper is brought back fully opaque
        // so it covers the area while the video is hidden.
        if (mLiveScreenView == null) {
            return;
        }
        mLiveScreenView.setVisibility(GONE);
        mWallpaperView.setVisibility(VISIBLE);
        mWallpaperView.setAlpha(1f);
    }

    /**
     * Show live screen.
     */
    private void showLiveScreen() {
        if (mLiveScreenView == null) {
            return;
        }
        // The wallpaper is first made fully visible and then faded out by fadeOutWallpaper after a
        // delay, so the running video shows through gradually instead of appearing at once.
        mLiveScreenView.setVisibility(VISIBLE);
        mWallpaperView.setVisibility(VISIBLE);
        mWallpaperView.setAlpha(1f);
        fadeOutWallpaper();
        if (mLiveScreenView != null) {
            mLiveScreenView.start();
        }
    }

    private GLPanoramaView mGlPanoramaView;

    /**
     * Start panorama.
     */
    private void startPanorama(final Uri uri) {
        // The panorama image is decoded off the main thread and handed to the GL view on the UI
        // thread. If the first decode throws anything, including an OutOfMemoryError, it retries
        // with inSampleSize 2, which halves each side (a 4000x2000 image decodes as 2000x1000); a
        // second failure yields null.
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_panorama);
        stub.inflate();
        mGlPanoramaView = (GLPanoramaView) findViewById(R.id.gl_panorama_view);

        Task.callInBackground(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeFile(uri.getPath());
                } catch (Throwable e) {
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeFile(uri.getPath(), opts);
                    } catch (Throwable e2) {
                        bitmap = null;
                    }
                }
                return bitmap;
            }
        }).continueWith(new Continuation<Bitmap, Void>() {
            @Override
            public Void then(Task<Bitmap> task) throws Exception {
                // The continuation runs on the UI executor, so the GL view is touched on the main
                // thread. A null bitmap from a failed decode is still passed to the view.
                if (task != null) {
                    mGlPanoramaView.setGLPanorama(task.getResult());
                    mGlPanoramaView.resume();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Resume panorama, and fade out wallpaper.
     */
    private void resumePanorama() {
        // Resuming also fades out the wallpaper, since the panorama renders beneath it; without a
        // panorama view nothing happens.
        if (mGlPanoramaView != null) {
            fadeOutWallpaper();
            mGlPanoramaView.resume();
        }
    }

    /**
     * Pause panorama, not stop.
     */
    private void pausePanorama() {
        if (mGlPanoramaView != null) {
            mGlPanoramaView.pause();
        }
    }

    private void fadeOutWallpaper() {
        // The wallpaper stays opaque for 1000 ms, fades over 800 ms and then becomes GONE, so it
        // is fully gone 1800 ms after the call. hideLiveScreen makes it visible again.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mWallpaperView, "alpha", 1f, 0f);
        animator.setStartDelay(1000);
        animator.setDuration(800);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mWallpaperView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Used only in lock mode 1; other modes return at once. On the transfer page it stays put when
     * the transfer fragment reports it is ready. Otherwise it moves to the middle page unless the
     * message reply panel is showing.
     */
    public void returnToMainPage() {
        if(animView == null || LockerUtils.getLockMode() != 1) {
            return;
        }

        if(animView.getCurrentItem() == 2) {
            boolean needReturn = false;
            if(fragmentAdapter != null) {
                List<Fragment> fragments = fragmentAdapter.fragments;
                if(fragments.size() >= 3) {
                    Fragment fragment = fragments.get(2);
                    if(fragment instanceof ThroneTransferFragment) {
                        needReturn = ((ThroneTransferFragment) fragment).isTransferReady();
                    }
                }
            }

            if(needReturn) return;
        }

        if(animView.getChildCount() > 1 && animView.getCurrentItem() != 1){
            boolean isMsgReplyShowing = false;
            if(mMsgReplyContainer != null) {
                isMsgReplyShowing = mMsgReplyContainer.getVisibility() == VISIBLE;
            }

            if(!isMsgReplyShowing) {
                setPagerItem(1);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacts only to the release of the back key. A visible top view on the transfer page
        // takes priority and consumes the event; every other path passes the event on to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(throneTransferView!= null && throneTransferView.isTopVisible()){
                throneTransferView.hideTopView();
                return true;
            }

            // During the depth transition the page is not changed. Page navigation here needs
            // pagerAdapter, which exists only in lock mode 0.
            if (!isAnimating) {
                collapseShortcutBar();
                if (animView != null && pagerAdapter != null
                        && animView.getCurrentItem() != 1 && pagerAdapter.getCount() > 1) {
                    if (animView.getCurrentItem() == 2 && pageViews.size() > 1) {
                        View pageView2 = pageViews.get(2);
                        if (pageView2 instanceof ThroneTransferView) {
                            // When the transfer page handles back itself, dispatch continues
                            // without returning to the middle page and without closing the reply
                            // panel or the booster result.
                            if (((ThroneTransferView) pageView2).handleBack()) {
                                return super.dispatchKeyEvent(event);
                            }
                        }
                    }
                    boolean isMsgReplyShowing = false;
                    if (mMsgReplyContainer != null) {
                        isMsgReplyShowing = (mMsgReplyContainer.getVisibility() == VISIBLE);
                    }
                    // With the reply panel open the pager stays put; the panel is closed just
                    // below instead.
                    if (!isMsgReplyShowing) {
                        setPagerItem(1);
                    }
                }
            }
            if (mMsgReplyContainer != null && mMsgReplyContainer.getVisibility() == VISIBLE
                    && mMsgReplyView != null) {
                mMsgReplyView.close();
            }
            // Closing the booster result on back can be turned off by configuration; when it is
            // allowed, closeBoosterResult still does nothing unless the result is fully shown.
            if (!ChargingGuideConfig.getInstance(getContext()).isResultBackDisabled()) {
                closeBoosterResult();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts the services, refreshes the shortcut switches, and plays the collapse hint only for
     * the first four shows, counter values 0 through 3; the counter is then raised, so it stops
     * growing at 4.
     */
    protected void showShortcutIntro() {
        ChargingManager.startServices(getContext());
        mShortcutBar.refreshSwitches(false);
        final int shortcutTipsCount = ChargingPrefs.getInt(getContext(), "show_short_cut_bar_intro", 0);
        if (shortcutTipsCount <= 3) {
            mShortcutBar.animateCollapse();
            ChargingPrefs.putInt(getContext(), "show_short_cut_bar_intro", shortcutTipsCount + 1);
        }
    }

    /**
     * Release all the pages that have been created.
     */
    public void releasePages() {
        releaseResources();
        if(LockerUtils.getLockMode() == 0) {
            if (pageViews != null && pageViews.size() > 0) {
                for (View view : pageViews) {
                    LockerUtils.releaseView(view);
                }
            }
        }else if(LockerUtils.getLockMode() == 1){
            List<Fragment> fragments = fragmentAdapter.fragments;
            if(fragments != null && fragments.size() > 0){
                for(Fragment fragment : fragments){
                    LockerUtils.releaseView(fragment);
                }
            }
        }
    }

    /**
     * Release resources in locker main view.
     */
    protected void releaseResources() {
        // Undoes what init registered: bus, wallpaper tracker and gyroscope. It also stops the
        // booster animation, clears notification caches, releases the video and pauses the
        // panorama.
        mShortcutBar.resetPanels();
        EventBus.getDefault().unregister(this);

        // The ad request flag is set to true once; later calls see it already true and do not
        // write it again.
        if (!ChargingPrefs.getBoolean(getContext(), "sp_key_allow_req_ad", false))
            ChargingPrefs.putBoolean(getContext(), "sp_key_allow_req_ad", true);

        ActivityTracker tracker = ActivityTracker.getInstance(getContext());
        tracker.unregister(getClass().hashCode());
        stopGyroscope();

        if (mBoosterView != null) {
            mBoosterView.markFinishing();
            mBoosterView.stopAnimation();
        }
        NotificationMerger.clearLastEntries();
        RecentNotificationCache.clearAllReplies();

        if (mLiveScreenView != null) {
            mLiveScreenView.release(true);
        }
        pausePanorama();

        BoostTimer.clearBoosters();
    }

    /**
     * Closes only the shortcut bar's app list; collapsing the bar itself is done elsewhere through
     * collapse().
     */
    private void collapseShortcutBar() {
        if (mShortcutBar != null) {
            mShortcutBar.closeAppList();
        }
    }

    @Override
    public void onWallpaperChanged(Drawable drawable) {
        // A solid-color wallpaper is replaced by a fixed two-color gradient, and the backdrop is
        // marked selected so the scroll fade leaves its alpha alone. The reassigned gradient is
        // also what the shortcut bar receives at the end.
        if (drawable instanceof ColorDrawable) {
            drawable = GradientDrawables.createGradientDrawable(Color.parseColor("#12394E"), Color.parseColor("#141515"));
            mBlurBackground.setBackgroundDrawable(drawable.getConstantState().newDrawable());
            mBlurBackground.setSelected(true);
            mShortAppListView.setAppViewBackground(drawable.getConstantState().newDrawable());
        } else if (drawable != null) {
            // Each consumer gets its own drawable from the constant state, so alpha changes on the
            // backdrop do not affect the app list background. On the middle page the new backdrop
            // starts transparent, matching the scroll fade's value for that page.
            Drawable newDrawable = drawable.getConstantState().newDrawable();
            mBlurBackground.setBackgroundDrawable(newDrawable);
            mShortAppListView.setAppViewBackground(drawable.getConstantState().newDrawable());
            if (animView.getCurrentItem() == 1) {
                newDrawable.setAlpha(0);
            }
        }
        // When showing, the fade-in of the new backdrop starts right away instead of waiting for
        // the next state change.
        if (isShowing) {
            blurAnimator.start();
        }
        mShortcutBar.setBlurBackground(drawable);
    }

    @Override
    public void onPanoramaImageChanged(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            mBlurBackground.setBackgroundDrawable(GradientDrawables.createGradientDrawable(Color.parseColor("#12394E"), Color.parseColor("#141515")));
            mBlurBackground.setSelected(true);
        } else if (drawable != null) {
            mWallpaperView.setImageDrawable(drawable);
        }
    }

    private void startGyroscope() {
        // The gyroscope starts only when the wallpaper preference equals 2 and no tracker exists
        // yet, so repeated calls do not register twice. The layout is refreshed first so the
        // enlarged wallpaper has room to pan.
        if (mWallpaperView != null && mWallpaperView instanceof PanoramaImageView) {
            if (gyroscopeObserver == null && ChargingPrefs.getInt(getContext(), "sp_k_wp_s_m", 1) == 2) {
                updateWallpaperLayout();
                gyroscopeObserver = new GyroscopeTracker();
                mWallpaperView.setGyroscopeObserver(gyroscopeObserver);
                gyroscopeObserver.register(getContext());
            }
        }
    }

    /**
     * Clearing the field lets startGyroscope create a fresh tracker later.
     */
    private void stopGyroscope() {
        if (gyroscopeObserver != null) {
            gyroscopeObserver.unregister();
            gyroscopeObserver = null;
        }
    }

    private void updateWallpaperLayout() {
        if (mWallpaperView != null) {
            // Preference value 2 enlarges the wallpaper by the screen padding on each axis and
            // shifts it up and left with negative margins, so it overhangs the screen and can move
            // with the gyroscope. Any other value turns panorama mode off and keeps the layout
            // size.
            if (ChargingPrefs.getInt(getContext(), "sp_k_wp_s_m", 1) == 2) {
                FrameLayout.LayoutParams params = (LayoutParams) mWallpaperView.getLayoutParams();
                params.width = ScreenInfo.getInstance(getContext()).getPaddedWidth();
                params.height = ScreenInfo.getInstance(getContext()).getPaddedHeight() + bottomSpace;
                params.setMargins(-ScreenInfo.getInstance(getContext()).getPadding(), -ScreenInfo.getInstance(getContext()).getVerticalPadding(), 0, 0);
                mWallpaperView.setLayoutParams(params);
            } else {
                mWallpaperView.setEnablePanoramaMode(false);
            }
        }
    }

    /**
     * currentPage is the page just selected; lastPage is the page being left. onPageSwitched uses
     * both to switch activation and timing, then copies currentPage into lastPage.
     */
    private int currentPage;
    private int lastPage;
    private ValueAnimator blurAnimator;
    private boolean isShowing;
    private View cameraPreviewView;

    private View mResultActionView, mCloseResultButton;

    private ThroneTransferView throneTransferView;
    /**
     * Labels for how the transfer page was reached. source decides which visit-time report
     * recordPageTime sends and is reset to the lock-screen label after use.
     */
    private final String lockScreenSource = "lock_screen";
    private final String weatherDailySource = "weather_daily";
    private final String weatherWarnSource = "weather_warn";
    private final String weatherWidgetSource = "weather_widget";
    private String source = lockScreenSource;
    private GyroscopeTracker gyroscopeObserver;
    /**
     * Upper alpha limit for the blur backdrop, 0 to 255. loadLiveScreen may lower it from a stored
     * preference.
     */
    private int maxBlurAlpha = 255;

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private LinearLayout mResultTextParent;
    private View mAdViewParent;

    /**
     * Start timestamps in milliseconds for the lock-page and transfer-page visits; recordPageTime
     * and event 314 report the time elapsed since them.
     */
    private long lockStartTime;
    private long weatherStartTime;

    /**
     * Closes the booster result only while the overlay is visible, no hide animation is running,
     * and the result is fully shown. The result alpha is 0 while a boost runs and 1 once
     * showBoostResult runs, so early taps are ignored.
     */
    private void closeBoosterResult() {
        if (mBoosterResultView != null && mBoosterContainer != null && mBoosterView != null) {
            synchronized (mBoosterResultView) {
                if (mBoosterContainer.getVisibility() == VISIBLE && !isBoosterAnimating
                        && mBoosterResultView.getAlpha() == 1.0F) {
                    EventReporter.recordEvent(1332);
                    hideBoosterResult();
                    mBoosterView.markFinishing();
                    mBoosterView.stopAnimation();
                }
            }
        }
    }

    @Keep
    public void onEventMainThread(BusEvent event) {
        if (event == null)
            return;

        switch (event.type) {
            case 314:
                // The lock-page visit is reported only when on the middle page. The page returns
                // to the middle only while the locker is not paused. The background is paused in
                // either case.
                if (animView.getCurrentItem() == 1) {
                    SettingsReporter.reportUsageInterval(getContext(), "lock_screen", "key_alex_c_end_t", null, lockStartTime);
                }
                if (!LockerUtils.isPaused()) {
                    collapseShortcutBar();
                    setPagerItem(1);
                }
                AnalyticsSDK.end("floating_super_lock");
                pauseBackground();
                break;
            case 316:
                // The data must be an Integer page index.
                this.setPagerItem((Integer) event.getData());
                break;
            case 318:
                // Repeated 318 or 319 events are ignored by the early return, so the blur
                // animation runs once per real change of isShowing.
                if (isShowing) {
                    return;
                }
                isShowing = true;
                updateBlurAlpha();
                break;
            case 319:
                if (!isShowing) {
                    return;
                }
                isShowing = false;
                updateBlurAlpha();
                break;
            case 322:
                inflateBoosterView();
                break;
            case 332: {
                // Starts a depth-style transition to the lock page. The charging page is hidden
                // first so it does not show during the transform.
                isAnimating = true;
                animView.setPageTransformer(true, new DepthPageTransformer());
                if(LockerUtils.getLockMode() == 0) {
                    for (View view : pageViews) {
                        if (view instanceof ChargingView) {
                            view.setVisibility(View.INVISIBLE);
                            break;
                        }
                    }
                }else if(LockerUtils.getLockMode() == 1){
                    for(Fragment fragment : fragmentAdapter.fragments){
                        View view = fragment.getView();
                        if(view != null){
                            if(fragment instanceof ChargingFragment){
                                view.setVisibility(View.INVISIBLE);
                                break;
                            }
                        }
                    }
                }
                setPagerItem(0);
                // The page transformer leaves alpha, scale and translation on the pages, so after
                // 500 ms the transformer is removed and every page is reset by hand before
                // isAnimating is cleared. Without this reset the pages keep their transformed
                // look.
                animView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animView.setPageTransformer(true, null);
                        if(LockerUtils.getLockMode() == 0) {
                            for (View view : pageViews) {
                                view.setAlpha(1.0f);
                                if (view instanceof ChargingView) {
                                    view.setVisibility(View.VISIBLE);
                                    view.setTranslationX(0);
                                    view.setScaleX(1.0f);
                                    view.setScaleY(1.0f);
                                } else if (view instanceof ThroneTransferView) {
                                    view.setTranslationX(0);
                                    view.setScaleX(1.0f);
                                    view.setScaleY(1.0f);
                                } else {
                                    view.setScaleX(1.0f);
                                    view.setScaleY(1.0f);
                                }
                            }
                        }else if(LockerUtils.getLockMode() == 1){
                            for(Fragment fragment : fragmentAdapter.fragments){
                                View fragView = fragment.getView();
                                if(fragView != null){
                                    fragView.setAlpha(1.0f);
                                    if(fragment instanceof ChargingFragment) {
                                        fragView.setVisibility(View.VISIBLE);
                                        fragView.setTranslationX(0);
                                        fragView.setScaleX(1.0f);
                                        fragView.setScaleY(1.0f);
                                    }else if(fragment instanceof ThroneTransferFragment){
                                        fragView.setTranslationX(0);
                                        fragView.setScaleX(1.0f);
                                        fragView.setScaleY(1.0f);
                                    }else{
                                        fragView.setScaleX(1.0f);
                                        fragView.setScaleY(1.0f);
                                    }
                                }
                            }
                        }
                        isAnimating = false;
                    }
                }, 500);
                break;
            }
            case 339:
                releasePages();
                break;
            case 340:
                // Toggles between pages: off the middle page it returns there, and on the middle
                // page it goes to the lock page only when a lock is set. pagerAdapter exists only
                // in lock mode 0, so other modes stop at the null check.
                collapseShortcutBar();
                if ((mErrorView != null) && (mErrorView.getVisibility() == VISIBLE)) {
                    return;
                }
                if (isAnimating) {
                    return;
                }
                if (animView == null || pagerAdapter == null) {
                    return;
                }
                if (animView.getCurrentItem() != 1 && pagerAdapter.getCount() > 1) {
                    setPagerItem(1);
                    EventReporter.report(getContext(), 1263);
                    com.taldario.stats2.EventReporter.reportNavigation("click_key_home", "home_lock", "home_charging");
                } else if (animView.getCurrentItem() == 1 && pagerAdapter.getCount() > 0) {
                    if (LockNavigator.isLockSet(getContext())) {
                        setPagerItem(0);
                        EventReporter.report(getContext(), 1262);
                        com.taldario.stats2.EventReporter.reportNavigation("click_key_home", "home_charging", "home_lock");
                    }
                }
                break;
            case 341:
                collapseShortcutBar();
                break;
            case 343: {
                // The data is a MotionEvent passed on to the shortcut bar; a cancel collapses the
                // bar instead of being dispatched.
                MotionEvent touchEvent = (MotionEvent) event.data;
                if (touchEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    mShortcutBar.collapse();
                } else {
                    mShortcutBar.dispatchTouchEvent(touchEvent);
                }
                break;
            }
            case 344: {
                // The data is a Long handed to the error view's countdown; the pager first returns
                // to the middle page when it has more than one page.
                long time = (Long) event.getData();
                if (animView.getCurrentItem() != 1 && animView.getAdapter() != null
                        && animView.getAdapter().getCount() > 1) {
                    setPagerItem(1);
                }
                EventReporter.report(context, 1277);
                mErrorView.startCountdown(time);
                break;
            }
            case 348:
                // Starts lock-page timing and the analytics session. The gyroscope starts only
                // when the locker is not paused, but the background resumes either way.
                if (!LockerUtils.isPaused()) {
                    startGyroscope();
                }
                lockStartTime = System.currentTimeMillis();
                AnalyticsSDK.start("floating_super_lock");
                resumeBackground();
                break;
            case 349:
                // Hides the mask immediately, without the fade used by the slide listener, and
                // collapses the bar.
                if (mMaskView != null) {
                    mMaskView.setVisibility(INVISIBLE);
                }
                if (mShortcutBar != null) {
                    mShortcutBar.collapse();
                }
                break;
            case 353:
                // Moves the swipe layout up by 40 dp, for example 120 px at density 3.0.
                ViewAnimator.animateTranslation(mSwipeBackLayout, View.TRANSLATION_Y, -DensityUtils.dpToPx(getContext(), 40));
                break;
            case 355:
                cameraPreviewView.setVisibility(View.VISIBLE);
                break;
            case 356:
                // This event needs the booster overlay to be inflated already; it uses the result
                // view as its lock. The result is kept transparent so closeBoosterResult ignores
                // taps until showBoostResult sets it opaque.
                synchronized (mBoosterResultView) {
                    showBoosterLayer();
                    mBoosterResultView.setAlpha(0F);
                    mBoosterResultView.setCurrentShowFromType((Integer) event.getData());
                    mBoosterView.startAnimation();
                }
                break;
            case 357:
                // Ignored unless a boost is showing and its type matches state.type; a type of 0
                // means none is showing. If the booster is already finishing, only its timer entry
                // is dropped; otherwise the fly animation plays and the result appears 1000 ms
                // later.
                final BoosterState state = (BoosterState) event.getData();
                if (mBoosterResultView.getCurrentShowFromType() == 0
                        || mBoosterResultView.getCurrentShowFromType() != state.type) {
                    return;
                }

                if (mBoosterView.isFinishing()) {
                    BoostTimer.removeBooster(state.type);
                    return;
                }
                mBoosterView.markFinishing();
                mBoosterView.playFlyAnimation();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBoostResult(state);
                    }
                }, 1000L);
                break;
            case 361: {
                // Each guide event passes its own code to the shortcut bar as the card type.
                mShortcutBar.addGuideCard(361);
                break;
            }
            case 362: {
                mShortcutBar.addGuideCard(362);
                break;
            }
            case 363: {
                mShortcutBar.addGuideCard(363);
                break;
            }
            case 364:
                mShortcutBar.addGuideCard(364);
                break;

            case 365:
                mShortcutBar.showNextGuideCard();
                break;

            case 366: {
                // The panel is inflated on first use, then filled with the notification and shown.
                inflateMsgReplyView();
                NotificationInfo info = (NotificationInfo) event.getData();
                mMsgReplyView.setData(info);
                mMsgReplyContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 853: {
                // An entry not yet marked ongoing is marked and event 852 is posted once; an
                // already ongoing one skips the post. The panel is then shown as for event 366.
                NotificationInfo info = (NotificationInfo) event.getData();
                if (!info.ongoing) {
                    info.ongoing = true;
                    EventBus.getDefault().post(new BusEvent(852));
                }
                inflateMsgReplyView();
                info = (NotificationInfo) event.getData();
                mMsgReplyView.setData(info);
                mMsgReplyContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 367: {
                // Updates the panel only while it is visible and showing the same notification;
                // otherwise the event is dropped.
                if (mMsgReplyView != null && mMsgReplyContainer != null && mMsgReplyContainer.getVisibility() == VISIBLE) {
                    NotificationInfo info = (NotificationInfo) event.getData();
                    if (mMsgReplyView.isSameNotification(info)) {
                        mMsgReplyView.updateData(info);
                    }
                }
                break;
            }
            case 373:
                pauseBackground();
                break;
            case 374:
                resumeBackground();
                break;
            case 377: {
                // Action 1 and action 3 both mark the widget source, action 2 the daily source;
                // other values keep the current source. The pager moves to the transfer page only
                // when at least three pages are attached.
                int event_action = (Integer) event.getData();
                if (event_action == 1) {
                    source = weatherWidgetSource;
                } else if (event_action == 2) {
                    source = weatherDailySource;
                } else if (event_action == 3) {
                    source = weatherWidgetSource;
                }
                ThroneManager.getInstance().open(getContext(), 3);
                if (animView != null && animView.getChildCount() >= 3) {
                    setPagerItem(2);
                }
                break;
            }
            case 378:
                closeBoosterResult();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the result text from state.durationMs, read as kilobytes. A positive value shows the
     * success text with the size formatted from value times 1024, so 2048 becomes 2,097,152 bytes.
     * 0 or -2 show the default text; any other negative value leaves both texts empty.
     */
    private void showBoostResult(BoosterState state) {
        mBoosterResultView.setAlpha(1F);
        mAdViewParent.setVisibility(View.GONE);
        mBoosterResultView.hideGuide();
        mResultTextParent.setVisibility(View.INVISIBLE);
        mResultActionView.setVisibility(View.INVISIBLE);
        long freedMemKb = state.durationMs;
        if (freedMemKb > 0) {
            mBoosterResultView.setBoostResulTitleText(R.string.battery_booster_result_success);
            mBoosterResultView.setBoostResultDesText(getContext().getString(R.string.battery_booster_result_des,
                    DensityUtils.formatSize(freedMemKb * 1024L, "1MB")));
        } else if (freedMemKb == -2 || freedMemKb == 0) {
            mBoosterResultView.setBoostResulTitleText(R.string.battery_booster_result_title);
            mBoosterResultView.setBoostResultDesText(R.string.battery_booster_result_default);
        } else {
            mBoosterResultView.setBoostResulTitleText("");
            mBoosterResultView.setBoostResultDesText("");
        }

        // The title and action start invisible and appear when this 800 ms fade-in ends; the same
        // Animation instance drives both views.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
        anim.setDuration(800);
        anim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mResultTextParent.setVisibility(View.VISIBLE);
                mResultActionView.setVisibility(View.VISIBLE);
            }
        });

        // The booster's timer entry is removed once its result is shown.
        BoostTimer.removeBooster(state.type);

        boolean clickBoosterPass = ChargingPrefs.getBoolean(getContext(), "key_is_bst_pv_g_cl", false);
        boolean clickLSPass = ChargingPrefs.getBoolean(getContext(), "key_is_bst_ls_g_cl", false);
        boolean hasLock = LockNavigator.isAppLockEnabled(getContext());

        boolean hasPpLockPassword = FileLockHelper.isPatternSet(getContext()) || FileLockHelper.isPinSet(getContext());
        boolean hasEyeforceGesture = FileLockHelper.isGestureSet(getContext()) || FileLockHelper.isFingerprintSet(getContext());
        // The first guide is counted as passed when it was clicked or when any app lock, file-lock
        // pattern, PIN, gesture or fingerprint is set.
        if ((clickBoosterPass || hasLock || hasPpLockPassword || hasEyeforceGesture)) {
            clickBoosterPass = true;
        }

        // Guide 1 shows while the first guide is not passed, guide 2 while the second is not
        // clicked; with both passed the result closes by itself after 2000 ms.
        if (!clickBoosterPass) {
            mBoosterResultView.showGuide(1);
        } else if (!clickLSPass) {
            mBoosterResultView.showGuide(2);
        } else {
            mBoosterResultView.adjustContentMargin();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeBoosterResult();
                }
            }, 2000);
        }
        mAdViewParent.setVisibility(View.GONE);
        mResultTextParent.startAnimation(anim);
        mResultActionView.startAnimation(anim);
    }

    /**
     * Synchronized on this view, while the callers lock on mBoosterResultView; the two locks are
     * separate.
     */
    private synchronized void showBoosterLayer() {
        mBoosterContainer.setVisibility(View.VISIBLE);
    }

    private boolean isBoosterAnimating;

    /**
     * isBoosterAnimating blocks closeBoosterResult while the 500 ms fade-out runs. When it ends,
     * the overlay is GONE and the show type is reset to 0, so later result events are ignored
     * until a new boost starts.
     */
    private synchronized void hideBoosterResult() {
        isBoosterAnimating = true;
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
        anim.setDuration(500);
        anim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mBoosterContainer.setVisibility(View.GONE);
                isBoosterAnimating = false;
                mBoosterResultView.setCurrentShowFromType(0);
            }
        });
        mBoosterContainer.startAnimation(anim);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While the backdrop is showing, scrolling does not change its alpha. Otherwise the
            // alpha follows the offset: full on the side pages, zero on the middle page. Example
            // with maxBlurAlpha 222: position 0 at offset 0.25 gives 166, position 1 at offset 0.5
            // gives 111.
            Drawable background = mBlurBackground.getBackground();
            if (isShowing) {
                return;
            }
            if (!mBlurBackground.isSelected() && background != null) {
                if (position == 0) {
                    background.setAlpha((int) ((1 - positionOffset) * maxBlurAlpha));
                } else if (position == 1) {
                    background.setAlpha((int) (positionOffset * maxBlurAlpha));
                }
            }
            // Any scroll hides the camera preview shown by event 355.
            if (cameraPreviewView != null && cameraPreviewView.getVisibility() == View.VISIBLE) {
                cameraPreviewView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                // 左屏
                case 0 :
                    // Selecting the lock page may finish the locker at once, see
                    // exitLockerIfNeeded. The shortcut bar is hidden on both side pages and shown
                    // only on the middle page.
                    exitLockerIfNeeded();
                    mShortcutBar.setVisibility(INVISIBLE);
                    EventReporter.report(context, 1001);
                    cancelBlurAnimation();
                    com.taldario.stats2.EventReporter.reportAction("lock_screen", "swipe_left");
                    break;
                case 1:
                    mShortcutBar.setVisibility(VISIBLE);
                    EventReporter.report(context, 1103);
                    break;
                case 2:
                    // 右屏
                    HourlyStatsReporter.reportHourOfDay();
                    EventReporter.recordEvent(1102);
                    mShortcutBar.setVisibility(INVISIBLE);
                    cancelBlurAnimation();
                    // When the page was opened from the widget, its source is kept so
                    // recordPageTime reports the visit under that source; otherwise the source is
                    // reset and a swipe is recorded.
                    if (!TextUtils.equals(weatherWidgetSource, source)) {
                        source = lockScreenSource;
                        com.taldario.stats2.EventReporter.reportAction("lock_screen", "swipe_right");
                        EventReporter.recordEvent(1493);
                    }
                    RewardHelper.claimCreditReward(6);
                    break;
            }
			
            // currentPage must be updated before onPageSwitched, which reads it together with
            // lastPage.
            currentPage = position;
            onPageSwitched();
        }
    }

    /**
     * Reports the time spent on the page being left, then starts the timer for the new page.
     * Transfer-page time is reported only when source is not the lock-screen label, and source is
     * reset afterwards, so one visit is reported once.
     */
    private void recordPageTime() {
        if (lastPage == 1) {
            SettingsReporter.reportUsageInterval(getContext(), "lock_screen", "key_alex_c_end_t", null, lockStartTime);
        } else if (lastPage == 2) {
            if (!TextUtils.equals(lockScreenSource, source)) {
                SettingsReporter.reportUsageInterval(getContext(), "weather_details_page", "key_alex_w_end_t", source, weatherStartTime);
                source = lockScreenSource;
            }
        }

        if (currentPage == 1) {
            lockStartTime = System.currentTimeMillis();
        } else if (currentPage == 2) {
            weatherStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Stops a running fade so leaving the middle page does not overwrite the backdrop alpha set by
     * scrolling.
     */
    private void cancelBlurAnimation() {
        if (blurAnimator != null && blurAnimator.isRunning()) {
            blurAnimator.cancel();
        }
    }

    /**
     * Deactivates the page being left and activates the new one by index. Exceptions from this are
     * ignored; the finally block still records timing and updates lastPage, so the two stay in
     * step even when activation fails.
     */
    private void onPageSwitched() {
        try {
            if(LockerUtils.getLockMode() == 0) {
                if (pageViews != null && pageViews.size() > 0) {
                    LockerUtils.setViewActive(pageViews.get(lastPage), false);
                    LockerUtils.setViewActive(pageViews.get(currentPage), true);
                }
            }else if(LockerUtils.getLockMode() == 1) {
                List<Fragment> fragments = fragmentAdapter.fragments;
                if (fragments != null && fragments.size() > 0) {
                    LockerUtils.setViewActive(fragments.get(lastPage), false);
                    LockerUtils.setViewActive(fragments.get(currentPage), true);
                }
            }
        } catch (Exception e) {
            //Ignored
        } finally {
            recordPageTime();
            lastPage = currentPage;
        }
    }

    /**
     * In lock mode 0, a missing first page or a NoneLockView there counts the unlock and finishes
     * it. In mode 1, a missing first fragment or a LockPageFragment finishes the hosting activity
     * when the context is an Activity. Both paths report the lock-page time and claim reward 1.
     */
    private void exitLockerIfNeeded(){
        if(LockerUtils.getLockMode() == 0) {
            View firstView = null;
            if (pageViews != null && pageViews.size() > 0) {
                firstView = pageViews.get(0);
            }
            if (firstView == null || firstView instanceof NoneLockView) {
                SystemInfo.incrementUnlockCount(context);
                LockerUtils.finishUnlock();
                SettingsReporter.reportUsageInterval(getContext(), "lock_screen", "key_alex_c_end_t", null, lockStartTime);
                RewardHelper.claimCreditReward(1);
            }
        }else if(LockerUtils.getLockMode() == 1){
            Fragment firstFragment = null;
            if(fragmentAdapter != null) {
               firstFragment = fragmentAdapter.getItem(0);
            }
            if(firstFragment == null || firstFragment instanceof LockPageFragment){
                if(getContext() instanceof Activity) {
                    ((Activity)getContext()).finish();
                    SettingsReporter.reportUsageInterval(getContext(), "lock_screen", "key_alex_c_end_t", null, lockStartTime);
                    RewardHelper.claimCreditReward(1);
                }
            }
        }
    }


    /**
     * Keeps the fragments in insertion order; the outer class reads the public list directly for
     * activation, release and transforms. FragmentPagerAdapter asks getItem only when a position's
     * fragment is first added to the manager.
     */
    private class FragmentListAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments = new ArrayList<>();

        public FragmentListAdapter(FragmentManager childFragmentManager) {
            super(childFragmentManager);
        }

        public void addFragment(Fragment fragment){
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 控制背景显示
     */
    private void initBlurAnimator() {
        blurAnimator = new ValueAnimator();
        blurAnimator.setDuration(400);
        blurAnimator.setIntValues(0, maxBlurAlpha);
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mBlurBackground != null) {
                    Drawable background = mBlurBackground.getBackground();
                    if (background != null) {
                        background.setAlpha((Integer) animation.getAnimatedValue());
                    }
                }
            }
        };
        blurAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animView != null) {
                    if (animView.getCurrentItem() != 1 && mBlurBackground != null) {
                        mBlurBackground.getBackground().setAlpha(255);
                    }
                }
            }
        });
        blurAnimator.addUpdateListener(listener);
    }

    /**
     * On the middle page the backdrop fades in when showing and fades back out when hiding. On
     * other pages showing sets the maximum alpha at once, and hiding leaves the alpha unchanged.
     */
    private void updateBlurAlpha() {
        if (animView.getCurrentItem() == 1) {
            if (isShowing) {
                blurAnimator.start();
            } else {
                blurAnimator.reverse();
            }
        } else {
            Drawable background = mBlurBackground.getBackground();
            if (background != null && isShowing) {
                background.setAlpha(maxBlurAlpha);
            }
        }
    }

    /**
     * 设置当前页
     */
    private void setPagerItem(int index) {
        if (animView != null) {
            animView.setCurrentItem(index);
        }
        if (throneTransferView != null) {
            throneTransferView.hideTopView();
        }
    }

    @Override
    public void setPagingEnable(boolean enable){
        if(animView != null) {
            animView.setPagingEnable(enable);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LockerUtils.notifySizeChanged(getContext());
    }
}
