/*
 * Forwards a notification id to the NotifyIdMapper read once from NotifyConfig and cached. Ids are
 * silently dropped when no mapper was configured.
 */
package com.taldario.notification.config;

public class NotifyRouter {
	private static NotifyIdMapper cachedConfig;
	
	private static NotifyIdMapper getConfig() {
		if (cachedConfig == null) {
			synchronized (NotifyRouter.class) {
				if (cachedConfig == null) {
					cachedConfig = NotifyConfig.getInstance().getConfig();
				}
			}
		}
		
		return cachedConfig;
	}
	
	public static void notifyById(int notifyId) {
		NotifyIdMapper config = getConfig();
		if (config != null) {
			config.notifyWithOffset(notifyId);
		}
	}
}
