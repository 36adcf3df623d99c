package org.solrirel.searchprotocol.lib;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.solrirel.searchprotocol.lib.service.SearchEngineService;

/**
 * Binds the browser to the search engine service.
 */
public class SearchServiceBinder {

    public static boolean bind(Context context, ServiceConnection connection) {
        try {
            return context.bindService(new Intent(context, SearchEngineService.class), connection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            return false;
        }
    }

    public static void unbind(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (Exception e) {
            // not bound
        }
    }
}
