/*
 * A loading screen for rewarded video ads. onCreate reads the ad type and game place from the
 * intent, and loadAd picks a loader for that type. It then either hands a cached ad straight to
 * the shared load listener or preloads one. The listener reports stats codes for types 17 and 18,
 * and tracks load, show, click and watch events through one reused Bundle. On reward it sets
 * rewardGranted and claims credit or opens the credit center. onRestart and onDestroy consume
 * rewardGranted to decide whether to close ActivityController, and onDestroy releases the loader.
 */
package com.taldario.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.taldario.ad.loader.reward.AdLoader;
import com.taldario.ad.loader.reward.GoodsDetailAdLoader;
import com.taldario.ad.loader.reward.H5GameAdLoader;
import com.taldario.ad.loader.reward.LockerHomeAdLoader;
import com.taldario.ad.loader.reward.TaskListAdLoader;
import com.taldario.ad.stats.AdStats;
import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.tracking.AdTracker;
import com.taldario.locker.R;
import com.taldario.util.RewardHelper;
import com.tools.g3.widget.AVLoadingIndicatorView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.ui.data.JumpConfigData;
import org.ellalor.account.ui.view.LoginNavigator;
import org.ellalor.activity.ActivityController;
import org.ellalor.credit.core.CreditSyncManager;
import org.ellalor.credit.game.GameCallback;
import org.ellalor.credit.ui.CreditCenterActivity;
import org.ellalor.credit.util.CreditNavigator;
import org.galvalor.stark.interstitial.util.RewardData;
import org.galvalor.stark.interstitial.comb.InterstitialAd;
import org.galvalor.stark.interstitial.comb.InterstitialLoader;

public class RewardLoadingActivity extends FixedFragmentActivity {

    // 17: locker home, 18: task list, 19: goods detail, 20: H5 game
    private int adType = 18;

    private AdLoader adLoader;

    /**
     * A single Bundle is reused for every tracked event. Each event overwrites type_s and either
     * sets or removes result_code_s, while keys set in loadAd, such as from_source_s, stay for
     * every later event.
     */
    private Bundle trackingParams;

    /**
     * Read only when adType is 20. It defaults to 1 when the intent carries no "gamePlace" extra.
     */
    private int gamePlace;

    /**
     * Set by the reward callback and consumed with getAndSet(false), so one reward can trigger at
     * most one ActivityController close across onRestart and onDestroy.
     */
    private AtomicBoolean rewardGranted;

    /**
     * Stats codes are reported only for types 17 and 18; types 19 and 20 produce tracker events
     * alone.
     */
    InterstitialLoader.AdLoadListener adListener = new InterstitialLoader.AdLoadListener() {
        @Override
        public void onAdLoaded(final InterstitialAd ad) {
            switch (adType) {
                case 17:
                    AdStats.report(9472);
                    break;
                case 18:
                    AdStats.report(9480);
                    break;
            }
            trackingParams.putString("type_s", "load");
            trackingParams.putString("result_code_s", "1");
            AdTracker.track(trackingParams);
            // When the activity is already finishing, the ad gets no listeners and is not shown,
            // although its load has already been tracked.
            if (!isFinishing()) {
                ad.setActionListener(new InterstitialAd.ActionListener() {
                    @Override
                    public void onClick() {//click Ad
                        switch (adType) {
                            case 17:
                                AdStats.report(9475);
                                break;
                            case 18:
                                AdStats.report(9483);
                                break;
                        }
                        trackingParams.putString("type_s", "click");
                        trackingParams.remove("result_code_s");
                        AdTracker.track(trackingParams);
                    }

                    @Override
                    public void onShow() {//show success
                        switch (adType) {
                            case 17:
                                AdStats.report(9474);
                                break;
                            case 18:
                                AdStats.report(9482);
                                break;
                        }
                        trackingParams.putString("type_s", "show");
                        trackingParams.remove("result_code_s");
                        AdTracker.track(trackingParams);
                    }

                    @Override
                    public void onClose() {
                        // Only type 20 finishes when the ad closes. Other types finish in
                        // onRestart when this activity comes back to the front.
                        if (adType == 20) {
                            finish();
                        }
                    }
                });
                ad.setRewardListener(new InterstitialAd.RewardListener() {
                    @Override
                    public void onReward(RewardData rewardData) {
                        rewardGranted.set(true);
                        switch (adType) {
                            case 17:
                                AdStats.report(9476);
                                break;
                            case 18:
                                AdStats.report(9484);
                                break;
                        }
                        trackingParams.putString("type_s", "watch");
                        trackingParams.putString("result_code_s", "1");
                        AdTracker.track(trackingParams);

                        if (adType == 20) {
                            // Place 1 syncs credits and opens the credit center; place 2 claims the
                            // video task's points; any other place does nothing here.
                            switch (gamePlace) {
                                case 1:
                                    CreditSyncManager.syncValidCredit(getApplicationContext(), true);
                                    CreditNavigator.openCreditCenter(RewardLoadingActivity.this, 1);
                                    break;
                                case 2:
                                    RewardHelper.claimCreditReward(27);
                                    break;
                            }
                        } else {
                            // Every type other than 20 claims the same credit reward, whatever the
                            // game place.
                            RewardHelper.claimCreditReward(27);
                        }
                    }
                });
                ad.show();
            }
        }

        @Override
        public void onAdFailed(String s) {
            switch (adType) {
                case 17:
                    AdStats.report(9473);
                    break;
                case 18:
                    AdStats.report(9481);
                    break;
            }
            trackingParams.putString("type_s", "load");
            trackingParams.putString("result_code_s", "0");
            AdTracker.track(trackingParams);
            // On failure the user sees a toast and the screen closes; nothing is retried.
            Toast.makeText(getApplicationContext(), R.string.toast_no_reward_ad, Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_reward_loading);

        // Created fresh on each onCreate, so a recreated activity starts with no reward granted.
        rewardGranted = new AtomicBoolean(false);

        if (getIntent() != null) {
            // Without the extras, adType stays 18 and gamePlace becomes 1.
            adType = getIntent().getIntExtra("type", 18);
            gamePlace = getIntent().getIntExtra("gamePlace", 1);
        }
        AVLoadingIndicatorView indicatorView = (AVLoadingIndicatorView) findViewById(R.id.reward_loading_view);
        indicatorView.setIndicatorColor(getResources().getColor(R.color.sl_blue));

        // Must exist before loadAd, because the listener may be called synchronously from inside
        // it when an ad is cached.
        trackingParams = new Bundle();
        loadAd();
    }

    private void loadAd() {
        switch (adType) {
            case 17:
                adLoader = LockerHomeAdLoader.get(this);
                trackingParams.putString("from_source_s", "locker_home");
                break;
            case 18:
                adLoader = TaskListAdLoader.get(this);
                trackingParams.putString("from_source_s", "task_list");
                break;
            case 19:
                adLoader = GoodsDetailAdLoader.get(this);
                trackingParams.putString("from_source_s", "goods_detail");
                break;
            case 20:
                adLoader = H5GameAdLoader.get(this);
                ((H5GameAdLoader) adLoader).setGamePlace(gamePlace);
                trackingParams.putString("from_source_s", "h5_game");
                trackingParams.putString("category_s", String.valueOf(gamePlace));
                break;
            // An unknown type falls back to the task list loader, but adType keeps its value. For
            // example, type 25 loads through TaskListAdLoader and tracks "task_list", yet no
            // AdStats code is reported, because the stats switches only match 17 and 18.
            default:
                adLoader = TaskListAdLoader.get(this);
                trackingParams.putString("from_source_s", "task_list");
                break;
        }
        trackingParams.putString("name_s", "reward_video_ad");


        if (adLoader == null) {
            finish();
        } else {
            // The listener is attached before the cached-ad check and the preload, so a later load
            // result reaches adListener.
            adLoader.setListener(adListener);
            // A cached ad is handed to the load listener at once, with no preload.
            if (adLoader.getAd() != null) { // ad is cached, show directly
                InterstitialAd ad = adLoader.getAd();
                // Calling the listener directly gives a cached ad the same tracking and listener
                // setup as a freshly loaded one.
                adListener.onAdLoaded(ad);
            } else {
                switch (adType) {
                    case 17:
                        AdStats.report(9470);
                        break;
                    case 18:
                        AdStats.report(9478);
                        break;
                }

                trackingParams.putString("type_s", "preload");
                AdTracker.track(trackingParams);
                adLoader.preload();
            }
        }
    }

    private void runCreditTask() {
        // Opens H5 game place 1. Its onAdClick relaunches this activity with type 20 and no
        // gamePlace extra, so the new instance runs with place 1.
        CreditNavigator.openH5Game(this, 1, new GameCallback() {
            @Override
            public void onAdClick(int error) {
                launchWithType(RewardLoadingActivity.this, 20);
            }

            @Override
            public void onPlay() {
            }

            @Override
            public void onBuy(int result, int points) {
            }

            @Override
            public void onCoinChanged(float percent) {
            }

            @Override
            public void onShare(String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For places 2 and 3 the controller closes only if a reward is still unconsumed, meaning
        // onRestart has not already used it.
        if (adType == 20) {
            switch (gamePlace) {
                case 2:
                    if (rewardGranted.getAndSet(false)) {
                        ActivityController.get().close();
                    }
                    break;
                case 3:
                    if (rewardGranted.getAndSet(false)) {
                        ActivityController.get().close();
                    }
                    break;
            }
        }

        if (adLoader != null) {
            // The field is cleared after release so the loader is not released a second time.
            adLoader.release();
            adLoader = null;
        }
    }

    /**
     * Sends no extras, so the activity runs with type 18 and place 1.
     */
    public static void launchDefault(Context context) {
        Intent intent = new Intent(context, RewardLoadingActivity.class);
        AccountHelper.startActivity(context, intent);
    }

    public static void launchWithType(Context context, int type) {
        Intent intent = new Intent(context, RewardLoadingActivity.class);
        intent.putExtra("type", type);
        AccountHelper.startActivity(context, intent);
    }

    public static void launchWithPlace(Context context, int type, int gamePlace) {
        Intent intent = new Intent(context, RewardLoadingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("gamePlace", gamePlace);
        AccountHelper.startActivity(context, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The activity always finishes on restart, and the branches below only pick the follow-up
        // action. For non-20 types, a user who is not logged in is sent to login with the credit
        // center as the jump target.
        finish();
        if (adType != 20) {
            if (!AccountHelper.isLoggedIn(getApplicationContext())) {
                JumpConfigData jumpData = new JumpConfigData();
                jumpData.componentName = new ComponentName(getApplicationContext(), CreditCenterActivity.class);
                LoginNavigator.open(getApplicationContext(), jumpData);
            }
        } else {
            // For type 20, place 1 opens the H5 game, while places 2 and 3 close the controller if
            // a reward was granted.
            switch (gamePlace) {
                case 1:
                    runCreditTask();
                    break;
                case 2:
                    if (rewardGranted.getAndSet(false)) {
                        ActivityController.get().close();
                    }
                    break;
                case 3:
                    if (rewardGranted.getAndSet(false)) {
                        ActivityController.get().close();
                    }
                    break;
            }
        }
    }
}
