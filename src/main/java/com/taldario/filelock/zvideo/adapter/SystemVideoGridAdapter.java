/*
 * Shows the items of the system video folder in FolderCache.currentSystemVideo as a grid. A tap
 * records a progress code and log event, then opens SystemVideoPreviewActivity at the tapped
 * position. Select-all records its own progress code and log event after the base selection.
 */
package com.taldario.filelock.zvideo.adapter;

import android.content.Intent;
import android.view.View;

import com.taldario.filelock.base.FileGridFragment;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.zvideo.activity.SystemVideoPreviewActivity;

import java.util.List;

/**
 * Grid of the items in FolderCache.currentSystemVideo.
 */
public class SystemVideoGridAdapter extends FileGridFragment {

    @Override
    protected int getItemLayout() {
        return 0;
    }

    @Override
    public void onItemAction(View view, int index, Object obj) {
        ProgressDispatcher.reportProgress(7515);
        LogHolder.log("file_lock_gallery_preview");
        Intent intent = new Intent(getActivity(), SystemVideoPreviewActivity.class);
        // The tapped index is passed as extra_position so the preview receives which item was
        // chosen.
        intent.putExtra("extra_position", index);
        startActivity(intent);
    }

    @Override
    protected List<FileItem> getFileList() {
        // With no system video folder selected, the list is null rather than empty.
        if (FolderCache.getInstance().currentSystemVideo != null) {
            return FolderCache.getInstance().currentSystemVideo.items;
        }
        return null;
    }

    @Override
    public void selectAll() {
        // The base selection runs before the progress code and event are recorded.
        super.selectAll();
        ProgressDispatcher.reportProgress(7518);
        LogHolder.log("file_lock_video_gallery_check_all");
    }
}
