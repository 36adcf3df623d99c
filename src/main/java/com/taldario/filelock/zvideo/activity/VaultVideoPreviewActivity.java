/*
 * Feeds the video player base class the item list of the vault video folder currently selected in
 * FolderCache. onCreate calls super.onCreate on both paths, as Android requires, and finishes the
 * activity straight away when getPrivacyStatus returns nonzero.
 */
package com.taldario.filelock.zvideo.activity;

import android.os.Bundle;

import com.taldario.filelock.base.BaseVideoPreviewActivity;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FileItem;
import com.zalrelin.core.FantasyUtils;

import java.util.List;

public class VaultVideoPreviewActivity extends BaseVideoPreviewActivity {

    @Override
    protected List<FileItem> getVideoList() {
        // Returns the current vault video folder's item list itself, not a copy. Returns null when no
        // folder is selected.
        if (FolderCache.getInstance().currentVaultVideo != null) {
            return FolderCache.getInstance().currentVaultVideo.items;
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
