// Stand-in for the task manager SDK's cleaner: asks the system to stop background apps and
// reports the memory freed in KB.
package com.sword.taskmanager.processclear;

import android.app.ActivityManager;
import android.content.Context;

import com.sword.taskmanager.util.MemoryUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessCleaner {
    public interface OnClearListener {
        void onClearFinished(long cleanedSize, int appCount, List<ProcessRunningInfo> clearList);
    }

    private Context context;
    private OnClearListener listener;

    public ProcessCleaner(Context context, OnClearListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void clean(boolean skipSelf) {
        if (context == null) {
            return;
        }
        long before = MemoryUtils.getUsedMemory();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ProcessRunningInfo> cleared = new ArrayList<>();
        for (ProcessRunningInfo info : ProcessScanner.scan(context, skipSelf)) {
            if (!info.isWhiteApp() && am != null) {
                am.killBackgroundProcesses(info.packageName);
                cleared.add(info);
            }
        }
        long freed = Math.max(0, before - MemoryUtils.getUsedMemory()) / 1024;
        if (listener != null) {
            listener.onClearFinished(freed, cleared.size(), cleared);
        }
    }

    public void release() {
        listener = null;
        context = null;
    }
}
