/*
 * Shows a list of apps suggested for locking and lets the user toggle each one, writing every
 * toggle straight to the locked-app preferences. The list loads on a background thread and is
 * handed to the adapter on the UI thread. After that, the risk banner, title bar colour and bottom
 * button track how many apps are selected. The bottom button leads to password setup when no vault
 * is set, and otherwise opens the main app-lock screen. On destroy the activity clears the
 * recommendation cache and turns app lock on or off depending on whether a vault exists, unless
 * creation was skipped.
 */
package com.taldario.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.OnClick;

import com.taldario.applock.adapter.RecommendAppAdapter;
import com.taldario.applock.apps.AppListCache;
import com.taldario.applock.prefs.LockedAppsPrefs;
import com.taldario.applock.prefs.AppLockPrefs;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.common.model.AppInfo;
import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.common.widget.SLTitleBar;
import com.taldario.lock.activity.PassGuideActivity;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.zalrelin.core.FantasyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 推荐加锁的app页面
 */
public class RecommendAppActivity extends BaseActivity {

    /**
     * Set in initData and cleared in onDestroy only while it still points to that instance, so
     * destroying an older instance leaves a newer one in place.
     */
    public static RecommendAppActivity instance;

    @BindView(R.id.title_bar)
    SLTitleBar mSlTitleBar;
    @BindView(R.id.m_recycle_view)
    RecyclerView mRecommendRecycleView;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;

    @BindView(R.id.rl_recommend_risk)
    RelativeLayout rlRecommendRisk;
    @BindView(R.id.tv_recommend_risk)
    TextView tvRecommendRisk;
    @BindView(R.id.tv_recommend_risk_tip)
    TextView tvRecommendRiskTip;
    @BindView(R.id.tv_go_protect)
    TextView tvGoProtect;
    @BindView(R.id.img_recommend_bg)
    ImageView imgRecommendBg;
    /**
     * Starts empty so the adapter built in initData has a list. The background load later replaces
     * this reference.
     */
    private List<AppInfo> recommendApps = new ArrayList<>();
    private RecommendAppAdapter adapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        instance = this;
        WindowFlags.apply(this.getWindow());
        mPbLoading.setVisibility(View.VISIBLE);
        setupRecyclerView();
        imgRecommendBg.setScaleX(1.8f);
        imgRecommendBg.setScaleY(1.8f);
        loadRecommendApps();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupRecyclerView() {
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this);
        // With no item animator, toggles and notifyDataSetChanged redraw rows without change
        // animations.
        mRecommendRecycleView.setItemAnimator(null);
        mRecommendRecycleView.setLayoutManager(linearLayoutManagerWrapper);
        mRecommendRecycleView.setHasFixedSize(true);

        adapter = new RecommendAppAdapter(this.getApplicationContext(), recommendApps);
        mRecommendRecycleView.setAdapter(adapter);
        adapter.setListener(new RecommendAppAdapter.RecommendLockListener() {
            @Override
            public void onLockChanged(AppInfo appInfo, boolean lock) {
                appInfo.setSelected(lock);
                if (lock) {
                    LockedAppsPrefs.lock(getApplicationContext(), appInfo.getPackageName());
                } else {
                    LockedAppsPrefs.unlock(getApplicationContext(), appInfo.getPackageName());
                }
                refreshRiskUi(appInfo);
            }
        });
    }

    /**
     * Counts the selected apps across the whole list to pick one of two states. For example, 3
     * selected gives blue colours, the protect label and a tip formatted with 3. With 0 selected
     * it shows red colours, the skip label and the fixed warning texts.
     */
    private void refreshRiskUi(AppInfo appInfo) {
        //统计已选中的应用
        int count = 0;
        for (AppInfo app : recommendApps) {
            if (app.isSelected()) {
                count++;
            }
        }
        if (count <= 0) {
            tvGoProtect.setSelected(false);
            tvGoProtect.setText(R.string.app_lock_recommend_skip);
            tvRecommendRiskTip.setText(getString(R.string.app_lock_recommend_tip1));
            tvRecommendRisk.setText(getString(R.string.app_lock_recommend_risk1));
            rlRecommendRisk.setBackgroundColor(getResources().getColor(R.color.red_app));
            mSlTitleBar.setBgColor(getResources().getColor(R.color.red_app));
        } else {
            tvGoProtect.setSelected(true);
            tvGoProtect.setText(R.string.app_lock_recommend_protect);

            mSlTitleBar.setBgColor(getResources().getColor(R.color.sl_blue));
            rlRecommendRisk.setBackgroundColor(getResources().getColor(R.color.sl_blue));
            tvRecommendRisk.setText(getString(R.string.app_lock_recommend_risk));
            tvRecommendRiskTip.setText(getString(R.string.app_lock_recommend_tip, count));
        }
    }


    private void loadRecommendApps() {
        // The loaded list replaces the field. The continuation runs on the UI thread through
        // Task.UI_THREAD_EXECUTOR, and continueWith runs it even if the background call threw.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                recommendApps = AppListCache.getRecommendedApps(getApplicationContext());
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                // The UI is updated only if the activity is not already closing when loading ends.
                if (!isFinishing()) {
                    onAppsLoaded();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void onAppsLoaded() {
        // An empty result, which includes the initial empty list left when loading threw, marks
        // the preference false, opens the main screen and finishes. The rest of the method still
        // runs afterwards.
        if (recommendApps.isEmpty()) {
            ChargingPrefs.putBoolean(this, "key_re_app_skip", false);
            Intent intent = new Intent(this, AppLockMainActivity.class);
            startActivity(intent);
            finish();
        }

        if (mPbLoading != null) {
            mPbLoading.setVisibility(View.INVISIBLE);
        }

        rlRecommendRisk.setVisibility(View.VISIBLE);
        tvGoProtect.setVisibility(View.VISIBLE);
        // The initial state is protect mode, with the tip counting every loaded app without
        // checking isSelected. For example, 4 loaded apps give a tip formatted with 4.
        tvGoProtect.setSelected(true);
        tvRecommendRiskTip.setText(getString(R.string.app_lock_recommend_tip, recommendApps.size()));

        // The adapter must be given the new list because it was built with the earlier, empty one.
        if (adapter != null) {
            adapter.updateItems(recommendApps);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_go_protect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_protect:
                // The button's selected state acts as the mode flag. refreshRiskUi and
                // onAppsLoaded set it: selected means protect, unselected means skip.
                if (tvGoProtect.isSelected()) {
                    // Without a vault the password guide opens and this activity stays open behind
                    // it.
                    if (!LockNavigator.isVaultSet(this)) {
                        Intent intent = new Intent(this, PassGuideActivity.class);
                        intent.putExtra("extra_pass_mode", 3);
                        startActivity(intent);
                    } else {
                        ChargingPrefs.putBoolean(this, "key_re_app_skip", false);
                        Intent intent = new Intent(this, AppLockMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    //跳过
                    ChargingPrefs.putBoolean(this, "key_re_app_skip", false);
                    Intent intent = new Intent(this, AppLockMainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Set only when onCreate ends early. onDestroy then skips clearing the cache and switching app
     * lock.
     */
    private boolean skipped;

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        if (skipped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        AppListCache.clearRecommended();
        // App lock is enabled only when a vault exists, and disabled otherwise.
        if (LockNavigator.isVaultSet(this)) {
            AppLockPrefs.enableAppLock(this);
        } else {
            AppLockPrefs.disableAppLock(this);
        }
    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With a nonzero status, super.onCreate is still called, as Android requires, and
        // BaseActivity runs its full setup, including starting the load. finish then follows, so
        // the load continuation sees isFinishing and skips the UI update.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
    }
}
