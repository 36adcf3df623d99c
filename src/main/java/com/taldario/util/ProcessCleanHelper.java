/*
 * Wraps ProcessCleaner to clean background processes at most once per minute and to report memory
 * pressure. cleanedSize holds the outcome: -1 while a clean is pending, -2 when a clean was
 * skipped as too recent, and otherwise the size passed to onClearFinished.
 */
package com.taldario.util;

import android.content.Context;
import android.os.SystemClock;

import com.sword.taskmanager.processclear.ProcessCleaner;
import com.sword.taskmanager.processclear.ProcessRunningInfo;
import com.sword.taskmanager.util.MemoryUtils;

import java.util.List;

public class ProcessCleanHelper implements ProcessCleaner.OnClearListener {
    private final Context context;
    private final ProcessCleaner cleaner;
    private long cleanedSize = -1;
    private int processCount;
    private boolean cleaning = false;
    private long lastCleanTime;
    private final long totalMemory;

    public ProcessCleanHelper(Context context) {
        // Only the application context is kept, so no Activity is held by this helper.
        this.context = context.getApplicationContext();
        cleaner = new ProcessCleaner(context.getApplicationContext(), this);
        // Total memory is read once here and reused by every ratio call.
        totalMemory = MemoryUtils.getTotalMemory();
    }

    @Override
    public void onClearFinished(long cleanedSize, int appCount, List<ProcessRunningInfo> clearList) {
        this.cleanedSize = cleanedSize;
        this.processCount = appCount;
        // Results are stored before the cleaner is released.
        cleaner.release();

    }

    private boolean isRecentlyCleaned() {
        // lastCleanTime starts at 0 and elapsedRealtime counts from boot, so a call within the
        // first minute after boot also counts as recent.
        return SystemClock.elapsedRealtime() - lastCleanTime < 60 * 1000L;
    }

    public void startClean() {
        if (!isRecentlyCleaned()) {
            cleanedSize = -1;
            cleaning = true;
            lastCleanTime = SystemClock.elapsedRealtime();
            cleaner.clean(true);
        } else {
            cleanedSize = -2;
            cleaning = false;
        }
    }

    public float getUsageRatio() {
        return MemoryUtils.getRatio(MemoryUtils.getUsedMemory(), totalMemory);
    }

    public boolean isMemoryHigh() {
        // Memory counts as high when the ratio from MemoryUtils is at least 0.85.
        return getUsageRatio() >= 0.85f;
    }

    public long getCleanedSize() {
        return cleanedSize;
    }
}
