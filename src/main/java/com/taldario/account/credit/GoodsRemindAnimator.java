/*
 * Slides a goods reminder bar in from above or out of sight and records once per day that it was
 * offered. showBar and hideBar share one static animation flag and one static shown flag, so every
 * bar in the process is treated as a single bar. A CheckBox mirrors the result: it is unchecked
 * once the bar has slid in and checked once it has slid out. shouldShowBar reads the timestamp
 * that recordBarShown writes, and getTopGoods supplies the first goods item from the credit SDK
 * for the bar to show.
 */
package com.taldario.account.credit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;

import com.taldario.common.prefs.SharedPrefsHelper;

import java.util.List;

import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.entity.GoodsModel;

public class GoodsRemindAnimator {

    public static int displayMode = 1;

    /** Downward scroll, in pixels, past which the card pager closes the remind bar. */
    public static int scrollThreshold = 10;

    /**
     * Set true only when an animation actually starts and cleared on its end or cancel. While it
     * is true, both showBar and hideBar return without doing anything. During a start delay it is
     * still false, so a second call made in that window is not blocked.
     */
    static boolean isAnimating;
    /**
     * Set true only when the show animation ends and false only when the hide animation ends. A
     * cancelled animation leaves it unchanged.
     */
    static boolean isShown;

    /**
     * Same as the three-argument form with no start delay.
     */
    public static void hideBar(final GoodsRemindView remindView,final CheckBox checkBox) {
        hideBar(remindView,checkBox, 0);
    }

    /**
     * Moves the bar 500 px up over 300 ms after the given delay in milliseconds. Only when the
     * slide finishes does it set the view to GONE and check the box. It returns early on null
     * arguments, on a bar that is already GONE, or while another animation is running.
     */
    public static void hideBar(final GoodsRemindView remindView,final CheckBox checkBox, long delay) {
        if (remindView == null || checkBox == null) {
            return;
        }
        if (remindView.getVisibility() == View.GONE) {
            return;
        }
        if (isAnimating) {
            return;
        }
        ViewCompat.animate(remindView)
                .setStartDelay(delay)
                .setDuration(300)
                .translationY(-500f)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        isShown = false;
                        isAnimating = false;
                        remindView.setVisibility(View.GONE);
                        checkBox.setChecked(true);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        isAnimating = false;
                    }
                });
    }

    public static boolean isShown() {
        return isShown;
    }

    /**
     * Same as the three-argument form with no start delay.
     */
    public static void showBar(final GoodsRemindView remindView,final CheckBox checkBox) {
        showBar(remindView,checkBox, 0);
    }

    /**
     * Mirror of hideBar. It returns early on null arguments, on a bar that is already VISIBLE, or
     * while another animation is running. Otherwise it slides the bar down from -500 px to 0 over
     * 300 ms after the delay.
     */
    public static void showBar(final GoodsRemindView remindView,final CheckBox checkBox, long delay) {
        if (remindView == null || checkBox == null) {
            return;
        }
        if (remindView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isAnimating) {
            return;
        }
        // The view is placed 500 px above its resting spot before the animation is built, so it
        // enters from above rather than appearing in place.
        ViewCompat.setTranslationY(remindView, -500f);
        ViewCompat.animate(remindView)
                .setStartDelay(delay)
                .setDuration(300)
                .translationY(0f)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        isAnimating = true;
                        // The view is made visible as the slide begins, so the whole slide is
                        // seen. A bar that was INVISIBLE or GONE becomes visible here.
                        remindView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        isAnimating = false;
                        isShown = true;
                        remindView.setVisibility(View.VISIBLE);
                        checkBox.setChecked(false);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        isAnimating = false;
                    }
                });
        // The day is recorded as soon as the animation is scheduled, not when it ends. A delayed
        // or cancelled show still counts for today.
        recordBarShown(remindView.getContext());
    }

    /**
     * Stores the current wall-clock time in milliseconds under "g_bar_show" in the "Wallpaper"
     * preference store. shouldShowBar reads that same key.
     */
    public static void recordBarShown(Context context) {
        SharedPrefsHelper.putLong("Wallpaper", context, "g_bar_show", System.currentTimeMillis());
    }

    /**
     * Returns the first entry of the SDK's goods list. It returns null when the list is null or
     * empty, so callers must check before passing the result to GoodsRemindView.
     */
    public static GoodsModel getTopGoods() {
        List<GoodsModel> models = CreditSdk.getApi().getGoods();
        if (models != null && !models.isEmpty()) {
            return models.get(0);
        }
        return null;
    }

    /**
     * Returns true when no time was ever stored (the default is 0) or when the stored time is not
     * on today's date. For example, a bar shown at 23:59 yesterday allows another today, while one
     * shown at 00:01 today does not.
     */
    public static boolean shouldShowBar(Context context) {
        long lastTime = SharedPrefsHelper.getLong("Wallpaper", context, "g_bar_show", 0);
        return lastTime <= 0 || !DateUtils.isToday(lastTime);
    }
}
