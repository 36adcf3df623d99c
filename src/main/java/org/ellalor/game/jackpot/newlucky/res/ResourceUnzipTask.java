/*
 * Downloads LuckyRes.zip from the URL in SlotConfig into the files directory. It checks the
 * archive's MD5 against SlotConfig and unzips it there under the LuckyLock file lock, all on the
 * AsyncTask worker thread. onPreExecute sets the key_lucky_res_loading preference to true, and
 * notifyListener sets it back to false after reporting the result. The flag therefore marks a run
 * in progress.
 */
package org.ellalor.game.jackpot.newlucky.res;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.LinkedList;

import org.interlaken.common.utils.Hashing;
import org.interlaken.common.utils.ZipUtils;
import org.ellalor.game.jackpot.download.Downloader;
import org.ellalor.game.jackpot.download.Downloader.DownloadCallback;
import org.ellalor.game.jackpot.download.Downloader.DownloadTask;
import org.ellalor.game.jackpot.lucky.prefs.LuckyPrefs;
import org.ellalor.game.jackpot.newlucky.reel.SlotConfig;

/**
 * 图片资源的下载与解压缩
 */
public class ResourceUnzipTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private ResourceUnzipListener listener;

    public ResourceUnzipTask(Context context) {
        this.context = context;
    }

    private boolean unzipResources(Context ctx) {
        boolean ok = false;
        String resourcePath = ctx.getFilesDir().getAbsolutePath()
                + File.separator + "LuckyRes.zip";
        File zipFile = new File(resourcePath);

        // A missing or empty archive returns false and is left as it is. Otherwise the file is
        // deleted after the check, whether or not its hash matched.
        if (zipFile.exists() && zipFile.length() > 0) {
            String md5 = SlotConfig.getInstance(ctx).getResMd5();
            String zipMd5 = Hashing.md5(zipFile);
            // A mismatch skips unzipping and returns false. A null md5 from SlotConfig throws
            // here, and downloadResources catches that, giving false.
            if (md5.equals(zipMd5)) {
                FileLocker locker = new FileLocker();
                try {
                    locker.tryLock(ResourceFiles.getLockFilePath(context));
                    // Extracts into the files directory root; ResourceFiles later reads from its
                    // LuckyRes subfolder.
                    ok = ZipUtils.unzip(resourcePath, new File(ctx.getFilesDir().getAbsolutePath() + File.separator));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (locker != null) {
                        locker.release();
                    }
                }
            }
            zipFile.delete();
        }
        return ok;
    }

    private boolean downloadResources(Context ctx) {
        boolean status = false;
        try {
            String url = SlotConfig.getInstance(ctx).getResUrl();
            String local = ctx.getFilesDir()
                    .getAbsolutePath() + File.separator + "LuckyRes.zip";
            final DownloadTask resTask = new DownloadTask(url, local, -1);
            LinkedList<DownloadTask> list = new LinkedList<DownloadTask>();
            list.add(resTask);
            // Both callbacks are empty; the outcome is read from resTask.isDone() right after
            // download returns.
            Downloader.download(list, new DownloadCallback() {
                @Override
                public void onTaskDone(DownloadTask task) {
                }

                @Override
                public void onAllDone() {
                }
            }, 3000, 3000, null);
            // Unzipping happens only if the task reports done at this point. Any exception during
            // download or unzip leaves status false and is not logged.
            if (resTask != null && resTask.isDone()) {
                status = unzipResources(ctx);
            }

        } catch (Exception e) {
        }
        return status;
    }

    protected Boolean runInBackground(Void... params) {
        return downloadResources(context);
    }

    protected void notifyListener(Boolean result) {
        super.onPostExecute(result);
        if(listener != null) {
            listener.onResult(result);
        }
        // Cleared after the listener runs, so the listener still sees the flag set.
        LuckyPrefs.setBoolean(context, "key_lucky_res_loading", false);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyListener(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the flag is set before any download
        // starts.
        LuckyPrefs.setBoolean(context, "key_lucky_res_loading", true);
    }

    public interface ResourceUnzipListener {
        void onResult(boolean result);
    }
}
