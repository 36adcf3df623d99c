/*
 * Builds click-statistics bundles with the URL under name_s and sends each with the same event id
 * through StatsForwarder to SearchSdk, which drops it when no delegate is set. The three methods
 * differ only in the extra keys they add.
 */
package org.solrirel.searchcommon.stats;

import android.os.Bundle;

public class SearchClickReporter {

    public static void reportClick(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", url);
        StatsForwarder.sendEvent(67262581, bundle);
    }

    public static void reportPosition(String url, int position, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", url);
        bundle.putString("position_s", String.valueOf(position));
        bundle.putString("text_s", source);
        StatsForwarder.sendEvent(67262581, bundle);
    }

    public static void reportSource(String url, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", url);
        bundle.putString("from_source_s", value);
        StatsForwarder.sendEvent(67262581, bundle);
    }
}
