package org.ellalor.account.core.contract;

import android.os.Bundle;

/**
 * Receives the account SDK's analytics events.
 */
public interface AccountHandler {
    void recordEvent(int eventId, Bundle params);

    void recordStateChange(Bundle params);

    default void track(int eventId, Bundle params) {
        recordEvent(eventId, params);
    }

    default void log(int eventId, Bundle params) {
        recordEvent(eventId, params);
    }

    default void logEvent(int eventId, Bundle params) {
        recordEvent(eventId, params);
    }

    default void report(int eventId, Bundle params) {
        recordEvent(eventId, params);
    }

    default void onEvent(int eventId, Bundle params) {
        recordEvent(eventId, params);
    }
}
