/*
 * Forwards events, reports and widget requests to one static SearchSdkDelegate; each call is
 * silently dropped while no delegate is set, and setDelegate replaces it for every caller.
 */
package org.solrirel.searchcommon.sdk;

import android.content.Context;
import android.os.Bundle;

import org.solrirel.base.SearchSdkDelegate;

public class SearchSdk {
    private static SearchSdkDelegate delegate;

    public static void sendEvent(int eventId, Bundle bundle) {
        if (delegate != null) {
            delegate.onEvent(eventId, bundle);
        }
    }

    public static void showWidget(Context context, int source) {
        // Display mode 1 is the default here.
        showWidgetMode(context, source, 1);
    }

    public static void showWidgetMode(Context context, int source, int displayMode) {
        if (delegate != null) {
            delegate.onResult(context, source, displayMode);
        }
    }

    public static void sendNamedEvent(String eventName, String paramName, String paramValue, Bundle bundle) {
        if (delegate != null) {
            delegate.onReport(eventName, paramName, paramValue, bundle);
        }
    }

    public static void setDelegate(SearchSdkDelegate delegate) {
        // Passing null turns every forwarding call back into a no-op.
        SearchSdk.delegate = delegate;
    }
}
