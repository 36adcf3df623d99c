// Stand-in for the maker's lachesis keep-alive SDK: the gcm daemon.
package com.lachesis.gcm.daemon;

import com.lachesis.common.DaemonConfigBuilder;

public class GcmDaemon {
    public static class Builder implements DaemonConfigBuilder.Daemon {
        @Override
        public String getName() {
            return "gcm";
        }
    }
}
