/*
 * Builds and runs a three-reel slot game screen as a FrameLayout, and keeps the shown score in
 * step with the stored LuckyScore total. initViews layers a background, two centered machine views
 * and a policy strip, and the setup methods then find the reels, joypad, lamps, score and ticket
 * views by id among those children, so initialize must run initViews first. A joypad gesture
 * starts a SlotMachine spin, and its SpinListener result comes back into onSpinResult. That method
 * updates the score and ticket views, runs the light animations and, outside light mode, shows a
 * win dialog before re-enabling the joypad. The fields currentScore, firstRoll and dialogCount are
 * shared by these callbacks, and release cancels the pending start-up task and the running
 * animations.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.game.jackpot.JackpotManager;
import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.SlotAidlService;
import org.ellalor.game.jackpot.lucky.LuckyScore;
import org.ellalor.game.jackpot.lucky.prefs.LuckyPrefs;
import org.ellalor.game.jackpot.lucky.wheel.WheelView;
import org.ellalor.game.jackpot.newlucky.SoundManager;
import org.ellalor.game.jackpot.newlucky.WinButtonAnimator;
import org.ellalor.game.jackpot.newlucky.reel.ScreenMetrics;
import org.ellalor.game.jackpot.newlucky.reel.SlotMachine;
import org.ellalor.game.jackpot.newlucky.reel.SpinListener;
import org.ellalor.game.jackpot.newlucky.reel.SpinResult;
import org.ellalor.game.jackpot.newlucky.reel.WheelPosition;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;

/**
 * Every dialog here is added as a full-size child above the game views, and each add raises
 * dialogCount by one.
 */
public class SlotGameView extends FrameLayout {
    private Context appContext;
    private ImageView soundSwitch;
    private ImageView backImage;
    private NewJoypadView joypadView;
    private BigWinView bigWinDialog;
    private LuckyWinView winDialog;
    private ScoreView scoreView;
    private ScoreTicketView ticketView;
    /**
     * Drives the three wheels. While isRunning() is true, joypad callbacks are ignored and turning
     * the sound on also restarts the spin sounds.
     */
    public SlotMachine reelController;
    private WinButtonAnimator holdLightController;
    private CityLightLineView cityLightLine;
    /**
     * Cached copy of the LuckyScore total, reloaded after each spin result and each charged spin.
     * The ticket and score views are synced to it.
     */
    private long currentScore;
    private LampBulbView lampView;
    private SlotMachineView maskView;
    private boolean soundOff;
    private ImageView backgroundView;
    /**
     * Each show method and showNoticeDialog raises this by one, and each hide or remove method
     * that finds its dialog lowers it by one. reset() forces it back to zero.
     */
    public int dialogCount;
    /**
     * These label ids are kept as fields because the notice button listeners run later and must
     * send the id of the label they show.
     */
    int leftButtonTextRes;
    int rightButtonTextRes;
    NoticeView noticeDialog;
    private View.OnClickListener backClickListener;
    /**
     * Stays true until the first spin starts, or until onScoreTicketFinished finds the manual-roll
     * flag set. While it is true, a spin skips the low-credit check and the spin charge.
     */
    private boolean firstRoll = true;
    /**
     * Kept so that release() can remove it from the message queue if it has not yet run.
     */
    private DelayedInitTask initTask;
    /**
     * When true, the win dialogs, the hold-light win animation and the city light line are
     * skipped, and the sound switch is hidden.
     */
    private boolean lightMode;

    public SlotGameView(Context context, boolean isLight) {
        super(context);
        // Must be set before initialize, because initViews, setupHoldLights and setupSoundSwitch
        // read it.
        lightMode = isLight;
        initialize(context);
    }

    private void showNoticeDialog(int resId) {
        // Any existing notice is removed first, so only one is attached and dialogCount is not
        // raised twice for it.
        removeNoticeDialog();
        noticeDialog = new NoticeView(getContext());
        noticeDialog.setNoticeText(getResources().getString(JackpotResources.StringResources.slot_notice_points_run_out));
        // Code 16 or 17 is chosen in setupJoypad from SlotAidlService.running. Code 17 also sets a
        // description line, and both codes put a cancel label on the left.
        switch (resId) {
            case 16:
                leftButtonTextRes = JackpotResources.StringResources.slot_cancel;
                rightButtonTextRes = JackpotResources.StringResources.slot_to_earn_points;
                break;
            case 17:
                leftButtonTextRes = JackpotResources.StringResources.slot_cancel;
                rightButtonTextRes = JackpotResources.StringResources.slot_login_in;
                noticeDialog.setDesText(getResources().getString(JackpotResources.StringResources.slot_notice_login));
                break;
        }
        noticeDialog.setLeftButtonText(leftButtonTextRes);
        noticeDialog.setRightButtonText(rightButtonTextRes);

        noticeDialog.setLeftBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button reports the string id of its own label, then closes the notice.
                SlotAidlService.sendResource(getContext(), leftButtonTextRes);
                removeNoticeDialog();
            }
        });
        noticeDialog.setRightBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SlotAidlService.sendResource(getContext(), rightButtonTextRes);
                removeNoticeDialog();
            }
        });
        // The -1 sizes are MATCH_PARENT in both directions. Because it is added last, the notice
        // draws over everything already attached.
        addView(noticeDialog, -1, -1);
        dialogCount++;
        noticeDialog.setVisibility(VISIBLE);
        noticeDialog.show();
    }

    private void initialize(Context context) {
        appContext = context.getApplicationContext();
        currentScore = LuckyScore.getInstance(appContext).getScore();

        // Order matters: the setup calls look up views by id that initViews has just attached.
        initViews();
        setupReels();
        setupHoldLights();
        setupJoypad();
        setupSoundSwitch();
        setupBackButton();

        // The first ticket update and joypad prompt wait 500 ms after construction. Until then,
        // the joypad stays disabled from initViews.
        initTask = new DelayedInitTask(this);
        postDelayed(initTask, 500L);
        // Read once here and used only as a value in the spin event's arguments.
        loggedIn = AccountSession.isLoggedIn(appContext);
    }

    boolean loggedIn;

    /**
     * Static, and it holds the view only weakly, so a queued run does not keep a discarded view
     * alive. If the view has been collected, run does nothing.
     */
    static class DelayedInitTask implements Runnable {
        private WeakReference<SlotGameView> viewRef;

        public DelayedInitTask(SlotGameView view) {
            viewRef = new WeakReference<SlotGameView>(view);
        }

        @Override
        public void run() {
            if (viewRef != null) {
                SlotGameView view = viewRef.get();
                if (view != null) {
                    view.onScoreTicketFinished();
                }
            }
        }
    }

    /**
     * The spin charge was taken when the spin started (see onNoChanceSpin), so NO_WIN only
     * re-reads the total. WIN and BIG_WIN first add result.points through applyResult. Any other
     * SpinResult value matches no case and only reaches checkBaseScore.
     */
    private void onSpinResult(final SpinResult result) {
        switch (result) {
            case NO_WIN:
                currentScore = LuckyScore.getInstance(appContext).getScore();
                if (scoreView.getScore() != currentScore) {
                    scoreView.setScore(currentScore);
                }
                // The joypad is re-enabled only after the ticket animation finishes, so no new
                // spin can start while the score is still being updated.
                ticketView.updateScore(currentScore, new ScoreTicketView.TicketCallback() {
                    @Override
                    public void onFinished() {
                        joypadView.setEnable(true);
                    }
                });

                resetLights();
                break;
            case WIN:
                // The count-up animation runs only when applyResult reports true. When it
                // finishes, the listener snaps the view to currentScore if the two differ.
                if (LuckyScore.getInstance(appContext).applyResult(result)) {
                    scoreView.countScore(result.points, false, new ScoreView.ScoreAddListener() {
                        @Override
                        public void onScoreAdded() {
                            if (scoreView.getScore() != currentScore) {
                                scoreView.setScore(currentScore);
                            }
                        }
                    });
                }
                // Reloaded after applyResult, so it already holds the post-win total by the time
                // the ticket update and the count listener read it.
                currentScore = LuckyScore.getInstance(appContext).getScore();
                if (!lightMode) {
                    showWinDialog();
                    holdLightController.startWinAnimation();
                    cityLightLine.reset();
                }
                lampView.startBlink();
                // Disabled for the whole win sequence. Every branch of the ticket callback below
                // turns it back on.
                joypadView.setEnable(false);

                ticketView.updateScore(currentScore, new ScoreTicketView.TicketCallback() {
                    @Override
                    public void onFinished() {
                        // The dialog may be null if reset() hid it before the ticket finished. In
                        // that case, and in light mode, only the lights are reset.
                        if (!lightMode && winDialog != null) {
                            // The left reel's drawable is shown in the dialog together with the
                            // points won.
                            Drawable rollDrawable = reelController.getLeftDrawable();
                            winDialog.setLuckyScore(result.points);
                            winDialog.setLuckyDrawable(rollDrawable);
                            winDialog.setVisibility(VISIBLE);
                            winDialog.playWinAnimation(new LuckyWinView.WinAnimationListener() {
                                @Override
                                public void onWinAnimationEnd() {
                                    resetLights();
                                    joypadView.setEnable(true);
                                }
                            });
                        } else {
                            resetLights();
                            joypadView.setEnable(true);
                        }
                    }
                });
                break;
            // Same flow as WIN, but showing the big-win dialog, which plays its own show animation
            // instead of a drawable.
            case BIG_WIN:
                if (LuckyScore.getInstance(appContext).applyResult(result)) {
                    scoreView.countScore(result.points, false, new ScoreView.ScoreAddListener() {
                        @Override
                        public void onScoreAdded() {
                            if (scoreView.getScore() != currentScore) {
                                scoreView.setScore(currentScore);
                            }
                        }
                    });
                }
                currentScore = LuckyScore.getInstance(appContext).getScore();
                if (!lightMode) {
                    showBigWinDialog();
                    holdLightController.startWinAnimation();
                    cityLightLine.reset();
                }
                lampView.startBlink();
                joypadView.setEnable(false);

                ticketView.updateScore(currentScore, new ScoreTicketView.TicketCallback() {
                    @Override
                    public void onFinished() {
                        // Null when reset() removed the dialog during the ticket animation, and
                        // never created in light mode.
                        if (!lightMode && bigWinDialog != null) {
                            bigWinDialog.setLuckyScore(result.points);
                            bigWinDialog.playShowAnimation(new BigWinView.AnimationEndListener() {
                                @Override
                                public void onFinished() {
                                    resetLights();
                                    joypadView.setEnable(true);
                                }
                            });
                        } else {
                            resetLights();
                            joypadView.setEnable(true);
                        }
                    }
                });
                break;
        }

        // Runs after every result, including values that matched no case.
        LuckyScore.getInstance(appContext).checkBaseScore();
    }

    /**
     * Runs once, from DelayedInitTask. If the manual-roll flag is not yet stored, the joypad plays
     * its bounce with false and firstRoll stays true. Otherwise firstRoll is cleared and the
     * joypad is simply enabled.
     */
    private void onScoreTicketFinished() {
        ticketView.updateScore(currentScore, new ScoreTicketView.TicketCallback() {
            @Override
            public void onFinished() {
                boolean isManualRoll = LuckyPrefs.getBoolean(appContext, "key_manual_roll", false);
                if (!isManualRoll) {
                    joypadView.playBounce(false);
                } else {
                    firstRoll = false;
                    joypadView.setEnable(true);
                }
            }
        });
    }

    /**
     * Z-order follows add order: background, centered bitmap, machine view, then the policy strip.
     * Dialogs added later sit above all of them.
     */
    private void initViews() {
        backgroundView = new ImageView(getContext());
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView, -1, -1);
        // Both machine layers get the same ScreenMetrics size and centre gravity, so their
        // drawings line up on any screen.
        Point size = ScreenMetrics.getInstance(appContext).getLayoutSize();
        CenteredBitmapView centeredBitmap = new CenteredBitmapView(getContext(), lightMode);
        LayoutParams rootLp = new LayoutParams(size.x, size.y);
        rootLp.gravity = Gravity.CENTER;
        addView(centeredBitmap, rootLp);

        maskView = new SlotMachineView(getContext());
        LayoutParams maskLp = new LayoutParams(size.x, size.y);
        maskLp.gravity = Gravity.CENTER;
        addView(maskView, maskLp);

        joypadView = (NewJoypadView) findViewById(JackpotResources.IdResources.slot_joypad_view);
        // Stays disabled until onScoreTicketFinished or a joypad bounce path enables it.
        joypadView.setEnable(false);
        lampView = (LampBulbView) findViewById(JackpotResources.IdResources.slot_machine_light_layout);
        scoreView = (ScoreView) findViewById(JackpotResources.IdResources.slot_score_view);
        ticketView = (ScoreTicketView) findViewById(JackpotResources.IdResources.lucky_result_root);
        cityLightLine = (CityLightLineView) findViewById(JackpotResources.IdResources.slot_city_light_line);
        ticketView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap on the ticket sends the fixed code 23.
                SlotAidlService.sendResource(getContext(), 23);
            }
        });

        //Policy
        TextView vGPPolicy = new TextView(appContext);
        vGPPolicy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        vGPPolicy.setTextColor(Color.parseColor("#A0FFFFFF"));
        vGPPolicy.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        vGPPolicy.setCompoundDrawablesWithIntrinsicBounds(JackpotResources.DrawableResources.slot_notice, 0, 0, 0);
        // At a density of 2.0, this gives 32 px of side padding and paddingV = 10 px. That makes
        // 100 px of top padding, 10 px at the bottom and 20 px between the icon and the text.
        int paddingH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        int paddingV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        vGPPolicy.setPadding(paddingH, 10 * paddingV, paddingH, paddingV);
        FrameLayout.LayoutParams lpGPPolicy = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        vGPPolicy.setCompoundDrawablePadding(2 * paddingV);
        lpGPPolicy.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        vGPPolicy.setText(JackpotResources.StringResources.slot_game_gp_policy);
        vGPPolicy.setBackgroundResource(JackpotResources.DrawableResources.slot_gp_policy_notice_bg);
        addView(vGPPolicy, lpGPPolicy);
    }

    /**
     * Created hidden. Its visible state comes later from playShowAnimation in the BIG_WIN ticket
     * callback. The state passed is 275 while SlotAidlService.running is true, otherwise 274.
     */
    private void showBigWinDialog() {
        dialogCount++;
        bigWinDialog = new BigWinView(getContext());
        addView(bigWinDialog, -1, -1);
        bigWinDialog.setVisibility(View.GONE);
        bigWinDialog.setState(SlotAidlService.running.get() ? 275 : 274);
        bigWinDialog.setSureBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button's tag carries an int code. The dialog is removed before the
                // code is sent, and codes 20 and 18 also make the joypad bounce.
                int resId = (int) v.getTag();
                hideBigWinDialog();
                SlotAidlService.sendResource(getContext(), resId);
                if (null != joypadView && (20 == resId || 18 == resId)) {
                    joypadView.playBounce(true);
                }
            }
        });
    }

    /**
     * The null check makes a second call a no-op, so dialogCount drops only once per shown dialog.
     */
    private void hideBigWinDialog() {
        if (bigWinDialog != null) {
            dialogCount--;
            dismissBigWinDialog();
            bigWinDialog.setVisibility(View.GONE);
            removeView(bigWinDialog);
            bigWinDialog = null;
        }
    }

    /**
     * Same pattern as showBigWinDialog. The visibility is set again later in the WIN ticket
     * callback.
     */
    private void showWinDialog() {
        dialogCount++;
        winDialog = new LuckyWinView(getContext());
        addView(winDialog, -1, -1);
        winDialog.setState(SlotAidlService.running.get() ? 275 : 274);
        winDialog.setVisibility(View.GONE);
        winDialog.setBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 19 and 17 from this dialog make the joypad bounce.
                int resId = (int) v.getTag();
                hideWinDialog();
                SlotAidlService.sendResource(getContext(), resId);
                if (null != joypadView && (19 == resId || 17 == resId)) {
                    joypadView.playBounce(true);
                }
            }
        });
    }

    /**
     * Guarded like hideBigWinDialog, so a repeated call does not lower dialogCount again.
     */
    private void hideWinDialog() {
        if (winDialog != null) {
            dialogCount--;
            dismissWinDialog();
            winDialog.setVisibility(View.GONE);
            removeView(winDialog);
            winDialog = null;
        }
    }

    private void setupJoypad() {
        // Read once at setup. Writing the flag below does not change this captured value for later
        // callbacks.
        final boolean isManualRoll = LuckyPrefs.getBoolean(appContext, "key_manual_roll", false);
        joypadView.setOnJoypadCallback(new NewJoypadView.JoypadCallback() {
            @Override
            public void onFinished(final boolean animFinished) {
                // Records manual rolling the first time a finished gesture arrives while the flag
                // is unset. onScoreTicketFinished reads the flag on a later build.
                if (animFinished && !isManualRoll) {
                    LuckyPrefs.putBoolean(appContext, "key_manual_roll", true);
                }

                if (!reelController.isRunning()) {
                    // After the first roll, low credit reports the NO_CHANCE ordinal, shows notice
                    // 16 or 17 and returns without spinning. Otherwise the spin is charged before
                    // it starts.
                    if (!firstRoll) {
                        if (LuckyScore.getInstance(appContext).isCreditLow()) {
                            SlotAidlService.sendWin(getContext(), SpinResult.NO_CHANCE.ordinal());
                            showNoticeDialog(SlotAidlService.running.get() ? 16 : 17);
                            return;
                        }
                        onNoChanceSpin();
                    }
                    if (null != JackpotManager.getAccount()) {
                        Bundle argument = new Bundle();
                        argument.putString("name_s", "slot_play");
                        argument.putString("trigger_s", loggedIn ? "login" : "unLogin");
                        JackpotManager.getAccount().logEvent(67244405, argument);
                    }
                    // The joypad is disabled before spinning and re-enabled by the result path.
                    // firstRoll is passed in and then cleared, so the free first spin happens at
                    // most once per view.
                    joypadView.setEnable(false);
                    reelController.startSpinning(firstRoll);
                    firstRoll = false;
                }
            }
        });
    }

    /**
     * Wheel start is ignored, and each result goes to onSpinResult on whatever thread SlotMachine
     * calls it.
     */
    private void setupReels() {
        WheelView wheel1 = (WheelView) findViewById(JackpotResources.IdResources.slot_wheel1);
        WheelView wheel2 = (WheelView) findViewById(JackpotResources.IdResources.slot_wheel2);
        WheelView wheel3 = (WheelView) findViewById(JackpotResources.IdResources.slot_wheel3);

        reelController = new SlotMachine(wheel1, wheel2, wheel3);
        reelController.setResultListener(new SpinListener() {
            @Override
            public void onResult(SpinResult result) {
                onSpinResult(result);
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void setupHoldLights() {
        ImageView light1 = (ImageView) findViewById(JackpotResources.IdResources.slot_hold_light1);
        ImageView light2 = (ImageView) findViewById(JackpotResources.IdResources.slot_hold_light2);
        ImageView light3 = (ImageView) findViewById(JackpotResources.IdResources.slot_hold_light3);
        holdLightController = new WinButtonAnimator(light1, light2, light3, lightMode);
        holdLightController.setClickListener(new WinButtonAnimator.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id) {
                if (reelController != null) {
                    // The button id is used as an index into WheelPosition.values(), so it must be
                    // below the number of positions.
                    reelController.stopWheel(WheelPosition.values()[id]);
                    reelController.isStopped();
                }
            }
        });
        holdLightController.setAnimationEndListener(new WinButtonAnimator.OnAnimationsDoneListener() {
            @Override
            public void onAnimationsDone() {
            }
        });
    }

    /**
     * The switch stays wired even when it is hidden in light mode. Its starting icon follows the
     * stored key_isTurnOff flag.
     */
    private void setupSoundSwitch() {
        soundSwitch = (ImageView) findViewById(JackpotResources.IdResources.sound_switch);
        if (lightMode) {
            soundSwitch.setVisibility(GONE);
        }
        soundOff = LuckyPrefs.getBoolean(appContext, "key_isTurnOff", false);
        if (soundOff) {
            soundSwitch.setImageDrawable(ResourceFiles.loadDrawable(appContext, "turn_off_sound.png"));
        } else {
            soundSwitch.setImageDrawable(ResourceFiles.loadDrawable(appContext, "turn_up_sound.png"));
        }
        soundSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                soundOff = !soundOff;
                if (soundOff) {
                    soundSwitch.setImageDrawable(ResourceFiles.loadDrawable(appContext, "turn_off_sound.png"));
                } else {
                    soundSwitch.setImageDrawable(ResourceFiles.loadDrawable(appContext, "turn_up_sound.png"));
                }
                // Unmuting while the reels run also sets the background volume to half on both
                // channels and starts the roll sound again. Otherwise only the mute flag changes.
                if (!soundOff) {
                    if (reelController.isRunning()) {
                        SoundManager.getInstance().setMuted(appContext, false);
                        SoundManager.getInstance().setVolume("background.mp3", 0.5f, 0.5f);
                        SoundManager.getInstance().playSound("roll.mp3", -1);
                    } else {
                        SoundManager.getInstance().setMuted(appContext, false);
                    }
                } else {
                    SoundManager.getInstance().setMuted(appContext, true);
                }
                if (null != JackpotManager.getAccount()) {
                    Bundle argument = new Bundle();
                    // Both values come from the new soundOff. Turning the sound off records
                    // f_sta_s false and t_sta_s true.
                    argument.putBoolean("f_sta_s", !soundOff);
                    argument.putBoolean("t_sta_s", soundOff);
                    argument.putString("name_s", "slot_sound_switch");
                    JackpotManager.getAccount().recordStateChange(argument);
                }
            }
        });
    }

    /**
     * Taps go through backClickListener, so the owner can set or replace it after construction.
     * While it is null, a tap does nothing.
     */
    private void setupBackButton() {
        backImage = (ImageView) findViewById(JackpotResources.IdResources.back_img);
        backImage.setImageResource(JackpotResources.DrawableResources.slot_back);
        backImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Returns the lamps and hold lights to their idle animations, and starts the city line only
     * outside light mode.
     */
    final private void resetLights() {
        lampView.startFlashing();
        holdLightController.startIdleAnimation();
        if (!lightMode) {
            cityLightLine.startAnimation();
        }
    }

    /**
     * Charges a spin by applying NO_WIN to the stored score. The score view plays a drop of
     * LuckyScore.spinCost only when applyResult reports true.
     */
    private void onNoChanceSpin() {
        boolean consumed = LuckyScore.getInstance(appContext).applyResult(SpinResult.NO_WIN);
        currentScore = LuckyScore.getInstance(appContext).getScore();
        if (consumed) {
            scoreView.playScoreChange(-LuckyScore.spinCost, null);
        }
    }

    /**
     * True only while the dialog exists and its animation is still running.
     */
    public boolean isBigWinShowing() {
        return null != bigWinDialog && bigWinDialog.isAnimating();
    }

    /**
     * finishAnimation is called only while the dialog exists. The dialog itself stays attached.
     */
    public void dismissBigWinDialog() {
        if (null != bigWinDialog) {
            bigWinDialog.finishAnimation();
        }
    }

    public boolean isWinDialogShowing() {
        return null != winDialog && winDialog.isAnimating();
    }

    public void dismissWinDialog() {
        if (null != winDialog) {
            winDialog.finishAnimation();
        }
    }

    /**
     * Uses lucky_bg.jpg from ResourceFiles with an alpha fade to 1. If it fails to load, the
     * bundled fallback drawable is used instead. The skins, joypad images and shown score are then
     * refreshed.
     */
    public void restoreView() {
        Drawable bg = ResourceFiles.loadDrawable(appContext, "lucky_bg.jpg");
        if (null != bg) {
            backgroundView.setImageDrawable(bg);
            backgroundView.animate().alpha(1).start();
        } else {
            backgroundView.setImageDrawable(getResources().getDrawable(JackpotResources.DrawableResources.simple_lucky_bg));
        }
        maskView.applySkin();
        joypadView.loadImages();
        scoreView.setScore(currentScore);
        resetLights();
    }

    /**
     * Removes the pending start-up task and stops each animating part. Dialogs stay attached and
     * dialogCount is unchanged; reset() handles those.
     */
    public void release() {
        removeCallbacks(initTask);
        if (reelController != null) {
            reelController.release();
        }

        if (lampView != null) {
            lampView.stopAll();
        }

        if (holdLightController != null) {
            holdLightController.reset();
        }

        if (joypadView != null) {
            // Clearing the callback first means a late joypad gesture can no longer start a spin.
            joypadView.setOnJoypadCallback(null);
            joypadView.cancelAnimation();
        }

        if (scoreView != null) {
            scoreView.cancelAnimations();
        }

        if (ticketView != null) {
            ticketView.cancelAnimations();
        }

        if (cityLightLine != null) {
            cityLightLine.stopAnimation();
        }

        if (winDialog != null) {
            winDialog.stop();
        }

        if (bigWinDialog != null) {
            bigWinDialog.cancelAnimation();
        }
    }

    /**
     * Finishes and removes both win dialogs and the notice. dialogCount is then forced to zero,
     * whatever the counts left over.
     */
    public void reset() {
        if (null != bigWinDialog) {
            bigWinDialog.finishAnimation();
            hideBigWinDialog();
        }
        if (null != winDialog) {
            winDialog.finishAnimation();
            hideWinDialog();
        }
        removeNoticeDialog();
        dialogCount = 0;
    }

    /**
     * Also called by the notice's own buttons and by showNoticeDialog. The null check keeps
     * dialogCount from dropping twice.
     */
    public void removeNoticeDialog() {
        if (noticeDialog != null) {
            dialogCount--;
            removeView(noticeDialog);
            noticeDialog = null;
        }
    }

    /**
     * Stored for the back image's click handler. Passing null makes back taps do nothing.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        backClickListener = listener;
    }
}
