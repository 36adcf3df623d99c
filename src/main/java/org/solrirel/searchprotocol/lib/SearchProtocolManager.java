package org.solrirel.searchprotocol.lib;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.List;

import org.solrirel.searchprotocol.lib.service.SearchEngineService;

/**
 * Client side of the search protocol: binds the engine service and hands out its hot words.
 */
public class SearchProtocolManager {
    private static SearchProtocolManager instance;
    private final Context context;

    private SearchProtocolManager(Context context) {
        this.context = context;
    }

    public static synchronized SearchProtocolManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchProtocolManager(context.getApplicationContext());
        }
        return instance;
    }

    public static boolean bind(Context context, ServiceConnection connection) {
        return SearchServiceBinder.bind(context, connection);
    }

    public static void unbind(Context context, ServiceConnection connection) {
        SearchServiceBinder.unbind(context, connection);
    }

    /** Hot words for a page position ("homepage", "locker", ...); null when the service has none. */
    public List<HWInfo> getHotWords(String position) {
        return SearchEngineService.getHotWords(position);
    }

    /** Extra words the service mixes in everywhere; null when it has none. */
    public List<HWInfo> getExtraHotWords() {
        return SearchEngineService.getHotWords("extra");
    }

    public boolean isHotWordsDisabled(String position) {
        return SearchEngineService.isHotWordsDisabled(position);
    }

    /**
     * Asks for fresh protocol data for info.pos. The engine service answers getHotWords and the
     * engine list from its current lists, so there is nothing to fetch ahead of those calls.
     */
    public void requestSearchProtocol(SearchProtocolInfo info) {
    }
}
