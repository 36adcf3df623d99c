/*
 * Holds one process-wide progress reporter and logger.
 * Builder.getInstance().setReporter(...).setLogger(...).build() installs a new LockConfig copied
 * from the builder's fields. Until build() has run, getInstance and both getters throw
 * IllegalStateException. The builder is itself a singleton, so values set earlier carry into later
 * builds unless overwritten, and each build replaces the previous config.
 */
package com.taldario.filelock.config;

import com.taldario.common.log.Logger;

public class LockConfig {
    private static LockConfig instance;

    public static LockConfig getInstance() {
        checkInitialized();
        return instance;
    }

    private final ProgressReporter reporter;

    private Logger logger;

    private LockConfig(Builder builder) {
        this.reporter = builder.reporter;
        this.logger = builder.logger;
    }

    public ProgressReporter getReporter() {
        checkInitialized();
        return reporter;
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

    public static class Builder {
        private static Builder instance;

        public static Builder getInstance() {
            if (instance == null) {
                synchronized (Builder.class) {
                    if (instance == null) {
                        instance = new Builder();
                    }
                }
            }
            return instance;
        }

        private ProgressReporter reporter;

        private Logger logger;

        private Builder() {
        }

        public Builder setReporter(ProgressReporter reporter) {
            this.reporter = reporter;
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public void build() {
            // The values are copied now, so later setter calls do not reach this config until
            // build() is called again.
            LockConfig.instance = new LockConfig(this);
        }
    }
}
