/*
 * Process-wide entry point that passes history actions to a single HistoryStore. addQuery stamps
 * each query with the current wall-clock time in milliseconds. loadHistory hands results to a
 * HistoryCallback on the calling thread.
 */
package org.solrirel.searchbrowser.history;

import android.content.Context;

import java.util.List;

/**
 * 存储及设置历史记录
 * 
 */
public class HistoryManager {

    private HistoryStore store;
    private static HistoryManager instance;

    private HistoryManager(final Context context) {
        store = new HistoryStore(context);
    }

    public static final synchronized HistoryManager getInstance(final Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's context for the store's
            // lifetime.
            instance = new HistoryManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 清除历史
     */
    public final void clearHistory() {
        if (store != null) {
            store.clearAll();
        }
    }

    /**
     * 添加查询记录
     * 
     * @param query
     */
    public final void addQuery(final String query) {
        if (store != null) {
            store.addEntry(query, System.currentTimeMillis());
        }
    }

    /**
     * 加载查询的历史记录
     * 
     * @param callback
     */
    public final void loadHistory(final HistoryCallback callback) {
        if (store != null) {
            store.loadEntries(callback);
        }

    }

    /**
     * Receives up to 11 query texts, newest first; the list is empty if the database could not be
     * opened or read.
     */
    public interface HistoryCallback {
        void onLoaded(List<String> historyList);
    }

}
