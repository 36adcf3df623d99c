package com.syrenor.downloadlibrary;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

/**
 * Hands the state of each download to the app's SyncCallback after every pass of the service.
 */
public class DownloadSyncer {
    private final TimeSource clock;
    private final SyncCallback callback;

    public DownloadSyncer(Context context, TimeSource clock, SyncCallback callback) {
        this.clock = clock;
        this.callback = callback;
    }

    public void sync(LongSparseArray<DownloadTask> tasks) {
        if (callback == null) {
            return;
        }
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.valueAt(i);
            callback.onSync(task.id, task.status, task.currentBytes, task.totalBytes, clock.elapsed(task.id));
        }
    }

    public interface SyncCallback {
        void onSync(long id, int status, long currentBytes, long totalBytes, long elapsedMs);
    }
}
