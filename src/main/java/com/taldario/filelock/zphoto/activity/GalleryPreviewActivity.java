/*
 * Supplies the image preview base with the items of the gallery folder in
 * FolderCache.currentGallery.
 */
package com.taldario.filelock.zphoto.activity;

import android.os.Bundle;

import com.taldario.filelock.base.BaseImgPreviewActivity;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FileItem;
import com.zalrelin.core.FantasyUtils;

import java.util.List;

/**
 * Previews the items of the folder held in FolderCache.currentGallery.
 */
public class GalleryPreviewActivity extends BaseImgPreviewActivity {
    private boolean finishing;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected List<FileItem> getItems() {
        // With no gallery folder chosen this returns null rather than an empty list; otherwise it
        // returns the cached folder's own items field, not a copy.
        if (FolderCache.getInstance().currentGallery != null) {
            return FolderCache.getInstance().currentGallery.items;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any non-zero status closes the screen right away.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            // super.onCreate still runs before finishing, since an Activity that skips it fails
            // with SuperNotCalledException.
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }
}
