// Stand-in for the task manager SDK's scanner: lists the running app processes the system reports.
package com.sword.taskmanager.processclear;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sword.taskmanager.util.MemoryUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessScanner {
    public interface Callback {
        void onProcessInfoLoaded(long seq, int memoryInfos, List<ProcessRunningInfo> runningInfo);
    }

    private final Context context;
    private final Callback callback;
    private long seq;

    public ProcessScanner(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void startScan(boolean skipSelf) {
        final long current = ++seq;
        final List<ProcessRunningInfo> list = scan(context, skipSelf);
        final int usedPercent = (int) (MemoryUtils.getRatio(MemoryUtils.getUsedMemory(), MemoryUtils.getTotalMemory()) * 100);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onProcessInfoLoaded(current, usedPercent, list);
            }
        });
    }

    static List<ProcessRunningInfo> scan(Context context, boolean skipSelf) {
        List<ProcessRunningInfo> out = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        if (procs == null) {
            return out;
        }
        for (ActivityManager.RunningAppProcessInfo p : procs) {
            String pkg = p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
            if (skipSelf && context.getPackageName().equals(pkg)) {
                continue;
            }
            boolean white = p.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            out.add(new ProcessRunningInfo(pkg, p.pid, 0, white));
        }
        return out;
    }
}
