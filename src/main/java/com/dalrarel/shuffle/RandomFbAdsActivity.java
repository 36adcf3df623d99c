/*
 * Shows one native ad card as a dialog over the lock screen and closes itself once the user is
 * done with it. onCreate wires the views and schedules the first AdManager load 1500 ms later.
 * adListener hands a loaded ad to showAd, which binds it through bindAd; a null ad or a failure
 * goes to showNoAdAndExit, which finishes. The update button reloads through retryLoad, limited by
 * a 15 s cooldown counted from lastLoadTime. The activity also finishes on an ad click, on a
 * dismiss from rootLayout, on the close watcher's onClose and in onStop.
 */
package com.dalrarel.shuffle;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalrarel.shuffle.stats.AdTracker;
import com.dalrarel.shuffle.utils.Toaster;
import com.dalrarel.shuffle.widget.RandomAdFrameLayout;
import com.dalrarel.shuffle.widget.TreasureBoxAdLoadingView;

import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd2;

public class RandomFbAdsActivity extends Activity {

    private Handler handler = new Handler();
    private View progressView;
    private TreasureBoxAdLoadingView loadingView;
    /**
     * Set in onDestroy; both adListener callbacks check it, so an ad result that arrives after
     * destruction is dropped.
     */
    private boolean destroyed;
    /**
     * Time in ms of the last ad shown; 0 means none yet, which makes isCooldownOver true.
     */
    private long lastLoadTime;
    /**
     * Ad bound to the card; releaseAd destroys it before a retry, on a click and on exit.
     */
    private NativeAd2 currentAd;
    private CloseEventWatcher closeWatcher;
    private CardView cardView;
    private RandomAdFrameLayout rootLayout;
    private ImageView updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_banner_dialog);
        // These two window flags let the dialog appear above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        AdTracker.logDialogShown();

        rootLayout = (RandomAdFrameLayout) findViewById(R.id.root_framelayout);
        cardView = (CardView) findViewById(R.id.root_view);
        progressView = findViewById(R.id.progress_loading);
        loadingView = (TreasureBoxAdLoadingView) findViewById(R.id.loading_view);
        updateButton = (ImageView) findViewById(R.id.button_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        closeWatcher = new CloseEventWatcher(this);
        closeWatcher.setListener(new CloseEventWatcher.Listener() {
            @Override
            public void onClose() {
                hideProgress();
                finish();
            }

            @Override
            public void onSecondaryEvent() {

            }
        });
        lastLoadTime = 0;
        // The card stays hidden until bindAd makes it visible and animates it in.
        cardView.setVisibility(View.INVISIBLE);
        resetUi();

        // This delayed load is removed by bindAd or onDestroy if either runs first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().loadAd(RandomFbAdsActivity.this, adListener);
            }
        }, 1500);

        rootLayout.setup(new RandomAdFrameLayout.DismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        }, cardView, updateButton);
    }

    /**
     * Hides the old card and destroys its ad, shows progress, then loads now or waits out the
     * cooldown.
     */
    private void retryLoad() {
        AdTracker.logRetryClick();
        updateButton.setVisibility(View.INVISIBLE);
        cardView.setVisibility(View.INVISIBLE);
        releaseAd();
        resetUi();
        if (isCooldownOver()) {
            AdManager.getInstance().loadAd(this, adListener);
        } else {
            // The cooldown is not over here, so lastLoadTime < now and now - lastLoadTime <=
            // 15000, giving remain in [0, 15000); a show 6000 ms ago waits 9000 ms.
            long remain = 15000L - (System.currentTimeMillis() - lastLoadTime);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().loadAd(RandomFbAdsActivity.this, adListener);
                }
            }, remain);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (closeWatcher != null) {
            // The watcher is registered only while the activity is resumed.
            closeWatcher.unregister();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (closeWatcher != null) {
            closeWatcher.register();
        }
    }

    private void resetUi() {
        updateButton.setVisibility(View.INVISIBLE);
        showProgress();
    }

    /**
     * A null ad is handled the same way as a failed load.
     */
    AdManager.AdLoadListener adListener = new AdManager.AdLoadListener() {
        @Override
        public void onAdLoaded(final NativeAd2 ad) {
            if (destroyed) {
                return;
            }
            if (ad != null) {
                showAd(ad);
            } else {
                showNoAdAndExit();
            }
        }

        @Override
        public void onAdFailed(ErrorCode error) {
            if (destroyed) {
                return;
            }
            showNoAdAndExit();
        }
    };

    private void showNoAdAndExit() {
        Toaster.show(this, getResources().getString(R.string.toast_fb_no_ad), Toast.LENGTH_SHORT);
        releaseAd();
        finish();
    }

    private void showAd(final NativeAd2 ad) {
        currentAd = ad;
        // The cooldown counts from a successful show, not from the request.
        lastLoadTime = System.currentTimeMillis();
        hideProgress();
        bindAd(ad);
    }

    private void bindAd(final NativeAd2 ad) {
        AdManager.getInstance().markShown(ad);
        final View inflatedView = View.inflate(this, R.layout.shuffle_ad_card, null);
        // Clearing first makes a retry replace the previous card instead of stacking a second one.
        cardView.removeAllViews();
        cardView.addView(inflatedView);

        ad.registerView(AdManager.viewBinder(inflatedView));

        // When the ad has no call to action, the install button gets the local download label.
        if (TextUtils.isEmpty(ad.getBaseNativeAd().getCallToAction())) {
            // Found through the activity because the inflated card now sits under cardView.
            Button installButton = (Button) findViewById(R.id.button_install);
            installButton.setText(getResources().getString(R.string.app_plus__download));
        }

        ImageView imageViewIcon = (ImageView) findViewById(R.id.imageView_icon);
        if (imageViewIcon != null) {
            // The icon is hidden when the bound ad left it with no drawable.
            if (imageViewIcon.getDrawable() == null) {
                imageViewIcon.setVisibility(View.GONE);
            } else {
                imageViewIcon.setVisibility(View.VISIBLE);
            }
        }
        // Drops any pending delayed load (the first 1500 ms one or a retry's cooldown load) so it
        // cannot replace the card just shown.
        handler.removeCallbacksAndMessages(null);
        cardView.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.VISIBLE);

        ad.setInteractionListener(new BaseNativeAd.InteractionListener() {
            @Override
            public void onAdImpressed() {
                AdTracker.logAdImpression(ad);
            }

            @Override
            public void onAdClicked() {
                AdTracker.logAdClick(ad);
                // A click ends the dialog: the ad is destroyed and the activity finishes.
                releaseAd();
                finish();
            }
        });

        animateIn();
    }

    /**
     * Alpha reaches 1 in 250 ms while the scale grows from 0 over 500 ms; the overshoot
     * interpolator briefly takes the card past full size.
     */
    public void animateIn() {
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(
                ObjectAnimator.ofFloat(cardView, View.ALPHA, 0.0f, 1.0f).setDuration(250),
                ObjectAnimator.ofFloat(cardView, View.SCALE_X, 0.0f, 1.0f).setDuration(500),
                ObjectAnimator.ofFloat(cardView, View.SCALE_Y, 0.0f, 1.0f).setDuration(500));
        animationSet.setInterpolator(new OvershootInterpolator(1.0f));
        animationSet.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        hideProgress();
        // Leaving the foreground finishes the dialog rather than keeping it in the back stack.
        finishWithCleanup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Pending loads are removed so none starts after destruction.
        handler.removeCallbacksAndMessages(null);
        AdManager.getInstance().release();
        releaseAd();
        if (closeWatcher != null) {
            // Clearing the listener stops the watcher from calling finish on a destroyed activity.
            closeWatcher.setListener(null);
        }
        hideProgress();
        lastLoadTime = 0;
    }

    private void releaseAd() {
        if (currentAd != null) {
            // The interaction listener is cleared before destroy so no click or impression
            // callback reaches this activity.
            currentAd.setInteractionListener(null);
            currentAd.destroy();
        }
    }

    private void finishWithCleanup() {
        releaseAd();
        hideProgress();
        finish();
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    private void hideProgress() {
        progressView.setVisibility(View.INVISIBLE);
        loadingView.stopLoading();
    }

    /**
     * True when more than 15000 ms have passed since the last show, or when lastLoadTime is not
     * before now. Examples: lastLoadTime 0 gives true; a show 20000 ms ago gives true; a show
     * 10000 ms ago gives false.
     */
    private boolean isCooldownOver() {
        long now = System.currentTimeMillis();
        return lastLoadTime >= now || (now - lastLoadTime) > 15000L;
    }
}
