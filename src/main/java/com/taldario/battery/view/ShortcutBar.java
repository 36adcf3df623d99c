/*
 * Runs a lock-screen panel that slides up from a collapsed strip to show quick toggles, a
 * brightness slider, tool buttons, app shortcuts and rotating guide cards. The superclass handles
 * dragging and calls back into notifyExpanded, notifyCollapsed and onDragMove, where this class
 * swaps the indicator image, refreshes switch states, slides guide cards and reports usage. Toggle
 * taps go through onClick, which checks permissions and then calls a toggle method on the shared
 * ConnectivityToggles instance before updating the matching SwitcherView. Tool buttons share one
 * scale animator, and pendingAction picks which action runs when it ends. System changes arrive
 * through switchListener, which is registered while the view is attached.
 */
package com.taldario.battery.view;

import com.taldario.stats.EventReporter;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taldario.stats2.SettingsReporter;
import com.taldario.battery.shuffle.BoostTimer;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.CommonUtils;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.FloatWindowChecker;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.quicksettings.toggle.ConnectivityToggles;
import com.taldario.livescreen.LiveScreenPrefs;
import com.taldario.lock.unlock.PendingUnlockAction;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.shortapp.ShortAppListView;
import com.taldario.util.LockerUtils;
import com.taldario.util.ProcessCleanHelper;
import com.taldario.util.RewardHelper;
import com.taldario.util.ViewUtils;
import com.taldario.util.device.CalculatorLauncher;
import com.taldario.util.drawable.DrawableUtils;
import com.taldario.util.tools.TorchController;
import com.taldario.util.tools.TorchUtils;

import org.hercules.prm.PermissionCallback;
import org.hercules.prm.PermissionRequester;
import org.interlaken.common.utils.ServiceHelper;
import org.ellalor.credit.CreditSdk;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Shortcut bottom button bar
 */
public class ShortcutBar extends SlideUpShowLayout implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Tint applied to the brightness thumb drawable in bindListeners; it is parsed once because
     * the field is static.
     */
    private static final int brightnessThumbTint = Color.parseColor("#FFFFFF");

    private ConnectivityToggles switchManager;

    private View blurView;
    private ImageView indicatorView;
    private ImageView outerIndicator;

    private ShortAppListView appListView;

    private SeekBar brightnessSeekBar;
    private TextView brightnessLabel;
    private ImageView brightnessAutoIcon;
    private TextView brightnessAutoLabel;
    private SwitcherView mobileDataSwitch;
    private SwitcherView wifiSwitch;
    private SwitcherView wifiApSwitch;
    private SwitcherView bluetoothSwitch;
    private SwitcherView settingSwitch;
    private SwitcherView gpsSwitch;
    private SwitcherView airplaneSwitch;
    private SwitcherView ringSwitch;
    private SwitcherView vibrateSwitch;
    private HorizontalScrollView toolScrollView;
    private ImageView torchView;
    private ImageView calculatorView;
    private ImageView batteryView;
    private ImageView settingView;
    private BoostView cleanView;

    private boolean brightnessAuto;

    // Vibration effect
    private Vibrator vibrator;

    // Click animation
    private ObjectAnimator clickAnimator;
    /**
     * Chooses what clickAnimator does when it ends: each play method writes its own code (177,
     * 246, 2 or 3) just before starting the animator, and the end listener compares against those
     * same values.
     */
    private int pendingAction;

    private ValueAnimator torchBlinkAnimator;

    private Animator collapseAnimator;

    private ProcessCleanHelper batteryHelper;

    private Drawable indicatorOnDrawable;

    private Drawable indicatorOffDrawable;

    private TorchController torchController;

    private BoostTimer boostTask;

    // Guide card
    private LinearLayout guideCardLayout;
    /**
     * View that holds the indicator; it is shifted up by the guide card height while expanded and
     * moved back on collapse or dismiss.
     */
    private View indicatorContainer;
    /**
     * Added to the guide card height in every shift of indicatorContainer; notifyExpanded sets it
     * to 0 before each upward slide.
     */
    private int guideOffset;
    private ArrayList<View> guideCards;
    /**
     * Static, so the rotation position is shared by every instance and survives this view being
     * rebuilt; showNextGuideCard wraps it to 0 once it reaches the card count.
     */
    private static int currentGuideIndex = 0;

    // Auto-scroll hint of the tool row
    private ValueAnimator scrollInAnimator;
    /**
     * Paired with scrollInAnimator; both are built only once, on the first expansion recorded in
     * preferences.
     */
    private ValueAnimator scrollOutAnimator;

    private long slideStartTime;
    /**
     * 0 while collapsed and 1 once expanded, so the reporting and guide-card steps in
     * notifyExpanded and notifyCollapsed run once per open/close cycle even if those callbacks
     * repeat.
     */
    private int slideState = 0;

    /**
     * Set true on each fresh expansion and cleared when a drag on the brightness bar ends, so that
     * drag is recorded at most once per expansion.
     */
    private boolean seekBarUsed;

    // Guide card tags
    private final String applockTag = "tag_applock";
    private final String musicTag = "tag_music";
    private final String accessibilityTag = "tag_accessibility";
    private ShortcutAppView appShortcutView;
    /**
     * True until the first expansion after a collapse; refreshSwitches uses it to run the boost
     * meter animation only once per opening, and notifyCollapsed sets it back.
     */
    private boolean pendingIndicatorRefresh = true;

    public ShortcutBar(Context context) {
        this(context, null);
    }

    public ShortcutBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout must be inflated before bindViews looks up children, and
     * switchManager, batteryHelper and torchController must exist before bindListeners and
     * refreshSwitches use them.
     */
    public ShortcutBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Layout
        inflate(context, R.layout.view_shortcut_bar, this);

        switchManager = ConnectivityToggles.getInstance(context);
        batteryHelper = new ProcessCleanHelper(context);
        indicatorOnDrawable = DrawableUtils.getDrawable(context, R.drawable.icon_shortcut_indicator_collpased);
        indicatorOffDrawable = DrawableUtils.getDrawable(context, R.drawable.shortcut_bar_indicator_expanded);
        torchController = TorchController.getInstance(context);

        // View bind
        bindViews();
        bindListeners();

        // Initialize status
        refreshSwitches(false);
    }

    /**
     * Plays a short bounce from 25dp above the collapsed position down to it over 500ms, hiding
     * the outer indicator for its duration. The animator is built on the first call, so the
     * collapsed height is read only then; a second call while it runs does nothing.
     */
    private void playCollapseAnimation() {
        if (collapseAnimator == null) {
            final int collapsedHeight = getCollapsedHeight();
            collapseAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y,
                    collapsedHeight - DensityUtils.dpToPx(getContext(), 25), collapsedHeight);
            collapseAnimator.setInterpolator(new BounceInterpolator());
            collapseAnimator.setDuration(500);
            collapseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (outerIndicator != null) {
                        outerIndicator.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (outerIndicator != null) {
                        outerIndicator.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (!collapseAnimator.isRunning()) {
            collapseAnimator.start();
        }
    }

    /**
     * After a 1500ms delay, clicks the indicator, whose listener collapses the bar when it is
     * expanded (state 1) or plays the bounce when it is collapsed (state 0). Any exception from
     * the click is ignored.
     */
    public void animateCollapse() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (indicatorView != null) {
                    try {
                        indicatorView.performClick();
                    } catch (Exception e) {
                    }
                }
            }
        }, 1500);
    }

    public void setOuterIndicator(ImageView indicator) {
        this.outerIndicator = indicator;
    }

    @Override
    protected void onDragStart() {

    }

    /**
     * A drag in progress stops the indicator blink and the bounce, so neither keeps moving or
     * recolouring the indicator under the user's finger, and it hides the outer indicator.
     */
    @Override
    protected void onDragMove() {
        super.onDragMove();
        if (torchBlinkAnimator != null && torchBlinkAnimator.isRunning()) {
            torchBlinkAnimator.cancel();
        }
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }
        if (outerIndicator != null) {
            outerIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On a fresh expansion, slides the first guide card into view, marks the brightness bar as
     * unused and reports the swipe. On every call it swaps the indicator and refreshes switch
     * states. On the first expansion recorded in preferences, it also scrolls the tool row to hint
     * that it scrolls.
     */
    @Override
    protected void notifyExpanded() {
        super.notifyExpanded();

        if (slideState == 0) {
            seekBarUsed = true;
            if (guideCardLayout != null && guideCardLayout.getChildCount() > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 300ms delay gives the expansion time to settle before the container
                        // is measured. The top margin is set to the container height, and the
                        // container is then translated up by the card height, e.g. a 180px card
                        // moves it from 0 to -180.
                        guideOffset = 0;
                        ViewUtils.measureWrapContent(indicatorContainer);
                        ViewUtils.measureWrapContent(guideCardLayout);
                        pinned = true;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorContainer
                                .getLayoutParams();
                        params.setMargins(0, indicatorContainer.getMeasuredHeight() + guideOffset, 0, 0);
                        indicatorContainer.requestLayout();

                        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(indicatorContainer,
                                "translationY", 0, ((guideCardLayout.getMeasuredHeight() + guideOffset) * -1));
                        translationYAnimator.setDuration(400);
                        translationYAnimator.start();

                        // Reads only the first card's tag, since showNextGuideCard keeps a single
                        // card in the layout; the card built for type 363 has no tag and matches
                        // none of these.
                        String tag = (String) guideCardLayout.getChildAt(0).getTag();
                        if (applockTag.equals(tag)) {
                            EventReporter.recordEvent(1423);
                        } else if (musicTag.equals(tag)) {
                            EventReporter.recordEvent(1424);
                        } else if (accessibilityTag.equals(tag)) {
                            EventReporter.recordEvent(1425);
                        }
                    }
                }, 300);

            }
        }

        // Posted so the indicator and switches update after the current layout pass; the meter
        // animation runs only when pendingIndicatorRefresh is still true from the last collapse.
        ViewUtils.postRunnable(this, new Runnable() {
            @Override
            public void run() {
                setIndicatorState(false);
                refreshSwitches(pendingIndicatorRefresh);
                pendingIndicatorRefresh = false;
            }
        });

        // The flag defaults to true and is written false before the animation is built, so the
        // scroll hint plays once for this preference store, not once per view instance.
        boolean isFirst = ChargingPrefs.getBoolean(getContext(), "sp_key_sb_b_a_s", true);
        if (isFirst) {
            ChargingPrefs.putBoolean(getContext(), "sp_key_sb_b_a_s", false);
            if (scrollInAnimator == null) {
                int pixel = DensityUtils.dpToPx(getContext(), 72);
                scrollInAnimator = ValueAnimator.ofInt(0, pixel);
                scrollInAnimator.setDuration(600);
                scrollInAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
                scrollInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        toolScrollView.scrollTo(value, 0);
                    }
                });

                scrollOutAnimator = ValueAnimator.ofInt(pixel, 0);
                scrollOutAnimator.setDuration(600);
                scrollOutAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
                scrollOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        toolScrollView.scrollTo(value, 0);
                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                // The tool row scrolls 72dp to the right over 600ms, then back to 0 over another
                // 600ms, for a 1.2s hint.
                animatorSet.play(scrollInAnimator).before(scrollOutAnimator);
                animatorSet.start();
            }
        }

        // slideStartTime is only set here on a fresh expansion, so notifyCollapsed measures the
        // whole time the bar stayed open.
        if (slideState == 0) {
            slideStartTime = System.currentTimeMillis();
            com.taldario.stats2.EventReporter.reportAction("lock_screen", "swipe_up");
            EventReporter.recordEvent(1153);
        }
        slideState = 1;
    }

    /**
     * Resets the indicator to its collapsed image and may start the blink. A collapse that follows
     * an expansion also reports how long the bar was open, slides the guide card back, rotates to
     * the next card and clears per-session state. It also stops the boost meter animation and
     * hides the shortcut delete icons.
     */
    @Override
    protected void notifyCollapsed() {
        super.notifyCollapsed();
        ViewUtils.postRunnable(this, new Runnable() {
            @Override
            public void run() {
                setIndicatorState(true);
                if (batteryHelper.isMemoryHigh()) {
                    startTorchBlink();
                }
            }
        });

        if (slideState == 1) {
            SettingsReporter.reportUsageInterval(getContext(), "control_center", "key_alex_short_c_end_t", null,
                    slideStartTime);
            if (guideCardLayout != null && guideCardLayout.getChildCount() > 0) {
                ViewUtils.measureWrapContent(guideCardLayout);
                // The 10ms duration makes the return look instant; only when it ends are the top
                // margin and pinned reset, so the layout does not jump while the container is
                // still translated.
                ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(indicatorContainer,
                        "translationY", ((guideCardLayout.getMeasuredHeight() + guideOffset) * -1), 0);
                translationYAnimator.setDuration(10);
                translationYAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pinned = false;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorContainer
                                .getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        indicatorContainer.requestLayout();
                    }
                });
                translationYAnimator.start();
            }
            // Rotates the card now, so the next expansion shows a different card when more than
            // one is queued.
            showNextGuideCard();
            EventReporter.recordEvent(1154);
            if (seekBarUsed) {
                com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_seek_bar");
            }
        }
        // Reset on every collapse, so the next notifyExpanded is treated as a fresh open.
        slideState = 0;
        pendingIndicatorRefresh = true;

        if (cleanView != null) {
            cleanView.cancelMeterAnimation();
        }
        if (appShortcutView != null) {
            appShortcutView.hideDeleteIcons();
        }
    }

    /**
     * Pulses the collapsed indicator with an orange tint whose alpha runs from 100 up to 255. Six
     * one-second passes in alternating direction (repeat count 5, REVERSE) take six seconds and
     * finish back at alpha 100. When it ends, the plain image for the current state is restored.
     */
    private void startTorchBlink() {
        if (torchBlinkAnimator == null) {
            torchBlinkAnimator = ValueAnimator.ofInt(100, 0xFF)
                    .setDuration(1000);
            torchBlinkAnimator.setRepeatCount(5);
            torchBlinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
            torchBlinkAnimator.setInterpolator(new AccelerateInterpolator(2));
            torchBlinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int alpha = (Integer) animation.getAnimatedValue();
                    int color = Color.argb(alpha, 0xff, 0x62, 0x24); // #FF6224 = RGB(255, 98, 36)
                    if (indicatorOnDrawable != null) {
                        // Tinting returns a drawable that replaces the indicator image on every
                        // frame; indicatorOnDrawable itself is the source each time.
                        Drawable dr = DrawableUtils.tint(indicatorOnDrawable, color);
                        indicatorView.setImageDrawable(dr);
                    }
                }
            });
            torchBlinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // State 1 means expanded, so any other state gets the collapsed image.
                    setIndicatorState(getState() != 1);
                }
            });
        }
        // Blinking waits while the collapse bounce is running, and the bar must be in state 0.
        boolean collapsed = collapseAnimator == null || !collapseAnimator.isRunning();
        if (getState() == 0 && !torchBlinkAnimator.isRunning() && collapsed) {
            torchBlinkAnimator.start();
            EventReporter.recordEvent(1155);
        }
    }

    /**
     * Chooses the collapsed or expanded indicator image and keeps the outer indicator visible;
     * nothing changes when the needed drawable or indicatorView is null.
     */
    private void setIndicatorState(boolean collapsed) {
        if (collapsed) {
            if (indicatorOnDrawable != null && indicatorView != null) {
                indicatorView.setImageDrawable(indicatorOnDrawable);
                if (outerIndicator != null) {
                    outerIndicator.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (indicatorOffDrawable != null && indicatorView != null) {
                indicatorView.setImageDrawable(indicatorOffDrawable);
                if (outerIndicator != null) {
                    outerIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Looks up every child view; it must run after inflation and before bindListeners, which
     * dereferences these fields without null checks.
     */
    private void bindViews() {
        blurView = findViewById(R.id.fl_shortcut_blur_view);
        toolScrollView = (HorizontalScrollView) findView(R.id.view_shortcut_bar_tool_scroll_container);
        indicatorView = (ImageView) findView(R.id.view_shortcut_indicator);
        ViewUtils.measureWrapContent(indicatorView);
        // Measures the indicator first so the blur panel can start just below it, offset by its
        // measured height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blurView.getLayoutParams();
        params.setMargins(0, indicatorView.getMeasuredHeight(), 0, 0);
        brightnessSeekBar = (SeekBar) findView(R.id.view_shortcut_brightness_adjust_seek_bar);
        brightnessLabel = (TextView) findView(R.id.view_shortcut_brightness_indicator);
        brightnessAutoIcon = (ImageView)findView(R.id.iv_brightness_auto);
        brightnessAutoLabel = (TextView)findView(R.id.tv_brightness_auto);
        mobileDataSwitch = (SwitcherView) findView(R.id.view_shortcut_tool_mobile_data_switcher);
        wifiSwitch = (SwitcherView) findView(R.id.view_shortcut_tool_wifi_switcher);
        wifiApSwitch = (SwitcherView) findView(R.id.view_shortcut_tool_wifi_ap_switcher);
        bluetoothSwitch = (SwitcherView) findView(R.id.view_shortcut_tool_bluetooth_switcher);
        settingSwitch = (SwitcherView) findView(R.id.view_shortcut_tool_setting_switcher);
        gpsSwitch = (SwitcherView) findView(R.id.view_shortcut_tool_gps_switcher);
        airplaneSwitch = (SwitcherView) findView(R.id.view_shortcut_tool_airplane_switcher);
        ringSwitch = (SwitcherView) findView(R.id.view_shortcut_tool_ring_switcher);
        vibrateSwitch = (SwitcherView) findView(R.id.view_shortcut_tool_vibrate_switcher);
        torchView = (ImageView) findView(R.id.view_shortcut_torch);
        calculatorView = (ImageView) findView(R.id.view_shortcut_calculator);
        batteryView = (ImageView) findView(R.id.view_shortcut_battery);
        settingView = (ImageView) findView(R.id.view_shortcut_setting);
        cleanView = (BoostView) findView(R.id.view_shortcut_clean);
        cleanView.setMeterPercent(0);

        guideCardLayout = (LinearLayout) findView(R.id.ll_guide_card);
        indicatorContainer = (View) findView(R.id.ll_shortcut_indicator);

        // Application shortcuts
        appShortcutView = (ShortcutAppView) findView(R.id.short_app_view);
        // Shortcut apps show only when the preference allows it (default true) and CommonUtils
        // reports support; otherwise the view keeps its layout visibility and the tool row and
        // boost area get fixed margins instead.
        if (ChargingPrefs.getBoolean(getContext(), "key_quick_a_en", true) &&
                CommonUtils.isShortcutAppSupported()) {
            appShortcutView.setVisibility(View.VISIBLE);
            appShortcutView.setOnShortcutAppItemClick(new ShortcutAppView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A position of -1, or no list view attached through setAppListSelectView,
                    // collapses the bar instead of opening the app picker.
                    if (position != -1 && appListView != null) {
                        EventReporter.recordEvent(1514);
                        com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_app_add");
                        appListView.setListVisible(true, position);
                        if (appShortcutView != null) {
                            appShortcutView.hideDeleteIcons();
                        }
                    } else {
                        collapse();
                    }
                }
            });
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)toolScrollView.getLayoutParams();
            lp.bottomMargin = DensityUtils.dpToPx(getContext(), 6);
            lp.topMargin = DensityUtils.dpToPx(getContext(), 2);

            lp = (LinearLayout.LayoutParams)findViewById(R.id.rl_boost).getLayoutParams();
            lp.bottomMargin = DensityUtils.dpToPx(getContext(), 26);
            lp.topMargin = DensityUtils.dpToPx(getContext(), 26);
        }
    }

    /**
     * Wires every control: the boost view, the brightness slider and its auto toggle, the click
     * and long-click handlers of the toggles, square sizing, the calculator press feedback and the
     * indicator tap. It ends by setting the collapsed indicator image and forcing the settings
     * switch on.
     */
    private void bindListeners() {
        cleanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new BoostTimer replaces any earlier one on each tap; only the latest is
                // released by releaseBoostTask.
                boostTask = new BoostTimer(getContext(), 1);
                boostTask.startBooster();
                collapse();
                RewardHelper.claimCreditReward(4);
                EventReporter.recordEvent(1152);
                com.taldario.stats2.EventReporter.reportName("shortcut_boost");
                com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_boost");
            }
        });

        // The slider's maximum equals the toggle manager's brightness range, so progress values
        // pass straight to setBrightness with no conversion.
        brightnessSeekBar.setMax(switchManager.getBrightnessRange());
        Drawable thumbBitmap = DrawableUtils.getDrawable(getContext(), R.drawable.brightness);
        if (thumbBitmap != null) {
            Drawable outDrawable = DrawableUtils.tint(thumbBitmap, brightnessThumbTint);
            brightnessSeekBar.setThumb(outDrawable);
        }
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write brightness, so the setProgress calls in refreshSwitches
                // and the auto toggle do not write back to the system.
                if (fromUser) {
                    brightnessLabel.setAlpha(1);
                    switchManager.setBrightness(seekBar.getContext(),
                            seekBar.getProgress());
                    updateBrightnessLabel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                brightnessLabel.setAlpha(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final value is written again when the drag ends, and the percentage label
                // fades out over one second.
                brightnessLabel.animate().alpha(0).setDuration(1000).start();
                switchManager.setBrightness(seekBar.getContext(),
                        seekBar.getProgress());
                if (seekBarUsed) {
                    seekBarUsed = false;
                    EventReporter.recordEvent(1149, seekBar.getProgress());
                }
            }
        });
        brightnessLabel.setAlpha(0);
        brightnessAutoIcon.setOnClickListener(this);
        brightnessAutoLabel.setOnClickListener(this);
        ViewUtils.measureWrapContent(brightnessAutoIcon);
        ViewUtils.measureWrapContent(brightnessAutoLabel);
        // Without an accelerometer the auto controls are hidden and brightnessAuto stays false, so
        // the slider stays enabled.
        if (!switchManager.hasAccelerometer()) {
            brightnessAutoIcon.setVisibility(GONE);
            brightnessAutoLabel.setVisibility(GONE);
        } else if (switchManager.isAutoBrightnessEnabled(getContext())) {
            brightnessAuto = true;
            brightnessAutoIcon.setImageResource(R.drawable.icon_brightness_auto_checked);
        } else {
            brightnessAuto = false;
            brightnessAutoIcon.setImageResource(R.drawable.icon_brightness_auto_unchecked);
        }
        updateBrightnessAutoState();
        mobileDataSwitch.setOnClickListener(this);
        wifiSwitch.setOnClickListener(this);
        wifiApSwitch.setOnClickListener(this);
        bluetoothSwitch.setOnClickListener(this);
        settingSwitch.setOnClickListener(this);
        gpsSwitch.setOnClickListener(this);
        airplaneSwitch.setOnClickListener(this);
        ringSwitch.setOnClickListener(this);
        vibrateSwitch.setOnClickListener(this);
        mobileDataSwitch.setOnLongClickListener(this);
        wifiSwitch.setOnLongClickListener(this);
        wifiApSwitch.setOnLongClickListener(this);
        bluetoothSwitch.setOnLongClickListener(this);
        settingSwitch.setOnLongClickListener(this);
        gpsSwitch.setOnLongClickListener(this);
        airplaneSwitch.setOnLongClickListener(this);
        ringSwitch.setOnLongClickListener(this);
        vibrateSwitch.setOnLongClickListener(this);
        torchView.setOnClickListener(this);
        calculatorView.setOnClickListener(this);
        batteryView.setOnClickListener(this);
        settingView.setOnClickListener(this);

        // make all tool switch icon view square
        setSquareSize(mobileDataSwitch);
        setSquareSize(wifiSwitch);
        setSquareSize(wifiApSwitch);
        setSquareSize(bluetoothSwitch);
        setSquareSize(settingSwitch);
        setSquareSize(gpsSwitch);
        setSquareSize(airplaneSwitch);
        setSquareSize(ringSwitch);
        setSquareSize(vibrateSwitch);

        // Change calculator icon while pressing
        calculatorView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        calculatorView.setBackgroundResource(R.drawable.shape_short_cut_calculator);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        calculatorView.setBackgroundResource(R.drawable.shape_short_cut_normal);
                        break;
                }

                return false;
            }
        });

        // Indicator tap: collapses when expanded (state 1), bounces when collapsed (state 0), and
        // does nothing in any other state.
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getState() == 1) {
                    collapse();
                } else if (getState() == 0) {
                    playCollapseAnimation();
                    EventReporter.recordEvent(1156);
                }
            }
        };
        indicatorView.setOnClickListener(l);
        setIndicatorState(true);
        settingSwitch.setSwitcherState(true);
    }

    /**
     * Sizes each toggle to a fifth of the screen width, e.g. 1080px wide gives 216 x 216px, so
     * five fit across the scroll row.
     */
    private void setSquareSize(View view) {
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = lp.height = screenWidth / 5;
        view.setLayoutParams(lp);
    }

    /**
     * Converts slider progress to a whole percent of the range, truncating: 128 of 255 gives 0.502
     * * 100 = 50.2, shown as 50.
     */
    private void updateBrightnessLabel(int brightness) {
        int percent = (int) ((brightness / (float) switchManager.getBrightnessRange()) * 100);
        brightnessLabel.setText(getContext().getString(R.string.tool_brightness, percent));
    }

    /**
     * Reads every toggle state from the system into its switch, the brightness into the slider and
     * the torch state into its icon. The null checks let it run before or after bindViews. With
     * animated true, the boost meter fills to the current usage ratio after 300ms and the rocket
     * flips; the blink starts whenever memory use is high.
     */
    public void refreshSwitches(boolean animated) {
        Context ctx = getContext();
        if (mobileDataSwitch != null) {
            mobileDataSwitch.setSwitcherState(switchManager.isMobileDataEnabled(ctx));
        }
        if (wifiSwitch != null) {
            wifiSwitch.setSwitcherState(switchManager.isWifiEnabled());
        }
        if (wifiApSwitch != null) {
            wifiApSwitch.setSwitcherState(switchManager.isWifiApEnabled());
        }
        if (bluetoothSwitch != null) {
            bluetoothSwitch.setSwitcherState(switchManager.isBluetoothEnabled());
        }
        if (gpsSwitch != null) {
            gpsSwitch.setSwitcherState(switchManager.isLocationEnabled(ctx));
        }
        if (airplaneSwitch != null) {
            airplaneSwitch.setSwitcherState(switchManager.isAirplaneModeOn(ctx));
        }
        if (ringSwitch != null) {
            ringSwitch.setSwitcherState(switchManager.isRingerNormal(ctx));
        }
        if (vibrateSwitch != null) {
            vibrateSwitch.setSwitcherState(switchManager.isVibrateWhenRinging(ctx));
        }
        if (brightnessSeekBar != null) {
            int brightness = switchManager.getBrightness(getContext());
            brightnessSeekBar.setProgress(brightness);
        }
        setTorchState(torchController.isTorchOn());
        final float batteryRatio = batteryHelper.getUsageRatio();
        if (animated) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cleanView != null) {
                        cleanView.setMeterPercentWithAnimation(batteryRatio);
                        cleanView.flipRocket();
                    }
                }
            }, 300);
        }

        if (batteryHelper.isMemoryHigh()) {
            startTorchBlink();
        }
    }

    /**
     * Sends each tap to its action by view id. Most toggles need the overlay permission first; the
     * settings switch and the four tool buttons do not. Analytics are recorded only after the
     * action runs, so a blocked tap records nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mobileDataSwitch.getId()) {
            if (!checkPermission()) {
                return;
            }
            toggleMobileData();
            EventReporter.recordEvent(1128);
            com.taldario.stats2.EventReporter.reportName("shortcut_mobile_data");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_data");
        } else if (id == wifiSwitch.getId()) {
            if (!checkPermission()) {
                return;
            }
            toggleWifi();
            EventReporter.recordEvent(1130);
            com.taldario.stats2.EventReporter.reportName("shortcut_wifi_click");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_wifi");
        } else if (id == wifiApSwitch.getId()) {
            if (!checkPermission()) {
                return;
            }
            toggleWifiAp();
            EventReporter.recordEvent(1132);
            com.taldario.stats2.EventReporter.reportName("shortcut_wifi_ap");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_wifi_ap");
        } else if (id == bluetoothSwitch.getId()) {
            if (!checkPermission()) {
                return;
            }
            toggleBluetooth();
            EventReporter.recordEvent(1134);
            com.taldario.stats2.EventReporter.reportName("shortcut_bluetooth");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_bluetooth");
        } else if (id == settingSwitch.getId()) {
            openSettings();
            EventReporter.recordEvent(1136);
            com.taldario.stats2.EventReporter.reportName("shortcut_setting");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_settings");
        } else if (id == gpsSwitch.getId()) {
            if (!checkPermission()) {
                return;
            }
            isGpsEnabled();
            EventReporter.recordEvent(1138);
            com.taldario.stats2.EventReporter.reportName("shortcut_gps");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_gps");
        } else if (id == airplaneSwitch.getId()) {
            if (!checkPermission()) {
                return;
            }
            // Toggles airplane mode.
            animateExpand();
            EventReporter.recordEvent(1140);
            com.taldario.stats2.EventReporter.reportName("shortcut_airplane_mode");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_airplane");
        } else if (id == ringSwitch.getId()) {
            if (!checkPermission()) {
                return;
            }

            // From Android N on, changing the ringer mode needs notification policy access;
            // without it the settings screen opens and an unlock is requested, and the ringer is
            // left as it is. The events below are still recorded.
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context
                    .NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                getContext().startActivity(intent);
                LockerUtils.requestUnlock();
            } else {
                toggleRingMode();
            }
            EventReporter.recordEvent(1142);
            com.taldario.stats2.EventReporter.reportName("shortcut_ring");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_ring");
        } else if (id == vibrateSwitch.getId()) {
            if (!checkPermission()) {
                return;
            }
            toggleVibrateMode();
            EventReporter.recordEvent(1144);
            com.taldario.stats2.EventReporter.reportName("shortcut_vibrate");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_vibrate");
        } else if (id == torchView.getId()) {
            playTorchAnimation();
            EventReporter.recordEvent(1151);
            com.taldario.stats2.EventReporter.reportName("shortcut_flash_light");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_flash");
        } else if (id == calculatorView.getId()) {
            playCalculatorAnimation();
            EventReporter.recordEvent(1150);
            com.taldario.stats2.EventReporter.reportName("shortcut_calculator");
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_calculator");
        } else if (id == brightnessAutoIcon.getId() || id == brightnessAutoLabel.getId()) {
            if (!checkPermission()) {
                return;
            }
            // The local flag and icon flip only if setAutoBrightness does not throw. The brightness
            // is then re-read so the bar shows the value the system now reports.
            if (brightnessAuto) {
                try{
                    switchManager.setAutoBrightness(getContext(), false);
                    brightnessAuto = false;
                    brightnessAutoIcon.setImageResource(R.drawable.icon_brightness_auto_unchecked);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                try {
                    switchManager.setAutoBrightness(getContext(), true);
                    brightnessAuto = true;
                    brightnessAutoIcon.setImageResource(R.drawable.icon_brightness_auto_checked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            updateBrightnessAutoState();
            int brightness = switchManager.getBrightness(getContext());
            brightnessSeekBar.setProgress(brightness);
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_auto");
        } else if (id == batteryView.getId()) {
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_battery");
            playBatteryAnimation();
        } else if (id == settingView.getId()) {
            com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_screen_setting");
            playSettingAnimation();
        }
    }

    /**
     * On Android M and later, returns false when the app cannot draw overlays. In that case it
     * shows a guide only when guide mode is 0 and guides are enabled. Below M it always returns
     * true.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !FloatWindowChecker.canDrawOverlays(CreditSdk.appContext)) {

            if (LockerUtils.getGuideMode() == 0 && LockerUtils.isGuideEnabled()) {
                LockerUtils.showGuide(this.getContext());
            }
            return false;
        }
        return true;
    }

    /**
     * Dims the slider to half opacity in auto mode, and installs a touch listener that consumes
     * all touches while brightnessAuto is true. The listener reads the field at touch time, so
     * later flips take effect even before this is called again.
     */
    private void updateBrightnessAutoState() {
        if (brightnessAuto) {
            brightnessSeekBar.setAlpha(0.5f);
        } else {
            brightnessSeekBar.setAlpha(1.0f);
        }

        brightnessSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return brightnessAuto;
            }
        });
    }

    /**
     * Call system settings while longClick
     */
    @Override
    public boolean onLongClick(View v) {
        // Long presses open the matching system settings page. Returning true for every view
        // consumes the press, so the normal click does not also fire; the vibrate and ring
        // switches both open sound settings.
        final Context ctx = getContext();
        int id = v.getId();
        if (id == mobileDataSwitch.getId()) {
            switchManager.openDataRoamingSettings(ctx);
            EventReporter.recordEvent(1129);
            com.taldario.stats2.EventReporter.reportName("shortcut_mobile_data_long");
        } else if (id == wifiSwitch.getId()) {
            switchManager.openWifiSettings(ctx);
            EventReporter.recordEvent(1131);
            com.taldario.stats2.EventReporter.reportName("shortcut_wifi_long");
        } else if (id == wifiApSwitch.getId()) {
            switchManager.openTetherSettings(ctx);
            EventReporter.recordEvent(1133);
            com.taldario.stats2.EventReporter.reportName("shortcut_wifi_ap_long");
        } else if (id == bluetoothSwitch.getId()) {
            switchManager.openBluetoothSettings(ctx);
            EventReporter.recordEvent(1135);
            com.taldario.stats2.EventReporter.reportName("shortcut_bluetooth_long");
        } else if (id == settingSwitch.getId()) {
            openSettings();
            EventReporter.recordEvent(1137);
            com.taldario.stats2.EventReporter.reportName("shortcut_setting_long");
        } else if (id == gpsSwitch.getId()) {
            switchManager.openLocationSourceSettings(ctx);
            EventReporter.recordEvent(1139);
            com.taldario.stats2.EventReporter.reportName("shortcut_gps_long");
        } else if (id == airplaneSwitch.getId()) {
            switchManager.openAirplaneModeSettings(ctx);
            EventReporter.recordEvent(1141);
            com.taldario.stats2.EventReporter.reportName("shortcut_airplane_mode_long");
        } else if (id == ringSwitch.getId()) {
            switchManager.openSoundSettings(ctx);
            EventReporter.recordEvent(1143);
            com.taldario.stats2.EventReporter.reportName("shortcut_ring_long");
        } else if (id == vibrateSwitch.getId()) {
            switchManager.openSoundSettings(ctx);
            EventReporter.recordEvent(1145);
            com.taldario.stats2.EventReporter.reportName("shortcut_vibrate_long");
        }
        return true;
    }

    /**
     * Registration is paired with removal in onDetachedFromWindow, so system changes only update
     * the switches while the bar is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        switchManager.addListener(switchListener);
        if (torchController == null) {
            torchController = TorchController.getInstance(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        switchManager.removeListener(switchListener);
        if (torchController != null) {
            torchController.release();
        }
    }

    /**
     * Flips airplane mode and, only if the toggle manager reports success, updates the switch,
     * posts bus event 328 and schedules refreshRunnable.
     */
    public void animateExpand() {
        final Context ctx = getContext();
        boolean airplaneModeOn = switchManager.isAirplaneModeOn(ctx);
        boolean next = !airplaneModeOn;
        if (switchManager.setAirplaneMode(ctx, next)) {
            com.taldario.stats2.EventReporter.reportSwitch("shortcut_airplane_state", airplaneModeOn, next);
            airplaneSwitch.setSwitcherState(next);
            BusEvent bus = new BusEvent(328);
            EventBus.getDefault().post(bus);

            // Removing the pending refresh first means rapid taps leave a single re-read, 500ms
            // after the last successful toggle, for the wifi and bluetooth switches.
            airplaneSwitch.removeCallbacks(refreshRunnable);
            airplaneSwitch.postDelayed(refreshRunnable, 500);
        }
    }

    /**
     * Flips mobile data from its current system value; the switch and report change only when
     * setMobileDataEnabled returns true.
     */
    public void toggleMobileData() {
        Context ctx = getContext();
        boolean mobileDataEnabled = switchManager.isMobileDataEnabled(ctx);
        boolean next = !mobileDataEnabled;
        if (switchManager.setMobileDataEnabled(ctx, next)) {
            mobileDataSwitch.setSwitcherState(next);
            com.taldario.stats2.EventReporter.reportSwitch("shortcut_data_state", mobileDataEnabled, next);
        }
    }

    /**
     * Flips wifi and, on success, labels the switch with the SSID when turning on and one is
     * known, else with the default text. Any exception is ignored, leaving the switch unchanged.
     */
    public void toggleWifi() {
        boolean wifiEnabled = switchManager.isWifiEnabled();
        boolean next = !wifiEnabled;
        try {
            if (switchManager.setWifiEnabled(next)) {
                com.taldario.stats2.EventReporter.reportSwitch("shortcut_wifi_state", wifiEnabled, next);
                String ssid = switchManager.getWifiSsid();
                if (next && ssid != null) {
                    wifiSwitch.setSwitcherLabel(ssid);
                } else {
                    wifiSwitch.setSwitcherLabel(getContext().getString(R.string.tool_wifi_switch));
                }
                wifiSwitch.setSwitcherState(next);
                // turn off wifiAp
                if (next) {
                    wifiApSwitch.setSwitcherState(false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Flips only normal ringing while keeping the current vibrate-when-ringing value, then shows
     * the new value without reading it back from the system.
     */
    public void toggleRingMode() {
        Context ctx = getContext();
        boolean ringerNormal = switchManager.isRingerNormal(ctx);
        boolean vibrate = switchManager.isVibrateWhenRinging(ctx);
        switchManager.setSoundMode(ctx, !ringerNormal, vibrate);
        com.taldario.stats2.EventReporter.reportSwitch("shortcut_ring_state", ringerNormal, !ringerNormal);
        ringSwitch.setSwitcherState(!ringerNormal);
    }

    /**
     * Flips only vibrate-when-ringing and keeps the ringer value; a short vibration plays when
     * vibration is being turned on, as confirmation.
     */
    public void toggleVibrateMode() {
        Context ctx = getContext();
        boolean ringerNormal = switchManager.isRingerNormal(ctx);
        boolean vibrate = switchManager.isVibrateWhenRinging(ctx);
        switchManager.setSoundMode(ctx, ringerNormal, !vibrate);
        com.taldario.stats2.EventReporter.reportSwitch("shortcut_vibrate_state", vibrate, !vibrate);
        vibrateSwitch.setSwitcherState(!vibrate);
        if (!vibrate) {
            vibrateFeedback();
        }
    }

    public void toggleBluetooth() {
        boolean bluetoothEnabled = switchManager.isBluetoothEnabled();
        boolean next = !bluetoothEnabled;
        if (switchManager.setBluetoothEnabled(next)) {
            com.taldario.stats2.EventReporter.reportSwitch("shortcut_bluetooth_state", bluetoothEnabled, next);
            bluetoothSwitch.setSwitcherState(next);
        }
    }

    /**
     * Mirror of toggleWifi: turning the hotspot on clears the wifi switch and restores its default
     * label.
     */
    public void toggleWifiAp() {
        boolean wifiApEnabled = switchManager.isWifiApEnabled();
        boolean next = !wifiApEnabled;
        Context ctx = getContext();
        if (switchManager.setWifiApEnabled(ctx, next)) {
            com.taldario.stats2.EventReporter.reportSwitch("shortcut_wifi_ap_state", wifiApEnabled, next);
            wifiApSwitch.setSwitcherState(next);
            if (next) {
                wifiSwitch.setSwitcherState(false);
                wifiSwitch.setSwitcherLabel(getResources().getString(R.string.tool_wifi_switch));
            }
        }
    }

    /**
     * Returns the result of openLocationSettings; onClick ignores it.
     */
    public boolean isGpsEnabled() {
        Context ctx = getContext();
        return switchManager.openLocationSettings(ctx);
    }

    /**
     * Collapses only after launchAction returns; if the launch throws, the error is ignored and
     * the bar stays as it is.
     */
    public void openSettings() {
        try {
            PendingUnlockAction.getInstance().launchAction(getContext(), Settings.ACTION_SETTINGS);
            collapse();
        } catch (Exception e) {
        }
    }

    /**
     * Uses the blurred screen image as the panel background. Alpha is 255 when no live-screen
     * value is stored and 222 otherwise. A null drawable leaves the background unchanged.
     */
    public void setBlurBackground(Drawable blurBackground) {
        if (blurBackground != null) {
            int alpha = TextUtils.isEmpty(LiveScreenPrefs.getString(getContext(), "key_live_screen",
                    null)) ? 0xff : 222;
            int naviBarHeight = NavigationBarUtil.getNavigationBarHeight(getContext());

            View blurViews = findViewById(R.id.view_shortcut_blur_view);
            ViewUtils.measureWrapContent(blurViews);

            ImageView ivShortcutBarBg = ((ImageView) findViewById(R.id.iv_shortcut_bar_bg));
            // The background image takes the measured height of the blur panel, so the crop below
            // can be scaled from it.
            ivShortcutBarBg.getLayoutParams().height = blurViews.getMeasuredHeight();
            try {
                Bitmap blurBitmap = ((BitmapDrawable) blurBackground).getBitmap();
                int[] screenSize = ViewUtils.getScreenSize(getContext());
                // Scales the panel plus navigation bar height into bitmap rows, e.g. (600 + 100) *
                // 960 / (1820 + 100) = 350 rows, so the crop starts 350 rows above the bitmap's
                // bottom.
                int height = (int) ((ivShortcutBarBg.getLayoutParams().height + naviBarHeight) * blurBitmap
                        .getHeight() * 1.0f / (screenSize[1] + naviBarHeight));
                int width = (int) (blurBitmap.getWidth() * ivShortcutBarBg.getLayoutParams()
                        .height * 1.0f / screenSize[0]);
                ivShortcutBarBg.setImageBitmap(Bitmap.createBitmap(blurBitmap, 0,
                        blurBitmap.getHeight() - height, blurBitmap.getWidth(), width));
                ivShortcutBarBg.getDrawable().setAlpha(alpha);
            } catch (Exception e) {
                // A non-bitmap drawable or a crop outside the bitmap lands here, and the whole
                // blurred drawable is shown uncropped.
                ivShortcutBarBg.setImageDrawable(blurBackground);
            }
        }
    }

    /**
     * Launches the calculator; the callback runs only when CalculatorLauncher finds none,
     * recording the event and showing a toast.
     */
    private void showCalculatorNotFound() {
        CalculatorLauncher.launchCalculator(this.getContext(), new Runnable() {
            @Override
            public void run() {
                EventReporter.recordEvent(1331);
                Toast.makeText(getContext(),
                        R.string.toast_no_find_calculator,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Request camera permission
     */
    private void requestCameraAndTorch() {
        // The torch toggles only from the grant callback, and a denial leaves it off with no
        // message.
        PermissionRequester.with(getContext()).permissions(new String[]{Manifest.permission.CAMERA})
                .callback(new PermissionCallback() {
                    @Override
                    public void onGranted(String[] strings) {
                        toggleTorch();
                    }

                    @Override
                    public void onDenied(String[] strings) {

                    }
                }).request();

        // Below Android O, also unlock when the camera permission is still missing
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && !(PermissionRequester.with(getContext()).hasPermission(Manifest.permission.CAMERA))) {

            // The permission check runs right after the request is issued, so on versions below O
            // it sees the state before the user answers.
            LockerUtils.requestUnlock();
        }
    }

    /**
     * Flips the torch when the device has a flash and shows a toast otherwise. The state is read
     * back after the call, and turning it on schedules an automatic turn-off after five minutes
     * that also resets the icon.
     */
    private void toggleTorch() {
        Context context = getContext();
        if (TorchUtils.hasFlashlight(context)) {
            TorchController controller = TorchController.getInstance(context);
            controller.setTorchEnabled(!controller.isTorchOn(), new TorchController.TorchStateListener() {
                @Override
                public void onTorchError() {
                    EventReporter.recordEvent(1330);
                    // The error callback posts the icon reset through the view, so the change
                    // happens on its message queue rather than in the callback's context.
                    ViewUtils.postRunnable(ShortcutBar.this, new Runnable() {
                        @Override
                        public void run() {
                            setTorchState(false);
                        }
                    });
                }
            });
            boolean enabled = controller.isTorchOn();
            setTorchState(enabled);
            if (enabled) {
                TorchUtils.scheduleTurnOff(context, TimeUnit.MINUTES.toMillis(5), new Runnable() {
                    @Override
                    public void run() {
                        setTorchState(false);
                    }
                });
            }
        } else {
            Toast.makeText(context, R.string.toast_no_flashlight, Toast.LENGTH_SHORT).show();
            EventReporter.recordEvent(1330);
        }
    }

    /**
     * System toggle callbacks; each posts its update through this view and re-reads current state,
     * except the SSID callback, which trusts the SSID it is given and forces the wifi switch on.
     */
    private ConnectivityToggles.ToggleListener switchListener = new ConnectivityToggles.ToggleListener() {
        @Override
        public void onWifiSsidChanged(final String ssid) {

            ViewUtils.postRunnable(ShortcutBar.this, new Runnable() {
                @Override
                public void run() {
                    wifiSwitch.setSwitcherState(true);
                    wifiSwitch.setSwitcherLabel(ssid);
                }
            });
        }

        @Override
        public void onWifiStateChanged(int lastState, int currentState) {

            ViewUtils.postRunnable(ShortcutBar.this, new Runnable() {
                @Override
                public void run() {
                    boolean wifiEnabled = switchManager.isWifiEnabled();
                    wifiSwitch.setSwitcherState(wifiEnabled);
                }
            });
        }

        @Override
        public void onWifiApStateChanged(int state) {
            ViewUtils.postRunnable(ShortcutBar.this, new Runnable() {
                @Override
                public void run() {
                    boolean wifiApEnabled = switchManager.isWifiApEnabled();
                    wifiApSwitch.setSwitcherState(wifiApEnabled);
                }
            });
        }

        @Override
        public void onMobileDataChanged() {
            ViewUtils.postRunnable(ShortcutBar.this, new Runnable() {
                @Override
                public void run() {
                    boolean mobileDataEnabled = switchManager.isMobileDataEnabled(getContext());
                    mobileDataSwitch.setSwitcherState(mobileDataEnabled);
                }
            });
        }
    };

    /**
     * Re-reads wifi and bluetooth after an airplane mode change; wifi going off also restores the
     * default label, because an SSID label would otherwise stay.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (wifiSwitch != null) {
                boolean wifiEnabled = switchManager.isWifiEnabled();
                wifiSwitch.setSwitcherState(wifiEnabled);
                if (!wifiEnabled) {
                    wifiSwitch.setSwitcherLabel(getResources().getString(R.string.tool_wifi_switch));
                }
            }
            if (bluetoothSwitch != null) {
                boolean bluetoothEnabled = switchManager.isBluetoothEnabled();
                bluetoothSwitch.setSwitcherState(bluetoothEnabled);
            }
        }
    };


    // ****************************** Click animation ***********************************
    {
        // Instance initializers run before the constructor body, when calculatorView is still
        // null, so each play method sets the real target before starting. Each tap scales to 96%,
        // overshoots to 104%, then settles at 100% over 200ms.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat
                (View.SCALE_X, 0.96f, 1.04f, 1f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat
                (View.SCALE_Y, 0.96f, 1.04f, 1f);
        clickAnimator = ObjectAnimator.ofPropertyValuesHolder
                (calculatorView, pvhScaleX, pvhScaleY).setDuration(200);
        clickAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The action runs when the press animation ends, so the user sees the feedback
                // before a new screen or permission dialog appears.
                if (pendingAction == 177) {
                    showCalculatorNotFound();
                    if (LockerUtils.getGuideMode() == 0
                            && LockerUtils.isGuideEnabled()) {

                        LockerUtils.showGuide(getContext());
                    }
                } else if (pendingAction == 246) {
                    requestCameraAndTorch();
                } else if (pendingAction == 2) {
                    switchManager.openPowerUsageSettings();
                    collapse();
                } else if (pendingAction == 3) {
                    PendingUnlockAction.getInstance()
                            .requestActionType(getContext(), 23);
                    collapse();
                }
            }
        });
    }

    /**
     * Taps during a running click animation are ignored for all four tool buttons, because they
     * share the one animator and pendingAction.
     */
    private void playCalculatorAnimation() {
        if (!clickAnimator.isRunning()) {
            clickAnimator.setTarget(calculatorView);
            pendingAction = 177;
            clickAnimator.start();
        }
    }

    private void playTorchAnimation() {
        if (!clickAnimator.isRunning()) {
            clickAnimator.setTarget(torchView);
            pendingAction = 246;
            clickAnimator.start();
        }
    }

    private void playBatteryAnimation() {
        if (!clickAnimator.isRunning()) {
            clickAnimator.setTarget(batteryView);
            pendingAction = 2;
            clickAnimator.start();
        }
    }

    private void playSettingAnimation() {
        if (!clickAnimator.isRunning()) {
            clickAnimator.setTarget(settingView);
            pendingAction = 3;
            clickAnimator.start();
        }
    }

    /**
     * true shows the lit torch background and false the normal one; nothing happens before
     * torchView is bound.
     */
    private void setTorchState(boolean net) {
        if (torchView == null) {
            return;
        }

        if (net) {
            torchView.setBackgroundResource(R.drawable.shape_short_cut_torch);
        } else {
            torchView.setBackgroundResource(R.drawable.shape_short_cut_normal);
        }
    }

    // ********************** Vibration effect ************************
    private void vibrateFeedback() {
        if (vibrator == null) {
            vibrator = (Vibrator) ServiceHelper.getSystemService(getContext(), Context.VIBRATOR_SERVICE);
        }

        if (vibrator != null) {
            // Waits 100ms, vibrates for 300ms, and does not repeat (index -1).
            long[] pattern = {100, 300};
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * Unchecked cast: the type is inferred from the assignment, so a wrong view class fails there
     * with a ClassCastException.
     */
    private <T> T findView(int id) {
        return (T) findViewById(id);
    }

    public void setAppListSelectView(ShortAppListView listView) {
        this.appListView = listView;
    }

    /**
     * Collapses the bar, then drops state listeners and the app shortcut and boost resources.
     */
    public void resetPanels() {
        collapse();
        clearStateListener();
        if (appShortcutView != null) {
            appShortcutView.release();
        }
        releaseBoostTask();
    }

    // Guide card
    public void addGuideCard(final int type) {
        // The list is created even when the type is filtered out, so showNextGuideCard can treat
        // null and empty the same way.
        if (guideCards == null) {
            guideCards = new ArrayList<>();
        }
        if (!shouldShowGuide(type)) {
            return;
        }
        switch (type) {
            case 362: {
                final View view = View.inflate(getContext(), R.layout.layout_card_music_new, null);
                view.setTag(musicTag);
                view.findViewById(R.id.battery_left_corner).setVisibility(View.GONE);
                view.findViewById(R.id.battery_right_corner).setVisibility(View.GONE);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss slides the indicator back down over 400ms and drops the card
                        // from the rotation. The card stays in the layout until the next
                        // showNextGuideCard, and the stored time hides this type for 24 hours.
                        if (guideCardLayout != null && guideCardLayout.getChildCount() > 0) {
                            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(indicatorContainer,
                                    "translationY", ((guideCardLayout.getMeasuredHeight() + guideOffset) * -1), 0);
                            translationYAnimator.setDuration(400);
                            translationYAnimator.start();
                        }
                        guideCards.remove(view);
                        ChargingPrefs.putLong(getContext(), "key_sc_b_msc_g_d_t", System
                                .currentTimeMillis());
                        EventReporter.recordEvent(1430);
                    }
                });
                TextView open = (TextView) view.findViewById(R.id.tv_open);
                open.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LockerLauncher.openLockerSettings(getContext(), 1);
                        collapse();
                        EventReporter.recordEvent(1427);
                    }
                });
                guideCards.add(view);
            }
            break;
            case 363: {
                View view = View.inflate(getContext(), R.layout.layout_cardview_pass_system, null);
                view.findViewById(R.id.battery_left_corner).setVisibility(View.GONE);
                view.findViewById(R.id.battery_right_corner).setVisibility(View.GONE);
                view.findViewById(R.id.tv_pass_pattern).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LockerLauncher.openPassGuide(getContext(), 2);
                    }
                });
                TextView pinView = (TextView) view.findViewById(R.id.tv_pass_pin);
                pinView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LockerLauncher.openPassGuide(getContext(), 1);
                    }
                });
                guideCards.add(view);
            }
            break;
            case 361:
                final View view = View.inflate(getContext(), R.layout.layout_card_app_lock_guide, null);
                view.setTag(applockTag);
                view.findViewById(R.id.battery_left_corner).setVisibility(View.GONE);
                view.findViewById(R.id.battery_right_corner).setVisibility(View.GONE);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guideCardLayout != null && guideCardLayout.getChildCount() > 0) {
                            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(indicatorContainer,
                                    "translationY", ((guideCardLayout.getMeasuredHeight() + guideOffset) * -1), 0);
                            translationYAnimator.setDuration(400);
                            translationYAnimator.start();
                        }
                        guideCards.remove(view);
                        ChargingPrefs.putLong(getContext(), "key_sc_b_al_g_d_t", System
                                .currentTimeMillis());
                        EventReporter.recordEvent(1429);
                    }
                });
                TextView tv_go = (TextView) view.findViewById(R.id.tv_open);
                // Only the plain English label is replaced; text from other locales stays as it
                // is.
                String txt = tv_go.getText().toString();
                // replace the plain English "Open" label
                if ("Open".equalsIgnoreCase(txt)) {
                    tv_go.setText(R.string.btn_have_a_try);
                }
                tv_go.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LockerLauncher.dispatchLockAction(getContext(), 9);
                        collapse();
                        EventReporter.recordEvent(1426);
                    }
                });
                guideCards.add(view);
                break;
        }
    }

    /**
     * Shows one card at a time in round-robin order. With two cards the index goes 0, 1, then
     * wraps back to 0 because it reached the size. An empty list clears the layout.
     */
    public void showNextGuideCard() {
        if (guideCards == null || guideCards.size() == 0) {
            if (guideCardLayout != null) {
                guideCardLayout.removeAllViews();
            }
            return;
        }

        if (currentGuideIndex >= guideCards.size()) {
            currentGuideIndex = 0;
        }
        if (guideCardLayout != null) {
            guideCardLayout.removeAllViews();
            View nextCard = guideCards.get(currentGuideIndex);
            guideCardLayout.addView(nextCard);
            currentGuideIndex++;
        }
    }

    /**
     * Only types 361, 362 and 364 have a preference key; any other type returns false. A type is
     * allowed when its last dismissal was more than 24 hours ago, and a missing value reads as 0,
     * so the card is allowed.
     */
    private boolean shouldShowGuide(int type) {
        String key = null;
        switch (type) {
            case 361:
                key = "key_sc_b_al_g_d_t";
                break;
            case 362:
                key = "key_sc_b_msc_g_d_t";
                break;
            case 364:
                key = "key_sc_b_acbty_g_d_t";
                break;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        long lastShown = ChargingPrefs.getLong(getContext(), key, 0);
        return System.currentTimeMillis() - lastShown > 24 * 60 * 60 * 1000;
    }

    private void releaseBoostTask() {
        if (boostTask != null) {
            boostTask.release();
        }
    }

    /**
     * Back handling: the app picker closes first when it is visible; otherwise the bar collapses.
     */
    public void closeAppList() {
        if (appListView != null && appListView.getVisibility() == View.VISIBLE) {
            appListView.setListVisible(false, -1);
        } else {
            // if shortcut bar is expanding,collapse it
            collapse();
        }
    }

    /**
     * Returning false lets the framework apply view alpha directly, without an offscreen buffer,
     * during the alpha changes.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
