/*
 * Lists apps that can be locked and lets the user lock or unlock each one, with a search panel and
 * a link to settings. initData shows a spinner, builds the RecyclerView adapter over the apps list
 * and asks the presenter to load. The presenter's background task calls showApps, which swaps the
 * list and posts a message so the handler refreshes the adapter on the main thread. When a vault
 * is set, a toggle writes LockedAppsPrefs at once. Without one, the app is parked in pendingApp
 * and refreshLockState settles it on the next resume.
 */
package com.taldario.applock.activity;

import com.taldario.stats.EventReporter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.taldario.applock.adapter.AppRecycleViewAdapter;
import com.taldario.applock.presenter.AppLockPresenter;
import com.taldario.applock.view.AppLockView;
import com.taldario.applock.prefs.LockedAppsPrefs;
import com.taldario.applock.widget.AppSearchRelativeLayout;
import com.taldario.common.model.AppInfo;
import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.common.util.WindowFlags;
import com.taldario.lock.activity.PassGuideActivity;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.util.RewardHelper;
import com.zalrelin.core.FantasyUtils;

import java.util.ArrayList;
import java.util.List;

public class AppLockMainActivity extends BaseMvpActivity<AppLockView, AppLockPresenter> implements AppLockView<List<AppInfo>> {

    @BindView(R.id.m_recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.setting)
    View mImageSetting;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.m_relative_search)
    AppSearchRelativeLayout mRelativeSearch;
    @BindView(R.id.m_relative_setting)
    FrameLayout mRelativeSetting;

    private AppRecycleViewAdapter adapter;
    /**
     * Volatile because showApps assigns it from the presenter's background thread while the
     * handler reads it on the main thread.
     */
    private volatile List<AppInfo> apps = new ArrayList<>();
    /**
     * The default constructor binds this handler to the thread that creates the activity. Message
     * content is ignored: each message hides the spinner and pushes the current apps list into the
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mPbLoading != null) {
                mPbLoading.setVisibility(View.INVISIBLE);
            }
            if (adapter != null) {
                adapter.updateItems(apps);
                adapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * An app toggled while no vault was set. It is kept until refreshLockState runs on the next
     * resume, then cleared.
     */
    private AppInfo pendingApp;
    private boolean mFinishEarly;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_applock_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A nonzero privacy status finishes the activity right after super.onCreate, and
        // mFinishEarly lets onDestroy skip the handler cleanup.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            mFinishEarly = true;
            super.onCreate(savedInstanceState);
            // just drop the flow
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        WindowFlags.apply(getWindow());
        // The spinner stays visible until the first handler message after the apps load.
        mPbLoading.setVisibility(View.VISIBLE);
        setupRecycleView();
        presenter.loadApps();
        EventReporter.recordEvent(4002);
        // This runs after setupRecycleView so the search panel receives the adapter that method
        // just built.
        mRelativeSearch.setSearchViews(mRelativeSetting, adapter, mImageSetting);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the return from PassGuideActivity, which is when a pending toggle
        // gets settled.
        if (adapter != null) {
            adapter.onPermissionChanged();
        }
        refreshLockState();
    }

    /**
     * 刷新当前APP的LockState
     */

    private void refreshLockState() {
        // The selection of pendingApp already holds the requested state. If a vault now exists,
        // the package is locked and the selection kept. Otherwise the package is unlocked and the
        // selection flipped back, so the row shows its state from before the tap. Example: tap to
        // lock, leave the guide without setting a vault, and the row returns to unlocked.
        if (pendingApp != null) {
            boolean isVaultSet = LockNavigator.isVaultSet(this);
            boolean locked = pendingApp.isSelected();
            if (isVaultSet && adapter != null) {
                LockedAppsPrefs.lock(getApplicationContext(), pendingApp.getPackageName());
                pendingApp.setSelected(locked);
                adapter.setAppLocked(locked, pendingApp);
                adapter.notifyDataSetChanged();
            } else {
                LockedAppsPrefs.unlock(getApplicationContext(), pendingApp.getPackageName());
                pendingApp.setSelected(!locked);
                adapter.setAppLocked(!locked, pendingApp);
                adapter.notifyDataSetChanged();
            }
            pendingApp = null;
        }
    }

    private void setupRecycleView() {
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this);
        mRecycleView.setItemAnimator(null);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setHasFixedSize(true);
        adapter = new AppRecycleViewAdapter(getApplicationContext(), apps);
        mRecycleView.setAdapter(adapter);
        adapter.setListener(new AppRecycleViewAdapter.AppLockListener() {
            @Override
            public void onLockChanged(AppInfo info, boolean locked) {
                // The selection is set before the vault check, so the no-vault path also records
                // the requested state for refreshLockState to read.
                info.setSelected(locked);
                boolean isVaultSet = LockNavigator.isVaultSet(AppLockMainActivity.this);
                if (isVaultSet) {
                    if (locked) {
                        Toast.makeText(AppLockMainActivity.this, getString(R.string.tips_new_locked_app, info.getLabel()), Toast.LENGTH_SHORT).show();
                        LockedAppsPrefs.lock(getApplicationContext(), info.getPackageName());
                        // The credit reward is claimed only when locking with a vault set;
                        // unlocking and the no-vault path claim nothing.
                        RewardHelper.claimCreditReward(7);
                    } else {
                        Toast.makeText(AppLockMainActivity.this, getString(R.string.tips_new_unlocked_app, info.getLabel()), Toast.LENGTH_SHORT).show();
                        LockedAppsPrefs.unlock(getApplicationContext(), info.getPackageName());
                    }
                } else {
                    Intent intent = new Intent(AppLockMainActivity.this, PassGuideActivity.class);
                    intent.putExtra("extra_pass_mode", 3);
                    startActivity(intent);
                    // Saved after the guide is started and resolved in onResume.
                    pendingApp = info;
                }
            }
        });

    }

    @Override
    protected AppLockPresenter createPresenter() {
        return new AppLockPresenter(getApplicationContext());
    }

    @Override
    public void showApps(List<AppInfo> appList) {
        // A result that arrives while the activity is finishing is dropped.
        if (isFinishing()) {
            return;
        }
        apps = appList;
        // The adapter refresh is handed to the handler, while setApps on the search panel runs on
        // the caller's thread.
        handler.sendEmptyMessage(0);
        mRelativeSearch.setApps(apps);
    }

    @OnClick({R.id.m_image_search, R.id.setting})
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.m_image_search) {
            EventReporter.recordEvent(4003);
            com.taldario.stats2.EventReporter.reportName("app_lock_search");
            mRelativeSearch.setSearchVisible(true);
        } else if (id == R.id.setting) {
            EventReporter.recordEvent(4004);
            com.taldario.stats2.EventReporter.reportName("app_lock_settings");
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), AppLockSettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back hides the search panel while it is showing: isSearchShowing closes it.
        if (mRelativeSearch != null && mRelativeSearch.isSearchShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
    }

    @Override
    protected void onDestroy() {
        if (mFinishEarly) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        // Removing all callbacks and messages stops a queued refresh from touching views after
        // destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
