// Stand-in for the maker's hera crash SDK: receiver of crash events.
package org.hera.crash;

import android.os.Bundle;

public interface CrashReportHandler {
    void onEvent(int event, String tag, Bundle bundle);
}
