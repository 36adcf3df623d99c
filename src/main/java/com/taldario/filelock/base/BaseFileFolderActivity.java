/*
 * Base screen for folder lists, which needs read access to external storage before it loads
 * anything. initViews binds the shared views, creates a FolderLoader and subscribes to the scan
 * notifier. It then either calls the subclass's loadFiles at once or asks for the permission. The
 * permission callback loads on a grant, or shows an explanation dialog on a denial. Scan
 * notifications only set needsReload, and the reload itself happens in onResume. onDestroy cancels
 * the loader, unsubscribes and dismisses the dialog.
 */
package com.taldario.filelock.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldario.applock.ResourceIds;
import com.taldario.dialog.CustomDialog;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.widget.SLTitleBar;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.scan.ScanStateNotifier;
import com.taldario.filelock.g.manager.FolderLoader;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseFileFolderActivity extends BaseActivity implements Observer {

    protected ProgressBar loadingBar;

    protected SLTitleBar titleBar;

    protected TextView messageView;

    protected ImageView typeIcon;

    protected TextView addTipView;

    protected View emptyView;

    FrameLayout container;

    protected FolderLoader fileManager;

    /**
     * Set by update when the scan notifier fires, and read in onResume to decide whether to
     * reload.
     */
    protected boolean needsReload;

    @Override
    protected int getLayoutId() {
        return ResourceIds.Layouts.file_lock_folder_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        addPhotoView = findViewById(ResourceIds.Ids.iv_add_photo);

        titleBar = (SLTitleBar) findViewById(ResourceIds.Ids.title_bar);
        loadingBar = (ProgressBar) findViewById(ResourceIds.Ids.pb_loading);
        container  = (FrameLayout) findViewById(ResourceIds.Ids.fl_container);
        messageView = (TextView) findViewById(ResourceIds.Ids.m_file_message);
        emptyView = findViewById(ResourceIds.Ids.empty);
        arrowView = findViewById(ResourceIds.Ids.photo_lock_arrow);
        typeIcon = (ImageView) findViewById(ResourceIds.Ids.m_file_type_icon);
        addTipView = (TextView) findViewById(ResourceIds.Ids.m_file_add_tip);
        fileManager = new FolderLoader(this);

        // Paired with deleteObserver in onDestroy.
        ScanStateNotifier.getInstance().addObserver(this);
        // Runs last, so a loadFiles call made straight away finds fileManager and all views
        // already bound.
        requestStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads here only after a scan notification has arrived, because the first load comes
        // from the permission path instead.
        if(needsReload){
            loadFiles();
        }
    }

    protected abstract void loadFiles();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(fileManager != null){
            fileManager.cancel();
        }
        ScanStateNotifier.getInstance().deleteObserver(this);
        DensityUtils.dismissDialog(permissionDialog);
    }

    // Deliberately does not save any instance state.
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification, whatever its data, marks the list stale, and the reload waits for
        // onResume so a screen in the background does no loading.
        needsReload = true;
    }

    private void requestStoragePermission() {
        // For example, when the permission is already granted, loadFiles runs at once and no
        // dialog appears.
        final int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the value that onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }else{
            loadFiles();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as when the request is interrupted, is ignored, so neither
        // loadFiles nor the denial path runs.
        if (requestCode == 1 && grantResults.length > 0) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (granted) {
                loadFiles();
                // Sends a progress report together with a named log event, as each of the other
                // permission outcomes below also does.
                ProgressDispatcher.reportProgress(7527);
                LogHolder.log("file_lock_permission_success");
            } else {
                showPermissionExplanation();
                // onPermissionDenied is called here and again by either dialog button, so
                // subclasses can see it twice for one denial.
                onPermissionDenied();
            }
        }
    }

    protected abstract void onPermissionDenied();

    private CustomDialog permissionDialog;

    protected View addPhotoView;

    protected View arrowView;
    /**
     * explain user the read storage permission when denied
     */
    private void showPermissionExplanation() {
        // The dialog is built once and reused for later denials, and its button handlers close
        // over this activity.
        if(permissionDialog == null){
            permissionDialog = new CustomDialog(this);
            permissionDialog.setMessage(ResourceIds.Strings.permission_explanation_summary);
            permissionDialog.setLeftButton(ResourceIds.Strings.al_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPermissionDenied();
                    DensityUtils.dismissDialog(permissionDialog);
                    ProgressDispatcher.reportProgress(7528);
                    LogHolder.log("file_lock_permission_refuse");
                }
            });
            permissionDialog.setRightButton(ResourceIds.Strings.al_enable_now, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPermissionDenied();
                    // Opens this app's system details page, where the user can switch the
                    // permission on.
                    openAppSettings();

                    DensityUtils.dismissDialog(permissionDialog);
                    ProgressDispatcher.reportProgress(7529);
                    LogHolder.log("file_lock_permission_ok");
                }
            });
        }

        ProgressDispatcher.reportProgress(7526);
        LogHolder.log("file_lock_permission_show");
        DensityUtils.showDialog(permissionDialog);
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // If no activity can handle the settings intent, the exception is swallowed and the dialog
        // is still dismissed below.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }


}
