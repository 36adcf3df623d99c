package org.solrirel.base;

import android.content.Context;
import android.os.Bundle;

/**
 * Receives the search SDK's stats events and widget requests.
 */
public interface SearchSdkDelegate {
    void onReport(String tag, String action, String category, Bundle extra);

    void onEvent(int eventId, Bundle bundle);

    void onResult(Context context, int state, int index);
}
