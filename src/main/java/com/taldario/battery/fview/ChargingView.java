/*
 * Builds a full-screen charging view: it inflates its layout, sets up a swipeable card list, a
 * large music panel, a camera shortcut and a battery monitor, then reacts to numbered bus events.
 * Battery state comes from ChargingManager and BatteryMonitor and goes into setBatteryInfo, which
 * keeps batteryInfo current and adds cards to the BatteryCardAdapter2. Other bus events add,
 * remove or refresh cards by view type. A card swipe goes through CardTouchHandler to
 * handleCardActions, which runs the action for that card type, logs it and removes the card.
 * onDetach cancels the timers and nulls cardAdapter and cardList, so events and callbacks that
 * arrive later return early.
 */
package com.taldario.battery.fview;

import com.taldario.stats.EventReporter;
import android.animation.ObjectAnimator;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.battery.BatteryCardAdapter2;
import com.taldario.battery.BatteryLockerManager;
import com.taldario.battery.ChargingManager;
import com.taldario.battery.widget.DateAndWeatherView;
import com.taldario.battery.model.AvailableTimeItem;
import com.taldario.battery.model.SpareItem26;
import com.taldario.battery.model.BatteryEvent;
import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.BatteryStatusItem;
import com.taldario.battery.model.SpareItem9A;
import com.taldario.battery.model.SpareItem25;
import com.taldario.battery.model.InfoItem;
import com.taldario.battery.model.SpareItem15;
import com.taldario.battery.model.NotificationCardItem;
import com.taldario.battery.model.PushItem;
import com.taldario.battery.model.SpareItem23;
import com.taldario.battery.model.SpareItem17;
import com.taldario.battery.model.WeatherItem;
import com.taldario.battery.model.ImageTextItem;
import com.taldario.battery.monitor.BatteryMonitor;
import com.taldario.battery.shuffle.ChargeStatePresenter;
import com.taldario.battery.shuffle.LowBatteryNotifier;
import com.taldario.battery.shuffle.ShuffleCardView;
import com.taldario.battery.view.PointerView;
import com.taldario.battery.viewholder.NotifyMsgHolder;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.lock.weather.ui.EnhancedRecyclerView;
import com.taldario.common.widget.BaseSuperView;
import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.consent.FeatureChecker;
import com.taldario.config.ChargingGuideConfig;
import com.taldario.dialog.CustomDialog;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.instantlyreply.NotificationMerger;
import com.taldario.instantlyreply.RecentNotificationCache;
import com.taldario.lock.unlock.LockEventTracker;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.lock.unlock.PendingUnlockAction;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.locker.launch.LockerStats;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.push.PushStatsReporter;
import com.taldario.screenstyle.settings.ScreenStyleSettings;
import com.taldario.util.GuideStateHelper;
import com.taldario.util.LockerUtils;
import com.taldario.util.MusicNotificationFilter;
import com.taldario.util.ViewUtils;
import com.taldario.util.device.CameraLauncher;
import com.taldario.util.device.OemPermissionHelper;
import com.swipe.dismiss.touch.SwipeDismissTouchListener;
import com.swipe.dismiss.touch.SwipeDismissTouchListener.DismissAction;
import com.swipe.dismiss.touch.SwipeDismissTouchListener.SwipeDirection;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the camera and music buttons, and as the BatteryMonitor
 * listener whose callbacks are re-posted as bus events and handled in onEventMainThread.
 */
public class ChargingView extends BaseSuperView implements View.OnClickListener, BatteryMonitor.Listener {
    /**
     * Preference key whose flag starts true and is set false after the first-show animation runs
     * from event 323, so that step happens once while the flag stays false.
     */
    private static final String KEY_FIRST_SHOW_FLOAT = "sp_key_first_show_w_f";
    /**
     * Delay in milliseconds before the scroll-to-top message 101 is handled; scheduleCardRefresh
     * uses it.
     */
    private static final int DELAY_REFRESH_TIME = 1000;
    private RelativeLayout contentLayout;
    private View cameraButton;
    private View cameraRedPoint;
    private TextView shuffleTipText;
    private ShuffleCardView chargingController;
    private ChargeStatePresenter chargeStatePresenter;
    private EnhancedRecyclerView cardList;
    private DateAndWeatherView dateWeatherView;
    public PointerView floatingWindow;
    private View bigMusicLayout;
    private TextView bigMusicTitle;
    private View albumContainer;
    private ImageView albumImage;
    private ImageView albumShadowImage;
    private View previousButton;
    private ImageView pauseButton;
    private View nextButton;
    private View buttonsDivider;
    private ObjectAnimator dateAlphaAnimator;
    private ObjectAnimator listAlphaAnimator;
    private BatteryLockerManager chargeGuideHelper;
    private TextView characterText;
    /**
     * Time of the last accepted press on any of the three music buttons. Because they share it, a
     * press on one button within 500 ms of an accepted press on another is ignored.
     */
    private long lastMusicClickTime;
    /**
     * Written by the music button threads, the poll timer and main-thread runnables. It decides
     * which cover animation and play/pause icon the next press shows, and it keeps the character
     * text hidden while true.
     */
    private boolean musicPlaying;
    /**
     * Injects media key presses on worker threads in onClick.
     */
    private Instrumentation instrumentation;
    /**
     * Set at the end of construction; onDetach reports the whole seconds between this and detach.
     */
    private long startTime;
    /**
     * Runs on the thread that built the view. Message 4097 dismisses the floating pointer, 101
     * scrolls the card list to the top if it still exists, and 102 re-posts arg1 as bus event 377,
     * which lets swipe handlers delay that event by 200 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4097) {
                dismissOverlay();
            } else if (msg.what == 101) {
                if (cardList != null) {
                    cardList.scrollToPosition(0);
                }
            } else if (msg.what == 102) {
                EventBus.getDefault().post(new BusEvent(377, Integer.valueOf(msg.arg1)));
            }
        }
    };
    /**
     * Defaults to 2 and is replaced only by the (Context, int) constructor.
     */
    private int chargeType = 2;
    private Runnable showGuideRunnable;
    /**
     * Compared against 1 in onEventMainThread: when it equals 1, events 303, 309, 310, 317 and 322
     * add or update no battery, time or info cards.
     */
    private int mode;
    private ImageView shortcutIndicator;
    /**
     * Pixel length of 5 dp, set in initBattery. Both touch listeners use it to tell a real
     * vertical move from jitter.
     */
    private int touchSlop;
    private boolean musicCardShown;
    private BatteryCardAdapter2 cardAdapter;
    private boolean pendingFlag = false;
    private BatteryEvent batteryInfo;
    private BatteryMonitor batteryEventMonitor;
    /**
     * Time of the last accepted camera press, used for the 500 ms debounce.
     */
    private long lastCameraClickTime;
    private Timer musicPollTimer;
    /**
     * Pending removal of the type 3 card after an unplug. It is cancelled when power comes back
     * (301) or on detach.
     */
    private Timer unplugTimer;

    /**
     * Swipe-to-dismiss and scroll tracker for cardList. getSwipeDirection reads its isScrolling
     * flag.
     */
    private CardTouchHandler cardTouchHandler;

    private float touchDownY;
    private float touchDownX;

    /**
     * Built on first use and reused for every later showing.
     */
    private CustomDialog floatingPermissionDialog;

    /**
     * Does not inflate or set up anything. The (Context, int) constructor calls it, sets
     * chargeType and only then calls initSelf.
     */
    public ChargingView(Context context) {
        super(context);
    }

    public ChargingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelf();
    }

    public ChargingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSelf();
    }

    /**
     * Setting chargeType between this(context) and initSelf means the value is in place before any
     * setup step runs.
     */
    public ChargingView(Context context, int mode) {
        this(context);
        this.chargeType = mode;
        initSelf();
    }

    /**
     * Runs once per construction. It inflates the charging layout into this view, then sets up
     * views, controllers, listeners and battery state, registers for bus events and starts the
     * monitor and guide.
     */
    private void initSelf() {
        inflate(getContext(), R.layout.charging_activity, this);

        instrumentation = new Instrumentation();

        // Order matters. setupViews creates contentLayout, the tip text, the camera button and the
        // adapter that the later steps use. initBattery creates the monitor that showChargeGuide
        // starts.
        setupViews();
        initControllers();
        initListeners();
        initBattery();

        EventBus.getDefault().register(this, 0);
        startTime = System.currentTimeMillis();

        showChargeGuide();
    }

    /**
     * The shuffle controller starts active; events 314 and 348 later switch it and the presenter
     * on or off together.
     */
    private void initControllers() {
        chargingController = new ShuffleCardView(mContext, contentLayout, shuffleTipText);
        chargingController.setActive(true);
        chargeStatePresenter = new ChargeStatePresenter(mContext, contentLayout);
    }

    /**
     * Turns the screen-on flag and the scanner on; onDetach turns both off. The starting battery
     * info is pushed into the adapter before the monitor is created.
     */
    private void initBattery() {
        // For example, at a display density of 2.0, 5 dp gives about 10 pixels.
        touchSlop = DensityUtils.dpToPx(getContext(), 5.0F);
        ChargingManager chargingManager = ChargingManager.getInstance(getContext());
        chargingManager.setScreenOn(true);
        batteryInfo = chargingManager.getBatteryInfo();
        setBatteryInfo(batteryInfo);

        batteryEventMonitor = new BatteryMonitor(getContext().getApplicationContext());
        batteryEventMonitor.setListener(this);
        chargingManager.clearMessages();

        // When already charging, the charging display is started and the status is forced to 2
        // before the info is applied again, so the adapter sees the charging state. Bus event 326
        // carries the charging flag either way.
        if (batteryInfo.isCharging()) {
            chargeStatePresenter.showCharging();
            batteryInfo.setStatus(2);
            setBatteryInfo(batteryInfo);
            EventBus.getDefault().post(new BusEvent(326, true));
        } else {
            EventBus.getDefault().post(new BusEvent(326, false));
        }
        // Event 327 carries the full battery info object to other listeners, whether or not the
        // device is charging.
        EventBus.getDefault().post(new BusEvent(327, batteryInfo));
        chargingManager.resumeScanner();
    }


    /**
     * Needs cameraButton, so it must run after setupViews.
     */
    private void initListeners() {
        cameraButton.setOnClickListener(this);

        // Returning false leaves the long press unconsumed, so the platform still delivers the
        // ordinary click when the finger lifts.
        cameraButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CameraLauncher.showCameraChooser(ChargingView.this.mContext, ChargingView.this.cameraButton);
                return false;
            }
        });

        // Posts event 355 on each press and returns false, so click and long-click handling still
        // run.
        cameraButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(new BusEvent(355));
                }
                return false;
            }
        });


    }

    /**
     * Starts the charge-state animation and the battery monitor. batteryEventMonitor must already
     * exist, which initSelf ensures by calling initBattery first.
     */
    public void showChargeGuide() {
        chargeStatePresenter.startAnimation();

        batteryEventMonitor.start();
        chargeGuideHelper = BatteryLockerManager.getInstance(getContext());

        // When the helper's guide flag is set, a runnable is posted 2 s later and the flag is
        // cleared at once. Later calls therefore skip this step until the flag is set again.
        // onDetach removes the runnable if it has not run yet.
        if (chargeGuideHelper.isGuideShown(getContext())) {
            showGuideRunnable = new Runnable() {

                @Override
                public void run() {
                    PointerView.ArrowParams arrowParams = new PointerView.ArrowParams();
                    arrowParams.textResId = R.string.quick_charge_battery_guide_setting;
                    arrowParams.gravity = 3;
                }
            };
            handler.postDelayed(showGuideRunnable, 2000L);
            chargeGuideHelper.setGuideShown(getContext(), false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        chargeStatePresenter.stopAnimation();
        EventReporter.report(getContext().getApplicationContext(), 1007);
        Context context = mContext.getApplicationContext();
        ChargingManager chargingManager = ChargingManager.getInstance(context);
        chargingManager.pauseScanner();
        long currentTime = System.currentTimeMillis();
        // Whole seconds on screen. For example, 95,400 ms is reported as 95. A zero or negative
        // span, such as after the clock moved back, reports nothing.
        long time = currentTime - startTime;
        if (time > 0) {
            EventReporter.report(context, 1019, (int) (time / 1000));
            EventReporter.report(context, 1022);
        }
        chargingManager.setScreenOn(false);

        if (dateAlphaAnimator != null) {
            dateAlphaAnimator.cancel();
            dateAlphaAnimator.removeAllListeners();
        }

        if (listAlphaAnimator != null) {
            listAlphaAnimator.cancel();
            listAlphaAnimator.removeAllListeners();
        }

        // Detaching the adapter and clearing the recycled view pool lets the card holders go.
        // Nulling cardList makes every later cardList != null check in handlers and callbacks
        // fail, so nothing more is done to the list.
        if (cardList != null) {
            cardList.setAdapter(null);
            RecyclerView.RecycledViewPool recycledViewPool = cardList.getRecycledViewPool();
            if (recycledViewPool != null) {
                recycledViewPool.clear();
            }
            cardList = null;
        }

        // After this, only the unplug timer, the adapter, the pending handler work and the music
        // poll are left to stop.
        batteryEventMonitor.release();
        if (unplugTimer != null) {
            unplugTimer.cancel();
        }
        if (cardAdapter != null) {
            cardAdapter.release();
            cardAdapter = null;
        }
        // Removes a pending overlay dismissal and the guide runnable. Messages 101 and 102 are not
        // removed here.
        if (handler != null) {
            handler.removeMessages(4097);
            if (showGuideRunnable != null) {
                handler.removeCallbacks(showGuideRunnable);
            }
        }

        if (musicPollTimer != null) {
            musicPollTimer.cancel();
            musicPollTimer = null;
        }
        if (chargingController != null) {
            chargingController.pause();
        }
    }

    /**
     * Null-safe entry point used by every card-adding path in this class.
     */
    private void applyInfo(BatteryItem item) {
        if (item != null) {
            applyInfo(item, false);
        }
    }

    /**
     * The card is dropped when the adapter has already been released in onDetach. isAnimate plays
     * no part in the result.
     */
    private void applyInfo(BatteryItem item, boolean isAnimate) {
        item.getType();
        if (cardAdapter == null) {
            return;
        }
        cardAdapter.addCard(item);
    }

    /**
     * Finds and sizes all child views, creates the card adapter and touch handling, starts music
     * mode if music is already playing, and may add a guide card.
     */
    private void setupViews() {
        shortcutIndicator = (ImageView) findViewById(R.id.image_shortcut_indicator);
        findViewById(R.id.view_bottom_hander).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EventBus.getDefault().post(new BusEvent(343, event));
                return true;
            }
        });

        // Lock styles 0 and 1 make the top spacer as tall as the navigation bar. Other styles keep
        // the height from the layout.
        int navigationHeight = NavigationBarUtil.getNavigationBarHeight(getContext());
        if (LockerUtils.getLockStyle() == 0) {
            findViewById(R.id.view_top_space).getLayoutParams().height = navigationHeight;
        } else if (LockerUtils.getLockStyle() == 1) {
            findViewById(R.id.view_top_space).getLayoutParams().height = navigationHeight;
        }
        contentLayout = (RelativeLayout) findViewById(R.id.fl_content);
        cameraButton = findViewById(R.id.camera);
        cameraRedPoint = findViewById(R.id.camera_red_point);
        shuffleTipText = (TextView) findViewById(R.id.tv_shuffle_tip);
        dateWeatherView = (DateAndWeatherView) findViewById(R.id.date_weather_content);
        cardList = (EnhancedRecyclerView) findViewById(R.id.rv_card_list);
        cardList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        cardAdapter = new BatteryCardAdapter2(getContext());
        cardList.setItemAnimator(new DefaultItemAnimator());

        final LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false);
        cardList.setAdapter(cardAdapter);
        cardList.setLayoutManager(layoutManager);

        // Tells the RecyclerView that content changes don't resize the list itself, so it can skip
        // a relayout on item changes.
        cardList.setHasFixedSize(true);

        // These callbacks matter only after showBigMusic has set musicCardShown. Any card change
        // switches the panel to controls mode, and removing the last card shows the album art
        // again.
        cardAdapter.setListener(new BatteryCardAdapter2.CardListener() {
            @Override
            public void onCardsChanged() {
                if (musicCardShown) {
                    showMusicControls();
                }
            }

            @Override
            public void onCardRemoved(int cardType) {
                if (musicCardShown) {
                    hideEmptyMusicIfNone();
                }
            }
        });

        bigMusicLayout = findViewById(R.id.ll_big_music);
        bigMusicTitle = (TextView) findViewById(R.id.tv_music_big_title);
        albumContainer = findViewById(R.id.rl_music_big_album);
        albumImage = (ImageView) findViewById(R.id.iv_music_big_album);
        albumShadowImage = (ImageView) findViewById(R.id.iv_shadow_music_big_album);

        previousButton = findViewById(R.id.iv_big_btn_play_previous);
        previousButton.setOnClickListener(this);
        pauseButton = (ImageView) findViewById(R.id.iv_big_btn_pause);
        pauseButton.setOnClickListener(this);
        nextButton = findViewById(R.id.iv_big_btn_play_next);
        nextButton.setOnClickListener(this);
        buttonsDivider = findViewById(R.id.v_line_below_play_buttons);
        characterText = (TextView) findViewById(R.id.text_character);

        // Style 0 centres the character text horizontally.
        if (ScreenStyleSettings.getStyle(mContext) == 0) {
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) characterText.getLayoutParams();
            l.addRule(RelativeLayout.CENTER_HORIZONTAL);
            characterText.setLayoutParams(l);
        }

        // A non-zero navigation bar width shrinks the cover art and its shadow by that width and
        // keeps them square. For example, a 200 px cover with a 48 px bar becomes 152 × 152. The
        // pause button's side margins both become margin minus offset.
        int navWidth = NavigationBarUtil.getNavigationBarWidth(getContext());
        if (navWidth != 0) {
            LinearLayout.LayoutParams pauseButtonParams = (LinearLayout.LayoutParams) pauseButton.getLayoutParams();
            int margin = getResources().getDimensionPixelSize(R.dimen.music_play_button_margin);
            int marginOffset = getResources().getDimensionPixelSize(R.dimen.music_play_button_margin_offset);
            pauseButtonParams.leftMargin = margin - marginOffset;
            pauseButtonParams.rightMargin = pauseButtonParams.leftMargin;

            albumImage.getLayoutParams().width =
                    getResources().getDimensionPixelSize(R.dimen.music_cover_width)
                            - navWidth;
            albumImage.getLayoutParams().height = albumImage.getLayoutParams().width;

            albumShadowImage.getLayoutParams().width =
                    getResources().getDimensionPixelSize(R.dimen.music_cover_shadow_width)
                            - navWidth;
            albumShadowImage.getLayoutParams().height = albumShadowImage.getLayoutParams().width;
        }

        // Measuring the play button row at wrap-content lets the title be exactly as wide as the
        // buttons below it.
        View playButtonsLayout = findViewById(R.id.ll_play_buttons);
        ViewUtils.measureWrapContent(playButtonsLayout);
        bigMusicTitle.getLayoutParams().width = playButtonsLayout.getMeasuredWidth();

        WeatherUtils.setMarquee(bigMusicTitle);

        AudioManager audio = (AudioManager) getContext().getSystemService(
                Context.AUDIO_SERVICE);

        // Music mode starts only when a music notification has been matched, audio is playing and
        // the feature check passes. Otherwise the static matched notification is cleared, so a
        // later view does not start from a stale match.
        if (MusicNotificationFilter.matchedNotification != null && audio.isMusicActive()
                && FeatureChecker.isFm99Enabled(getContext())) {
            showBigMusic(MusicNotificationFilter.matchedNotification);
            musicPlaying = true;
            // Mutes the adapter while the big music panel owns the screen.
            cardAdapter.setMuted(true);
            EventBus.getDefault().post(new BusEvent(318));
            EventReporter.report(getContext(), 1264);
            if (musicPollTimer != null) {
                musicPollTimer.cancel();
                musicPollTimer = null;
            }
            // Polls every 2 s after a 2 s delay. The TimerTask runs on the timer's own thread, so
            // each icon change is posted back to the view's thread.
            musicPollTimer = new Timer();
            musicPollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AudioManager audio = (AudioManager) getContext()
                            .getSystemService(Context.AUDIO_SERVICE);

                    if (audio.isMusicActive()) {
                        ChargingView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                musicPlaying = true;
                                pauseButton.setImageResource(R.drawable.icon_pause);
                            }
                        });
                    } else {
                        ChargingView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                musicPlaying = false;
                                pauseButton.setImageResource(R.drawable.icon_play);
                            }
                        });
                    }
                }
            }, 2000, 2000);
        } else {
            MusicNotificationFilter.matchedNotification = null;
        }

        // getSwipeDirection runs on each swipe attempt, so it re-checks the adapter and position
        // every time. onDismiss passes the settled actions to handleCardActions.
        cardTouchHandler = new CardTouchHandler(cardList, new SwipeDismissTouchListener.Callback() {
            @Override
            public SwipeDirection getSwipeDirection(int position) {
                BatteryCardAdapter2 adapter = cardAdapter;
                // NONE covers positions outside the adapter, an adapter no longer attached to
                // cardList or already released, view types 0, 6 and -1, and any swipe that starts
                // while the list is scrolling. For example, position 4 in a 4-item list gets NONE.
                if (position < 0
                        || cardList == null
                        || cardList.getAdapter() != adapter
                        || adapter == null
                        || position >= adapter.getItemCount()
                        || adapter.getItemViewType(position) == 0
                        || adapter.getItemViewType(position) == 6
                        || adapter.getItemViewType(position) == -1
                        || cardTouchHandler.isScrolling) {
                    return SwipeDirection.NONE;
                } else {
                    return SwipeDirection.BOTH;
                }
            }

            @Override
            public void onDismiss(RecyclerView rv, List<DismissAction> actions) {
                handleCardActions(actions);

            }
        });

        // The same handler is both the view touch listener, which tracks taps and scrolling, and
        // the item touch listener, which drives the swipe.
        cardList.setOnTouchListener(cardTouchHandler);
        cardList.addOnItemTouchListener(cardTouchHandler);
        cardList.setOnDispatchTouchEvent(dispatchTouchListener);

        refreshCharacterText();
        GuideStateHelper.resetGuideState();
        // Stores the first-start time only when none is stored yet (the stored value is 0), so
        // later constructions keep the first timestamp.
        if (ChargingPrefs.getLong(getContext(), "key_ap_f_st_t", 0L) == 0L) {
            ChargingPrefs.putLong(getContext(), "key_ap_f_st_t", System.currentTimeMillis());
        }
        // GuideStateHelper's state is reset just above and then computed again; when it comes out
        // as 1, a SpareItem9A guide card is added.
        if (GuideStateHelper.computeGuideState(getContext()) == 1) {
            applyInfo(new SpareItem9A());
        }
    }

    /**
     * Handles the actions one by one. Out-of-range positions are skipped. The card's view type
     * picks what happens: a right swipe usually opens or dispatches something and a left swipe is
     * logged as a delete. After that, the card at that position is removed.
     */
    private void handleCardActions(List<DismissAction> actions) {
        BatteryCardAdapter2 adapter = cardAdapter;
        if (adapter == null) {
            return;
        }
        for (DismissAction action : actions) {
            // Positions are checked against the adapter's current count, so an action whose card
            // is already gone is skipped instead of throwing.
            if (action.position >= adapter.getItemCount() || action.position < 0) {
                continue;
            }
            if (isItemType(action.position, 8)) {

                // A right swipe opens the card through its tagged child only when the config
                // enables it. Otherwise even a right swipe counts as a delete.
                if (ChargingGuideConfig.getInstance(getContext()).isAsoeAllEnabled() && SwipeDirection.RIGHT == action.direction) {
                    clickViewByTag(action.view);
                    EventReporter.recordEvent(1122);
                    com.taldario.stats2.EventReporter.reportName("card_explode_open");
                } else {
                    EventReporter.recordEvent(1121);
                    com.taldario.stats2.EventReporter.reportName("card_explode_delete");
                }

            } else if (isItemType(action.position, 7)) {
                if (SwipeDirection.RIGHT == action.direction) {
                    EventReporter.recordEvent(1124);
                    com.taldario.stats2.EventReporter.reportName("card_battery_low_open");
                } else {
                    EventReporter.recordEvent(1124);
                    com.taldario.stats2.EventReporter.reportName("card_battery_low_delete");
                }
            } else if (isItemType(action.position, 9)) {
                if (SwipeDirection.RIGHT == action.direction) {
                    LockerLauncher.dispatchLockAction(getContext(), 6);
                    // When a lock is set, the method returns here. The card is not removed and any
                    // remaining actions in the list are not handled.
                    if (LockNavigator.isLockSet(getContext())) {
                        return;
                    }
                    LockEventTracker.trackPassCard(getContext(), true);
                } else {
                    LockEventTracker.trackPassCard(getContext(), false);
                }
            } else if (isItemType(action.position, 10) || isItemType(action.position, 27)) {
                // View types 10 and 27 are both read as NotificationCardItem. For type 27, the
                // first dismissal marks the notification ongoing and posts event 852; a card that
                // is already ongoing posts nothing.
                NotificationCardItem notificationCardItem = (NotificationCardItem) adapter.getCard(action.position);

                if (isItemType(action.position, 27) && !notificationCardItem.getNotificationInfo().ongoing) {
                    notificationCardItem.getNotificationInfo().ongoing = true;
                    EventBus.getDefault().post(new BusEvent(852));
                }

                if (SwipeDirection.RIGHT == action.direction) {
                    EventReporter.recordEvent(1229);
                    com.taldario.stats2.EventReporter.reportName("msg_notify_card_open");
                    LockerLauncher.handleCardAction(getContext(), notificationCardItem.getNotificationInfo());
                    // Returns without removing the card when no lock pass is needed for the
                    // notification's priority.
                    if (!LockerStats.shouldShowLockPass(getContext(), notificationCardItem.getNotificationInfo().priority)) {
                        return;
                    }
                } else {
                    // On Lollipop and later, the ticker is posted as event 21 only when both
                    // preferences are true. The first defaults to true and the second to false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        boolean notifyCanceledShown = ChargingPrefs.getBoolean(getContext(), "sp_key_n_o_mr", true);
                        boolean sysShowNotification = ChargingPrefs.getBoolean(getContext(), "sp_key_c_s_n", false);
                        if (notifyCanceledShown && sysShowNotification) {
                            EventBus.getDefault().post(new BusEvent(21, notificationCardItem.getNotificationInfo().ticker));
                        }
                    }
                    EventReporter.recordEvent(1230);
                    com.taldario.stats2.EventReporter.reportName("msg_notify_card_cancel");
                    // Notifications that may alert again have their holder recycled. Alert-once
                    // ones are also dropped from the merger and the reply cache.
                    if (!notificationCardItem.getNotificationInfo().onlyAlertOnce) {
                        refreshHolder(action.position);
                    } else {
                        NotificationMerger.removeEntry(notificationCardItem.getNotificationInfo());
                        RecentNotificationCache.clearReplies(notificationCardItem.getNotificationInfo());
                    }
                }
            } else if (isItemType(action.position, 13)) {
                // Right or left, the time of this card's dismissal is saved before the direction
                // is checked.
                ChargingPrefs.putLong(getContext(), "sp_memory_boost_t", System.currentTimeMillis());
                if (SwipeDirection.RIGHT == action.direction) {
                    LockerLauncher.dispatchLockAction(getContext(), 5);
                    if (LockNavigator.isLockSet(getContext())) {
                        return;
                    }
                } else {
                    EventReporter.recordEvent(1251);
                    com.taldario.stats2.EventReporter.reportName("card_memory_boost_delete");
                }
            } else if (isItemType(action.position, 14)) {
                ChargingPrefs.putLong(getContext(), "sp_junk_file_t", System.currentTimeMillis());
                if (SwipeDirection.RIGHT == action.direction) {
                    LockerLauncher.dispatchLockAction(getContext(), 4);
                    if (LockNavigator.isLockSet(getContext())) {
                        return;
                    }
                } else {
                    EventReporter.recordEvent(1253);
                    com.taldario.stats2.EventReporter.reportName("card_junk_file_delete");
                }
            } else if (isItemType(action.position, 15)) {
                if (SwipeDirection.RIGHT == action.direction) {
                    LockerLauncher.openLockerSettings(getContext(), 1);
                    if (LockNavigator.isLockSet(getContext())) {
                        return;
                    }
                    EventReporter.recordEvent(1260);
                    com.taldario.stats2.EventReporter.reportName("card_music_open");
                } else {
                    EventReporter.recordEvent(1261);
                    com.taldario.stats2.EventReporter.reportName("card_music_delete");
                }
            } else if (isItemType(action.position, 17)) {
                // For type 17, the first-start time is removed only when the card is present and
                // not enabled.
                SpareItem17 usageCardItem = (SpareItem17) adapter.getCard(action.position);
                if (usageCardItem != null && !usageCardItem.enabled) {
                    LockerStats.removeFirstStartTimeIfNeed(getContext());
                }
                if (SwipeDirection.RIGHT == action.direction) {
                    LockerLauncher.dispatchLockAction(getContext(), 3);
                    if (LockNavigator.isLockSet(getContext())) {
                        return;
                    }
                    com.taldario.stats2.EventReporter.reportName("card_usage_status_open");
                } else {
                    EventReporter.recordEvent(1271);
                    com.taldario.stats2.EventReporter.reportName("card_usage_status_delete");
                }
            } else if (isItemType(action.position, 16)) {
                EventReporter.report(getContext(), 1276);

            } else if (isItemType(action.position, 18)) {
                if (SwipeDirection.RIGHT == action.direction) {
                    EventReporter.recordEvent(1283);
                    com.taldario.stats2.EventReporter.reportName("weather_warn_open");
                    // The follow-up goes through message 102, so event 377 with arg 3 is posted
                    // 200 ms after the swipe.
                    Message message = handler.obtainMessage();
                    message.what = 102;
                    message.arg1 = 3;
                    handler.sendMessageDelayed(message, 200);
                } else {
                    EventReporter.recordEvent(1284);
                    com.taldario.stats2.EventReporter.reportName("weather_warn_delete");
                }
            } else if (isItemType(action.position, 19)) {
                // The shown record is written on both swipe directions, and the right swipe opens
                // the permission dialog.
                LockerStats.recordFloatShown(getContext());
                if (SwipeDirection.RIGHT == action.direction) {
                    showFloatingPermissionDialog();
                    EventReporter.recordEvent(1285);
                    com.taldario.stats2.EventReporter.reportName("card_floating_open");
                } else {
                    EventReporter.recordEvent(1286);
                    com.taldario.stats2.EventReporter.reportName("card_floating_delete");
                }
            } else if (isItemType(action.position, 20)) {
                if (SwipeDirection.RIGHT == action.direction) {
                    Message message = handler.obtainMessage();
                    message.what = 102;
                    message.arg1 = 2;
                    handler.sendMessageDelayed(message, 200);
                    EventReporter.recordEvent(1306);
                    com.taldario.stats2.EventReporter.reportName("weather_daily_open");
                } else {
                    EventReporter.recordEvent(1323);
                    com.taldario.stats2.EventReporter.reportName("weather_daily_delete");
                }
            } else if (isItemType(action.position, 21)) {
                PushItem pushCardItem = (PushItem) adapter.getCard(action.position);
                if (SwipeDirection.RIGHT == action.direction) {
                    LockerLauncher.dispatchLockEventWithData(getContext(), 7, pushCardItem.getPushMessage());
                    if (LockNavigator.isLockSet(getContext())) {
                        return;
                    }
                } else {
                    PushStatsReporter.reportDelete(pushCardItem.getPushMessage());
                }
            } else if (isItemType(action.position, 23)) {
                if (SwipeDirection.RIGHT == action.direction) {
                    LockerLauncher.dispatchLockAction(getContext(), 9);
                    if (LockNavigator.isLockSet(getContext())) {
                        return;
                    }
                    com.taldario.stats2.EventReporter.reportName("card_app_lock_open");
                } else {
                    EventReporter.recordEvent(1359);
                    com.taldario.stats2.EventReporter.reportName("card_app_lock_delete");
                }
            } else if (isItemType(action.position, 24)) {
                LockerStats.recordNoGuideShown(getContext());
                if (SwipeDirection.RIGHT == action.direction) {
                    LockerLauncher.openLockerSettings(getContext(), 1);
                    if (LockNavigator.isLockSet(getContext())) {
                        return;
                    }
                } else {
                    EventReporter.recordEvent(1437);
                    com.taldario.stats2.EventReporter.reportName("notify_guide_slide_delete");
                }
            } else if (isItemType(action.position, 25)) {
                ChargingPrefs.putInt(getContext(), "key_c_remove_a_account", 0);
                if (SwipeDirection.RIGHT == action.direction) {
                    LockerLauncher.openLockerSettings(getContext(), 6);
                    if (LockNavigator.isLockSet(getContext())) {
                        return;
                    }
                } else {
                    EventReporter.recordEvent(1498);
                    com.taldario.stats2.EventReporter.reportName("card_point_ad_slide_dismiss");
                }
            } else if (isItemType(action.position, 26)) {
                if (SwipeDirection.RIGHT == action.direction) {
                    LockerLauncher.openLockerSettings(getContext(), 5);
                    if (LockNavigator.isLockSet(getContext())) {
                        return;
                    }
                } else {
                    EventReporter.recordEvent(1512);
                    com.taldario.stats2.EventReporter.reportName("card_notification_clean_slide_left");
                }
            }
            // Reached only when no branch returned early.
            if (adapter != null) {
                adapter.removeAt(action.position);
            }
        }
    }

    /**
     * Recycles the notification holder at that adapter position. Nothing happens if the list is
     * released or the position has no laid-out holder.
     */
    private void refreshHolder(int position) {
        if (cardList != null) {
            NotifyMsgHolder viewHolder = (NotifyMsgHolder) cardList.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                viewHolder.recycle();
            }
        }
    }

    /**
     * False when the adapter has been released, whatever the position.
     */
    private boolean isItemType(int position, int itemType) {
        return cardAdapter != null && cardAdapter.getItemViewType(position) == itemType;
    }

    /**
     * Clicks the card's child tagged with the fixed tag string, or the card view itself when there
     * is none. callOnClick only runs the attached click listener.
     */
    private void clickViewByTag(View v) {
        EventReporter.report(getContext(), 1009);
        View targetView = v.findViewWithTag("0987654321");
        if (targetView == null) {
            targetView = v;
        }
        targetView.callOnClick();
    }

    /**
     * The saved text is shown only when it is non-empty and no music is playing. Otherwise
     * visibility is left as it was. The marquee is applied in both cases.
     */
    private void refreshCharacterText() {
        String content = ChargingPrefs.getString(mContext, "sp_k_character_content", null);
        if (!TextUtils.isEmpty(content) && !musicPlaying) {
            characterText.setVisibility(View.VISIBLE);
            characterText.setText(content);
        }
        WeatherUtils.setMarquee(characterText);
    }

    /**
     * Maps guide types 2 to 5 to their guide card. Any other value adds nothing.
     */
    private void addCardForType(int type) {
        switch (type) {
            case 2:
                applyInfo(new SpareItem26());
                break;
            case 3:
                applyInfo(new SpareItem23());
                break;
            case 4:
                applyInfo(new SpareItem15());
                break;
            case 5:
                applyInfo(new SpareItem9A());
                break;
        }
    }

    public ImageView getShortcutIndicatorImage() {
        return shortcutIndicator;
    }

    /**
     * Camera and music presses are debounced by 500 ms. For example, after an accepted press at
     * t=1000, a press at t=1300 is ignored and one at t=1600 is accepted, because the time is
     * updated only on accepted presses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera:
                if (System.currentTimeMillis() - lastCameraClickTime < 500L) {
                    return;
                }
                lastCameraClickTime = System.currentTimeMillis();
                chargeStatePresenter.beginSlide();
                break;
            case R.id.iv_big_btn_play_previous:
                if (System.currentTimeMillis() - lastMusicClickTime < 500L) {
                    return;
                }
                EventReporter.report(getContext(), 1265);
                com.taldario.stats2.EventReporter.reportName("music_previous");
                lastMusicClickTime = System.currentTimeMillis();

                // The key press is sent from a new thread because Instrumentation's synchronous
                // key sending cannot run on the main thread. The UI changes are posted back.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                            // Previous and next only switch the display to playing. They leave it
                            // alone if it already shows playing, and a failed key send skips the
                            // change because it sits inside the try.
                            if (!musicPlaying) {
                                musicPlaying = true;

                                final Animation scaleAnimation = AnimationUtils.loadAnimation(
                                        getContext(), R.anim.scale_small_to_normal_cover);

                                final Animation alphaAnimation = AnimationUtils.loadAnimation(
                                        getContext(), R.anim.alpha_in);
                                post(new Runnable() {
                                    @Override
                                    public void run() {

                                        pauseButton.setImageResource(R.drawable.icon_pause);

                                        scaleAnimation.setFillAfter(true);
                                        alphaAnimation.setFillAfter(true);
                                        albumImage.startAnimation(scaleAnimation);
                                        albumShadowImage.startAnimation(alphaAnimation);
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                }) {
                }.start();
                break;
            case R.id.iv_big_btn_pause:
                if (System.currentTimeMillis() - lastMusicClickTime < 500L) {
                    return;
                }
                EventReporter.report(getContext(), 1266);
                com.taldario.stats2.EventReporter.reportName("music_pause_play");
                lastMusicClickTime = System.currentTimeMillis();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);

                            // Play/pause flips the display state on the view's thread. Playing
                            // shrinks the cover, fades the shadow and shows the play icon; paused
                            // does the reverse.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (musicPlaying) {
                                        musicPlaying = false;

                                        Animation scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_normal_to_small_cover);

                                        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
                                        pauseButton.setImageResource(R.drawable.icon_play);

                                        scaleAnimation.setFillAfter(true);
                                        alphaAnimation.setFillAfter(true);
                                        albumImage.startAnimation(scaleAnimation);
                                        albumShadowImage.startAnimation(alphaAnimation);
                                    } else {
                                        musicPlaying = true;

                                        Animation scaleAnimation = AnimationUtils.loadAnimation(
                                                getContext(), R.anim.scale_small_to_normal_cover);

                                        Animation alphaAnimation = AnimationUtils.loadAnimation(
                                                getContext(), R.anim.alpha_in);
                                        pauseButton.setImageResource(R.drawable.icon_pause);

                                        scaleAnimation.setFillAfter(true);
                                        alphaAnimation.setFillAfter(true);
                                        albumImage.startAnimation(scaleAnimation);
                                        albumShadowImage.startAnimation(alphaAnimation);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                }.start();
                break;
            case R.id.iv_big_btn_play_next:
                if (System.currentTimeMillis() - lastMusicClickTime < 500L) {
                    return;
                }
                EventReporter.report(getContext(), 1267);
                com.taldario.stats2.EventReporter.reportName("music_next");
                lastMusicClickTime = System.currentTimeMillis();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_MEDIA_NEXT);

                            if (!musicPlaying) {
                                musicPlaying = true;

                                final Animation scaleAnimation = AnimationUtils.loadAnimation(
                                        getContext(), R.anim.scale_small_to_normal_cover);

                                final Animation alphaAnimation = AnimationUtils.loadAnimation(
                                        getContext(), R.anim.alpha_in);
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pauseButton.setImageResource(R.drawable.icon_pause);

                                        scaleAnimation.setFillAfter(true);
                                        alphaAnimation.setFillAfter(true);
                                        albumImage.startAnimation(scaleAnimation);
                                        albumShadowImage.startAnimation(alphaAnimation);
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                }) {
                }.start();
                break;
            // Shifts the content layout 8 dp along X, the same nudge that animateBack uses.
            case R.id.unlock_shimmer_layout:
                animateProperty(View.TRANSLATION_X, DensityUtils.dpToPx(getContext(), 8.0F));
                break;
        }
    }

    /**
     * Monitor tick callback. The time is re-posted as event 309, whose handler stores it on the
     * manager's battery info and refreshes the battery card.
     */
    @Override
    public void onTick(long milliSeconds) {
        EventBus.getDefault().post(new BusEvent(309, Long.valueOf(milliSeconds)));
    }

    /**
     * The four monitor times are copied into an AvailableTimeItem as listed, with the current
     * battery level when known, and posted as event 310. Its handler adds the item as a card
     * unless mode is 1.
     */
    @Override
    public void onStatsUpdate(long recommendTime, long displayTime, long hiddenRecommendTime, long hiddenDisplayMinTime) {
        AvailableTimeItem item = new AvailableTimeItem();
        item.callTime = displayTime;
        item.videoTime = hiddenDisplayMinTime;
        item.wifiTime = hiddenRecommendTime;
        item.remainingTime = recommendTime;
        if (batteryInfo != null) {
            item.setValue(batteryInfo.getLevel());
        }
        EventBus.getDefault().post(new BusEvent(310, item));
    }

    /**
     * False once the adapter has been released.
     */
    @Override
    public boolean isBatteryCardShown() {
        if (cardAdapter != null) {
            return cardAdapter.hasBatteryCard();
        }
        return false;
    }

    /**
     * Null-safe wrapper around setBatteryInfo.
     */
    private void applyBattery(BatteryEvent batteryEvent) {
        if (batteryEvent != null) {
            batteryEvent.getLevel();
            setBatteryInfo(batteryEvent);
        }
    }

    private void onBatteryInfoEvent(BusEvent event) {
        BatteryEvent batteryEvent = (BatteryEvent) event.getData();
        setBatteryInfo(batteryEvent);
    }

    private void setBatteryInfo(BatteryEvent batteryEvent) {
        // The event is always kept as the current battery info. While the adapter is released,
        // nothing else happens. Otherwise the adapter receives the raw event and a fresh state card
        // built from its level, scale and status.
        batteryInfo = batteryEvent;
        if (cardAdapter == null) {
            return;
        }
        cardAdapter.handleBatteryEvent(batteryEvent);
        cardAdapter.addCard(buildInfoModel(batteryEvent));
    }

    /**
     * Copies level, scale, status and time into a new event. A later setStatus on the source
     * object therefore doesn't change the card already handed to the adapter.
     */
    private BatteryEvent buildInfoModel(BatteryEvent batteryEvent) {
        BatteryEvent infoItem = new BatteryEvent();
        infoItem.setLevel(batteryEvent.getLevel());
        infoItem.setScale(batteryEvent.getScale());
        infoItem.setStatus(batteryEvent.getStatus());
        infoItem.setTimeMillis(batteryEvent.getTimeMillis());
        return infoItem;
    }

    /**
     * Dismisses the floating pointer if one is showing and forgets it, so repeated calls from
     * scrolling or unplugging are harmless.
     */
    private void dismissOverlay() {
        if (floatingWindow != null) {
            floatingWindow.dismiss();
            floatingWindow = null;
        }
    }

    @Override
    protected void initViews() {
    }

    /**
     * The layout is inflated directly in initSelf, and this returns 0.
     */
    @Override
    protected int getLayoutResID() {
        return 0;
    }

    /**
     * Animates contentLayout along the given property by the given pixel distance.
     */
    private void animateProperty(Property<View, Float> property, int distance) {
        ViewAnimator.animateTranslation(contentLayout, property, distance);
    }

    /**
     * Only when a type 9 card is in the list, the card list scrolls back to the top one second
     * later through message 101.
     */
    private void scheduleCardRefresh() {
        if (cardAdapter.indexOfType(9) == -1) {
            return;
        }
        handler.sendEmptyMessageDelayed(101, DELAY_REFRESH_TIME);
    }

    @Keep
    public void onEventMainThread(BusEvent task) {
        // Null events are ignored. So is every event after onDetach has released the adapter.
        if (task == null) {
            return;
        }
        if (cardAdapter == null) {
            return;
        }
        switch (task.type) {
            // Event 301 switches to charging: the monitor and presenter go to charging mode, and
            // the event becomes the battery info.
            case 301:
                if (batteryEventMonitor != null) {
                    batteryEventMonitor.startCharging();
                }
                chargeStatePresenter.setChargingMode(true);
                if (cardList != null) {
                    BatteryEvent event = (BatteryEvent) task.getData();
                    setBatteryInfo(event);
                    // The cards are cleared and event 326 is posted only while the list exists.
                    cardAdapter.clearCards(true);
                    EventBus.getDefault().post(new BusEvent(326, true));
                }

                // Cancelling here stops a pending type 3 card removal from an earlier unplug.
                if (unplugTimer != null) {
                    unplugTimer.cancel();
                }
                scheduleCardRefresh();
                // The type 3 and type 7 cards are removed even when the list is gone.
                removeAvailableTimeCard();
                removeInfoCard();
                break;

            // Event 302 is the reverse of 301. It dismisses the overlay, applies the event, clears
            // cards with false, stops monitor charging and schedules the delayed type 3 removal.
            case 302:
                dismissOverlay();
                onBatteryInfoEvent(task);
                cardAdapter.clearCards(false);
                if (batteryEventMonitor != null) {
                    batteryEventMonitor.stopCharging();
                    // Each unplug replaces any pending timer, so only the latest one fires. It
                    // removes the type 3 card 8 s (1000 * 8 ms) later, posted to the main thread.
                    if (unplugTimer != null) {
                        unplugTimer.cancel();
                        unplugTimer = null;
                    }
                    unplugTimer = new Timer();
                    unplugTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            ChargingView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    removeAvailableTimeCard();
                                }
                            });
                        }
                    }, 1000 * 8);
                }
                EventBus.getDefault().post(new BusEvent(326, false));
                scheduleCardRefresh();
                chargeStatePresenter.setChargingMode(false);
                break;

            // Event 303 always updates the monitor, the optimize card and the presenter when the
            // event isn't null. Low-battery checks and card updates run only when mode is not 1.
            case 303: {
                BatteryEvent batteryEvent = (BatteryEvent) task.getData();
                if (batteryEvent != null) {
                    if (batteryEventMonitor != null) {
                        batteryEventMonitor.update(batteryEvent.getLevel(), batteryEvent.getStatus(), batteryEvent.getPlugged());
                    }
                    if (1 != this.mode) {
                        LowBatteryNotifier.getInstance().notifyIfLow(getContext(), batteryEvent.getLevel());
                        // A charging event is forced to status 2 before it reaches the adapter, as
                        // in initBattery.
                        if (batteryEvent.isCharging()) {
                            if (batteryEventMonitor != null) {
                                batteryEventMonitor.startCharging();
                            }
                            batteryEvent.setStatus(2);
                        }
                        applyBattery(batteryEvent);
                    }
                    if (cardAdapter.getOptimizeCard() != null) {
                        cardAdapter.getOptimizeCard().onBatteryChanged(batteryEvent);
                    }
                    chargeStatePresenter.updateBatteryInfo(batteryEvent);
                }
                break;
            }

            case 309: {
                // Takes the manager's current battery info instead of the event data, and stores
                // the tick time on it.
                BatteryEvent currentInfo = ChargingManager.getInstance(getContext()).getBatteryInfo();
                currentInfo.setTickTime(((Long) task.getData()).longValue());
                int status = currentInfo.getStatus();
                currentInfo.setStatus(2);
                currentInfo.setStatus(status);
                // The time card shows the new time left, except in mode 1, as for 303.
                if (1 != this.mode) {
                    applyBattery(currentInfo);
                }
                break;
            }

            // Adds the time item from onStatsUpdate as a card, except in mode 1.
            case 310:
                if (1 == this.mode) {
                    break;
                }
                applyInfo((AvailableTimeItem) task.getData());
                break;

            case 311:
                if (cardAdapter.getOptimizeCard() != null) {
                    cardAdapter.getOptimizeCard().startKill();
                }
                break;

            case 312:
                if (cardAdapter.getOptimizeCard() != null) {
                    cardAdapter.getOptimizeCard().finishKill(true, ((Long) task.getData()).longValue());
                }
                break;

            case 314:
                if (chargingController != null) {
                    chargingController.reset();
                }
                chargeStatePresenter.setActive(true);
                break;

            // An info card is added only outside mode 1, when the adapter allows its type and the
            // device is not charging.
            case 317: {
                if (1 == this.mode) {
                    break;
                }
                InfoItem infoItem = (InfoItem) task.getData();
                if (isCardEnabled(infoItem.getType()) && !batteryInfo.isCharging()) {
                    applyInfo(infoItem);
                }
                break;
            }

            case 321:
                dateWeatherView.refresh();
                break;

            // Battery cards are filtered the same way but regardless of charging.
            case 322: {
                if (1 == this.mode) {
                    break;
                }
                BatteryItem batteryItem = (BatteryItem) task.getData();
                if (isCardEnabled(batteryItem.getType())) {
                    applyInfo(batteryItem);
                }
                break;
            }

            // Runs the first-show step once, one second later, and clears the flag inside the
            // delayed runnable.
            case 323:
                if (ChargingPrefs.getBoolean(getContext(), KEY_FIRST_SHOW_FLOAT, true)) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playFirstShowAnimation();
                            ChargingPrefs.putBoolean(getContext(), KEY_FIRST_SHOW_FLOAT, false);
                        }
                    }, 1000);
                }
                break;

            // Removes every card of the view type carried as the event data.
            case 330: {
                int cardType = (Integer) task.getData();
                cardAdapter.removeCardType(cardType);
                break;
            }

            case 336:
                cardAdapter.removeCardType(8);
                break;

            // A notification that isn't auto-cancel becomes a card. An auto-cancel one refreshes
            // the big music panel, but only once music mode is on. An item without notification
            // info does nothing.
            case 337: {
                NotificationCardItem notificationCardItem = (NotificationCardItem) task.getData();
                if (notificationCardItem.getNotificationInfo() != null) {
                    if (!notificationCardItem.getNotificationInfo().autoCancel) {
                        applyInfo(notificationCardItem);
                        break;
                    }
                    if (musicCardShown) {
                        showBigMusic(notificationCardItem.getNotificationInfo());
                    }
                }
                break;
            }

            // Scrolls to the position carried as the event data, if the list still exists.
            case 338:
                if (cardList != null) {
                    cardList.scrollToPosition(((Integer) task.getData()).intValue());
                }
                break;

            case 342:
                removeAvailableTimeCard();
                break;

            case 345:
                applyInfo((BatteryStatusItem) task.getData());
                break;

            case 347:
                EventReporter.recordEvent(1282);
                com.taldario.stats2.EventReporter.reportName("weather_warn_show");
                applyInfo((ImageTextItem) task.getData());
                break;

            // Deactivates the shuffle controller and the presenter together. When the guide state
            // is -1, a guide card picked by GuideStateHelper is added.
            case 348:
                if (chargingController != null) {
                    chargingController.setActive(false);
                }
                chargeStatePresenter.setActive(false);
                if (GuideStateHelper.getGuideState() == -1) {
                    addCardForType(GuideStateHelper.pickGuideType(getContext()));
                }
                break;

            // A weather card is added only while no card of view type 18 is in the list.
            case 351: {
                WeatherItem weatherItem = (WeatherItem) task.getData();
                if (cardAdapter != null && cardAdapter.indexOfType(18) == -1) {
                    EventReporter.recordEvent(1305);
                    com.taldario.stats2.EventReporter.reportName("weather_daily_show");
                    applyInfo(weatherItem);
                }
                break;
            }

            // The card is added first; the show is reported only when the push item has a message.
            case 352: {
                PushItem pushCardItem = (PushItem) task.getData();
                applyInfo(pushCardItem);
                if (pushCardItem.getPushMessage() != null) {
                    PushStatsReporter.reportShow(pushCardItem.getPushMessage().jump_type);
                }
                break;
            }

            case 358:
                showFloatingPermissionDialog();
                break;

            case 368: {
                NotificationInfo notificationInfo = (NotificationInfo) task.getData();
                cardAdapter.removeReplyCard(notificationInfo);
                break;
            }

            // 369 and 370 hide and show this whole view without changing any card state.
            case 369:
                setVisibility(View.INVISIBLE);
                break;

            case 370:
                setVisibility(View.VISIBLE);
                break;

            // Adds at most one SpareItem25 card: it is skipped while a type 25 card is listed.
            case 371:
                if (cardAdapter.indexOfType(25) == -1) {
                    applyInfo(new SpareItem25());
                }
                break;

            // Removes the card at the index in the event data, after checking that the index is in
            // range.
            case 372: {
                int index = (Integer) task.getData();
                if (index >= 0 && index < cardAdapter.getItemCount()) {
                    cardAdapter.removeAt(index);
                }
                break;
            }

            case 901:
                if (cardAdapter != null) {
                    cardAdapter.refreshTimeCards();
                }
                break;
        }
    }

    /**
     * False when the adapter is released. Otherwise the adapter decides whether the type may be
     * shown.
     */
    private boolean isCardEnabled(int cardType) {
        return cardAdapter != null && cardAdapter.canShow(cardType);
    }

    /**
     * Also runs from the unplug timer's posted runnable, which may fire after detach, hence the
     * null check.
     */
    private void removeAvailableTimeCard() {
        if (cardAdapter != null) {
            cardAdapter.removeCardType(3);
        }
    }

    private void removeInfoCard() {
        cardAdapter.removeCardType(7);
    }

    // The animators are only prepared here; they are not started.
    private void playFirstShowAnimation() {
        if (dateWeatherView == null || cardList == null) {
            return;
        }
        dateAlphaAnimator = ObjectAnimator.ofFloat(dateWeatherView, View.ALPHA, 1f, 0.5f);
        listAlphaAnimator = ObjectAnimator.ofFloat(cardList, View.ALPHA, 1f, 0.5f);
        dateAlphaAnimator.setDuration(1200);
        EventReporter.report(getContext(), 1117);
    }

    /**
     * A null notification leaves the panel unchanged. Otherwise the panel is filled and shown.
     * With any cards present it shows controls; with none it shows the album. musicCardShown is
     * set at the end, which turns on the adapter listener callbacks.
     */
    private void showBigMusic(NotificationInfo notificationInfo) {
        if (notificationInfo == null) {
            return;
        }
        bindBigMusicInfo(notificationInfo);
        if (cardAdapter.getItemCount() > 0) {
            showMusicControls();
        } else {
            showEmptyMusicView();
        }
        musicCardShown = true;
    }

    private void showBigMusicLayout() {
        bigMusicLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the music views before making the panel visible.
     */
    private void bindBigMusicInfo(NotificationInfo info) {
        setBigMusicViewInfo(info);
        showBigMusicLayout();
    }

    /**
     * Album mode: the cover shows and the divider under the buttons hides. showMusicControls does
     * the opposite.
     */
    private void showEmptyMusicView() {
        albumContainer.setVisibility(View.VISIBLE);
        buttonsDivider.setVisibility(View.GONE);
    }

    private void showMusicControls() {
        albumContainer.setVisibility(View.GONE);
        buttonsDivider.setVisibility(View.VISIBLE);
    }

    /**
     * The title reads "text - subtext", with the dash only when both parts are non-empty.
     */
    private void setBigMusicViewInfo(NotificationInfo musicItem) {
        StringBuilder sbInfo = new StringBuilder();
        String title = musicItem.contentText;
        String artist = musicItem.contentSubText;

        if (!TextUtils.isEmpty(title)) {
            sbInfo.append(title);
        }

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(artist)) {
            sbInfo.append(" - ");
        }

        if (!TextUtils.isEmpty(artist)) {
            sbInfo.append(artist);
        }
        // For example, "Song - Band" becomes that string followed by five copies, each preceded by
        // five spaces, so six copies in all. With no text, the result is 25 spaces.
        String s = sbInfo.toString();
        // Repeat the text so the marquee keeps scrolling.
        final int loopCount = 5;
        for (int i = 0; i < loopCount; i++) {
            sbInfo.append("     ");
            sbInfo.append(s);
        }

        bigMusicTitle.setText(sbInfo.toString());

        // The default cover is set first and replaced only when the notification carries an icon,
        // so no earlier cover stays on screen.
        albumImage.setImageResource(R.drawable.bg_music_default_album);
        if (musicItem.bigIcon != null) {
            albumImage.setImageBitmap(musicItem.bigIcon);
        }
    }

    /**
     * Called when a card is removed in music mode. It switches back to album mode once the list is
     * empty.
     */
    private void hideEmptyMusicIfNone() {
        if (cardAdapter.getItemCount() == 0) {
            showEmptyMusicView();
        }
    }

    /**
     * The dialog's text and OK action are fixed when it is first built, from the device model.
     * Each call reports and shows the same instance.
     */
    private void showFloatingPermissionDialog() {
        if (floatingPermissionDialog == null) {
            floatingPermissionDialog = new CustomDialog(getContext());
            floatingPermissionDialog.setTitle(R.string.common_floating_title);
            int messageRes = R.string.dialog_floating_summary1;
            boolean hasOpenSettingsButton = false;
            String message = getContext().getResources().getString(messageRes);
            // Known models get the second summary text, and their OK button opens the
            // manufacturer's float-window permission screen instead of the general system
            // settings.
            if (OemPermissionHelper.isKnownModel(Build.MODEL)) {
                message = getContext().getResources().getString(R.string.dialog_floating_summary2);
                hasOpenSettingsButton = true;
            }

            floatingPermissionDialog.setMessage(message);
            floatingPermissionDialog.setLeftButton(R.string.cancel, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.report(getContext(), 1288);
                    com.taldario.stats2.EventReporter.reportName("dialog_floating_cancel");
                    ViewUtils.dismissDialog(floatingPermissionDialog);
                }
            });

            final boolean useOemSettings = hasOpenSettingsButton;
            // The dialog is dismissed before the settings screen is opened. Any exception while
            // opening it is swallowed, so a failed launch just leaves the dialog closed.
            floatingPermissionDialog.setRightButton(R.string.ok, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.report(getContext(), 1287);
                    com.taldario.stats2.EventReporter.reportName("dialog_floating_ok");
                    ViewUtils.dismissDialog(floatingPermissionDialog);
                    try {
                        if (!useOemSettings) {
                            PendingUnlockAction.getInstance().launchAction(getContext(), Settings.ACTION_SETTINGS);
                        } else {
                            OemPermissionHelper.openFloatWindowPermission(getContext());
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            floatingPermissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        com.taldario.stats2.EventReporter.reportName("dialog_floating_show");
        ViewUtils.showDialog(floatingPermissionDialog);
    }

    /**
     * Watches raw touches on the card list. The down point is remembered, and a lift is reported
     * as event 1024 when it ends an upward, mostly vertical move longer than touchSlop. For
     * example, with a 15 px slop, going from y=800 to y=700 with x moving 20 px is reported.
     */
    private final EnhancedRecyclerView.OnDispatchTouchListener dispatchTouchListener = new EnhancedRecyclerView.OnDispatchTouchListener() {
        @Override
        public void onDispatchTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getRawY() - touchDownY;
                    float x = ev.getRawX() - touchDownX;
                    boolean isScrollVertically = Math.abs(y) > Math.abs(x);
                    if (isScrollVertically && Math.abs(y) > touchSlop) {
                    }
                    break;
                // Raw screen coordinates are used, so the measurement isn't affected by the list
                // scrolling under the finger.
                case MotionEvent.ACTION_DOWN:
                    touchDownY = ev.getRawY();
                    touchDownX = ev.getRawX();
                    break;

                case MotionEvent.ACTION_UP:
                    float deltaY = ev.getRawY() - touchDownY;
                    float deltaX = ev.getRawX() - touchDownX;
                    boolean sw = deltaY < 0
                            && Math.abs(deltaY) > Math.abs(deltaX)
                            && Math.abs(deltaY) > touchSlop;
                    if (sw) {
                        EventReporter.report(getContext().getApplicationContext(), 1024);
                    }
                    break;
            }
        }
    };

    /**
     * Adds tap and scroll tracking to the swipe-dismiss listener. isScrolling is true while a
     * touch is down and the list is scrolling, and getSwipeDirection uses it to refuse swipes
     * during a scroll.
     */
    private class CardTouchHandler extends SwipeDismissTouchListener implements OnTouchListener {
        /**
         * Cleared on each up or cancel. Set during a touch once the list leaves the idle scroll
         * state.
         */
        public boolean isScrolling;
        public int scrollState;
        private float downY;
        private float downX;
        private boolean touchActive;
        /**
         * Records each scroll state. Any scroll dismisses the floating pointer.
         */
        private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (newState != RecyclerView.SCROLL_STATE_IDLE && touchActive) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (touchActive) {
                    if (Math.abs(dy) > touchSlop) {
                    }
                }
                dismissOverlay();
            }
        };

        /**
         * Registers the scroll listener on cardList, so the handler must be built after cardList
         * is assigned, as it is in setupViews.
         */
        public CardTouchHandler(RecyclerView recyclerView, SwipeDismissTouchListener.Callback callback) {
            super(recyclerView, callback);
            cardList.addOnScrollListener(scrollListener);
        }

        /**
         * On up or cancel, the touch state is reset, and a lift within 3 dp of the down point on
         * both axes counts as a tap that nudges the content. Returns false, so the list and the
         * swipe logic still get the event.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchActive = false;
                    isScrolling = false;
                    float currentX = event.getX();
                    float currentY = event.getY();
                    int slop = DensityUtils.dpToPx(ChargingView.this.getContext(), 3.0F);
                    if (Math.abs(currentX - downX) < slop && Math.abs(currentY - downY) < slop) {

                        animateBack();
                    }

                    break;
                // ACTION_DOWN falls through to ACTION_MOVE, so a press also marks the touch active
                // and checks the scroll state.
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                case MotionEvent.ACTION_MOVE:
                    touchActive = true;
                    if (scrollState != RecyclerView.SCROLL_STATE_IDLE && !isScrolling) {
                        isScrolling = true;
                    }
                    break;
            }
            return false;
        }

        /**
         * Moves the content layout 8 dp along X through animateProperty.
         */
        public void animateBack() {
            animateProperty(View.TRANSLATION_X, DensityUtils.dpToPx(ChargingView.this.getContext(), 8.0F));
        }
    }
}
