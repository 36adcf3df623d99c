// Stands in for the device-hardware SDK's memory helper: total RAM in kB, read from /proc/meminfo.
package com.device.hardware.memory;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }
}
