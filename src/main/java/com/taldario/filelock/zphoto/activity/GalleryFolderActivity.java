/*
 * Shows the device's image folders as an album list. loadFiles asks fileManager to load image
 * folders through the support loader manager, and onLoaded hands the list to showAlbums unless the
 * screen is closing. showAlbums stores the list in FolderCache's gallery slot. The first time a
 * non-empty list arrives it adds one GalleryFolderAdapter fragment to fl_container, and it
 * refreshes that fragment on every non-empty list. A null or empty result goes to
 * onPermissionDenied, which shows the empty message only while the cached gallery is empty.
 */
package com.taldario.filelock.zphoto.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.applock.ResourceIds;
import com.taldario.filelock.base.BaseFileFolderActivity;
import com.taldario.filelock.callback.ListCallback;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.zphoto.adapter.GalleryFolderAdapter;
import com.zalrelin.core.FantasyUtils;
import com.taldario.filelock.g.manager.FolderCache;

import java.util.List;

/**
 * Album list of system gallery folders. The result is stored through FolderCache's gallery slot, and
 * views come from the base folder activity.
 */
public class GalleryFolderActivity extends BaseFileFolderActivity {
    private GalleryFolderAdapter adapter;
    private boolean finishing;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ProgressDispatcher.reportProgress(7504);
        titleBar.setTitle(getString(ResourceIds.Strings.photo_vault_album));
    }

    @Override
    protected void loadFiles() {
        needsReload = false;
        // The spinner appears only when nothing is cached yet, so a reload over cached folders
        // keeps the current list on screen without it.
        if (FolderCache.getInstance().isGalleryEmpty()) {
            loadingBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        fileManager.loadImageFolders(getSupportLoaderManager(), new ListCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoaded(List items) {
                // A result that arrives after the activity has started finishing is dropped, so no
                // views or fragment transactions are touched on a closing screen.
                if (isFinishing()) {
                    return;
                }
                showAlbums(items);
            }
        });
    }

    private void showAlbums(List items) {
        // The list is stored even when it is null or empty, so the later isGalleryEmpty check in
        // onPermissionDenied runs after the new result is in the cache.
        FolderCache.getInstance().setGalleryFolders(items);
        if (items != null && items.size() > 0) {
            // The fragment is created and added only once; later non-empty loads just refresh it.
            if (adapter == null) {
                adapter = new GalleryFolderAdapter();
                // commitAllowingStateLoss() also adds the fragment after state is saved. Any other
                // exception is dropped, and refresh below still runs.
                try {
                    getSupportFragmentManager().beginTransaction().add(ResourceIds.Ids.fl_container, adapter).commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
            adapter.refreshData();
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            // An empty or null result reuses the permission-denied path to show the empty state.
            onPermissionDenied();
        }
    }

    @Override
    protected void onPermissionDenied() {
        if (FolderCache.getInstance().isGalleryEmpty()) {
            loadingBar.setVisibility(View.GONE);
            messageView.setText(ResourceIds.Strings.gallery_empty);
            emptyView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.refreshData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any non-zero status closes the screen right away.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }
}
