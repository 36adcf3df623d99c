package com.taldario.filelock.zvideo.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.applock.ResourceIds.Drawables;
import com.taldario.applock.ResourceIds.Ids;
import com.taldario.applock.ResourceIds.Strings;
import com.taldario.filelock.base.BaseFileGridActivity;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.zvideo.adapter.VaultVideoGridAdapter;
import com.zalrelin.core.FantasyUtils;

import java.util.Observable;

/**
 * Grid of the videos in FolderCache.currentVaultVideo. It starts in select mode and uses the unlock
 * icon on a red action button.
 */
public class VaultVideoGridActivity extends BaseFileGridActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        returnResult = false;
        filterType = 0;
        // Without a current vault video folder, finish and skip the rest, which dereferences it.
        if (FolderCache.getInstance().currentVaultVideo == null) {
            finish();
            return;
        }
        titleBar.setTitle(FolderCache.getInstance().currentVaultVideo.name);
        titleBar.setVaultMode(true);
        typeIcon.setImageResource(Drawables.video_lock_empty);
        messageView.setText(Strings.video_empty);

        selector = new VaultVideoGridAdapter();
        // The adapter receives isEncrypt=true through its arguments before it is added.
        Bundle data = new Bundle();
        data.putBoolean("isEncrypt", true);
        selector.setArguments(data);
        selector.setListener(this);
        getSupportFragmentManager().beginTransaction().add(Ids.fl_container, selector).commit();

        actionIcon.setImageDrawable(getResources().getDrawable(Drawables.al_unlock));
        actionIcon.setBackgroundDrawable(getResources().getDrawable(Drawables.selector_action_btn_red_bg));

    }

    @Override
    protected void showFileDialog() {
        super.showFileDialog();
        ProgressDispatcher.reportProgress(7517);
        LogHolder.log("file_lock_video_btn_decrypt");
    }

    @Override
    public void update(Observable observable, Object event) {
        super.update(observable, event);
        // After the base class handles the event, an emptied folder shows the empty state and is
        // removed from the cached vault video folders.
        FolderInfo current = FolderCache.getInstance().currentVaultVideo;
        if (current != null && current.items != null && current.items.size() == 0) {
            hideOperateBar();
            emptyView.setVisibility(View.VISIBLE);
            titleBar.setActionSelectVisible(View.GONE);
            FolderCache.getInstance().vaultVideoFolders.remove(current);

        }
    }

    private boolean finishing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any nonzero privacy status finishes the activity after the required super.onCreate.
        if (FantasyUtils.getPrivacyStatus(this)!=0){
            finishing = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
