/*
 * A short-lived screen that reads the "extra_data" extra to choose between the slot game and luck
 * spin interstitial ad loaders. It shows a spinner while the ad loads, shows the ad, and finishes
 * when the ad closes or fails. An unrecognised extra or an unavailable slot makes it finish at
 * once. onDestroy hides the spinner and releases the loader chosen by that same extra.
 */
package com.taldario.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taldario.ad.config.AdSettings;
import com.taldario.ad.listener.AdCallback;
import com.taldario.ad.loader.interstitial.LuckSpinAdLoader;
import com.taldario.ad.loader.interstitial.SlotGameAdLoader;
import com.taldario.applock.activity.BaseActivity;
import com.taldario.common.widget.LoadingShadeCircleView;
import com.taldario.locker.R;
import org.ellalor.activity.ActivityController;
import org.galvalor.stark.interstitial.comb.InterstitialAd;

public class InterstitialAdTransferActivity extends BaseActivity {

    private LoadingShadeCircleView loadingView;

    private String extraData;

    @Override protected int getLayoutId() {
        return R.layout.activity_credit_pull;
    }

    @Override protected void initData(Bundle savedInstanceState) {
        loadingView = (LoadingShadeCircleView) findViewById(R.id.loading_view);
        // Kept in a field because onDestroy needs it again to release the matching loader.
        extraData = getIntent().getStringExtra("extra_data");
        // TextUtils.equals handles null, so a missing extra falls through to finish.
        if (TextUtils.equals("slot_game", extraData)) {
            loadSlotGameAd();
        } else if (TextUtils.equals("luck_spin", extraData)) {
            loadLuckSpinAd();
        } else {
            finish();
        }
    }

    private void showLoading() {
        // Both spinner helpers tolerate a null view, so they can run from onDestroy or from ad
        // callbacks without checking whether the layout supplied it.
        if (loadingView != null) {
            loadingView.startLoading();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    private void loadLuckSpinAd() {
        // The availability check comes before any loading, so an unavailable slot never shows the
        // spinner.
        if (!AdSettings.isLuckSpinAvailable(this)) {
            finish();
        } else {
            showLoading();
            LuckSpinAdLoader.get(this).load(new AdCallback() {
                @Override public void onAdLoaded(InterstitialAd ad) {
                    if (ad != null) {
                        ad.show();
                    }
                    // The spinner is hidden whether or not an ad came back, but only a failure or
                    // a close finishes the screen.
                    hideLoading();
                }

                @Override public void onAdFailed(String reason) {
                    hideLoading();
                    finish();
                }

                @Override public void onAdClicked(InterstitialAd ad) {

                }

                @Override public void onAdImpression(InterstitialAd ad) {

                }

                // On close the luck spin path also closes ActivityController, while the slot game
                // path only finishes this activity.
                @Override public void onAdClosed(InterstitialAd ad) {
                    finish();
                    ActivityController.get().close();
                }
            });
        }

    }

    private void loadSlotGameAd() {
        if (!AdSettings.isSlotGameAvailable(this)) {
            finish();
        } else {
            showLoading();
            SlotGameAdLoader.get(this).load(new AdCallback() {
                @Override public void onAdLoaded(InterstitialAd ad) {
                    if (ad != null) {
                        ad.show();
                    }
                    hideLoading();
                }

                @Override public void onAdFailed(String reason) {
                    hideLoading();
                    finish();
                }

                @Override public void onAdClicked(InterstitialAd ad) {

                }

                @Override public void onAdImpression(InterstitialAd ad) {

                }

                @Override public void onAdClosed(InterstitialAd ad) {
                    finish();
                }
            });
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the spinner animation even when the activity is torn down mid-load.
        hideLoading();
        // This releases the same loader that initData chose, keyed by the same extra.
        if (TextUtils.equals("slot_game", extraData)) {
            SlotGameAdLoader.get(this).release();
        } else if (TextUtils.equals("luck_spin", extraData)) {
            LuckSpinAdLoader.get(this).release();
        }
    }
}
