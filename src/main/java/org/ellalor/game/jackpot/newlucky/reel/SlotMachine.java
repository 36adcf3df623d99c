/*
 * Drives three WheelView reels through a spin and turns their resting items into a SpinResult.
 * startSpinning starts accelerating scrolls and queues two RollHandler messages. Message 0 calls
 * continueSpinning, which queues itself again, and message 1 calls stopWheels. stopWheels runs
 * spinWheel for left, middle and right in that order. Each call issues a final decelerating scroll
 * aimed at a symbol and stores that symbol in the wheel's tag, where later reels read it. When all
 * three scrolls finish, WheelScrollListener compares the symbols, reports to the SpinListener and
 * the service, and restores the sound.
 */
package org.ellalor.game.jackpot.newlucky.reel;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;
import java.util.List;

import org.ellalor.game.jackpot.JackpotManager;
import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.SlotAidlService;
import org.ellalor.game.jackpot.lucky.prefs.LuckyPrefs;
import org.ellalor.game.jackpot.lucky.wheel.ScrollStateListener;
import org.ellalor.game.jackpot.lucky.wheel.WheelView;
import org.ellalor.game.jackpot.newlucky.SoundManager;
import org.ellalor.game.jackpot.newlucky.res.LuckyResId;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;

/**
 * 老虎机类 控制三个滚轮的旋滚和停止。
 * 控制是否有获奖以及旋转的动画
 */
public class SlotMachine {

    /**
     * Set true by startSpinning. Cleared when all three reels have finished scrolling or when
     * release runs.
     */
    private boolean running;

    private WheelView leftWheel;
    private WheelView middleWheel;
    private WheelView rightWheel;

    /**
     * Mirror the WheelView scroll events: set in onScrollStarted and cleared in onScrollFinished.
     * stopWheel and spinWheel act on a reel only while its flag is set.
     */
    private boolean leftScrolling;
    private boolean middleScrolling;
    private boolean rightScrolling;

    /**
     * Mark reels that have not yet been given their final stop. startSpinning sets them;
     * stopWheel, spinWheel and release clear them. continueSpinning keeps scrolling only the reels
     * still flagged.
     */
    private boolean leftSpinning;
    private boolean middleSpinning;
    private boolean rightSpinning;

    /**
     * Set by startSpinning so that the first continueSpinning of a spin swaps the accelerating
     * interpolator for a linear one, once.
     */
    private boolean interpolatorPending;

    /**
     * Resting item of each reel, or −1 while it scrolls. The result is evaluated only when all
     * three are non-negative.
     */
    private int leftIndex;
    private int middleIndex;
    private int rightIndex;
    private SpinListener resultListener;

    private SlotAdapter leftAdapter;
    private SlotAdapter middleAdapter;
    private SlotAdapter rightAdapter;

    /**
     * Recomputed at the start of every spinWheel call; true when the service's last result is
     * positive.
     */
    private boolean hasPrize;

    /**
     * spinDuration is the minimum play time and sets the opening scroll's length and the timing of
     * message 0. stopDuration is the maximum play time and is the normal delay before message 1
     * stops the reels.
     */
    long spinDuration;
    long stopDuration;

    private Context context;

    private WheelScrollListener scrollListener;
    private RollHandler rollHandler;

    public SlotMachine(WheelView left, WheelView middle, WheelView right) {
        // Only the application context is kept from the views.
        context = left.getContext().getApplicationContext();
        leftWheel = left;
        middleWheel = middle;
        rightWheel = right;
        initialize();
    }

    private void setAllInterpolators(Interpolator interpolator) {
        leftWheel.setInterpolator(interpolator);
        middleWheel.setInterpolator(interpolator);
        rightWheel.setInterpolator(interpolator);
    }

    /**
     * Reverse lookup from a resource id to its symbolIdMap key, scanning keys 0 through size.
     * Returns null when no key maps to resId. Used only to label win events.
     */
    private static Integer findSymbolKey(int resId) {
        for (int key = 0; key <= LuckyResId.symbolIdMap.size(); key++) {
            Integer value = LuckyResId.symbolIdMap.get(key);
            if (value != null && value == resId) {
                return key;
            }
        }
        return null;
    }

    private void setupWheel(WheelView wheel, int itemWidth, int itemHeight) {
        int startIndex = 0;

        // The reel is chosen by identity. A wheel that is none of the three keeps start index 0
        // and gets no adapter.
        if (leftWheel == wheel) {
            List<Integer> leftReel = SlotReelManager.getInstance().getReel(WheelPosition.LEFT);
            leftAdapter = new SlotAdapter(context, leftReel);
            wheel.setViewAdapter(leftAdapter);
            leftAdapter.setItemSize(itemWidth, itemHeight);

            startIndex = SlotReelManager.getInstance().getStopIndex(WheelPosition.LEFT);
        } else if (middleWheel == wheel) {
            List<Integer> middleReel = SlotReelManager.getInstance().getReel(WheelPosition.MIDDLE);
            middleAdapter = new SlotAdapter(context, middleReel);
            wheel.setViewAdapter(middleAdapter);
            middleAdapter.setItemSize(itemWidth, itemHeight);

            startIndex = SlotReelManager.getInstance().getStopIndex(WheelPosition.MIDDLE);
        } else if (rightWheel == wheel) {
            List<Integer> rightReel = SlotReelManager.getInstance().getReel(WheelPosition.RIGHT);
            rightAdapter = new SlotAdapter(context, rightReel);
            wheel.setViewAdapter(rightAdapter);
            rightAdapter.setItemSize(itemWidth, itemHeight);

            startIndex = SlotReelManager.getInstance().getStopIndex(WheelPosition.RIGHT);
        }

        // Starts at the stop index that SlotReelManager holds for this position.
        wheel.setCurrentItem(startIndex);
        wheel.setInterpolator(new LinearInterpolator());
        wheel.addScrollListener(scrollListener);

        wheel.setCyclic(true);
        // Disabled so the user cannot drag the reel. Three visible items match an item height of
        // one third of the tall rect, as set in initialize.
        wheel.setEnabled(false);
        wheel.setVisibleItems(3);
        wheel.setDrawShadows(false);

        wheel.setWheelBackground(JackpotResources.DrawableResources.app_plus__translucent);
        wheel.setWheelForeground(JackpotResources.DrawableResources.app_plus__translucent);
    }

    public Drawable getLeftDrawable() {
        int leftPosition = leftWheel.getCurrentItem();
        // The cast relies on setupWheel having installed a SlotAdapter. Returns the drawable for
        // the resource id at the left reel's current item.
        int drawResId = ((SlotAdapter) leftWheel.getViewAdapter()).getValue(leftPosition);
        return ResourceFiles.getDrawable(context, drawResId);

    }

    public void setResultListener(SpinListener listener) {
        resultListener = listener;
    }

    /**
     * Halts a reel at once, without a targeted scroll. With a prize, its tag gets the resource id
     * now showing; otherwise it gets 0, which spinWheel on the other reels treats as no target.
     */
    public void stopWheel(WheelPosition wheel) {

        int targetValue = 0;
        int pos = 0;

        // 通过滚轮的position获取图片id并记在tag上
        switch (wheel) {
            case LEFT:
                leftSpinning = false;
                if (leftScrolling) {
                    leftWheel.stopScrolling();
                    if (hasPrize) {
                        pos = leftWheel.getCurrentItem();
                        targetValue = ((SlotAdapter) leftWheel.getViewAdapter()).getValue(pos);
                        leftWheel.setTag(targetValue);
                    } else {
                        leftWheel.setTag(0);
                    }
                }
                break;
            case MIDDLE:
                middleSpinning = false;
                if (middleScrolling) {
                    middleWheel.stopScrolling();
                    if (hasPrize) {
                        pos = middleWheel.getCurrentItem();
                        targetValue = ((SlotAdapter) middleWheel.getViewAdapter()).getValue(pos);
                        middleWheel.setTag(targetValue);
                    } else {
                        middleWheel.setTag(0);
                    }
                }
                break;
            case RIGHT:
                rightSpinning = false;
                if (rightScrolling) {

                    rightWheel.stopScrolling();
                    if (hasPrize) {
                        pos = rightWheel.getCurrentItem();
                        targetValue = ((SlotAdapter) rightWheel.getViewAdapter()).getValue(pos);
                        rightWheel.setTag(targetValue);
                    } else {
                        rightWheel.setTag(0);
                    }

                }
                break;
        }

        // Once no reel is spinning, the pending continue message is dropped so no further scroll
        // starts.
        if (!leftSpinning && !rightSpinning && !middleSpinning) {
            rollHandler.removeMessages(0);
        }
    }

    /**
     * Issues a reel's final, decelerating scroll toward a chosen symbol and records that symbol in
     * the wheel's tag. It acts only if the reel is still scrolling.
     */
    public void spinWheel(WheelPosition wheel, boolean quickStop) {

        int leftValue;
        int rightValue;
        int middleValue;

        int targetValue = 0;

        hasPrize = SlotAidlService.lastResult.get() > 0;

        // quickStop makes the final scroll take 0 ms, so the reel jumps straight to its target;
        // otherwise it takes 2500 ms.
        int dur = quickStop ? 0 : 2500;


        switch (wheel) {
            case LEFT:
                // Cleared before scrolling so that the reels handled after this one in the same
                // pass see it as stopped.
                leftSpinning = false;
                if (leftScrolling) {
                    int count = leftWheel.getViewAdapter().getCount();
                    leftWheel.setInterpolator(new DecelerateInterpolator());
                    int lCurrentPos = leftWheel.getCurrentItem();

                    SlotAdapter adapter = ((SlotAdapter) leftWheel.getViewAdapter());

                    leftValue = adapter.getValue(lCurrentPos);

                    if (hasPrize) {
                        targetValue = LuckyResId.symbolIdMap.get(SlotAidlService.lastResult.get());

                        // Trace from stopWheels: left runs first while middle and right still
                        // spin, so this test is false and the target stays the symbol for the
                        // service's result. Middle and right then see left stopped and copy left's
                        // tag, which lines all three up.
                        if (!rightSpinning || !middleSpinning) {
                            targetValue = (Integer) middleWheel.getTag();

                            if (targetValue == 0) {
                                targetValue = (Integer) rightWheel.getTag();
                            }
                        }

                        if (targetValue != 0) {
                            int targetPosition = adapter.findPosition(targetValue);

                            // Offset = target − current − 2·count. Example: count 20, current 5,
                            // target 12 gives dis = −7 and offset = −(−7 + 40) = −33. On a cyclic
                            // reel of 20 items, 5 − 33 = −28 ≡ 12, which is two full turns plus
                            // the gap.
                            int dis = lCurrentPos - targetPosition;
                            int leftOffset = -(dis + leftWheel.getViewAdapter().getCount() * 2);

                            leftWheel.scroll(leftOffset, dur);

                            leftWheel.setTag(targetValue);

                        } else {
                            // With no target, the reel turns exactly two full turns and ends on
                            // its current symbol, which becomes the tag.
                            leftWheel.scroll(-(leftWheel.getViewAdapter().getCount() * 2), dur);
                            leftWheel.setTag(leftValue);
                        }

                    } else {
                        // Draws a random key from 1 to size − 1 and aims the reel at that key's
                        // resource id. The tag stores the key itself, not the resource id.
                        targetValue = (int) (Math.random() * (LuckyResId.symbolIdMap.size() - 1)) + 1;
                        int numb = LuckyResId.symbolIdMap.get(targetValue);

                        int len = -(lCurrentPos - adapter.findPosition(numb) + 2 * count);
                        leftWheel.scroll(len, dur);
                        leftWheel.setTag(targetValue);
                    }
                }
                break;
            case MIDDLE:
                middleSpinning = false;
                if (middleScrolling) {
                    int count = middleWheel.getViewAdapter().getCount();
                    middleWheel.setInterpolator(new DecelerateInterpolator());

                    int lCurrentPos = middleWheel.getCurrentItem();

                    SlotAdapter adapter = ((SlotAdapter) middleWheel.getViewAdapter());

                    middleValue = adapter.getValue(lCurrentPos);

                    if (hasPrize) {
                        if (!leftSpinning || !rightSpinning) {
                            targetValue = (Integer) leftWheel.getTag();

                            if (targetValue == 0) {
                                targetValue = (Integer) rightWheel.getTag();
                            }
                        }

                        if (targetValue != 0) {
                            int targetPosition = adapter.findPosition(targetValue);

                            int dis = lCurrentPos - targetPosition;
                            int rightOffset = -(dis + middleWheel.getViewAdapter().getCount() * 2);
                            middleWheel.scroll(rightOffset, dur);
                            middleWheel.setTag(targetValue);

                        } else {
                            middleWheel.scroll(-(middleWheel.getViewAdapter().getCount() * 2), dur);
                            middleWheel.setTag(middleValue);
                        }

                    } else {
                        // Middle redraws until its key differs from the key left stored in its
                        // tag.
                        int itemTag = (Integer) leftWheel.getTag();

                        int tempNum = (int) (Math.random() * (LuckyResId.symbolIdMap.size() - 1)) + 1;

                        while (tempNum == itemTag) {
                            tempNum = (int) (Math.random() * (LuckyResId.symbolIdMap.size() - 1)) + 1;
                        }

                        int lastDis = -(lCurrentPos - adapter.findPosition(LuckyResId.symbolIdMap.get(tempNum)) + 2 * count);
                        middleWheel.scroll(lastDis, dur);

                        middleWheel.setTag(lastDis);

                    }
                }
                break;
            case RIGHT:
                rightSpinning = false;
                if (rightScrolling) {
                    int count = rightWheel.getViewAdapter().getCount();
                    rightWheel.setInterpolator(new DecelerateInterpolator());

                    int lCurrentPos = rightWheel.getCurrentItem();

                    SlotAdapter adapter = (SlotAdapter) rightWheel.getViewAdapter();

                    rightValue = adapter.getValue(lCurrentPos);

                    if (hasPrize) {
                        if (!leftSpinning || !middleSpinning) {
                            targetValue = (Integer) leftWheel.getTag();

                            if (targetValue == 0) {
                                targetValue = (Integer) middleWheel.getTag();
                            }
                        }

                        if (targetValue != 0) {

                            int targetPosition = adapter.findPosition(targetValue);

                            int dis = lCurrentPos - targetPosition;
                            int rightOffset = -(dis + rightWheel.getViewAdapter().getCount() * 2);

                            rightWheel.scroll(rightOffset, dur);

                        } else {
                            rightWheel.scroll(-(rightWheel.getViewAdapter().getCount() * 2), dur);
                            targetValue = rightValue;
                        }

                        rightWheel.setTag(targetValue);

                    } else {

                        // The right reel takes a random offset from 0 to count − 1 on top of two
                        // full turns, aiming at no particular symbol.
                        int offset = (int) (Math.random() * (count));

                        rightWheel.scroll(-(offset + count * 2), dur);
                        rightWheel.setTag(targetValue);
                    }
                }
                break;
        }
    }

    /**
     * The service is notified of a new spin only when quickStop is false.
     */
    public void startSpinning(boolean quickStop) {

        if (!quickStop) {
            SlotAidlService.startSpin(context);
        }

        running = true;

        leftSpinning = true;
        middleSpinning = true;
        rightSpinning = true;

        interpolatorPending = true;

        setAllInterpolators(new AccelerateInterpolator());


        // Tags are reset to 0 so that a tag from an earlier spin is never read as a target.
        leftWheel.setTag(0);
        middleWheel.setTag(0);
        rightWheel.setTag(0);

        // (int)(random × 350) is 0 to 349, so each reel scrolls between −400 and −51 over
        // spinDuration and the three reels do not move in lockstep.
        leftWheel.scroll((int) (Math.random() * 350) - 400, (int) spinDuration);
        middleWheel.scroll((int) (Math.random() * 350) - 400, (int) spinDuration);
        rightWheel.scroll((int) (Math.random() * 350) - 400, (int) spinDuration);

        rollHandler.removeMessages(0);
        // Fires 1000 ms before the opening scroll ends so the next scroll takes over first. For
        // example, a spinDuration of 3000 posts the message at 2000 ms.
        rollHandler.sendEmptyMessageDelayed(0, spinDuration - (1000));

        // With quickStop the expression reduces to spinDuration; otherwise the stop comes after
        // stopDuration.
        rollHandler.sendEmptyMessageDelayed(1, quickStop ? stopDuration - (stopDuration - spinDuration) : stopDuration);

        if (resultListener != null) {
            resultListener.onStart();
        }

        // Background music drops to half volume while roll.mp3 loops (−1) until the result arrives
        // or release runs.
        SoundManager.getInstance().setVolume("background.mp3", 0.5f, 0.5f);
        SoundManager.getInstance().playSound("roll.mp3", -1);
    }

    public void initialize() {

        // The listener and handler must exist before setupWheel, which registers scrollListener on
        // each wheel.
        scrollListener = new WheelScrollListener(context, this);
        rollHandler = new RollHandler(this);

        Rect rect = ScreenMetrics.getInstance(context).getTallRect();
        setupWheel(leftWheel, rect.width(), rect.height() / 3);
        setupWheel(middleWheel, rect.width(), rect.height() / 3);
        setupWheel(rightWheel, rect.width(), rect.height() / 3);

        spinDuration = SlotConfig.getInstance(context).getMinPlayTime();
        stopDuration = SlotConfig.getInstance(context).getMaxPlayTime();
    }

    /**
     * Clears both pending messages so no continue or second stop follows. Does nothing if any
     * wheel lacks an adapter or no reel is spinning. moreSpinning is passed to spinWheel as
     * quickStop, and the handler passes false, which gives 2500 ms stops.
     */
    public void stopWheels(boolean moreSpinning) {
        rollHandler.removeMessages(0);
        rollHandler.removeMessages(1);

        if (leftWheel == null || leftWheel.getViewAdapter() == null ||
                middleWheel == null || middleWheel.getViewAdapter() == null ||
                rightWheel == null || rightWheel.getViewAdapter() == null) {
            return;
        }

        if (!(leftSpinning || middleSpinning || rightSpinning)) {
            return;
        }

        spinWheel(WheelPosition.LEFT, moreSpinning);
        spinWheel(WheelPosition.MIDDLE, moreSpinning);
        spinWheel(WheelPosition.RIGHT, moreSpinning);
    }

    public void setEnabled(boolean enabled) {
        leftWheel.setEnabled(enabled);
        middleWheel.setEnabled(enabled);
        rightWheel.setEnabled(enabled);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Reflects only the spinning flags, so reels may still be scrolling their final distance.
     */
    public boolean isStopped() {
        return !(leftSpinning || middleSpinning || rightSpinning);
    }

    public void continueSpinning() {
        if (!(leftSpinning || middleSpinning || rightSpinning)) {
            return;
        }

        if (interpolatorPending) {
            setAllInterpolators(new LinearInterpolator());
            interpolatorPending = false;
        }

        // Scrolls −1050 to −701 over 1500 ms and is re-posted 1400 ms later, 100 ms before the
        // scroll ends, so motion continues until a reel's spinning flag clears.
        if (leftSpinning) leftWheel.scroll((int) (Math.random() * 350) - 1050, 1500);
        if (middleSpinning) middleWheel.scroll((int) (Math.random() * 350) - 1050, 1500);
        if (rightSpinning) rightWheel.scroll((int) (Math.random() * 350) - 1050, 1500);

        rollHandler.removeMessages(0);
        rollHandler.sendEmptyMessageDelayed(0, 1400);
    }

    /**
     * Sound is restored only if a spin was running. Each wheel then loses its scroll listener and
     * stops scrolling.
     */
    public void release() {
        rollHandler.removeMessages(0);

        resultListener = null;
        if (running) {
            SoundManager.getInstance().setVolume("background.mp3", 1f, 1f);
            SoundManager.getInstance().stopSound("roll.mp3");
        }
        running = false;

        if (leftWheel != null) {
            leftScrolling = false;
            leftSpinning = false;
            leftWheel.removeScrollListener(scrollListener);
            leftWheel.stopScrolling();
        }

        if (middleWheel != null) {
            middleScrolling = false;
            middleSpinning = false;
            middleWheel.removeScrollListener(scrollListener);
            middleWheel.stopScrolling();
        }

        if (rightWheel != null) {
            rightScrolling = false;
            rightSpinning = false;
            rightWheel.removeScrollListener(scrollListener);
            rightWheel.stopScrolling();
        }
    }

    /**
     * Holds the SlotMachine weakly, so events that arrive after it is collected are ignored. It
     * writes the outer class's index and flag fields directly.
     */
    private static class WheelScrollListener implements ScrollStateListener {

        private final Context appContext;
        private WeakReference<SlotMachine> slotRef;

        public WheelScrollListener(Context context, SlotMachine slot) {
            slotRef = new WeakReference<SlotMachine>(slot);
            appContext = context;
        }

        @Override
        public void onScrollStarted(WheelView wheel) {
            SlotMachine slot = slotRef.get();
            if (slot == null) {
                return;
            }

            if (wheel == slot.leftWheel) {
                // −1 marks the reel as moving, so the result waits for this reel's finish.
                slot.leftIndex = -1;
                slot.leftScrolling = true;
            } else if (wheel == slot.middleWheel) {
                slot.middleIndex = -1;
                slot.middleScrolling = true;
            } else if (wheel == slot.rightWheel) {
                slot.rightIndex = -1;
                slot.rightScrolling = true;
            }
        }

        @Override
        public void onScrollFinished(WheelView wheel) {
            SlotMachine slot = slotRef.get();
            if (slot == null) {
                return;
            }

            int currentItem = wheel.getCurrentItem();

            if (wheel == slot.leftWheel) {
                slot.leftIndex = currentItem;
                slot.leftScrolling = false;
            } else if (wheel == slot.middleWheel) {
                slot.middleIndex = currentItem;
                slot.middleScrolling = false;
            } else if (wheel == slot.rightWheel) {
                slot.rightIndex = currentItem;
                slot.rightScrolling = false;
            }

            // A finish on one reel does nothing while another reel is still marked −1.
            if (slot.leftIndex < 0 || slot.middleIndex < 0 || slot.rightIndex < 0) {
                return;
            }

            SlotAidlService.stopSpin(appContext);

            slot.running = false;

            SpinResult result = SpinResult.NO_WIN;

            // 获取不同的滚轮对应的图片集合
            List<Integer> leftReel = SlotReelManager.getInstance().getReel(WheelPosition.LEFT);
            List<Integer> middleReel = SlotReelManager.getInstance().getReel(WheelPosition.MIDDLE);
            List<Integer> rightReel = SlotReelManager.getInstance().getReel(WheelPosition.RIGHT);

            // With an empty reel list there is nothing to compare, so the method returns before
            // reporting.
            if (leftReel.isEmpty() || middleReel.isEmpty() || rightReel.isEmpty()) {
                return;
            }

            // Stays −1 unless the line matches.
            int resId = -1;

            // 通过最后一个滚轮来判断是否有获奖
            if (rightReel.get(slot.rightIndex).equals(leftReel.get(slot.leftIndex))
                    && rightReel.get(slot.rightIndex).equals(middleReel.get(slot.middleIndex))) {

                // A win needs the right reel's symbol to equal both the left and middle symbols;
                // the bigWinSymbol upgrades it to BIG_WIN.
                result = SpinResult.WIN;

                resId = rightReel.get(slot.rightIndex);

                if (resId == LuckyResId.bigWinSymbol) {
                    result = SpinResult.BIG_WIN;
                }

                // Points come from the service's win type and are stored on the shared enum
                // constant.
                result.points = SlotAidlService.lastWinType.get();
            }

            // 返回结果
            if (slot.resultListener != null) {
                slot.resultListener.onResult(result);
            }

            SoundManager.getInstance().setVolume("background.mp3", 1f, 1f);
            SoundManager.getInstance().stopSound("roll.mp3");

            if (result == SpinResult.BIG_WIN || result == SpinResult.WIN) {

                // The service gets the result's ordinal in both branches.
                SlotAidlService.sendWin(appContext, result.ordinal());

                if (JackpotManager.getAccount() != null) {
                    Bundle extra = new Bundle();
                    extra.putString("name_s", "slot_play");
                    // The trigger is the symbolIdMap key of the winning resource id.
                    extra.putString("trigger_s", String.valueOf(findSymbolKey(resId)));
                    extra.putString("result_code_s", "win");
                    JackpotManager.getAccount().logEvent(67244405, extra);
                }

                result = SpinResult.BIG_WIN;
                if (!LuckyPrefs.getBoolean(slot.context,
                        "key_slt_mac_never_pri")) {
                    LuckyPrefs.putBoolean(slot.context,
                            "key_slt_mac_never_pri",
                            false);
                }
            } else {
                SlotAidlService.sendWin(appContext, result.ordinal());

                if (JackpotManager.getAccount() != null) {
                    Bundle extra = new Bundle();
                    extra.putString("name_s", "slot_play");
                    extra.putString("result_code_s", "not_win");
                    JackpotManager.getAccount().logEvent(67244405, extra);
                }
            }
        }
    }

    /**
     * Holds the SlotMachine weakly. Message 0 calls continueSpinning and message 1 calls
     * stopWheels(false). The no-argument Handler binds to the Looper of the thread that built the
     * SlotMachine, so these run on that thread.
     */
    private static class RollHandler extends Handler {

        private WeakReference<SlotMachine> slotRef;

        public RollHandler(SlotMachine slot) {
            slotRef = new WeakReference<SlotMachine>(slot);
        }

        @Override
        public void handleMessage(Message msg) {
            SlotMachine slot = slotRef.get();
            switch (msg.what) {
                case 0:
                    if (slot != null) {
                        slot.continueSpinning();
                    }
                    break;

                case 1:
                    if (slot != null) {
                        slot.stopWheels(false);
                    }
                    break;
            }
        }
    }
}
