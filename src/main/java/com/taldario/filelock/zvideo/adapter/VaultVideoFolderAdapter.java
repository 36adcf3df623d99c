package com.taldario.filelock.zvideo.adapter;

import android.content.Intent;
import android.view.View;

import com.taldario.filelock.base.FileListFragment;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.zvideo.activity.VaultVideoGridActivity;

import java.util.List;

/**
 * Lists FolderCache's vault video folders and opens the chosen one in VaultVideoGridActivity.
 */
public class VaultVideoFolderAdapter extends FileListFragment {

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected List<FolderInfo> getFileItems() {
        return FolderCache.getInstance().getVaultVideoFolders();
    }

    @Override
    public void onItemAction(View view, int position, Object item) {
        FolderInfo itemRes = (FolderInfo) item;
        // Set before launching, because VaultVideoGridAdapter reads currentVaultVideo for its list. No
        // result is handled here.
        FolderCache.getInstance().currentVaultVideo = itemRes;
        FolderCache.getInstance().currentPath = itemRes.root;
        Intent intent = new Intent(getContext(), VaultVideoGridActivity.class);
        startActivityForResult(intent, 2);
    }
}
