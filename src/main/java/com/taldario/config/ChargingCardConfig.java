/*
 * Serves display limits for several charging-screen cards as a process-wide singleton tied to the
 * charging_cards.prop name. Each card has a pair of getters, one for a maximum show count and one
 * for an interval. Every getter passes its key plus a hard-coded fallback to the inherited getInt.
 * The fallbacks are 2 shows and an interval of 24, except for the notification-clean card, which
 * allows 5 shows.
 */
package com.taldario.config;

import android.content.Context;

import org.interlaken.common.config.a_2;

public class ChargingCardConfig extends a_2 {
    private static final String CLOSE_LOCK_CARD_MAX_SHOW_TIMES = "close.sys.lock.card.max.show.times";
    private static final String CLOSE_LOCK_CARD_SHOW_INTERVAL = "close.sys.lock.card.show.interval";
    private static final String NOTIFY_CLEAN_CARD_MAX_SHOW_TIMES = "notification.clean.card.max.show.times";
    private static final String NOTIFY_CLEAN_CARD_SHOW_INTERVAL = "notification.clean.card.show.interval";
    private static final String APP_LOCK_CARD_MAX_SHOW_TIMES = "app.lock.card.max.show.times";
    private static final String APP_LOCK_CARD_SHOW_INTERVAL = "app.lock.card.show.interval";
    private static final String MUSIC_CARD_MAX_SHOW_TIMES = "music.card.max.show.times";
    private static final String MUSIC_CARD_SHOW_INTERVAL = "music.card.show.interval";
    private static final String LOCKER_PASSWORD_CARD_MAX_SHOW_TIMES = "locker.password.card.max.show.times";
    private static final String LOCKER_PASSWORD_CARD_SHOW_INTERVAL = "locker.password.card.show.interval";

    /**
     * Volatile, so a thread that sees a non-null instance in the unlocked first check also sees
     * its fully constructed state.
     */
    private static volatile ChargingCardConfig instance;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from each building an instance. The application context is stored so
     * the singleton does not keep an Activity alive.
     */
    public static ChargingCardConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ChargingCardConfig.class) {
                if (instance == null) {
                    instance = new ChargingCardConfig(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private Context context;

    private ChargingCardConfig(Context context) {
        super(context, "charging_cards.prop");
        this.context = context;
    }

    public int getCloseLockCardMaxShowTimes() {
        return getInt(CLOSE_LOCK_CARD_MAX_SHOW_TIMES, 2);
    }

    public int getCloseLockCardShowInterval() {
        return getInt(CLOSE_LOCK_CARD_SHOW_INTERVAL, 24);
    }

    public int getNotifyCleanCardMaxShowTimes() {
        // This is the only card whose fallback count differs: 5 instead of 2.
        return getInt(NOTIFY_CLEAN_CARD_MAX_SHOW_TIMES, 5);
    }

    public int getNotifyCleanCardShowInterval() {
        return getInt(NOTIFY_CLEAN_CARD_SHOW_INTERVAL, 24);
    }

    public int getAppLockCardMaxShowTimes() {
        return getInt(APP_LOCK_CARD_MAX_SHOW_TIMES, 2);
    }

    public int getAppLockCardShowInterval() {
        return getInt(APP_LOCK_CARD_SHOW_INTERVAL, 24);
    }

    public int getMusicCardMaxShowTimes() {
        return getInt(MUSIC_CARD_MAX_SHOW_TIMES, 2);
    }

    public int getMusicCardShowInterval() {
        return getInt(MUSIC_CARD_SHOW_INTERVAL, 24);
    }

    public int getLockerPasswordCardMaxShowTimes() {
        return getInt(LOCKER_PASSWORD_CARD_MAX_SHOW_TIMES, 2);
    }

    public int getLockerPasswordCardShowInterval() {
        return getInt(LOCKER_PASSWORD_CARD_SHOW_INTERVAL, 24);
    }
}
