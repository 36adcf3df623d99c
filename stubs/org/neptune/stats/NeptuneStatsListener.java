// Stand-in for the maker's neptune SDK: receiver of the SDK's stats events.
package org.neptune.stats;

import android.os.Bundle;

public interface NeptuneStatsListener {
    void onEvent(int eventId, String tag, Bundle bundle);
}
