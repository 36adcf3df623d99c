/*
 * Keeps an in-memory map of download tasks in step with the rows of the downloads content
 * provider. Each start command or provider change posts one coalesced message to a background
 * HandlerThread, whose callback runs updateDownloads while holding the lock on the task map. That
 * pass queries every row and creates or refreshes a task for each one. It deletes rows flagged as
 * deleted, starts and cleans the rest on a thread pool, and cancels tasks whose rows have
 * vanished. It then hands tasks not yet reported to the syncer and sets a wake-up alarm for the
 * earliest pending delay. onCreate must run before any update, because it builds the handler,
 * executor, clock and helpers that the pass uses.
 */
package com.syrenor.downloadlibrary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.support.v4.util.LongSparseArray;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the downloads listed by the downloads content provider and keeps them in sync with it.
 */
public class DownloadService extends Service {

    /**
     * Written by onStartCommand on the main thread and read by postUpdate as the message's arg1,
     * so it is volatile to stay visible across threads.
     */
    private volatile int startId;
    private Handler handler;
    /**
     * Runs on handlerThread's looper. It lowers that thread to background priority, then runs a
     * full pass holding the downloadTasks lock, so the map is never walked while another pass
     * changes it.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            synchronized (downloadTasks) {
                updateDownloads();
            }
            return true;
        }
    };

    private Context context;
    private ExecutorService executor = null;
    /**
     * Maps each provider row id to its task. It is changed only during a pass, through createTask
     * and cancelTask.
     */
    private final LongSparseArray<DownloadTask> downloadTasks = new LongSparseArray<DownloadTask>();
    private HandlerThread handlerThread;
    private AlarmManager alarmManager;

    /**
     * Holds the ids of tasks that have met shouldNotify; once an id is here, that task is left out
     * of later snapshots.
     */
    private HashSet<Long> notifiedIds = new HashSet<>();

    private DownloadCleaner cleaner;
    private DownloadSyncer syncer;
    /**
     * Reused on every pass and cleared before it is refilled, so the syncer only ever sees the
     * current pass's tasks.
     */
    private LongSparseArray<DownloadTask> snapshot = new LongSparseArray<>();
    private DownloadObserver observer;
    private CancelListener cancelListener;
    TimeSource clock;

    static boolean enabled = true;

    /**
     * Creates a ThreadPoolExecutor with three core threads per count from CoreCountProvider.
     * These threads will terminate if they're idle for 10 seconds.
     */
    private ExecutorService createExecutor() {
        // The pool is fixed: core and max are both coreCount * 3, for example 12 threads for a
        // count of 4. The queue is unbounded, so extra work waits rather than adding threads, and
        // allowCoreThreadTimeOut lets even core threads exit after 10 idle seconds.
        int coreCount = CoreCountProvider.getCoreCount(this);
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
                coreCount * 3, coreCount * 3, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        threadPool.allowCoreThreadTimeOut(true);
        return threadPool;
    }

    public void requestUpdate() {
        postUpdate();
    }

    private void postUpdate() {
        // Removing any pending message first coalesces bursts of change notifications into a
        // single pass.
        handler.removeMessages(1); // clear existing messages
        handler.obtainMessage(1, startId, -1).sendToTarget();
    }

    private boolean updateDownloads() {
        final long timeNow = clock.now();

        // Starts with every known id. Each id found in the cursor is removed, so the ids left at
        // the end belong to rows that no longer exist and are cancelled after the loop.
        Set<Long> extra = new HashSet<>();
        for (int i = 0; i < downloadTasks.size(); i++) {
            extra.add(downloadTasks.keyAt(i));
        }

        ContentResolver resolver = context.getContentResolver();

        boolean anyActiveDownloads = false;
        Cursor cursor = resolver.query(DownloadContract.Downloads.getContentUri(context), null, null, null, null);
        // A null cursor ends the pass early: nothing is cancelled, synced or scheduled, and the
        // result is false.
        if (cursor == null) {
            return anyActiveDownloads;
        }

        // Ends as the smallest positive finite delay among all tasks. For example, delays of 0,
        // 5000 and 2000 give 2000, while 0 and Long.MAX_VALUE are ignored.
        long nextDelay = Long.MAX_VALUE;
        try {
            // The factory reads from the cursor's current row, so create and update must be called
            // only while the cursor is positioned on the row for that task.
            DownloadTask.TaskFactory taskFactory = new DownloadTask.TaskFactory(resolver, cursor);
            int idIndex = cursor.getColumnIndexOrThrow(DownloadContract.Downloads.ID);
            while (cursor.moveToNext()) {
                long taskId = cursor.getLong(idIndex);
                extra.remove(taskId);
                DownloadTask task = downloadTasks.get(taskId);
                if (task != null) {
                    updateTask(taskFactory, task, timeNow);
                    setTaskStatus(task, 2);
                } else {
                    task = createTask(taskFactory, timeNow);
                    setTaskStatus(task, 0);
                }

                //remove the row of a deleted task, otherwise start or clean up the task
                if (task.deleted) {
                    resolver.delete(task.getUri(), null, null);
                    setTaskStatus(task, 1);
                } else {
                    // The non-short-circuit | makes both start and clean run for every task, even
                    // after start has already returned true.
                    anyActiveDownloads |= task.start(executor) | task.clean(cleaner);
                }
                //check next delay
                long updateDelay = task.nextDelay(timeNow);
                if (updateDelay != Long.MAX_VALUE && updateDelay != 0) {
                    nextDelay = Math.min(updateDelay, nextDelay);
                }
            }
        } catch (Exception e) {
            // keep what was gathered before the failure
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        //cancel not existing downloadTask
        for (Long id : extra) {
            // Each id here came from the task map's own keys, so cancelTask always finds a task
            // for it.
            cancelTask(id);
        }

        //collect the tasks not reported yet
        snapshot.clear();
        if (downloadTasks != null) {
            for (int i = 0; i < downloadTasks.size(); i++) {
                DownloadTask task = downloadTasks.valueAt(i);
                //add if not existed
                if (!notifiedIds.contains(task.id)) {
                    if (shouldNotify(task)) {
                        notifiedIds.add(task.id);
                    }
                    snapshot.put(task.id, downloadTasks.get(task.id));
                }
            }
        }
        syncer.sync(snapshot);


        // Set alarm when next action is in the future.
        if (nextDelay > 0 && nextDelay < Long.MAX_VALUE) {
            //one-shot broadcast that wakes the service again
            Intent intent = new Intent("com.syrenor.downloadlibrary.DOWNLOAD_WAKEUP");
            intent.setClass(context, DownloadReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            // The alarm fires at the absolute wall-clock time timeNow + nextDelay. For example, a
            // delay of 2000 fires 2 seconds after this pass read the clock, waking the device
            // through DownloadReceiver.
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextDelay + timeNow, pendingIntent);
        }
        return anyActiveDownloads;
    }

    private boolean shouldNotify(DownloadTask task) {
        return task.status >= 200
                && task.state == 1;
    }

    private DownloadTask createTask(DownloadTask.TaskFactory taskFactory, long timeNow) {
        DownloadTask task = taskFactory.create(context, clock, cancelListener);
        downloadTasks.put(task.id, task);
        task.trackEvent("download_create");
        return task;
    }

    private void updateTask(DownloadTask.TaskFactory taskFactory, DownloadTask task, long timeNow) {
        taskFactory.update(task);
    }

    /**
     * Only a running task is marked canceled, reported to the cancel listener and tracked. Every
     * task, whatever its status, has its clock entry cancelled and is removed from the map.
     */
    private void cancelTask(long id) {
        DownloadTask task = downloadTasks.get(id);
        if (task.status == DownloadContract.STATUS_RUNNING) {
            task.status = DownloadContract.STATUS_CANCELED;
            if (cancelListener != null) {
                cancelListener.onCancel(id);
            }
            task.trackEvent("download_cancel");
        }
        clock.cancel(id);
        downloadTasks.remove(task.id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Initializes the service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        executor = createExecutor();
        if (clock == null) {
            clock = new TimeSource(context);
        }
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        cancelListener = DownloadComponentProvider.get(context).
                getCancelListener();

        handlerThread = new HandlerThread("UpdateThread");
        handlerThread.start();
        // Binding the handler to handlerThread's looper keeps update passes, including provider
        // queries, off the main thread.
        handler = new Handler(handlerThread.getLooper(), callback);
        cleaner = new DownloadCleaner(context);
        syncer = new DownloadSyncer(context, clock, DownloadComponentProvider.get(context).
                getSyncCallback());
        observer = new DownloadObserver();

        // Passing true also delivers changes to descendant URIs, so a change to a single row
        // triggers an update.
        context.getContentResolver().registerContentObserver(DownloadContract.Downloads.getContentUri(context), true, observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        requestUpdate();
        // START_STICKY asks the system to recreate the service if it is killed, which triggers a
        // new pass.
        return START_STICKY;
    }

    /**
     * Cleans up when the service is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is unregistered first so that no new update is posted while the cleaner,
        // the update thread and the pool are being shut down.
        context.getContentResolver().unregisterContentObserver(observer);
        cleaner.clean();
        handlerThread.quit();
        executor.shutdown();
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    private class DownloadObserver extends ContentObserver {
        public DownloadObserver() {
            // The Handler is created on the thread building the observer, the main thread in
            // onCreate, so onChange runs there and only forwards the work to the update thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            postUpdate();
        }
    }

    private synchronized void setTaskStatus(DownloadTask task, int code) {
    }
}
