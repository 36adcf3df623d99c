package com.taldario.livescreen;

import com.taldario.livescreen.tracking.ReporterBase;
import com.taldario.stats.events.EventRecorder;

public class LiveScreenNetConfig extends ReporterBase {
    @Override
    protected void sendEvent(int eventIndex) {
        EventRecorder.recordEvent(eventIndex);
    }

    @Override
    protected int getOffset() {
        return 8000;
    }
}
