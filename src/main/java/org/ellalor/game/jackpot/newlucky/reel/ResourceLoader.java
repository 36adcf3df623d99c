/*
 * Keeps one process-wide loader that starts a background ResourceUnzipTask on the shared
 * thread-pool executor. load() returns early while a previous task is running or while a stored
 * preference marks loading in progress. Only in that case does it launch a new task, when the
 * resources are missing or need an update.
 */
package org.ellalor.game.jackpot.newlucky.reel;

import android.content.Context;
import android.os.AsyncTask;

import org.ellalor.game.jackpot.lucky.prefs.LuckyPrefs;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;
import org.ellalor.game.jackpot.newlucky.res.ResourceUnzipTask;

public class ResourceLoader {
    private static ResourceLoader instance;
    /**
     * Set only by the first getInstance call; later calls ignore their context argument and reuse
     * this one.
     */
    private Context context;
    private ResourceUnzipTask task;

    public static synchronized ResourceLoader getInstance(Context context) {
        ResourceLoader resourceLoader;
        synchronized (ResourceLoader.class) {
            if (instance == null) {
                instance = new ResourceLoader(context);
            }
            resourceLoader = instance;
        }
        return resourceLoader;
    }

    private ResourceLoader(Context context) {
        this.context = context;
    }

    public void load() {
        // Only a RUNNING task blocks; once the last task has finished, a later call may start
        // another one.
        if (this.task != null && this.task.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        if (LuckyPrefs.getBoolean(this.context, "key_lucky_res_loading", false)) {
            return;
        }
        // Start the task when the resources are missing or need an update
        if (!ResourceFiles.hasResources(this.context) || ResourceFiles.needsUpdate(this.context)) {
            this.task = new ResourceUnzipTask(this.context);
            this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
