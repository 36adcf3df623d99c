/*
 * Dialog-style activity that tells the user they lack points and offers reward-ad points or a
 * dismissal. Before any UI is built, onCreate runs the launcher's intent and launch checks and a
 * privacy-status check; failing any of them marks the activity as a fallback. The static start
 * helper is the entry point from any Context.
 */
package com.taldario.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldario.ad.reward.RewardAdPrefs;
import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.locker.R;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class NotEnoughBuyGoodsDialog extends FixedFragmentActivity implements View.OnClickListener {
    private TextView pointsFreeText;
    /**
     * Set true on both early-exit paths of onCreate, where no content view is set.
     */
    private boolean isFallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The readiness result feeds both checks. When either check fails, the activity still
        // calls super.onCreate, as Android requires on every path, but builds no views.
        boolean install = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), install, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), install, getClass().getName())) {
            isFallback = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // Any privacy status other than 0 closes the activity at once, after super.onCreate so the
        // lifecycle stays valid.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            isFallback = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dialog_notenough_buy_goods);
        getWindow().setWindowAnimations(R.style.dialog_translate_anim);
        getWindow().setGravity(Gravity.CENTER);

        pointsFreeText = findViewById(R.id.points_free_tv);
        // The message is formatted with the score from RewardAdPrefs, which is 30 when no score is
        // configured.
        pointsFreeText.setText(getString(R.string.points_free, RewardAdPrefs.getInstance(this).getRewardScore()));

        findViewById(R.id.watch_reward_layout).setOnClickListener(this);
        findViewById(R.id.no_thanks_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the reward option only shows a "no reward ad" toast and closes the dialog.
            // No ad is loaded here.
            case R.id.watch_reward_layout:
                Toast.makeText(getApplicationContext(), R.string.toast_no_reward_ad, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.no_thanks_tv:
                finish();
                break;
        }
    }


    /**
     * Launches the dialog from any Context. A non-Activity context has no task to join, so
     * NEW_TASK is added. Any launch exception is swallowed, so a failed start is silent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotEnoughBuyGoodsDialog.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

}
