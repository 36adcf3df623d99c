package org.solrirel.searchbrowser.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.solrirel.searchbrowserbase.listeners.PickLoadCallback;
import org.solrirel.searchbrowserbase.listeners.Refreshable;
import org.solrirel.searchbrowserbase.stats.PickStatsListener;
import org.solrirel.searchbrowserbase.widget.SearchBasePicksView;

/**
 * Parts the search page plugs in. This build has no option menu fragment, picks view, result
 * recorder or settings screen: those come back null and the page goes on without them.
 */
public class TabManager {

    public static Fragment createMenuFragment() {
        return null;
    }

    public static PickLoadCallback createSearchRecorder(Context context) {
        return null;
    }

    public static SearchBasePicksView createPicksView(Context context) {
        return null;
    }

    public static Refreshable getRefreshable(Context context) {
        return null;
    }

    public static Class getSettingsActivityClass() {
        return null;
    }

    /** Downloads the page starts are handed to the system's viewer for the URL. */
    public static PickStatsListener createDownloadHandler(final Activity activity) {
        return new PickStatsListener() {
            @Override
            public void onEvent(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // nothing can open it
                }
            }
        };
    }
}
