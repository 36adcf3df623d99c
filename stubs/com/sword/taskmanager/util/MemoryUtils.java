// Stand-in for the task manager SDK's memory figures, read from /proc/meminfo (bytes).
package com.sword.taskmanager.util;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {

    public static long getTotalMemory() {
        return read("MemTotal:");
    }

    public static long getUsedMemory() {
        long total = read("MemTotal:");
        long free = read("MemAvailable:");
        return Math.max(0, total - free);
    }

    public static float getRatio(long used, long total) {
        return total <= 0 ? 0f : Math.min(1f, (float) used / total);
    }

    private static long read(String key) {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith(key)) {
                    return Long.parseLong(line.substring(key.length()).trim().split("\\s+")[0]) * 1024L;
                }
            }
        } catch (Exception ignore) {
        }
        return 0;
    }
}
