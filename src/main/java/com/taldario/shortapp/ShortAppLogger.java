/*
 * Sends each logged event name to EventReporter.reportName.
 */
package com.taldario.shortapp;

import com.taldario.common.log.Logger;
import com.taldario.stats2.EventReporter;

public class ShortAppLogger extends Logger {
    @Override
    public void log(String name) {
        EventReporter.reportName(name);
    }
}
