/*
 * Sends pending config items to a server on a dedicated background HandlerThread and marks the
 * ones that come back as synced. A ContentObserver on the provider URI and requestSync both post
 * message 1001 to SyncHandler, whose handleMessage runs sync on that thread. The observer
 * debounces bursts of changes, while requestSync posts at once. sync checks the network, reads
 * pending items from the ConfigStore, runs a RequestTask and stamps the returned items before
 * saving them back. The single instance is built through a holder class, and building it starts
 * the thread.
 */
package com.zalrelin.core.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zalrelin.core.ConfigStore;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.core.request.ListRequest;
import com.zalrelin.core.request.ListResultHandler;
import com.zalrelin.core.dao.ConfigItem;
import com.zalrelin.core.dao.FantasyProvider;

import java.util.List;

import org.network.RequestTask;
import org.interlaken.common.net.NetworkUtils;

public class SyncManager {

    /**
     * Bound to the HandlerThread's looper, so every sync runs one at a time off the main thread.
     */
    private Handler handler;
    private HandlerThread thread = new HandlerThread("fantasy_s");
    private ContentObserver observer;

    private SyncManager() {
        // start must come before getLooper, because HandlerThread.getLooper returns null for a
        // thread that has not been started.
        thread.start();
        handler = new SyncHandler(thread.getLooper());
        observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Debounce: sync 5 s after the last change
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 5000);
            }
        };
    }

    /**
     * A null context is ignored. Passing false for notifyForDescendants means only changes
     * reported for the exact provider URI trigger a sync.
     */
    public void registerObserver(Context context) {
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        resolver.registerContentObserver(FantasyProvider.getUri(context), false, observer);
    }

    public void requestSync() {
        // Not debounced: a delayed 1001 already queued by the observer stays queued, so sync can
        // run twice.
        handler.sendEmptyMessage(1001);
    }

    /**
     * Returns false when there is no network or the request gives null data, and true when nothing
     * is pending or after saving. The request result is used directly, so the work stays on the
     * calling handler thread.
     */
    private static boolean sync(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        ConfigStore configStore = FantasyCore.getInstance().getConfigStore();
        List<ConfigItem> items = configStore.getPendingItems();
        if (items != null && !items.isEmpty()) {
            ListRequest request = new ListRequest(context, items);
            ListResultHandler handler = new ListResultHandler(context);
            RequestTask<List<ConfigItem>> task = new RequestTask<>(context, request, handler);
            List<ConfigItem> itemList = task.execute().data;
            if (itemList != null) {
                for (ConfigItem item : itemList) {
                    // Only items returned by the request are stamped with the current time in
                    // seconds and status 1, then written back through saveItems.
                    item.updateTime = FantasyUtils.currentTimeSeconds();
                    item.status = 1;
                }
                configStore.saveItems(itemList);
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, during class
     * initialisation.
     */
    public static SyncManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SyncHandler extends Handler {

        public SyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1001 triggers work, and the application context is fetched fresh for
            // each run.
            if (msg.what == 1001) {
                Context context = FantasyCore.getAppContext();
                sync(context);
            }
        }
    }

    static class SingletonHolder {
        static SyncManager instance = new SyncManager();
    }
}
