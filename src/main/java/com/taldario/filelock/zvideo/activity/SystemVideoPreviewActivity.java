/*
 * Gives the video player base class the items of the system video folder selected in FolderCache,
 * and finishes at once when the privacy status is nonzero.
 */
package com.taldario.filelock.zvideo.activity;

import android.os.Bundle;

import com.taldario.filelock.base.BaseVideoPreviewActivity;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FileItem;
import com.zalrelin.core.FantasyUtils;

import java.util.List;

public class SystemVideoPreviewActivity extends BaseVideoPreviewActivity {

    @Override
    protected List<FileItem> getVideoList() {
        // Returns the folder's own item list, so changes made through it reach the cached folder;
        // null when no folder is selected.
        if (FolderCache.getInstance().currentSystemVideo != null) {
            return FolderCache.getInstance().currentSystemVideo.items;
        }
        return null;
    }


    private boolean finishing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (FantasyUtils.getPrivacyStatus(this)!=0){
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
