/*
 * Loads the lockable app list off the main thread and hands it to the attached view. On detach it
 * clears the cached list and saves the locked app preferences.
 */
package com.taldario.applock.presenter;

import android.content.Context;

import bolts.Task;

import com.taldario.applock.apps.AppListCache;
import com.taldario.applock.apps.LockPermissionHelper;
import com.taldario.applock.view.AppLockView;
import com.taldario.applock.prefs.LockedAppsPrefs;
import com.taldario.common.model.AppInfo;

import java.util.List;
import java.util.concurrent.Callable;

public class AppLockPresenter extends BasePresenter<AppLockView> {
    private Context context;

    public AppLockPresenter(Context context) {
        this.context = context;
    }

    public void loadApps() {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                List<AppInfo> appInfoList = AppListCache.getLockableApps(context);
                // The view is copied into a local once, so a detach between the null check and the
                // call cannot null it mid-use. If no view is attached, the list is discarded.
                AppLockView currentView = view;
                if (currentView != null) {
                    currentView.showApps(appInfoList);
                }
                return null;
            }
        });
        // Runs right after the task is queued, without waiting for the load to finish.
        LockPermissionHelper.markShown(context);
    }

    @Override
    public void onDetach() {
        AppListCache.clearApps();
        LockedAppsPrefs.saveAll(context);
    }
}
