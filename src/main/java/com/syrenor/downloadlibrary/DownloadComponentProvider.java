package com.syrenor.downloadlibrary;

import android.content.Context;

/**
 * What the app plugs into the download service: who hears of cancels and of progress.
 */
public class DownloadComponentProvider {
    private static DownloadComponentProvider instance;
    private CancelListener cancelListener;
    private DownloadSyncer.SyncCallback syncCallback;

    public static synchronized DownloadComponentProvider get(Context context) {
        if (instance == null) {
            instance = new DownloadComponentProvider();
        }
        return instance;
    }

    public CancelListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public DownloadSyncer.SyncCallback getSyncCallback() {
        return syncCallback;
    }

    public void setSyncCallback(DownloadSyncer.SyncCallback syncCallback) {
        this.syncCallback = syncCallback;
    }
}
