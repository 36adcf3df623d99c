/*
 * Static front for logging that passes each call to the Logger from WeatherConfig's getCallback,
 * looked up on first use. Every method drops its message while no logger is available.
 */
package com.taldario.lock.weather.stats;

import com.taldario.common.log.Logger;
import com.taldario.lock.weather.config.WeatherConfig;

public class WeatherLogger {
    private static Logger logger;

    /**
     * The lock is taken only while the logger is still null. If getCallback returns null, each
     * later call asks WeatherConfig again.
     */
    private static Logger getLogger() {
        if (logger == null) {
            synchronized (WeatherLogger.class) {
                if (logger == null) {
                    logger = WeatherConfig.getInstance().getCallback();
                }
            }
        }
        return logger;
    }

    public static void logTagged(String tag, String message, String extra) {
        final Logger logger = getLogger();
        if (logger != null) {
            logger.logTagged(tag, message, extra);
        }
    }

    public static void logMessage(String message) {
        final Logger logger = getLogger();
        if (logger != null) {
            logger.logMessage(message);
        }
    }

    public static void logWarning(String message) {
        final Logger logger = getLogger();
        if (logger != null) {
            logger.logWarning(message);
        }
    }

    public static void logFlagged(String message, boolean value, boolean defValue) {
        final Logger logger = getLogger();
        if (logger != null) {
            logger.logFlagged(message, value, defValue);
        }
    }

    public static void logDetailed(String tag, String message, String extra) {
        final Logger logger = getLogger();
        if (logger != null) {
            logger.logDetailed(tag, message, extra);
        }
    }
}
