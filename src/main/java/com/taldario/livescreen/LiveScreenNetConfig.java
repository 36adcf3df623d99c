/*
 * Reports tracking events by index through the stats event reporter and gives its base class
 * offset 8000.
 */
package com.taldario.livescreen;

import com.taldario.stats.EventReporter;
import com.taldario.livescreen.tracking.ReporterBase;

public class LiveScreenNetConfig extends ReporterBase {
    @Override
    protected void sendEvent(int eventIndex) {
        EventReporter.recordEvent(eventIndex);
    }

    @Override
    protected int getOffset() {
        return 8000;
    }
}
