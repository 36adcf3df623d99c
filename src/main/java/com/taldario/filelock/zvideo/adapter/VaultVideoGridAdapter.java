/*
 * Shows the items of the vault video folder in FolderCache.currentVaultVideo as a grid. A tap
 * records a progress code and log event and opens VaultVideoPreviewActivity at the tapped index.
 * Each edit-mode change records its own code and event after the base switch.
 */
package com.taldario.filelock.zvideo.adapter;

import android.content.Intent;
import android.view.View;

import com.taldario.filelock.base.FileGridFragment;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.zvideo.activity.VaultVideoPreviewActivity;

import java.util.List;

/**
 * Grid of the items in FolderCache.currentVaultVideo.
 */
public class VaultVideoGridAdapter extends FileGridFragment {
    @Override
    protected int getItemLayout() {
        return 0;
    }

    @Override
    protected List<FileItem> getFileList() {
        // Null, not empty, when no vault video folder is selected.
        if (FolderCache.getInstance().currentVaultVideo != null) {
            return FolderCache.getInstance().currentVaultVideo.items;
        }
        return null;
    }

    @Override
    public void onItemAction(View view, int index, Object obj) {
        ProgressDispatcher.reportProgress(7514);
        LogHolder.log("file_lock_video_vault_preview");
        Intent intent = new Intent(getActivity(), VaultVideoPreviewActivity.class);
        // The index is sent under extra_position, the same key the system video grid uses.
        intent.putExtra("extra_position", index);
        startActivity(intent);
    }

    @Override
    public void setEditMode(boolean editMode) {
        super.setEditMode(editMode);
        // Entering edit mode records 7520 with the cancel event; leaving it records 7519 with the
        // select event.
        if (editMode) {
            ProgressDispatcher.reportProgress(7520);
            LogHolder.log("file_lock_video_vault_text_cancel");
        } else {
            ProgressDispatcher.reportProgress(7519);
            LogHolder.log("file_lock_video_vault_text_select");
        }
    }
}
