/*
 * Forwards each logged key to the stats2 event reporter by name.
 */
package com.taldario.bridge;

import com.taldario.common.log.Logger;

public class BridgeLogger extends Logger {

    @Override
    public void log(String key) {
        com.taldario.stats2.EventReporter.reportName(key);
    }

}
