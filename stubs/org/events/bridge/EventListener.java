// Stand-in for the maker's events bridge: receiver of bridged events.
package org.events.bridge;

import android.os.Bundle;

public interface EventListener {
    void onEvent(int event, Bundle bundle);
}
