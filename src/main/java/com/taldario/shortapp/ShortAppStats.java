/*
 * Records each dispatched user-action offset with EventReporter.recordEvent and reports 3500 as
 * its offset base.
 */
package com.taldario.shortapp;

import com.taldario.stats.EventReporter;
import com.taldario.allapps.config.OffsetDispatcher;

/**
 * user action offset collector for statistics
 */
public class ShortAppStats extends OffsetDispatcher {

    @Override
    protected void onOffset(int offset) {
        EventReporter.recordEvent(offset);
    }

    @Override
    protected int getOffsetBase() {
        return 3500;
    }
}
