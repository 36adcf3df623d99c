package com.syrenor.downloadlibrary;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.syrenor.downloadlibrary.DownloadContract.Downloads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * One row of the downloads table while the service holds it. A pending download (or one whose
 * retry time has come) is fetched on the service's executor into its dest file; the end state is
 * written back to its row. A network failure waits RETRY_DELAY and tries again; an HTTP error
 * fails the download.
 */
public class DownloadTask {
    static final long RETRY_DELAY = 30 * 1000L;

    public final long id;
    public volatile int status;
    public int state;
    public boolean deleted;
    public volatile long currentBytes;
    public volatile long totalBytes;
    String uri;
    String dest;
    long retryAfter;

    private final Context context;
    private final TimeSource clock;
    private Future<?> running;

    DownloadTask(Context context, TimeSource clock, long id) {
        this.context = context;
        this.clock = clock;
        this.id = id;
    }

    public Uri getUri() {
        return ContentUris.withAppendedId(Downloads.getContentUri(context), id);
    }

    /** Starts the download when it is due; true while it is not finished. */
    public synchronized boolean start(ExecutorService executor) {
        boolean due = status == DownloadContract.STATUS_PENDING
                || (status == DownloadContract.STATUS_WAITING_TO_RETRY && clock.now() >= retryAfter);
        if (due && (running == null || running.isDone())) {
            status = DownloadContract.STATUS_RUNNING;
            clock.markStarted(id);
            running = executor.submit(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            });
        }
        return status < DownloadContract.STATUS_SUCCESS;
    }

    /** A failed or cancelled download leaves its partial file to the cleaner. */
    public boolean clean(DownloadCleaner cleaner) {
        if (status >= DownloadContract.STATUS_FAILED && dest != null && new File(dest).exists()) {
            cleaner.add(dest);
        }
        return false;
    }

    /** Time until the next retry, or Long.MAX_VALUE when none is due. */
    public long nextDelay(long now) {
        if (status != DownloadContract.STATUS_WAITING_TO_RETRY) {
            return Long.MAX_VALUE;
        }
        return Math.max(1, retryAfter - now);
    }

    public void trackEvent(String event) {
        Log.i("SyrenorDownload", event + " id=" + id + " status=" + status);
    }

    void download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                finish(Math.max(code, DownloadContract.STATUS_FAILED));
                return;
            }
            totalBytes = connection.getContentLength();
            File file = new File(dest);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            currentBytes = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (status == DownloadContract.STATUS_CANCELED) {
                        file.delete();
                        return;
                    }
                    out.write(buffer, 0, n);
                    currentBytes += n;
                }
            }
            finish(DownloadContract.STATUS_SUCCESS);
        } catch (IOException e) {
            retryAfter = clock.now() + RETRY_DELAY;
            finish(DownloadContract.STATUS_WAITING_TO_RETRY);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(int newStatus) {
        status = newStatus;
        ContentValues values = new ContentValues();
        values.put(Downloads.STATUS, newStatus);
        values.put(Downloads.CURRENT_BYTES, currentBytes);
        values.put(Downloads.TOTAL_BYTES, totalBytes);
        values.put(Downloads.RETRY_AFTER, retryAfter);
        context.getContentResolver().update(getUri(), values, null, null);
        trackEvent(newStatus == DownloadContract.STATUS_SUCCESS ? "download_success" : "download_end");
    }

    /**
     * Reads tasks from the rows of a downloads cursor, at its current position.
     */
    public static class TaskFactory {
        private final Cursor cursor;

        public TaskFactory(ContentResolver resolver, Cursor cursor) {
            this.cursor = cursor;
        }

        private int getInt(String column) {
            return cursor.getInt(cursor.getColumnIndexOrThrow(column));
        }

        private long getLong(String column) {
            return cursor.getLong(cursor.getColumnIndexOrThrow(column));
        }

        public DownloadTask create(Context context, TimeSource clock, CancelListener cancelListener) {
            DownloadTask task = new DownloadTask(context, clock, getLong(Downloads.ID));
            task.status = getInt(Downloads.STATUS);
            task.currentBytes = getLong(Downloads.CURRENT_BYTES);
            task.totalBytes = getLong(Downloads.TOTAL_BYTES);
            task.retryAfter = getLong(Downloads.RETRY_AFTER);
            update(task);
            return task;
        }

        /** The row's own fields; its status too unless the task is running here and the row is not cancelled. */
        public void update(DownloadTask task) {
            task.uri = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.URI));
            task.dest = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.DEST));
            task.state = getInt(Downloads.STATE);
            task.deleted = getInt(Downloads.DELETED) != 0;
            synchronized (task) {
                if (task.status != DownloadContract.STATUS_RUNNING) {
                    task.status = getInt(Downloads.STATUS);
                    task.retryAfter = getLong(Downloads.RETRY_AFTER);
                } else if (getInt(Downloads.STATUS) == DownloadContract.STATUS_CANCELED) {
                    task.status = DownloadContract.STATUS_CANCELED;
                }
            }
        }
    }
}
