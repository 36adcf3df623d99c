/*
 * Shows the items of the gallery folder chosen earlier, read from FolderCache.currentGallery, as a
 * selectable grid with a lock action. initViews finishes the screen when no folder is chosen.
 * Otherwise it sets the title and adds a GalleryGridAdapter fragment that reports back to this
 * activity. update runs after the base update and removes a folder left with no items from
 * FolderCache's gallery folders.
 */
package com.taldario.filelock.zphoto.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.applock.ResourceIds;
import com.taldario.filelock.base.BaseFileGridActivity;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.zphoto.adapter.GalleryGridAdapter;
import com.zalrelin.core.FantasyUtils;

import java.util.List;
import java.util.Observable;

/**
 * Grid of the folder held in FolderCache.currentGallery, with the lock action.
 */
public class GalleryGridActivity extends BaseFileGridActivity {
    private boolean finishing;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Set to true here, while the vault grid sets it to false; filterType is 1 in both.
        returnResult = true;
        filterType = 1;

        // Returning right after finish keeps the lines below from reading name on a null folder.
        if (FolderCache.getInstance().currentGallery == null) {
            finish();
            return;
        }
        titleBar.setTitle(FolderCache.getInstance().currentGallery.name);
        titleBar.setVaultMode(false);
        selector = new GalleryGridAdapter();
        selector.setListener(this);
        getSupportFragmentManager().beginTransaction().add(ResourceIds.Ids.fl_container, selector).commit();

        actionIcon.setImageDrawable(getResources().getDrawable(ResourceIds.Drawables.al_lock));
        actionIcon.setBackgroundDrawable(getResources().getDrawable(ResourceIds.Drawables.selector_action_btn_bg));
    }

    @Override
    protected void showFileDialog() {
        // The progress code and log event are sent only after the base dialog call returns.
        super.showFileDialog();
        ProgressDispatcher.reportProgress(7506);
        LogHolder.log("file_lock_gallery_lock");
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        FolderInfo folder = FolderCache.getInstance().currentGallery;
        if (folder != null) {
            List<FileItem> items = folder.items;
            // A null list is left alone. Only a list that exists and has become empty hides the
            // operate bar, shows the empty view and drops the folder from the cached album list.
            if (items != null && items.size() == 0) {
                hideOperateBar();
                emptyView.setVisibility(View.VISIBLE);
                titleBar.setActionSelectVisible(View.GONE);
                FolderCache.getInstance().galleryFolders.remove(folder);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any non-zero status closes the screen right away.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }
}
