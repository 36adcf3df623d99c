/*
 * Lists the vault's video folders, loaded through fileManager.scanLockedFolders into FolderCache.
 * loadFiles starts the scan, and its callback passes the result to showVideos unless the activity
 * is finishing. A non-empty result creates the VaultVideoFolderAdapter fragment once and refreshes
 * it. A null or empty result falls through to onPermissionDenied, which shows the empty state only
 * if the cache is still empty. onCreate checks a privacy status first and finishes at once when it
 * is nonzero.
 */
package com.taldario.filelock.zvideo.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.applock.ResourceIds.Drawables;
import com.taldario.applock.ResourceIds.Ids;
import com.taldario.applock.ResourceIds.Strings;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.filelock.base.BaseFileFolderActivity;
import com.taldario.filelock.callback.ListCallback;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.zvideo.adapter.VaultVideoFolderAdapter;
import com.zalrelin.core.FantasyUtils;

import java.util.List;

/**
 * Lists folders of vault videos, stored as FolderCache's vault video folders. The add button posts a
 * bus event instead of opening a screen here.
 */
public class VaultVideoFolderActivity extends BaseFileFolderActivity implements View.OnClickListener {

    /**
     * Stays null until the first non-empty load and is then reused; onPermissionDenied checks for
     * null before refreshing it.
     */
    private VaultVideoFolderAdapter videoFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        ProgressDispatcher.reportProgress(7512);

        titleBar.setTitle(Strings.video_vault);
        // Unlike the system folder list, this screen shows the add button and vault-specific tip
        // and message texts.
        addPhotoView.setVisibility(View.VISIBLE);
        addTipView.setText(Strings.video_add_vault);
        messageView.setText(Strings.video_vault_tip);
        typeIcon.setImageResource(Drawables.video_lock_empty);

        addPhotoView.setOnClickListener(this);

    }

    @Override
    protected void loadFiles() {
        needsReload = false;
        // The spinner shows only when no vault video folders are cached. Otherwise the existing list
        // stays visible during the reload.
        if (FolderCache.getInstance().isVaultVideoEmpty()) {
            loadingBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        fileManager.scanLockedFolders(new ListCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoaded(List folders) {
                // A result that arrives after finish() is dropped, so no fragment is added to a
                // closing activity.
                if (VaultVideoFolderActivity.this.isFinishing()){
                    return;
                }
                showVideos(folders);
            }
        });
    }

    private void showVideos(List folders) {
        // The cache is set before the size check, so isVaultVideoEmpty in onPermissionDenied sees this
        // result, even when it is null or empty.
        FolderCache.getInstance().setVaultVideoFolders(folders);
        if (folders != null && folders.size() > 0) {
            if (videoFragment == null) {
                videoFragment = new VaultVideoFolderAdapter();
                // commitAllowingStateLoss lets the add go through even after state is saved, since
                // the load ends asynchronously; any exception is swallowed and refreshData is
                // still called on the new fragment.
                try{
                    getSupportFragmentManager().beginTransaction().add(Ids.fl_container, videoFragment).commitAllowingStateLoss();
                }catch (Exception ignore){
                }
            }
            videoFragment.refreshData();
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            onPermissionDenied();
        }
    }

    @Override
    protected void onPermissionDenied() {
        // Unlike the system folder screen, the empty state here also shows arrowView and keeps the
        // vault tip set in initViews instead of setting a new message.
        if (FolderCache.getInstance().isVaultVideoEmpty()) {
            loadingBar.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            if (videoFragment != null){
                videoFragment.refreshData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.iv_add_photo) {
            // Event 802 goes to whatever listens on the default bus; nothing in this class opens
            // the add flow itself.
            EventBus.getDefault().post(new BusEvent(802));
        }
    }

    private boolean finishing;
    @Override
    protected void onDestroy() {
        if (finishing){
            super.onDestroy();
        }else {
            super.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs on both paths, as Android requires; a nonzero privacy status then
        // finishes the activity right away.
        if (FantasyUtils.getPrivacyStatus(this)!=0){
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
