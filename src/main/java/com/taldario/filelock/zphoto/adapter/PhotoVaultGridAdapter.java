package com.taldario.filelock.zphoto.adapter;

import android.content.Intent;
import android.view.View;

import com.taldario.filelock.base.FileGridFragment;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.zphoto.activity.PhotoVaultPreviewActivity;

import java.util.List;

/**
 * Grid of the items in FolderCache.currentPhotoVault.
 */
public class PhotoVaultGridAdapter extends FileGridFragment {

    @Override
    protected int getItemLayout() {
        return 1;
    }

    @Override
    protected List<FileItem> getFileList() {
        if (FolderCache.getInstance().currentPhotoVault != null) {
            return FolderCache.getInstance().currentPhotoVault.items;
        }
        return null;
    }

    @Override
    public void onItemAction(View view, int index, Object obj) {
        ProgressDispatcher.reportProgress(7507);
        LogHolder.log("file_lock_photo_vault_preview");
        Intent intent = new Intent(getActivity(), PhotoVaultPreviewActivity.class);
        intent.putExtra("extra_position", index);
        startActivity(intent);
    }
}
