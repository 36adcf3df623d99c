package org.solrirel.searchcommon.stats;

import android.os.Bundle;

import org.solrirel.searchcommon.sdk.SearchSdk;

/**
 * Thin pass-through to SearchSdk with no filtering or checks of its own.
 */
public class StatsForwarder {

    public static void sendEvent(int eventId, Bundle bundle) {
        SearchSdk.sendEvent(eventId, bundle);
    }

    public static void sendTagEvent(String eventName, String tag, String value) {
        SearchSdk.sendNamedEvent(eventName, tag, value, null);
    }
}
