/*
 * Shows a non-cancelable dialog that runs the lock animation while FileTransferManager encrypts or
 * decrypts the videos or images held in FolderCache. show() starts the animation controller once
 * the layout has sizes, and startTask picks the folder and job by mode and direction, registering
 * this dialog as the transfer's progress listener. Progress callbacks update the size and count
 * labels, and onProgress schedules the animation to stop. Tapping cancelCheck closes the dialog
 * and either confirms a stop or cancels the transfer, then tells the LockActionListener.
 */
package com.taldario.filelock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.taldario.applock.R;
import com.taldario.filelock.anim.LockAnimationController;
import com.taldario.filelock.callback.ProgressCallback;
import com.taldario.filelock.config.LogHolder;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.task.FileTransferManager;
import com.taldario.filelock.storage.StorageUtil;
import com.taldario.filelock.storage2.SdCardFileHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Show encryption/decryption animation
 */

public class LockProgressDialog extends Dialog implements View.OnClickListener,
        LockTaskCallback, ProgressCallback {

    TextView cancelCheck;
    ImageView vaultBox;
    ImageView vaultShadow;
    ImageView vaultOk;
    RelativeLayout rootLayout;
    RelativeLayout decryptBody;
    RelativeLayout dropLayout;
    TextView summaryText;
    TextView sizeText;
    /**
     * Selects the media kind, 0 for videos and 1 for images; any other value makes startTask start
     * nothing and onClick log nothing.
     */
    private int operationMode;
    /**
     * True to move files into the vault, false to restore them; it picks the FolderCache source,
     * the transfer call and the progress label.
     */
    private boolean encrypting;
    private Context hostContext;
    /**
     * Optional; every call site checks it for null.
     */
    private LockActionListener listener;
    private LockAnimationController controller;

    public LockProgressDialog(Context context, int mode, boolean encryption) {
        this(context, R.layout.file_lock_vault_dialog, mode, encryption);
    }

    public LockProgressDialog(Context context, int layoutId, int mode, boolean encryption) {
        super(context, R.style.dialog);
        hostContext = context;
        operationMode = mode;
        encrypting = encryption;
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
        // cancelling goes only through cancelCheck and onClick.
        this.setContentView(layoutId);
        this.setCancelable(false);
        // Must follow setContentView, since bindViews looks up views in the inflated layout.
        bindViews();
    }

    private void bindViews() {
        decryptBody = (RelativeLayout) this.findViewById(R.id.relative_decrypt_body);
        rootLayout = (RelativeLayout) this.findViewById(R.id.m_relative_root);
        dropLayout = (RelativeLayout) this.findViewById(R.id.m_relative_drop);
        vaultBox = (ImageView) this.findViewById(R.id.m_img_vault_box);
        vaultShadow = (ImageView) this.findViewById(R.id.m_img_vault_shadow);
        vaultOk = (ImageView) this.findViewById(R.id.m_img_vault_ok);
        summaryText = (TextView) this.findViewById(R.id.m_text_summary);
        sizeText = (TextView) this.findViewById(R.id.m_text_kb);
        cancelCheck = (TextView) this.findViewById(R.id.m_text_cancel_check);
        cancelCheck.setOnClickListener(this);
        // The controller needs its views bound before show() calls start().
        controller = new LockAnimationController(hostContext, operationMode, encrypting);
        controller.bindViews(dropLayout, vaultBox, vaultShadow, vaultOk, cancelCheck, summaryText, sizeText);
        // The controller gets this dialog, which implements LockTaskCallback, as its listener.
        controller.setListener(this);
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onShow();
        }
        // Each show begins with cancelCheck unselected, which onClick treats as the
        // cancel-transfer path rather than the confirm-stop path.
        cancelCheck.setSelected(false);
        // The animation waits for the first layout pass of decryptBody, when views have their
        // sizes; the observer removes itself first, so start runs once per show.
        decryptBody.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                decryptBody.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                controller.start();
            }
        });
    }

    @Override
    public void dismiss() {
        // The controller stops on every dismiss, and onDismiss fires before any callback onClick
        // sends afterwards.
        super.dismiss();
        controller.stop();
        if (listener != null) {
            listener.onDismiss();
        }

    }

    @Override
    public void onClick(View v) {
        // The dialog closes first; then the selection state of cancelCheck decides between
        // confirming a stop, which leaves the transfer running, and cancelling the shared
        // transfer.
        if (v.getId() == R.id.m_text_cancel_check) {
            dismiss();
            if (cancelCheck.isSelected()) {
                if (listener != null) {
                    listener.onStopConfirmed();
                }
                return;
            }
            // The cancel goes to the shared FileTransferManager instance, so it affects whatever
            // transfer that instance is running.
            FileTransferManager.getInstance(getContext()).cancel();
            if (listener != null) {
                listener.onCancelled();
            }
            //log
            if(SdCardFileHelper.getInstance(hostContext).isSdCardPath(FolderCache.getInstance().currentPath)) {
                // mode 0: videos, mode 1: images
                if (operationMode == 0) {
                    if (encrypting) {
                        LogHolder.log("file_lock_video_encrypt_cancel");
                    } else {
                        LogHolder.log("file_lock_video_decrypt_cancel");
                    }
                } else if (operationMode == 1) {
                    if (encrypting) {
                        LogHolder.log("file_lock_img_encrypt_cancel");
                    } else {
                        LogHolder.log("file_lock_img_decrypt_cancel");
                    }
                }
            }
        }
    }

    @Override
    public void onBytesProgress(final long done, final long total) {
        // Posts to the UI thread through bolts, so the transfer may report from any thread; for
        // example, 1536 bytes is shown as 1.50KB.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String doneText = StorageUtil.formatSize(done);
                String totalText = StorageUtil.formatSize(total);
                sizeText.setText(totalText + "/" + doneText);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onProgressRange(int done, int total) {
        // Unlike onBytesProgress, this writes to the view directly, so it must be called on the UI
        // thread; the label reads like the encrypting string followed by 3/10.
        if (encrypting) {
            summaryText.setText(hostContext.getResources().getString(R.string.file_lock_encrypting) + done + "/" + total);
        } else {
            summaryText.setText(hostContext.getResources().getString(R.string.file_lock_decrypting) + done + "/" + total);
        }
    }

    @Override
    public void onProgress(int progress) {
        // The progress value is not read; every call schedules one more controller.stop two
        // seconds later.
        Task.delay(2000).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                controller.stop();
                return null;
            }
        });
    }

    @Override
    public void onStart() {
    }

    /**
     * Empty: a stopped run leaves the dialog open until dismiss is called.
     */
    @Override
    public void onStop() {
    }

    /**
     * Does nothing for modes other than 0 and 1, so the animation keeps running with no job behind
     * it.
     */
    @Override
    public void startTask() {
        // mode 1: images, mode 0: videos
        if (operationMode == 1) {
            startImageTask();
        } else if (operationMode == 0) {
            startVideoTask();
        }
    }

    /**
     * Encrypting starts only when currentSystemVideo has items. Decrypting targets root/path even if
     * the item list is null or empty.
     */
    private void startVideoTask() {
        if (encrypting) {
            FolderInfo current = FolderCache.getInstance().currentSystemVideo;
            if (current != null) {
                List<FileItem> list = current.items;
                if (list != null && list.size() > 0) {
                    // The listener is set before the job starts, so the first progress callbacks
                    // reach this dialog.
                    FileTransferManager.getInstance(hostContext).setListener(this);
                    FileTransferManager.getInstance(hostContext).encryptFiles(list, current.root);
                }
            }
        } else {
            FolderInfo current = FolderCache.getInstance().currentVaultVideo;
            if (current != null) {
                List<FileItem> list = current.items;
                // The decrypt target joins root and path, so root /storage/x with path Videos
                // gives /storage/x/Videos.
                File file = new File(current.root, current.path);
                FileTransferManager.getInstance(hostContext).setListener(this);
                FileTransferManager.getInstance(hostContext).decryptFiles(list, file.getAbsolutePath());
            }
        }
    }

    /**
     * Follows startVideoTask, but encrypting reads currentGallery and decrypting reads
     * currentPhotoVault and calls unlockFiles; here an empty or missing source can stop the
     * animation.
     */
    private void startImageTask() {
        if (encrypting) {
            FolderInfo current = FolderCache.getInstance().currentGallery;
            if (current != null) {
                List<FileItem> list = current.items;
                if (list != null && list.size() > 0) {
                    FileTransferManager.getInstance(hostContext).setListener(this);
                    // An empty list stops the animation at once; a null currentGallery leaves it
                    // running.
                    FileTransferManager.getInstance(getContext()).encryptImageFiles(list, current.root);
                } else {
                    controller.stop();
                }
            }
        } else {
            FolderInfo current = FolderCache.getInstance().currentPhotoVault;
            if (current != null) {
                List<FileItem> list = current.items;
                File file = new File(current.root, current.path);
                FileTransferManager.getInstance(hostContext).setListener(this);
                // A null currentPhotoVault stops the animation at once.
                FileTransferManager.getInstance(getContext()).unlockFiles(list, file.getAbsolutePath());
            } else {
                controller.stop();
            }
        }
    }

    public void setListener(LockActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receivers see onDismiss before onCancelled or onStopConfirmed, because onClick dismisses
     * first.
     */
    public interface LockActionListener {

        void onShow();

        void onDismiss();

        void onCancelled();

        void onStopConfirmed();

    }
}
