/*
 * Settings screen for notification cleaning: a switch turns the feature on or off, and a list
 * shows the apps it covers. The switch state lives in CleanPrefs under key_is_nc_mg_o and is read
 * when the views are built. Each change writes that flag, posts a bus event and logs through
 * NotifyRouter and CommonLogger. The app list is built on a background thread and handed to the
 * adapter on the UI thread. onCreate finishes the activity at once when the privacy status is not
 * zero.
 */
package com.taldario.notification.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import bolts.Continuation;
import bolts.Task;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.model.AppInfo;
import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.common.widget.SLPreference;
import com.taldario.common.widget.SLTitleBar;
import com.taldario.notification.adapter.AppSelectAdapter;
import com.taldario.notification.base.BaseActivity;
import com.taldario.notification.manager.AppListBuilder;
import com.taldario.notification.manager.NotificationRepository;
import com.taldario.notification.prefs.CleanPrefs;
import com.taldario.notification.resources.ResourceIds;
import com.taldario.notification.config.CommonLogger;
import com.taldario.notification.config.NotifyRouter;
import com.zalrelin.core.FantasyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NMAppsSelectActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private boolean closing;
    private AppSelectAdapter adapter;
    private SLPreference notifyPreference;
    private List<AppInfo> apps = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_nm_apps_select;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        SLTitleBar titleBar = (SLTitleBar) findViewById(ResourceIds.ViewIds.superlock_title_bar);
        titleBar.setTitle(ResourceIds.StringIds.title_notification_cleaner);

        progressBar = (ProgressBar) findViewById(ResourceIds.ViewIds.m_notify_progress);

        notifyPreference = (SLPreference) findViewById(ResourceIds.ViewIds.preference_notify_manage);
        // The default is false, so on first run the switch shows as off.
        boolean isOpen = CleanPrefs.getCleanFlag(getApplicationContext(), "key_is_nc_mg_o", false);
        if (isOpen) {
            notifyPreference.setExplanation(ResourceIds.StringIds.open);
        } else {
            notifyPreference.setExplanation(ResourceIds.StringIds.close);
        }
        // The saved state is set before the listener is attached, so restoring it does not run the
        // on/off handling below.
        notifyPreference.setCheckedImmediately(isOpen);
        notifyPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notifyPreference.setExplanation(ResourceIds.StringIds.open);
                    CleanPrefs.setCleanFlag(getApplicationContext(), "key_is_nc_mg_o", true);
                    EventBus.getDefault().post(new BusEvent(24));
                    NotifyRouter.notifyById(7007);
                    CommonLogger.log("notify_clean_select_page_open");
                } else {
                    // Turning the feature off also empties NotificationRepository and posts event
                    // 601. NotificationManageActivity handles that event by refreshing its list.
                    notifyPreference.setExplanation(ResourceIds.StringIds.close);
                    CleanPrefs.setCleanFlag(getApplicationContext(), "key_is_nc_mg_o", false);
                    NotificationRepository.clearAll(NMAppsSelectActivity.this);
                    EventBus.getDefault().post(new BusEvent(601));
                    NotifyRouter.notifyById(7008);
                    CommonLogger.log("notify_clean_select_page_close");
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(ResourceIds.ViewIds.m_recycle_view);

        final LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(this);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);

        // The adapter starts with the initial empty list. The background load replaces the apps
        // field with a new list, so updateList must pass it over with setApps.
        adapter = new AppSelectAdapter(getApplicationContext(), apps);
        recyclerView.setAdapter(adapter);

        loadAppsInBackground();
    }

    private void loadAppsInBackground() {
        progressBar.setVisibility(View.VISIBLE);
        // buildNotifyAppList runs off the UI thread, and its result replaces apps. continueWith
        // runs even when that call throws, so a failed build still hides the progress bar and
        // shows whatever apps held before. The update is skipped if the activity is already
        // finishing.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                apps = AppListBuilder.buildNotifyAppList(getApplicationContext());
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                if (!isFinishing()) {
                    updateList();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void updateList() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (adapter != null) {
            adapter.setApps(apps);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is still called before finishing, as Android requires for every onCreate.
        // closing records that the screen shut itself down here.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            closing = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }
}
