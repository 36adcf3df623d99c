/*
 * Runs the clean-in-progress screen: it starts ad loading, a timed animation sequence and, when
 * allowed, a process clean, then hands the freed-memory total and the interstitial decision to
 * NotifyCleanFlowActivity. The animations chain through listeners: the result text is set at about
 * 3 s, a timer animation ends at about 5.4 s and triggers slideOut, and the slide's end calls
 * openFlow near 6.9 s. The clean reports back asynchronously into freedMemory, so the text shows
 * it only if it arrives before the fade-in starts, while openFlow passes whatever value is set by
 * then.
 */
package org.lormetor.notify.clean;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sword.taskmanager.processclear.ProcessRunningInfo;
import com.sword.taskmanager.processclear.ProcessCleaner;

import java.util.List;

import org.lormetor.notify.clean.a.AdLoader2;
import org.lormetor.notify.clean.a.BoostConfig;
import org.lormetor.notify.clean.a.InterstitialLoader;
import org.lormetor.notify.clean.a.NativeAdLoader;
import org.lormetor.notify.clean.animation.boost.CleanNotifyBoosterView;
import org.lormetor.notify.clean.d.TextFormatter;
import org.lormetor.notify.clean.e.StatsReporter;
import org.lormetor.notify.clean.utils.AppNameUtils;
import org.lormetor.notify.clean.utils.ProcessClearUtils;

public class NotifyCleanMiddleActivity extends Activity {

    private Context context;

    private ProcessCleaner processClearer;

    private CleanNotifyBoosterView boostView;

    private TextView resultText;

    private View contentView;
    /**
     * Bytes freed by the process clean, set in the clear callback; stays 0 when clearing is not
     * allowed or has not finished.
     */
    private long freedMemory = 0;

    private ObjectAnimator alphaAnimator;
    private ObjectAnimator slideDelayAnimator;
    private ObjectAnimator slideAnimator;

    /**
     * Decided once in loadAds and passed to the flow screen, which then shows the interstitial and
     * places its ad card accordingly.
     */
    boolean interstitialRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_clean_middle);

        StatsReporter.report(getApplicationContext(), 12);

        contentView = findViewById(R.id.clean_boost_result_root_view);
        boostView = (CleanNotifyBoosterView) findViewById(R.id.booster_view);
        resultText = (TextView) findViewById(R.id.result_des);

        context = getApplicationContext();

        // Ad loading starts first so the loaders have the whole animation, roughly 7 s, before the
        // flow screen reads their caches.
        loadAds();
        startAnimations();
        startProcessClear();
    }

    private void loadAds() {
        // The interstitial is requested with a probability of chance / 10.
        int chance = BoostConfig.getInstance(context).getInterstitialChance();
        // Math.random() * 10 lies in [0, 10): a chance of 3 gives 30%, 0 never requests one and 10
        // or more always does.
        interstitialRequested = Math.random() * 10 < chance;
        if (interstitialRequested) {
            InterstitialLoader.getInstance(context).loadAd();
        } else {
            // Without an interstitial the flow screen shows AdLoader2's native ad instead, so that
            // ad is preloaded here.
            AdLoader2.getInstance(context).preload(null);
        }
        // The card ad is loaded in both cases; the flow screen places it according to the
        // interstitial flag.
        NativeAdLoader.getInstance(context).loadAd();
    }

    private void startProcessClear() {
        // When clearing is not allowed no callback ever fires, so freedMemory stays 0 and the
        // no-memory text is shown.
        if (ProcessClearUtils.isClearAllowed(getApplicationContext())) {
            processClearer = new ProcessCleaner(this, new ProcessCleaner.OnClearListener() {

                @Override
                public void onClearFinished(long totalClearMemSize, int clearProcessNumber, List<ProcessRunningInfo> clearedProcessInfo) {
                    freedMemory = totalClearMemSize;
                    NotifyCleanMiddleActivity.this.onClearFinished();
                }
            });
            processClearer.clean(true);
        }
    }

    private void onClearFinished() {
        if (processClearer != null) {
            processClearer.release();
            processClearer = null;
        }
        // The clean is recorded only while the screen is still open.
        if (!isFinishing()) {
            ProcessClearUtils.recordClear(this);
        }
    }

    private void startAnimations() {
        boostView.startBoost();
        // The booster view fades out over the same 5 s in which the content fades in and the
        // result text is set.
        boostView.animate().alpha(0f).setDuration(5000).start();

        // With a single value the animator runs from the view's current alpha up to 1, beginning
        // after 3 s; its start sets the result text.
        alphaAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1f);
        alphaAnimator.setDuration(2000).setStartDelay(3000);
        alphaAnimator.addListener(textListener);
        alphaAnimator.start();

        // Animating alpha from 1 to 1 changes nothing visible; it acts as a timer whose end, 5.4 s
        // after start, triggers slideOut.
        slideDelayAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1, 1f);
        slideDelayAnimator.setDuration(400).addListener(slideListener);
        slideDelayAnimator.setStartDelay(5000);
        slideDelayAnimator.start();
    }

    private Animator.AnimatorListener textListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) {
            if (!isFinishing() && resultText != null) {
                // freedMemory is read when the fade-in starts, so a clean finishing later is not
                // reflected in the text. A positive byte count whose megabyte value is not above 0
                // still falls back to the no-memory message.
                if (freedMemory > 0f) {
                    float freedMemoryMb = AppNameUtils.toMegabytes(freedMemory);
                    if (freedMemoryMb > 0f) {
                        resultText.setText(TextFormatter.formatHighlighted(context, R.string.clean_icon_toast_layout_clean_finish_title, R.color.clean_alert_yellow, Typeface.BOLD, freedMemoryMb + "MB"));
                    } else {
                        resultText.setText(context.getResources().getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title));
                    }
                } else {
                    resultText.setText(context.getResources().getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title));
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
    private Animator.AnimatorListener slideListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            slideOut();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private void slideOut() {
        // Moves the content 500 dp upward, converted to pixels, after a further 0.5 s; the
        // reference is kept so onDestroy can stop it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, AppNameUtils.dpToPx(getApplicationContext(), -500f));
        animator.setDuration(1000).setStartDelay(500);
        animator.addListener(flowListener);
        slideAnimator = animator;
        animator.start();
    }

    private Animator.AnimatorListener flowListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            openFlow();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private void openFlow() {
        Intent intent = new Intent(this, NotifyCleanFlowActivity.class);
        // These become the total_free_memory and is_request_interstitial extras that
        // NotifyCleanFlowActivity reads in readIntent.
        intent.putExtra("total_free_memory", freedMemory);
        intent.putExtra("is_request_interstitial", interstitialRequested);
        startActivity(intent);
        overridePendingTransition(R.anim.grow_from_bottom_short, R.anim.window_fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before end(), because end() fires onAnimationEnd, which would
        // otherwise run slideOut or openFlow from a destroyed activity.
        if (alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.end();
        }
        if (slideDelayAnimator != null) {
            slideDelayAnimator.removeAllListeners();
            slideDelayAnimator.end();
        }
        if (slideAnimator != null) {
            slideAnimator.removeAllListeners();
            slideAnimator.end();
        }
        // Releases a cleaner still running when the screen closes; onClearFinished nulls the
        // field, so a finished clean is not released twice.
        if (processClearer != null) {
            processClearer.release();
            processClearer = null;
        }
        InterstitialLoader.getInstance(context).destroy();
    }

}
