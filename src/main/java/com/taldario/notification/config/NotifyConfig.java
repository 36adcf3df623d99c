/*
 * Process-wide configuration holding an id mapper and a logger. It is created only by the builder
 * singleton's build(). Until then getInstance, getConfig and getLogger throw
 * IllegalStateException. The callback is a separate mutable field that can be set at any time
 * after creation.
 */
package com.taldario.notification.config;

import com.taldario.common.log.Logger;

public class NotifyConfig {

	private final NotifyIdMapper config;
	private Logger logger;

	private static NotifyConfig instance;

	public static NotifyConfig getInstance() {
        checkInitialized();

		return instance;
	}

	private NotifyConfig(NotifyConfigBuilder builder) {
		config = builder.config;
		logger = builder.logger;
	}

	public NotifyIdMapper getConfig() {
        checkInitialized();
		return config;
	}

	public Logger getLogger() {
        checkInitialized();
		return logger;
	}

	private static void checkInitialized() {
		if (instance == null) {
            throw new IllegalStateException("You must be init with config before using");
		}
	}

	/**
	 * Not part of the builder and not checked by checkInitialized, so it stays null until
	 * setCallback is called on the built instance.
	 */
	private NotifyCallback callback;

	public void setCallback(NotifyCallback callback) {
		this.callback = callback;
	}

	public NotifyCallback getCallback() {
		return callback;
	}

	public static class NotifyConfigBuilder {

        private NotifyIdMapper config;
        private Logger logger;

		/**
		 * The builder is itself a singleton, so values set in one setup chain remain for any later
		 * build() call.
		 */
		private static NotifyConfigBuilder instance;

		private NotifyConfigBuilder() {
		}

		public static NotifyConfigBuilder getInstance() {
            if (instance == null) {
                synchronized (NotifyConfigBuilder.class) {
                    if (instance == null) {
                        instance = new NotifyConfigBuilder();
                    }
                }
            }
			return instance;
		}

		public NotifyConfigBuilder setConfig(NotifyIdMapper config) {
			this.config = config;
			return this;
		}

		public NotifyConfigBuilder setLogger(Logger logger) {
			this.logger = logger;
			return this;
		}

		/**
		 * Each call replaces the shared instance. CommonLogger and NotifyRouter keep the logger
		 * and mapper they first read, so a later build does not reach them.
		 */
		public void build() {
			NotifyConfig.instance = new NotifyConfig(this);
		}

	}
}
