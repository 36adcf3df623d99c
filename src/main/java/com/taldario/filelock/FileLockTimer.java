/*
 * Records each progress id through the stats event reporter and gives the progress reporter a base
 * offset of 7500.
 */
package com.taldario.filelock;

import com.taldario.stats.EventReporter;
import com.taldario.filelock.config.ProgressReporter;

public class FileLockTimer extends ProgressReporter {

    @Override
    protected void onProgress(int id) {
        EventReporter.recordEvent(id);
    }

    @Override
    protected int getBaseOffset() {
        return 7500;
    }
}
