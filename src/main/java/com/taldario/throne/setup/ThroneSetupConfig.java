/*
 * Process-wide setup for the box, created through ConfigBuilder. The host obtains the shared
 * builder, sets the mode, enabled flag, logger and action listener, then calls build, which
 * replaces the static instance. Until build has run, getInstance and every getter throw
 * IllegalStateException. Values are copied at build time, so later builder changes take effect
 * only after another build.
 */
package com.taldario.throne.setup;

import com.taldario.common.log.Logger;
import com.taldario.throne.listener.ThroneActionListener;

public class ThroneSetupConfig {
    private Logger statistics;
    private ThroneActionListener eventListener;

    /**
     * The constructor overwrites this field, so a builder whose mode was never set produces 0, not
     * -1.
     */
    public short boxMode = -1;
    public boolean enabled = false;

    private static ThroneSetupConfig instance;

    private ThroneSetupConfig(ConfigBuilder builder) {
        statistics = builder.statistics;
        eventListener = builder.eventListener;
        boxMode = builder.boxMode;
        enabled = builder.enabled;
    }

    public Logger getStatistics() {
        // The check looks at the static instance, so an object from an earlier build also passes
        // it once any build has run.
        checkInitialized();
        return statistics;
    }

    public static ThroneSetupConfig getInstance() {
        checkInitialized();
        return instance;
    }

    public ThroneActionListener getEventListener() {
        checkInitialized();
        return eventListener;
    }

    private static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException("You must be init with config before using");
        }
    }

    public static class ConfigBuilder {
        /**
         * The builder is itself shared, so settings from an earlier configuration carry into the
         * next build unless they are set again.
         */
        private static ConfigBuilder instance;

        private short boxMode;
        private boolean enabled = false;

        private Logger statistics;
        private ThroneActionListener eventListener;

        private ConfigBuilder() {
        }

        public static ConfigBuilder obtain() {
            if (instance == null) {
                synchronized (ConfigBuilder.class) {
                    if (instance == null) {
                        instance = new ConfigBuilder();
                    }
                }
            }
            return instance;
        }

        public ConfigBuilder setBoxMode(short boxMode) {
            this.boxMode = boxMode;
            return this;
        }

        public ConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ConfigBuilder setStatistics(Logger statistics) {
            this.statistics = statistics;
            return this;
        }

        public ConfigBuilder setEventListener(ThroneActionListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public void build() {
            // Each call replaces the shared instance, while references taken earlier keep their
            // old values.
            ThroneSetupConfig.instance = new ThroneSetupConfig(this);
        }
    }
}
