package org.solrirel.searchcommon.stats;

import android.os.Bundle;

import org.solrirel.searchcommon.sdk.SearchSdkEvents;

/**
 * Thin pass-through to SearchSdkEvents with no filtering or checks of its own.
 */
public class StatsForwarder {

    public static void sendEvent(int eventId, Bundle bundle) {
        SearchSdkEvents.sendEvent(eventId, bundle);
    }

    public static void sendTagEvent(String eventName, String tag, String value) {
        SearchSdkEvents.sendTagEvent(eventName, tag, value);
    }
}
