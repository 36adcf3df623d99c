/*
 * Process-wide configuration that supplies the offset dispatcher, the grid adapter and the logger
 * to the rest of the module. Setup goes through the shared Builder: set the dispatcher class,
 * adapter class and logger, then call build(), which replaces the static instance. Every accessor
 * first checks that build() has run and throws IllegalStateException otherwise. Dispatchers and
 * adapters are created reflectively on each call, and any failure there returns null instead of
 * throwing.
 */
package com.taldario.allapps.config;

import android.content.Context;

import com.taldario.allapps.adapter.AppsGridAdapter;
import com.taldario.common.log.Logger;

public class AllAppsConfig {

    private static AllAppsConfig instance;
    private final Class<? extends OffsetDispatcher> dispatcherClass;
    private final Class<? extends AppsGridAdapter> adapterClass;
    private Logger logger;

    public static AllAppsConfig getInstance() {
        checkInit();
        return instance;
    }

    /**
     * Copies the builder's fields, so setters called later do not change a config already built.
     */
    private AllAppsConfig(Builder builder) {
        this.dispatcherClass = builder.dispatcherClass;
        this.adapterClass = builder.adapterClass;
        this.logger = builder.logger;
    }

    public OffsetDispatcher createDispatcher() {
        checkInit();
        OffsetDispatcher dispatcher = null;
        try {
            // Needs an accessible no-argument constructor; a null, abstract or failing class
            // leaves the result null.
            dispatcher = instance.dispatcherClass.newInstance();
        } catch (Exception e) {
        }
        return dispatcher;
    }

    public Logger getLogger() {
        checkInit();
        return logger;
    }

    public AppsGridAdapter createAdapter(Context context) {
        checkInit();
        AppsGridAdapter adapter = null;
        try {
            // Any reflective failure, including a null adapter class, returns null.
            adapter = adapterClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
        }
        return adapter;
    }

    private static void checkInit() {
        if (instance == null) {
            throw new IllegalStateException("You must be init with config before using");
        }
    }

    /**
     * One Builder is shared, so its settings persist across build() calls and between callers.
     */
    public static class Builder {

        private Class<? extends OffsetDispatcher> dispatcherClass;
        private Class<? extends AppsGridAdapter> adapterClass;
        private Logger logger;

        private static Builder instance;

        private Builder() {
        }

        public static Builder getInstance() {
            if (instance == null) {
                synchronized (Builder.class) {
                    if (instance == null)
                        instance = new Builder();
                }
            }
            return instance;
        }

        public Builder setDispatcherClass(Class<? extends OffsetDispatcher> dispatcherClass) {
            this.dispatcherClass = dispatcherClass;
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setAdapterClass(Class<? extends AppsGridAdapter> adapterClass) {
            this.adapterClass = adapterClass;
            return this;
        }

        /**
         * Each call replaces the global config, but AppsLogger and OffsetDispatcherHolder keep
         * whatever they cached from the earlier one.
         */
        public void build() {
            AllAppsConfig.instance = new AllAppsConfig(this);
        }

    }

}
