/*
 * Lists apps from AppListManager and shows its selected count in the title through the
 * apps_reminded string. initData starts a background load, builds the RecyclerView, and then
 * updateUi hands the loaded list to the adapter on the UI thread. Selections are tracked by
 * AppListManager. Whenever the screen stops, the lists are sorted and then saved through
 * NoMsgAppStore.
 */
package com.taldario.notification.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;

import com.taldario.common.base.BaseActivity;
import com.taldario.common.model.AppInfo;
import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.common.widget.SLTitleBar;
import com.taldario.locker.R;
import com.taldario.notification.adapter.NotifyAppAdapter;
import com.taldario.notification.manager.AppListManager;
import com.taldario.notification.manager.NoMsgAppStore;
import com.zalrelin.core.FantasyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NotificationAppsActivity extends BaseActivity {

    @BindView(R.id.superlock_title_bar)
    SLTitleBar mTitleBar;

    @BindView(R.id.m_notify_progress)
    ProgressBar mNotifyProgress;

    @BindView(R.id.m_recycle_view)
    RecyclerView mRecycleView;

    private List<AppInfo> apps = new ArrayList<>();
    private NotifyAppAdapter appAdapter;

    private boolean closing;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title first uses the count available before loading. updateUi and the adapter's
        // change listener recompute it later.
        mTitleBar.setTitle(getResources().getString(
                R.string.apps_reminded, AppListManager.getSelectedCount()));
        // Loading starts before the adapter is built. The adapter begins with the empty apps list
        // and receives the loaded one in updateUi.
        loadAppsInBackground();
        setupRecyclerView();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Sorting comes before saving, so the stored lists are in sorted order. Running this on
        // every stop saves changes even when the activity is not destroyed.
        AppListManager.sortLists();
        NoMsgAppStore.save(getApplicationContext());
    }

    private void setupRecyclerView() {
        // use a linear layout manager
        final LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(this);
        mRecycleView.setItemAnimator(null);
        mRecycleView.setLayoutManager(llm);
        mRecycleView.setHasFixedSize(true);
        appAdapter = new NotifyAppAdapter(getApplicationContext(), apps);
        mRecycleView.setAdapter(appAdapter);
        // Each adapter change re-reads the selected count, so the title follows every toggle. The
        // null check covers calls after the unbinder has cleared mTitleBar.
        appAdapter.setChangeListener(new NotifyAppAdapter.OnChangeListener() {
            @Override
            public void onChanged() {
                if (mTitleBar != null) {
                    mTitleBar.setTitle(getResources().getString(
                            R.string.apps_reminded, AppListManager.getSelectedCount()));
                }
            }
        });
    }

    private void loadAppsInBackground() {
        mNotifyProgress.setVisibility(View.VISIBLE);
        // continueWith runs even if getAllApps throws, so the progress bar still hides and the
        // list keeps its previous contents. The update is skipped while finishing.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                apps = AppListManager.getAllApps(getApplicationContext());
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                if (!isFinishing()) {
                    updateUi();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void updateUi() {
        if (mNotifyProgress != null) {
            mNotifyProgress.setVisibility(View.INVISIBLE);
        }

        if (mTitleBar != null) {
            mTitleBar.setTitle(getResources().getString(
                    R.string.apps_reminded, AppListManager.getSelectedCount()));
        }

        if (appAdapter != null) {
            appAdapter.setApps(apps);
            appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_apps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            closing = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }
}
