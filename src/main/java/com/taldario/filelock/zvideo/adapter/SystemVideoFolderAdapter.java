/*
 * Lists the system video folders held in FolderCache and opens a chosen folder in
 * SystemVideoGridActivity. A tap stores the folder and its root as the current selection before
 * launching. An OK result from the grid closes the host activity with OK as well.
 */
package com.taldario.filelock.zvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taldario.filelock.base.FileListFragment;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.zvideo.activity.SystemVideoGridActivity;

import java.util.List;

/**
 * Lists FolderCache's system video folders and opens the chosen one in SystemVideoGridActivity.
 */
public class SystemVideoFolderAdapter extends FileListFragment {

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected List<FolderInfo> getFileItems() {
        return FolderCache.getInstance().getSystemVideoFolders();
    }

    @Override
    public void onItemAction(View view, int position, Object obj) {
        FolderInfo folder = (FolderInfo) obj;
        // Both fields are set before the grid starts, because SystemVideoGridAdapter reads
        // currentSystemVideo for its list.
        FolderCache.getInstance().currentSystemVideo = folder;
        FolderCache.getInstance().currentPath = folder.root;
        Intent intent = new Intent(getContext(), SystemVideoGridActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. When the grid returns RESULT_OK, the host activity passes
        // OK up and finishes, so both screens close together.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
