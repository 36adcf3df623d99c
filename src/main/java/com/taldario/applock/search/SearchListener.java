package com.taldario.applock.search;

import com.taldario.common.model.AppInfo;

import java.util.ArrayList;

/**
 * Common search listener method callbacks.
 */
public interface SearchListener {

    /**
     * Called on the main thread with the query as given and the apps that matched it.
     */
    void onResult(String query, ArrayList<AppInfo> result);
}
