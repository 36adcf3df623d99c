/*
 * Runs a single memory-clean pass for one booster type and posts a bus event once the pass has
 * been recorded. startBooster creates or reuses a BoosterState in a static map shared by every
 * instance, posts a start event, starts the cleaner and spins a worker thread until the cleaner
 * reports a size. The result is handed back through a Handler on the creating thread, while a
 * Timer thread can mark the state as timed out after ten seconds. notifyIfReady, synchronized per
 * instance, posts the result event at most once per state by using isScanning as a sent marker.
 */
package com.taldario.battery.shuffle;

import android.content.Context;
import android.os.Handler;

import com.taldario.booster.BoosterState;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.util.ProcessCleanHelper;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BoostTimer {

    private static final int TIME_OUT = 10 * 1000;

    private Context context;

    private int boosterType;

    /**
     * Static, so states outlive instances and persist between boosts of the same type until
     * removeBooster or clearBoosters drops them.
     */
    private static HashMap<Integer, BoosterState> boosters = new HashMap<Integer, BoosterState>();

    /**
     * Bound to the looper of the thread that constructs the timer, which must have one;
     * finishRunnable runs there.
     */
    private Handler handler = new Handler();

    private Timer timer;
    private ProcessCleanHelper cleaner;

    /**
     * Records the cleaned size on the state, marks it boosted and then asks notifyIfReady whether
     * the result event may go out.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            long boostSize = cleaner.getCleanedSize();

            BoosterState state = boosters.get(boosterType);

            if (state != null) {
                state.durationMs = boostSize;
                state.isBoosting = true;
            }

            notifyIfReady(1);
        }
    };

    public BoostTimer(Context context, int boosterType) {
        this.context = context;
        this.cleaner = new ProcessCleanHelper(this.context);
        this.boosterType = boosterType;
        // Types 2 and 3 both post event 322; other types post nothing here.
        if (boosterType == 2) {
            EventBus.getDefault().post(new BusEvent(322));
        } else if (boosterType == 3) {
            EventBus.getDefault().post(new BusEvent(322));
        }
    }

    public static void removeBooster(int boosterType) {
        boosters.remove(boosterType);
    }

    public static void clearBoosters(){
        boosters.clear();
    }

    /**
     * Reuses an existing state for this type, so flags set by an earlier run (such as isScanning)
     * stay set and can block a second result event.
     */
    public void startBooster() {
        BoosterState state = boosters.get(boosterType);
        if (state == null) {
            state = new BoosterState(boosterType);
            boosters.put(boosterType, state);
        }

        scheduleTimeout();
        finishBooster(boosters.get(boosterType));

        EventBus.getDefault().post(new BusEvent(356, boosterType));

        // start clean
        cleaner.startClean();

        // Busy-polls getCleanedSize on a new thread until it stops returning -1; any other value
        // ends the loop at once, including -2.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // -1 means the cleaner has no result yet
                long cleanedSize = cleaner.getCleanedSize();
                while (cleanedSize == -1) {
                    cleanedSize = cleaner.getCleanedSize();
                    if (cleanedSize >= 0) {
                        break;
                    }
                }
                // Results -2 and 0 delay the finish by 3000 ms; any positive size finishes
                // immediately.
                long delay = 0;
                if (cleanedSize == -2) {
                    delay = 3000;
                }else if (cleanedSize == 0) {
                    delay = 3000;
                }
                handler.removeCallbacks(finishRunnable);
                handler.postDelayed(finishRunnable, delay);
            }
        });
        thread.start();
    }

    /**
     * After TIME_OUT (10000 ms) on the Timer thread, marks the state cleaned and checks readiness,
     * so a stalled result can still be reported.
     */
    private void scheduleTimeout() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                BoosterState state = boosters.get(boosterType);
                if (state != null) {
                    state.isCleaned = true;
                }
                notifyIfReady(3);
            }
        }, TIME_OUT);
    }

    /**
     * Posts the show event once the boost has run and has either finished or
     * timed out. {@link BoosterState#isScanning} marks that it has been posted.
     *
     * @param from Tag of the caller; not used.
     */
    synchronized private void notifyIfReady(int from) {
        BoosterState state = boosters.get(boosterType);
        if (state != null) {
            if (state.isScanning) {
                return;
            }
            // Posts only once isBoosting is set and either isFinished or isCleaned is; type 2 also
            // gets event 336 first.
            if (state.isBoosting && (state.isFinished || state.isCleaned)) {
                state.isScanning = true;
                if (boosterType == 2) {
                    EventBus.getDefault().post(new BusEvent(336));
                }
                EventBus.getDefault().post(new BusEvent(357, state));
            }
        }
    }

    /**
     * Cancels the timeout, marks the state finished and posts the result event directly if the
     * timeout already fired, before the readiness check.
     */
    private boolean finishBooster(BoosterState state) {
        if (timer != null) {
            timer.cancel();
        }

        if (state != null) {
            state.isFinished = true;
            if (state.isCleaned && state == boosters.get(boosterType)) {
                EventBus.getDefault().post(new BusEvent(357, state));
            }
        }
        notifyIfReady(2);

        return true;
    }

    public void release() {

    }
}
