/*
 * Base screen for a selectable grid of files held by a FileGridFragment, with a select-all control
 * in the title bar and a sliding operate button. Selection changes go through isAllSelected, which
 * reads the fragment's two selection flags to slide the operate button in or out. Its result is
 * also used to sync the title bar. Pressing the operate button opens a LockProgressDialog. When
 * the current FolderCache path is on the SD card, it first checks for a persisted tree URI
 * permission and, if there is none, asks for one through SdGrantDialog and the helper's activity
 * result. Scan notifications refresh the grid adapter, and teardown dismisses the dialog and
 * cancels FileTransferManager work.
 */
package com.taldario.filelock.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.applock.ResourceIds;
import com.taldario.common.util.DensityUtils;
import com.taldario.filelock.anim.ViewAnimations;
import com.taldario.filelock.callback.VisibilityCallback;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.scan.ScanStateNotifier;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.task.FileTransferManager;
import com.taldario.filelock.dialog.LockProgressDialog;
import com.taldario.filelock.dialog.SdGrantDialog;
import com.taldario.filelock.storage2.SdCardFileHelper;
import com.taldario.filelock.widget.FileLockTitleBar;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseFileGridActivity extends BaseActivity
        implements View.OnClickListener,
        VisibilityCallback,
        Observer{

    /**
     * Passed to LockProgressDialog together with returnResult.
     */
    protected int filterType;

    protected FileLockTitleBar titleBar;

    View operateButton;

    protected ImageView actionIcon;

    protected ImageView typeIcon;

    protected TextView messageView;

    protected View emptyView;

    protected LockProgressDialog progressDialog;

    /**
     * When true, confirming stop in the progress dialog also sets RESULT_OK before the activity
     * finishes.
     */
    protected boolean returnResult;

    /**
     * Read without a null check by each selection handler and by update, so it has to be assigned
     * before any of them runs.
     */
    protected FileGridFragment selector;

    @Override
    protected int getLayoutId() {
        return ResourceIds.Layouts.file_lock_grid_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleBar = (FileLockTitleBar) findViewById(ResourceIds.Ids.title_bar);
        operateButton = findViewById(ResourceIds.Ids.operate_btn);
        emptyView = findViewById(ResourceIds.Ids.empty);
        actionIcon = (ImageView) findViewById(ResourceIds.Ids.floating_action_icon);
        typeIcon = (ImageView) findViewById(ResourceIds.Ids.m_file_type_icon);
        messageView = (TextView) findViewById(ResourceIds.Ids.m_file_message);

        operateButton.setOnClickListener(this);
        findViewById(ResourceIds.Ids.file_bar_img_select).setOnClickListener(this);
        findViewById(ResourceIds.Ids.file_bar_text_select).setOnClickListener(this);

        ScanStateNotifier.getInstance().addObserver(this);
    }

    protected void showFileDialog() {
        // A new dialog is built on each call, and the field keeps only the latest one so that
        // onHomePressed and onDestroy can dismiss it.
        progressDialog
                = new LockProgressDialog(BaseFileGridActivity.this, filterType, returnResult);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog, for example with Back, also stops the shared transfer
                // manager.
                FileTransferManager.getInstance(BaseFileGridActivity.this).cancel();
            }
        });
        progressDialog.setListener(new LockProgressDialog.LockActionListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancelled() {
                // Called to re-sync the operate button with the current selection, and its return
                // value is dropped.
                isAllSelected();
            }

            @Override
            public void onStopConfirmed() {
                // Both branches finish the activity, and only the returnResult branch adds
                // RESULT_OK for the caller.
                if(returnResult){
                    setResult(Activity.RESULT_OK);
                    finish();
                }else{
                    BaseFileGridActivity.this.finish();
                }
            }
        });

        DensityUtils.showDialog(progressDialog);
    }

    protected void ensureAccess() {
        // On API levels below KitKat nothing happens here, so neither dialog is shown.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            List<UriPermission> persistedUriPermissions = getContentResolver().getPersistedUriPermissions();
            // Both a persisted URI grant and a stored tree URI are needed. For example, if a grant
            // exists but loadTreeUri returns empty, the grant dialog still appears.
            if (persistedUriPermissions != null && !persistedUriPermissions.isEmpty()
               &&  !TextUtils.isEmpty(SdCardFileHelper.getInstance(this).loadTreeUri())) {
                 //got permission ok now!
                showFileDialog();
            }else{
                showSdGrantDialog();
            }
        }
    }

    private SdGrantDialog sdGrantDialog;

    private void showSdGrantDialog() {
        // The title and message are set only once, but both button handlers are attached again on
        // every call.
        if(sdGrantDialog == null){
            sdGrantDialog = new SdGrantDialog(this);
            sdGrantDialog.setTitle(ResourceIds.Strings.dialog_sd_grant_title);
            sdGrantDialog.setMessage(ResourceIds.Strings.dialog_sd_grant_summary);
        }
        sdGrantDialog.setLeftButton(ResourceIds.Strings.dialog_sd_grant_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHolder.log("file_lock_permission_sd_ignore");
                DensityUtils.dismissDialog(sdGrantDialog);
            }
        });
        sdGrantDialog.setRightButton(ResourceIds.Strings.dialog_sd_grant_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper starts the system request, and the answer comes back through
                // onActivityResult below.
                SdCardFileHelper.getInstance(BaseFileGridActivity.this).requestSdCardAccess(BaseFileGridActivity.this);
                LogHolder.log("file_lock_permission_sd_go");
                DensityUtils.dismissDialog(sdGrantDialog);
            }
        });
        LogHolder.log("file_lock_permission_sd_show");
        DensityUtils.showDialog(sdGrantDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper decides whether this result is its SD card grant. When it returns true, the
        // file dialog opens right away; otherwise nothing more happens here.
        if(SdCardFileHelper.getInstance(this)
                .onActivityResult(requestCode, resultCode, data)){
            //we get it, access available now!
            LogHolder.log("file_lock_permission_sd_success");
            showFileDialog();
        }
    }

    @Override
    public void onHomePressed() {
        // super finishes the activity first, and the progress dialog is dismissed after that.
        super.onHomePressed();
        DensityUtils.dismissDialog(progressDialog);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.Ids.file_bar_img_select) {
            onImgSelectClick();
        } else if (v.getId() == ResourceIds.Ids.file_bar_text_select) {
            onTextSelectClick();
        } else if (v.getId() == ResourceIds.Ids.operate_btn) {
            // SD card paths go through ensureAccess, and any other path opens the progress dialog
            // directly.
            if(SdCardFileHelper.getInstance(this).isSdCardPath(FolderCache.getInstance().currentPath))
            ensureAccess();
        else showFileDialog();
        }
    }

    private void onImgSelectClick() {
        // Index 0 of the fragment's state is treated as the all-selected flag. For example, with
        // every item selected, a tap clears the selection, hides the operate button and unchecks
        // the title bar.
        boolean allSelected = selector.getSelectionState()[0];
        if (allSelected) {
            hideOperateBar();
            selector.clearSelection(false);
            titleBar.setSelectAll(false);
        } else {
            showOperateBar();
            selector.selectAll();
            titleBar.setSelectAll(true);
        }
    }


    private void onTextSelectClick() {
        boolean allSelected = titleBar.isSelectAll();

        // When the title bar shows everything selected, the selection is cleared and the button
        // hidden before edit mode is set.
        if (allSelected) {
            hideOperateBar();
            selector.clearSelection(false);
        }
        // Edit mode is set from the same flag that was read from the title bar.
        selector.setEditMode(allSelected);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // The isVisible argument is not used, and the title bar is re-synced from the fragment's
        // state each time.
        boolean selectAll = isAllSelected();
        titleBar.setSelectAll(selectAll);
    }

    public boolean isAllSelected(){
        boolean[] selection = selector.getSelectionState();
        // A true second flag hides the operate button and a false one shows it, while the first
        // flag is what the method returns.
        if(selection[1]){
            hideOperateBar();
        }else{
            showOperateBar();
        }

        return selection[0];
    }

    protected void showOperateBar(){
        // The isShown check keeps the slide animation from running when the button is already in
        // the wanted state.
        if(operateButton.isShown()){
            return;
        }
        ViewAnimations.slideView(operateButton, true);
    }

    protected void hideOperateBar(){
        if(!operateButton.isShown()){
            return;
        }
        ViewAnimations.slideView(operateButton, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DensityUtils.dismissDialog(progressDialog);
        ScanStateNotifier.getInstance().deleteObserver(this);
        // Cancels any transfer still running on the shared manager when the screen goes away.
        FileTransferManager.getInstance(this).cancel();
    }

    @Override
    public void update(Observable o, Object arg) {
        // A scan notification only asks the fragment to refresh its adapter.
        selector.notifyAdapter();
    }
}
