// Stand-in for the maker's interlaken SDK: current process name, read from ActivityManager.
package org.interlaken.common.utils;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class ProcessUtils {
    public static String getProcessName() {
        Context app = ActivityThread.currentApplication();
        return app == null ? readCmdline() : getProcessName(app);
    }

    private static String readCmdline() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
            String line = r.readLine();
            int end = line == null ? -1 : line.indexOf('\0');
            return line == null ? "" : end >= 0 ? line.substring(0, end) : line;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentProcessName() {
        return getProcessName();
    }

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }
}
