/*
 * Forwards text to the logger from LockConfig, cached after the first non-null fetch. With no
 * logger configured, messages are dropped, and logging before LockConfig is built throws.
 */
package com.taldario.filelock.config;

import com.taldario.common.log.Logger;

public class LogHolder {
    private static Logger logger;

    private static Logger getLogger() {
        if (logger == null) {
            synchronized (LogHolder.class) {
                if (logger == null) {
                    logger = LockConfig.getInstance().getLogger();
                }
            }
        }
        return logger;
    }

    public static void log(String text) {
        Logger l = getLogger();
        if (l!=null) {
            l.log(text);
        }
    }
}
