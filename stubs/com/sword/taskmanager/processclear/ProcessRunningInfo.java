// Stand-in for the task manager SDK's record of one running app.
package com.sword.taskmanager.processclear;

public class ProcessRunningInfo {
    public String packageName;
    public int pid;
    public long memorySize;
    boolean whiteApp;

    public ProcessRunningInfo(String packageName, int pid, long memorySize, boolean whiteApp) {
        this.packageName = packageName;
        this.pid = pid;
        this.memorySize = memorySize;
        this.whiteApp = whiteApp;
    }

    public boolean isWhiteApp() {
        return whiteApp;
    }
}
