/*
 * Process-wide tracking configuration. Builder collects a reporter class and a Logger, and build()
 * installs a new TrackingManager as the singleton. getInstance(), createReporter() and
 * getAnalytics() throw IllegalStateException until build() has run. A later build() replaces the
 * instance, but AnalyticsEvents and ScreenEvents keep whatever they fetched first. The login gate
 * is not part of the Builder and is set on the instance afterwards.
 */
package com.taldario.livescreen.tracking;

import com.taldario.common.log.Logger;

public class TrackingManager {

    private static TrackingManager instance;

    private final Class<? extends ReporterBase> reporterClass;

    private Logger analytics;

    private LoginGate loginGate;

    public static TrackingManager getInstance() {
        checkInitialized();
        return instance;
    }

    /**
     * Builder is itself a lazily created singleton, so values set on it carry over into every
     * later build() call.
     */
    public static class Builder {

        private static Builder instance;

        private Class<? extends ReporterBase> reporterClass;

        private Logger analytics;

        private Builder() {
        }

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

        public Builder setReporterClass(Class<? extends ReporterBase> reporterClass) {
            this.reporterClass = reporterClass;
            return this;
        }

        public Builder setAnalytics(Logger analytics) {
            this.analytics = analytics;
            return this;
        }

        /**
         * Copies the builder's current fields into a fresh manager. A null reporter class is
         * accepted here; createReporter then catches the resulting exception and returns null.
         */
        public void build() {
            TrackingManager.instance = new TrackingManager(this);
        }

    }

    private TrackingManager(Builder builder) {
        this.reporterClass = builder.reporterClass;
        this.analytics = builder.analytics;
    }

    public ReporterBase createReporter() {
        checkInitialized();
        ReporterBase reporter = null;
        try {
            // newInstance needs an accessible no-argument constructor. Any failure is printed
            // and null is returned, so callers must handle null.
            reporter = instance.reporterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reporter;
    }

    public Logger getAnalytics() {
        checkInitialized();
        return analytics;
    }

    private static void checkInitialized() {
        if (instance == null)
            throw new IllegalStateException("You must be init with config before using");
    }

    /**
     * Stays null until setLoginGate is called; the list fragment skips all login handling while it
     * is null.
     */
    public LoginGate getLoginGate() {
        return loginGate;
    }

    public void setLoginGate(LoginGate loginGate) {
        this.loginGate = loginGate;
    }
}
