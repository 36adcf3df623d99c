package com.taldario.filelock.zphoto.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taldario.filelock.base.FileListFragment;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.zphoto.activity.GalleryGridActivity;

import java.util.List;

/**
 * Lists the gallery folders held in FolderCache's gallery slot and opens the chosen one in GalleryGridActivity.
 */
public class GalleryFolderAdapter extends FileListFragment {

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected List<FolderInfo> getFileItems() {
        return FolderCache.getInstance().getGalleryFolders();
    }

    @Override
    public void onItemAction(View view, int position, Object obj) {
        FolderInfo folder = (FolderInfo) obj;
        FolderCache.getInstance().currentGallery = folder;
        FolderCache.getInstance().currentPath = folder.root;
        startActivityForResult(new Intent(getContext(), GalleryGridActivity.class), 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photos were hidden: this picker closes too and reports it.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
