// Stand-in for the maker's lachesis keep-alive SDK: the job_scheduler daemon.
package com.lachesis.module.jobscheduler.daemon;

import com.lachesis.common.DaemonConfigBuilder;

public class JobSchedulerDaemon {
    public static class Builder implements DaemonConfigBuilder.Daemon {
        @Override
        public String getName() {
            return "job_scheduler";
        }
    }
}
