/*
 * Tracks live holders of the current process and, once the last one releases, starts a ten-second
 * watchdog that ends the process if it is one of the listed sub-processes. acquire and release
 * change activeIds under the ProcessGuard class monitor, which the watchdog also takes before its
 * final check, so an acquire during the wait prevents the kill. release also records the base
 * process name that the suffixes are appended to.
 */
package org.solrirel.searchcommon.process;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.utils.ProcessUtils;

public class ProcessGuard {
    private static ProcessGuard instance;
    private static String processName;

    /**
     * A process is watched when its name is the recorded base name, a colon and one of these, e.g.
     * p:search for recorded name p.
     */
    public static final String[] processSuffixes = new String[]{"customize", "sto", "redi", "redi2", "search", "booster", "lucky", "lehmann", "bridge", "ss", "news", "fb"};

    private List<Integer> activeIds;
    private Thread watchdogThread;

    private ProcessGuard() {
        this.activeIds = new ArrayList<>();
    }

    public static synchronized void acquire(String className, Integer hash) {
        ProcessGuard guard = getInstance();
        guard.activeIds.add(hash);
        if (guard.activeIds.size() == 1) {
            logProcessName();
        }
    }

    public static synchronized void release(String className, Integer hash, String processName) {
        ProcessGuard guard = getInstance();
        // hash is an Integer, so List.remove(Object) drops one equal entry, whereas an int would
        // select remove-by-index; duplicate acquires need as many releases.
        guard.activeIds.remove(hash);
        ProcessGuard.processName = processName;
        guard.restartWatchdog();
    }

    private static synchronized ProcessGuard getInstance() {
        if (instance == null) {
            instance = new ProcessGuard();
        }
        return instance;
    }

    private static void logProcessName() {
        String name = ProcessUtils.getProcessName();
        if (TextUtils.isEmpty(name)) {

        }
    }

    // After 10 seconds without holders, kills this process if it is one of the known sub-processes.
    private Runnable watchdogTask = new Runnable() {
        private boolean isWatchedProcess(String processName) {
            boolean result = !TextUtils.isEmpty(processName);
            if (result) {
                for (String suffix : processSuffixes) {
                    if (processName.equals(ProcessGuard.processName + ":" + suffix)) {
                        return true;

                    }
                }
                result = false;
            }
            return result;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(10000);
                synchronized (ProcessGuard.class) {
                    if (activeIds.size() == 0 && isWatchedProcess(ProcessUtils.getProcessName())) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    private void restartWatchdog() {
        if (activeIds.size() == 0) {
            verifyProcessName();
            if (watchdogThread != null) {
                // An old thread still sleeping gets an InterruptedException, which the catch
                // swallows, so it exits without checking; a thread already past its sleep is not
                // stopped by this.
                watchdogThread.interrupt();
            }
            watchdogThread = new Thread(watchdogTask);
            watchdogThread.start();
        }
    }

    private void verifyProcessName() {
        String name = ProcessUtils.getProcessName();
        if (TextUtils.isEmpty(name)) {

        }
    }
}
