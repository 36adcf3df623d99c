/*
 * Background AsyncTask that prepares a slot session. It reshuffles the reels and preloads the
 * symbol drawables through SlotReelManager. Unless forceReload is set, it then decodes every image
 * in luckyResFiles and the scoreboard font into ResourceCache while holding the LuckyLock file
 * lock. onPostExecute passes the Boolean result to the ResourceLoadListener on the main thread,
 * unless the listener has been detached or the task cancelled.
 */
package org.ellalor.game.jackpot.newlucky.res;

import android.content.Context;
import android.os.AsyncTask;

import org.ellalor.game.jackpot.newlucky.reel.SlotReelManager;

/**
 * 加载图片资源的任务
 */
public class ResourceLoadTask extends AsyncTask<Void, Void, Boolean> {

    private Context appContext;
    private boolean forceReload;
    private ResourceLoadListener listener;

    public ResourceLoadTask(Context ctx, boolean forceReload) {
        // Keeps only the application context, so the running task does not hold an Activity.
        this.appContext = ctx.getApplicationContext();
        this.forceReload = forceReload;
    }

    private void extractResources() {
        FileLocker locker = new FileLocker();
        try {
            locker.tryLock(ResourceFiles.getLockFilePath(appContext));

            for (String resFile : LuckyResId.luckyResFiles) {
                ResourceFiles.loadDrawable(appContext, resFile);
            }

            ResourceFiles.loadTypeface(appContext, "scoreboard.ttf");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (locker != null) {
                locker.release();
            }
        }
    }

    /**
     * With forceReload set, returns true right after shuffling and preloading, skipping the file
     * check and decoding. Returns false when LuckyRes has no files; an exception leaves ok false.
     */
    protected Boolean runInBackground(Void... params) {
        boolean ok = false;

        try {

            SlotReelManager.getInstance().shuffleReels();
            SlotReelManager.getInstance().preloadDrawables(appContext);

            if (forceReload) {
                return true;
            }

            boolean hasResources = ResourceFiles.hasResources(appContext);
            if (!hasResources) {
                return false;
            }

            extractResources();
            ok = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ok;
    }

    public void detachListener() {
        this.listener = null;
    }

    protected void notifyListener(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (!isCancelled()) {
                listener.onResult(result);
            }
        }
    }

    public void setListener(ResourceLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyListener(result);
    }

    public interface ResourceLoadListener {
        void onResult(boolean done);
    }
}
