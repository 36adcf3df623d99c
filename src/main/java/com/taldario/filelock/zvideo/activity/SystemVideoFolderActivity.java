package com.taldario.filelock.zvideo.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.applock.ResourceIds.Drawables;
import com.taldario.applock.ResourceIds.Ids;
import com.taldario.applock.ResourceIds.Strings;
import com.taldario.filelock.base.BaseFileFolderActivity;
import com.taldario.filelock.callback.ListCallback;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.zvideo.adapter.SystemVideoFolderAdapter;
import com.zalrelin.core.FantasyUtils;

import java.util.List;

/**
 * Lists folders of system videos. Loaded folders are stored as FolderCache's system video folders, and
 * the adapter fragment is created on the first non-empty load.
 */
public class SystemVideoFolderActivity extends BaseFileFolderActivity {

    private SystemVideoFolderAdapter videoFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        ProgressDispatcher.reportProgress(7513);

        titleBar.setTitle(Strings.video_system);
        typeIcon.setImageResource(Drawables.video_lock_empty);
    }

    @Override
    protected void loadFiles() {
        // The flag is cleared before the load starts, so a reload requested while the load runs
        // stays set.
        needsReload = false;
        // The spinner replaces the content only when nothing is cached. A reload over folders
        // already shown keeps them visible.
        if (FolderCache.getInstance().isSystemVideoEmpty()) {
            loadingBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        fileManager.loadVideoFolders(getSupportLoaderManager(), new ListCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoaded(List folders) {
                // The result can arrive after the activity has begun finishing. Views and
                // fragments are left alone then.
                if (SystemVideoFolderActivity.this.isFinishing()){
                    return;
                }
                showVideos(folders);
            }
        });
    }

    private void showVideos(List folders) {
        // The cache is updated even for a null or empty result, so the isSystemVideoEmpty check in
        // onPermissionDenied reflects this load.
        FolderCache.getInstance().setSystemVideoFolders(folders);
        if (folders != null && folders.size() > 0) {
            if (videoFragment == null) {
                videoFragment = new SystemVideoFolderAdapter();
                try{
                    getSupportFragmentManager().beginTransaction().add(Ids.fl_container, videoFragment).commitAllowingStateLoss();
                }catch (Exception ignore){
                }
            }
            videoFragment.refreshData();
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            // A null or empty result uses the same empty-state path as a denied permission.
            onPermissionDenied();
        }
    }

    @Override
    protected void onPermissionDenied() {
        // The empty state is shown only while the cache holds no system video folders. The fragment is
        // refreshed so it drops rows from an earlier load.
        if (FolderCache.getInstance().isSystemVideoEmpty()) {
            loadingBar.setVisibility(View.GONE);
            messageView.setText(Strings.video_empty);
            emptyView.setVisibility(View.VISIBLE);
            if (videoFragment != null){
                videoFragment.refreshData();
            }
        }
    }

    private boolean finishing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any nonzero privacy status ends the activity. super.onCreate must still run first,
        // because the platform requires it before finish.
        if (FantasyUtils.getPrivacyStatus(this)!=0){
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
