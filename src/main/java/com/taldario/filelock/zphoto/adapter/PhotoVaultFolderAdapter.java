package com.taldario.filelock.zphoto.adapter;

import android.content.Intent;
import android.view.View;

import com.taldario.filelock.base.FileListFragment;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.zphoto.activity.PhotoVaultGridActivity;

import java.util.List;

/**
 * Lists FolderCache's photo vault folders and opens the chosen one in PhotoVaultGridActivity.
 */
public class PhotoVaultFolderAdapter extends FileListFragment {

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected List<FolderInfo> getFileItems() {
        return FolderCache.getInstance().getPhotoVaultFolders();
    }

    @Override
    public void onItemAction(View view, int position, Object obj) {
        FolderInfo folder = (FolderInfo) obj;
        FolderCache.getInstance().currentPhotoVault = folder;
        FolderCache.getInstance().currentPath = folder.root;
        startActivityForResult(new Intent(getContext(), PhotoVaultGridActivity.class), 2);
    }
}
