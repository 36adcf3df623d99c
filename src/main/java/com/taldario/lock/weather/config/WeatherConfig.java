/*
 * Holds process-wide weather settings in a singleton that exists only after a fluent builder has
 * run. Callers take ConfigBuilder.getInstance(), chain setters, then call build(context). build
 * gives the navigator a default, publishes the instance, and then carries the legacy city list
 * over. The constructor also writes the static appContext, uiVersion and enabled fields, so they
 * can be read without the instance. getInstance, createPage and getCallback throw
 * IllegalStateException until build has run; getNavigator does not check.
 */
package com.taldario.lock.weather.config;

import android.content.Context;

import com.taldario.common.log.Logger;
import com.taldario.lock.weather.navigation.DefaultWeatherNavigator;
import com.taldario.lock.weather.navigation.WeatherNavigator;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.stats.StatsReporter;

/**
 * 天气的配置信息
 */

public final class WeatherConfig {
    public static Context appContext;
    private final Class<? extends  StatsReporter> pageClass;
    /**
     * Stays -1 until build copies the builder's value in, which is 0 when setUiVersion was never
     * called, so afterwards only an explicit -1 fails the check.
     */
    public static short uiVersion = -1;
    public static boolean enabled;
    public final boolean animated;
    private final WeatherNavigator navigator;
    private Logger callback;

    private static WeatherConfig instance;

    public static WeatherConfig getInstance() {
        checkInitialized();
        return instance;
    }

    private WeatherConfig(Context context, ConfigBuilder builder) {
        appContext = context;
        pageClass = builder.pageClass;
        uiVersion = builder.uiVersion;
        enabled = builder.enabled;
        animated = builder.animated;
        navigator = builder.navigator;
        callback = builder.callback;
    }

    public StatsReporter createPage() {
        checkInitialized();
        StatsReporter page = null;
        try {
            // Reads the class from the published singleton and instantiates it through its
            // no-argument constructor; any failure, including a null class, leaves page null.
            page = instance.pageClass.newInstance();
        } catch (Exception e) {
            // ignored
        }

        return page;
    }

    public Logger getCallback() {
        checkInitialized();
        return callback;
    }

    /**
     * Skips checkInitialized; after build it is never null because ensureNavigator filled it, but
     * it is null on a constructed instance only if the builder bypassed ensureNavigator.
     */
    public WeatherNavigator getNavigator() {
        return navigator;
    }

    private static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException("You must be init with config before using");
        }

        if (uiVersion == -1) {
            throw new IllegalStateException("You must be init UIVERSION");
        }
    }

    public static class ConfigBuilder {

        /**
         * One shared builder, so values set before an earlier build carry over into any later
         * build.
         */
        private static ConfigBuilder instance;

        private short uiVersion;
        private boolean enabled = true;
        private boolean animated = true;
        private Class<? extends StatsReporter> pageClass;
        private Logger callback;

        private WeatherNavigator navigator;

        private ConfigBuilder() {

        }

        /**
         * Lazily creates the single builder under a class lock, checking twice so the lock is
         * taken only while it is still missing.
         */
        public static ConfigBuilder getInstance() {
            if (instance == null) {
                synchronized (ConfigBuilder.class) {
                    if (instance == null) {
                        instance = new ConfigBuilder();
                    }
                }
            }

            return instance;
        }

        public ConfigBuilder setUiVersion(short uiVersion) {
            this.uiVersion = uiVersion;
            return this;
        }

        public ConfigBuilder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public ConfigBuilder setPageClass(Class<? extends StatsReporter> pageClass) {
            this.pageClass = pageClass;
            return this;
        }

        public ConfigBuilder setCallback(Logger callback) {
            this.callback = callback;
            return this;
        }

        public ConfigBuilder setNavigator(WeatherNavigator navigator) {
            this.navigator = navigator;
            return this;
        }

        public void build(Context context) {
            // Must run before the constructor, which copies navigator, so the built config never
            // holds a null navigator.
            ensureNavigator();
            WeatherConfig.instance = new WeatherConfig(context, this);
            // The legacy city list is carried over once here, before any city is read or saved.
            CityListStore.migrateLegacyCities(context);
        }

        private void ensureNavigator() {
            if (navigator == null) {
                navigator = new DefaultWeatherNavigator();
            }
        }
    }
}
