// Stands in for the maker's wasp push SDK: receives the client's stats events.
package com.wasp.sdk.push;

import android.os.Bundle;

public interface PushStatsListener {
    void onStatsEvent(int event, Bundle params);
}
