// Stand-in for the maker's lachesis keep-alive SDK: the services to keep running and the daemons that do it.
package com.lachesis.common;

import java.util.ArrayList;
import java.util.List;

public class DaemonConfigBuilder {
    /** One way of bringing the services back; the builders of each daemon implement it. */
    public interface Daemon {
        String getName();
    }

    final List<String> services = new ArrayList<>();
    final List<Daemon> daemons = new ArrayList<>();

    public DaemonConfigBuilder addService(String className) {
        services.add(className);
        return this;
    }

    public DaemonConfigBuilder addDaemon(Daemon daemon) {
        daemons.add(daemon);
        return this;
    }

    public List<String> getServices() {
        return services;
    }

    public List<Daemon> getDaemons() {
        return daemons;
    }
}
