/*
 * Shows the items of the vault folder in FolderCache.currentPhotoVault as a selectable grid with
 * an unlock action. initViews finishes the screen when no folder is set. Otherwise it titles the
 * screen, switches the title bar to vault mode and adds a PhotoVaultGridAdapter fragment that
 * reports back to this activity. When an update leaves the folder empty, the folder is dropped
 * from FolderCache's vault album list.
 */
package com.taldario.filelock.zphoto.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.applock.ResourceIds;
import com.taldario.filelock.base.BaseFileGridActivity;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.zphoto.adapter.PhotoVaultGridAdapter;
import com.zalrelin.core.FantasyUtils;

import java.util.List;
import java.util.Observable;

/**
 * Grid of the vault folder held in FolderCache.currentPhotoVault, with the unlock action.
 */
public class PhotoVaultGridActivity extends BaseFileGridActivity {
    private boolean finishing;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Set to false here, where the gallery grid uses true; filterType 1 matches the gallery
        // grid.
        returnResult = false;
        filterType = 1;
        // Returning after finish stops the code below from reading name on a null folder.
        if (FolderCache.getInstance().currentPhotoVault == null) {
            finish();
            return;
        }
        titleBar.setTitle(FolderCache.getInstance().currentPhotoVault.name);
        titleBar.setVaultMode(true);
        selector = new PhotoVaultGridAdapter();
        Bundle bundle = new Bundle();
        // The isEncrypt flag is put in the arguments before the fragment is added, so the fragment
        // can read it from getArguments once attached.
        bundle.putBoolean("isEncrypt", true);
        selector.setArguments(bundle);
        selector.setListener(this);
        getSupportFragmentManager().beginTransaction().add(ResourceIds.Ids.fl_container, selector).commit();

        actionIcon.setImageDrawable(getResources().getDrawable(ResourceIds.Drawables.al_unlock));
        actionIcon.setBackgroundDrawable(getResources()
                .getDrawable(ResourceIds.Drawables.selector_action_btn_red_bg));
    }

    @Override
    protected void showFileDialog() {
        super.showFileDialog();
        ProgressDispatcher.reportProgress(7502);
        LogHolder.log("file_lock_photo_vault_unlock");
    }

    @Override
    public void update(Observable observable, Object data) {
        // After the base update, an emptied folder shows the empty view and is removed from the
        // cached photo vault folders.
        super.update(observable, data);
        FolderInfo folder = FolderCache.getInstance().currentPhotoVault;
        if (folder != null) {
            List<FileItem> items = folder.items;
            // A null items list is skipped; only an existing list that has become empty triggers
            // the cleanup.
            if (items != null && items.size() == 0) {
                hideOperateBar();
                emptyView.setVisibility(View.VISIBLE);
                titleBar.setActionSelectVisible(View.GONE);
                FolderCache.getInstance().photoVaultFolders.remove(folder);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any non-zero status closes the screen right away.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            // super.onCreate still runs before finishing, since an Activity that skips it fails
            // with SuperNotCalledException.
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }
}
