package com.taldario.filelock.zphoto.adapter;

import android.content.Intent;
import android.view.View;

import com.taldario.filelock.base.FileGridFragment;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.zphoto.activity.GalleryPreviewActivity;

import java.util.List;

/**
 * Grid of the items in FolderCache.currentGallery.
 */
public class GalleryGridAdapter extends FileGridFragment {

    @Override
    protected int getItemLayout() {
        return 1;
    }

    @Override
    protected List<FileItem> getFileList() {
        if (FolderCache.getInstance().currentGallery != null) {
            return FolderCache.getInstance().currentGallery.items;
        }
        return null;
    }

    @Override
    public void onItemAction(View view, int index, Object obj) {
        ProgressDispatcher.reportProgress(7508);
        LogHolder.log("file_lock_img_gallery_preview");
        Intent intent = new Intent(getActivity(), GalleryPreviewActivity.class);
        intent.putExtra("extra_position", index);
        startActivity(intent);
    }
}
