/*
 * Handles the grid screen for one system video folder, the one currently selected in the shared
 * FolderCache. initViews sets up the title and empty message, adds a SystemVideoGridAdapter
 * fragment and registers this activity as its listener. update lets the base class handle each
 * event first, then checks whether the folder has run out of items. onCreate checks a privacy
 * status before anything else and finishes the activity when it is nonzero.
 */
package com.taldario.filelock.zvideo.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.applock.ResourceIds.Drawables;
import com.taldario.applock.ResourceIds.Ids;
import com.taldario.applock.ResourceIds.Strings;
import com.taldario.filelock.base.BaseFileGridActivity;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.zvideo.adapter.SystemVideoGridAdapter;
import com.zalrelin.core.FantasyUtils;

import java.util.Observable;

/**
 * Grid of the videos in FolderCache.currentSystemVideo. The action button uses the lock icon and opens
 * the base class's file dialog.
 */
public class SystemVideoGridActivity extends BaseFileGridActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Unlike the vault grid, which sets returnResult to false, this grid sets it to true;
        // filterType is 0 in both.
        returnResult = true;
        filterType = 0;
        // Without a selected folder the screen finishes, and the return skips the lines below,
        // which read currentSystemVideo.name.
        if (FolderCache.getInstance().currentSystemVideo == null) {
            finish();
            return;
        }
        titleBar.setTitle(FolderCache.getInstance().currentSystemVideo.name);
        titleBar.setVaultMode(false);
        typeIcon.setImageResource(Drawables.video_lock_empty);
        messageView.setText(Strings.video_empty);

        selector = new SystemVideoGridAdapter();
        selector.setListener(this);
        // The fragment is added with a plain commit, while the folder screens use
        // commitAllowingStateLoss inside a try.
        getSupportFragmentManager().beginTransaction().add(Ids.fl_container, selector).commit();

        actionIcon.setImageDrawable(getResources().getDrawable(Drawables.al_lock));
        actionIcon.setBackgroundDrawable(getResources().getDrawable(Drawables.selector_action_btn_bg));
    }

    @Override
    protected void showFileDialog() {
        super.showFileDialog();
        ProgressDispatcher.reportProgress(7516);
        LogHolder.log("file_lock_video_btn_encrypt");
    }

    @Override
    public void update(Observable observable, Object event) {
        super.update(observable, event);
        // This runs after the base class has handled the event. Once the folder has no items, the
        // empty state is shown and the folder is removed from the cached system video folders.
        FolderInfo current = FolderCache.getInstance().currentSystemVideo;
        if (current != null && current.items != null && current.items.size() == 0) {
            hideOperateBar();
            emptyView.setVisibility(View.VISIBLE);
            titleBar.setActionSelectVisible(View.GONE);
            FolderCache.getInstance().systemVideoFolders.remove(current);
        }
    }

    private boolean finishing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs on both paths, as Android requires; a nonzero privacy status then
        // finishes the activity straight away.
        if (FantasyUtils.getPrivacyStatus(this)!=0){
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
