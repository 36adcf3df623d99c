package org.lormetor.notify.clean;

/**
 * The host's hooks into the clean result screen: what its function cards do and where Back goes.
 * No host has set one, so getCallback answers null and the screen shows no function cards.
 */
public final class CleanSwitcher {
    public interface Callback {
        void onFirstCardClick();

        void onSecondCardClick();

        void onThirdCardClick();

        Class<?> getNextActivity();
    }

    private static Callback callback;

    private CleanSwitcher() {
    }

    public static Callback getCallback() {
        return callback;
    }
}
