package org.solrirel.searchbrowser.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.solrirel.searchbrowser.SearchBrowserTabBarActivitySearch;

/**
 * Opens the search browser for a word (or a web address) from outside the search pages.
 */
public class SearchLauncher {

    public static void open(Context context, String query, String fromSource) {
        context.startActivity(buildIntent(context, query, 0, fromSource));
    }

    public static Intent buildIntent(Context context, String query, int searchType, String fromSource) {
        Intent intent = new Intent(context, SearchBrowserTabBarActivitySearch.class);
        if (!TextUtils.isEmpty(query) && (query.startsWith("http://") || query.startsWith("https://"))) {
            intent.putExtra("search_browser_activity_url", query);
        } else {
            intent.putExtra("search_browser_search_hotword", query);
        }
        intent.putExtra("search_browser_search_type", searchType);
        intent.putExtra("search_browser_search_from_source", fromSource);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
