/*
 * Fetches the logger from AllAppsConfig on first use and caches it; logging before build() throws,
 * and a null logger makes log do nothing.
 */
package com.taldario.allapps.config;

import com.taldario.common.log.Logger;

public class AppsLogger {

    private static Logger logger;

    private static Logger getLogger() {
        if (logger == null) {
            synchronized (AppsLogger.class) {
                if (logger == null)
                    logger = AllAppsConfig.getInstance().getLogger();
            }
        }
        return logger;
    }

    public static void log(String tag) {
        Logger l = getLogger();
        if (l != null)
            l.log(tag);
    }

}
