/*
 * Static logging entry that fetches the logger from NotifyConfig once and caches it. It drops
 * messages when no logger was configured. It throws IllegalStateException before NotifyConfig is
 * built.
 */
package com.taldario.notification.config;

import com.taldario.common.log.Logger;

public class CommonLogger {
	private static Logger cachedLogger;
	
	private static Logger getLogger() {
		if (cachedLogger == null) {
			synchronized (CommonLogger.class) {
				if (cachedLogger == null) {
					cachedLogger = NotifyConfig.getInstance().getLogger();
				}
			}
		}
		
		return cachedLogger;
	}
	
	public static void log(String msg) {
		Logger logger = getLogger();
		if (logger != null) {
			logger.log(msg);
		}
	}
}
