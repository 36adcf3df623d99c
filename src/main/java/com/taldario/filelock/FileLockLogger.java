/*
 * Sends each logged key to the stats2 event reporter through its name-based report call.
 */
package com.taldario.filelock;

import com.taldario.stats2.EventReporter;
import com.taldario.common.log.Logger;

public class FileLockLogger extends Logger {

    @Override
    public void log(String key) {
        EventReporter.reportName(key);
    }

}
