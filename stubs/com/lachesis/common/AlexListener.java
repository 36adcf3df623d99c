// Stand-in for the maker's lachesis keep-alive SDK: receiver of the SDK's stats events.
package com.lachesis.common;

import android.os.Bundle;

public interface AlexListener {
    void log(int eventId, Bundle bundle);
}
