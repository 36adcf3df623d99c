// Stand-in for the maker's neptune SDK: sends an event to the app's neptune stats listener.
package org.neptune.e;

import android.os.Bundle;

import org.neptune.NeptuneCore;

public class StatsLogger {
    public static void log(int eventId, Bundle bundle) {
        NeptuneCore.logEvent(eventId, bundle);
    }
}
