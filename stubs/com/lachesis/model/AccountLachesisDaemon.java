// Stand-in for the maker's lachesis keep-alive SDK: the account_sync daemon.
package com.lachesis.model;

import com.lachesis.common.DaemonConfigBuilder;

public class AccountLachesisDaemon {
    public static class Builder implements DaemonConfigBuilder.Daemon {
        @Override
        public String getName() {
            return "account_sync";
        }
    }
}
