/*
 * Moves selected files into or out of locked storage on a background task and reports progress to
 * one ProgressCallback on the handler's thread. The four public runs share one loop: count the
 * selected items, post a 0-of-total update, move each selected item through SdCardFileHelper, drop
 * moved items from the caller's list and post the new count, then end with notifyFinished. A
 * shared volatile flag, reset at the start of every run and checked before each item, lets
 * cancel() stop the loop between files. Call setListener first, since every notify method does
 * nothing while the listener is null.
 */
package com.taldario.filelock.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import bolts.Task;

import com.taldario.filelock.callback.ProgressCallback;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.scan.ScanStateNotifier;
import com.taldario.filelock.storage.LockPathManager;
import com.taldario.filelock.storage.StorageUtil;
import com.taldario.filelock.storage2.SdCardFileHelper;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class FileTransferManager {
    private static FileTransferManager instance;
    private Context context;
    private volatile boolean cancelled;
    private ProgressCallback listener;

    // 10: cancelled, 11: progress update (arg1 = done, arg2 = total), 12: run ended with some
    // selected files not moved (arg1 = done)
    private Handler handler = new Handler() {
        // The handler is bound to the looper of the thread that builds the singleton, so these
        // callbacks run there and never on the background task.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    if (listener != null) {
                        listener.onStart();
                    }
                    break;
                case 11:
                    // Each progress update marks the scan state as changed with false before it
                    // reaches the listener, even when no listener is set.
                    ScanStateNotifier.getInstance().notifyStateChanged(false);
                    if (listener != null) {
                        listener.onProgressRange(msg.arg1, msg.arg2);
                    }
                    // A done == total update also counts as completion. With no selected items the
                    // first update is 0 of 0, so onProgressRange(0, 0) and onProgress(0) arrive at
                    // once and notifyFinished sends nothing.
                    if (msg.arg1 == msg.arg2) {
                        if (listener != null) {
                            listener.onProgress(msg.arg1);
                        }

                    }
                    break;
                case 12:
                    if (listener != null) {
                        listener.onProgress(msg.arg1);
                    }
                    break;
            }
        }
    };

    /**
     * The first caller's context is kept for the process; contexts passed later are ignored.
     */
    public synchronized static FileTransferManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileTransferManager(context);
        }
        return instance;
    }

    private FileTransferManager(Context context) {
        this.context = context;
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    /**
     * Moves each selected item's mediaFile into the secondary locked directory for lockLabel,
     * under a relative path taken from the first item only, so all items are filed under that one
     * path.
     */
    public void encryptFiles(final List<FileItem> items, final String lockLabel) {
        cancelled = false;
        // A null or empty list returns before any update, so the listener hears nothing, unlike a
        // list with nothing selected.
        if (null == items || 0 == items.size())
            return;
        final String relativePath = StorageUtil.getRelativePath(lockLabel, items.get(0).mediaFile);
        final File dstLockedDir = LockPathManager.getInstance(context).getSecondaryDir(lockLabel);
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                int total = countSelected(items);
                notifyProgress(0, total);
                int count = 0;
                Iterator<FileItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    // Checked before each item, so a cancel during a move takes effect only after
                    // that move returns.
                    if (cancelled) {
                        notifyCancelled();
                        break;
                    }
                    FileItem item = iterator.next();
                    if (item.selected) {
                        File src = item.mediaFile;
                        // The listener is passed to SdCardFileHelper again for every file, so
                        // per-file progress goes to whichever listener is current.
                        SdCardFileHelper.getInstance(context).setProgressListener(listener);
                        boolean moved = SdCardFileHelper.getInstance(context).moveFile(src, dstLockedDir, relativePath);
                        // A failed move leaves the item in the list and is not counted, so the
                        // count stays below total and notifyFinished reports it. Example: 5
                        // selected with 4 moved gives updates 0/5 to 4/5, then a finish message
                        // carrying 4.
                        if (moved) {
                            ++count;
                            // Removing moved items from the caller's list leaves it holding only
                            // unselected or unmoved items when the run ends.
                            iterator.remove();
                            notifyProgress(count, total);
                        }
                    }
                }
                notifyFinished(count, total);
                return null;
            }
        });
    }

    /**
     * Moves each selected item's file through moveFileInto with lockLabel and true; unlockFiles is
     * the same run with false.
     */
    public void decryptFiles(final List<FileItem> items, final String lockLabel) {
        cancelled = false;
        if (null == items || 0 == items.size())
            return;
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                int total = countSelected(items);
                notifyProgress(0, total);
                int count = 0;
                Iterator<FileItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    if (cancelled) {
                        notifyCancelled();
                        break;
                    }
                    FileItem item = iterator.next();
                    if (item.selected) {
                        File src = item.file;
                        SdCardFileHelper.getInstance(context).setProgressListener(listener);
                        boolean moved = SdCardFileHelper.getInstance(context).moveFileInto(src, lockLabel, true);
                        if (moved) {
                            ++count;
                            iterator.remove();
                            notifyProgress(count, total);
                        }
                    }
                }
                notifyFinished(count, total);
                return null;
            }
        });
    }

    /**
     * Same run as encryptFiles, but the destination is the primary locked directory for lockLabel.
     */
    public void encryptImageFiles(final List<FileItem> items, final String lockLabel) {
        cancelled = false;
        if (null == items || 0 == items.size())
            return;
        final String relativePath = StorageUtil.getRelativePath(lockLabel, items.get(0).mediaFile);
        final File dstLockedDir = LockPathManager.getInstance(context).getPrimaryDir(lockLabel);
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                int total = countSelected(items);
                notifyProgress(0, total);
                int count = 0;
                Iterator<FileItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    if (cancelled) {
                        notifyCancelled();
                        break;
                    }
                    FileItem item = iterator.next();
                    if (item.selected) {
                        File src = item.mediaFile;
                        SdCardFileHelper.getInstance(context).setProgressListener(listener);
                        boolean moved = SdCardFileHelper.getInstance(context).moveFile(src, dstLockedDir, relativePath);
                        if (moved) {
                            ++count;
                            iterator.remove();
                            notifyProgress(count, total);
                        }
                    }
                }
                notifyFinished(count, total);
                return null;
            }
        });
    }

    public void unlockFiles(final List<FileItem> items, final String lockLabel) {
        cancelled = false;
        if (null == items || 0 == items.size())
            return;
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                int total = countSelected(items);
                notifyProgress(0, total);
                int count = 0;
                Iterator<FileItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    if (cancelled) {
                        notifyCancelled();
                        break;
                    }
                    FileItem item = iterator.next();
                    if (item.selected) {
                        File src = item.file;
                        SdCardFileHelper.getInstance(context).setProgressListener(listener);
                        boolean moved = SdCardFileHelper.getInstance(context).moveFileInto(src, lockLabel, false);
                        if (moved) {
                            ++count;
                            iterator.remove();
                            notifyProgress(count, total);
                        }
                    }
                }
                notifyFinished(count, total);
                return null;
            }
        });
    }

    /**
     * Sets the flag, asks SdCardFileHelper to cancel and drops queued messages; the loop may still
     * post its cancelled message after this.
     */
    public void cancel() {
        cancelled = true;
        SdCardFileHelper.getInstance(context).cancel();
        handler.removeCallbacksAndMessages(null);
    }

    private void notifyCancelled() {
        if (listener == null) {
            return;
        }
        handler.removeMessages(10);
        Message msg = Message.obtain();
        msg.what = 10;
        handler.sendMessage(msg);
    }

    private void notifyProgress(int current, int total) {
        if (listener == null) {
            return;
        }
        // Replacing any undelivered update coalesces fast progress into the latest one, so the
        // listener may skip counts but always gets the last one posted.
        handler.removeMessages(11);
        Message msg = Message.obtain();
        msg.what = 11;
        msg.arg1 = current;
        msg.arg2 = total;
        handler.sendMessage(msg);
    }

    /**
     * A run whose moves all succeeded already ended with its done == total update. One that
     * missed some files ends here instead, unless it was cancelled.
     */
    private void notifyFinished(int count, int total) {
        if (listener == null || cancelled || count == total) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 12;
        msg.arg1 = count;
        handler.sendMessage(msg);
    }

    /**
     * Counted before the loop, so total stays fixed at the number selected when the run starts.
     */
    private int countSelected(List<FileItem> items) {
        int count = 0;
        Iterator<FileItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            if (item.selected) {
                ++count;
            }
        }
        return count;
    }
}
