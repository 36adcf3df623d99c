/*
 * Shows the vault's hidden folders as an album list with an add-photo button. loadFiles asks
 * fileManager to scan hidden folders, and onLoaded passes the result to showAlbums unless the
 * screen is closing. showAlbums stores the list in FolderCache's photo vault slot. On the first
 * non-empty result it adds one PhotoVaultFolderAdapter fragment to fl_container, and it refreshes
 * that fragment on each non-empty result. Null or empty results go to onPermissionDenied. A tap on
 * the add button is forwarded as a bus event rather than handled here.
 */
package com.taldario.filelock.zphoto.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.applock.ResourceIds;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.filelock.base.BaseFileFolderActivity;
import com.taldario.filelock.callback.ListCallback;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.zphoto.adapter.PhotoVaultFolderAdapter;
import com.zalrelin.core.FantasyUtils;

import java.util.List;
import java.util.Observer;

/**
 * Album list of vault folders, stored through FolderCache's photo vault slot. It also handles clicks on
 * the add-photo button.
 */
public class PhotoVaultFolderActivity extends BaseFileFolderActivity implements View.OnClickListener, Observer {
    private PhotoVaultFolderAdapter adapter;
    private boolean finishing;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The click listener is attached here, and onClick filters by view id, so only
        // iv_add_photo posts an event.
        addPhotoView.setOnClickListener(this);
        ProgressDispatcher.reportProgress(7501);
        titleBar.setTitle(getString(ResourceIds.Strings.photo_vault));
        addPhotoView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadFiles() {
        needsReload = false;
        // The spinner is shown only when the cached vault is empty, so a reload over cached
        // folders keeps the old list visible.
        if (FolderCache.getInstance().isPhotoVaultEmpty()) {
            loadingBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // Unlike the gallery screen, this scan takes no loader manager; the result still comes
        // back through onLoaded.
        fileManager.scanHiddenFolders(new ListCallback<FolderInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoaded(List<FolderInfo> items) {
                if (isFinishing()) {
                    return;
                }
                showAlbums(items);
            }
        });
    }

    private void showAlbums(List items) {
        // The list is stored even when it is null or empty, before the emptiness check in
        // onPermissionDenied runs.
        FolderCache.getInstance().setPhotoVaultFolders(items);
        if (items != null && items.size() > 0) {
            if (adapter == null) {
                adapter = new PhotoVaultFolderAdapter();
                // commitAllowingStateLoss() lets the add go through after state is saved. Any other
                // exception is dropped, and refresh still runs.
                try {
                    getSupportFragmentManager().beginTransaction().add(ResourceIds.Ids.fl_container, adapter).commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
            adapter.refreshData();
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            onPermissionDenied();
        }
    }

    @Override
    protected void onPermissionDenied() {
        // Only an empty cached vault shows the empty view and arrowView; no message text is set
        // here, unlike the gallery list.
        if (FolderCache.getInstance().isPhotoVaultEmpty()) {
            loadingBar.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.refreshData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == ResourceIds.Ids.iv_add_photo) {
            // The add request leaves this screen as BusEvent 801 on the default EventBus, and any
            // subscriber to that event does the work.
            EventBus.getDefault().post(new BusEvent(801));
        }
    }

    @Override
    protected void onDestroy() {
        if (finishing) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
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
