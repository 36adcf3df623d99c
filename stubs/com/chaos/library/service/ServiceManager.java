// Stands in for the chaos SDK's service registry: hands out a new instance of the asked service.
package com.chaos.library.service;

public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no service " + type.getName(), e);
        }
    }
}
