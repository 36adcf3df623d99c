/*
 * Collects device statistics for feedback reports, plus a few preference and configuration
 * helpers. Memory figures come from parsing /proc/meminfo, where values are in kB. Total memory is
 * cached in a static field, while available memory is read fresh on each call. The CPU core count
 * comes from listing /sys/devices/system/cpu. getTagList takes feedback tags from
 * FeedbackTagHolder or from resources, incrementUnlockCount keeps a capped counter in
 * ChargingPrefs, and isDeviceBound defers to GlobalConfig.
 */
package com.taldario.lock.feedback;

import android.content.Context;

import com.taldario.locker.R;
import com.taldario.config.GlobalConfig;
import com.taldario.prefs.ChargingPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.interlaken.common.utils.DeviceIdHelper;

public class SystemInfo {
    /**
     * The value is -1 until a read succeeds, and volatile makes a value stored by one thread
     * visible to the others.
     */
    private static volatile long cachedTotalMemory = -1;

    public static long getTotalMemory() {
        // Only values of at least 10240 kB are treated as cached; a smaller or failed result makes
        // the next call read the file again.
        if (cachedTotalMemory >= 10 * 1024) {
            return cachedTotalMemory;
        }

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"));
            String info = null;
            while((info = bufferedReader.readLine()) != null) {
                if (info.startsWith("MemTotal:")) {
                    // Splitting on runs of spaces turns "MemTotal:   3915776 kB" into [MemTotal:,
                    // 3915776, kB], so index 1 holds the number.
                    String[] al = info.split(" +");
                    info = al[1];
                    cachedTotalMemory = Long.valueOf(info);
                    break;
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }

        return cachedTotalMemory;
    }

    public static long getAvailableMemory() {
        long freeMem = -1;
        String freeMemInfo = null;
        String bufferMemInfo = null;
        String cachedMemInfo = null;
        BufferedReader bufferedReader = null;
        // Counts the wanted lines found, so the loop can stop early once all three have been read.
        int valuesRead = 0;

        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"));
            String info = null;
            while((info = bufferedReader.readLine()) != null) {
                if (info.startsWith("MemFree")) {
                    ++valuesRead;
                    info = info.split(" +")[1];
                    freeMemInfo = info;
                    if (valuesRead >= 3) {
                        break;
                    }
                } else if (info.startsWith("Buffers")) {
                    ++valuesRead;
                    info = info.split(" +")[1];
                    bufferMemInfo = info;
                    if (valuesRead >= 3) {
                        break;
                    }
                } else if (info.startsWith("Cached")) {
                    ++valuesRead;
                    info = info.split(" +")[1];
                    cachedMemInfo = info;
                    if (valuesRead >= 3) {
                        break;
                    }
                }
            }

            // The result is MemFree + Buffers + Cached, for example 200000 + 50000 + 800000 =
            // 1050000 kB; if any of the three lines is missing, the method returns -1.
            if (freeMemInfo != null && bufferMemInfo != null &&
                    cachedMemInfo != null) {
                freeMem = Long.valueOf(freeMemInfo) +
                            Long.valueOf(bufferMemInfo) +
                            Long.valueOf(cachedMemInfo);
            }
        } catch(Exception ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch(Exception ignored) {
                }
            }
        }

        return freeMem;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     * @return The number of cores, or the runtime's available processor count if failed to get result
     */
    public static int getCpuCoreCount() {
        class CpuCoreFilter implements FileFilter {
            @Override public boolean accept(File pathname) {
                // A name must be exactly "cpu" plus one digit, so entries such as cpufreq and
                // cpuidle are not counted.
                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuCoreFilter());
            // listFiles returns null when the directory can't be listed, and the exception this
            // causes leads to the fallback.
            return files.length;
        } catch(Exception e) {
            return Runtime.getRuntime().availableProcessors();
        }
    }

    public static List<String> getTagList(Context context) {
        List<String> tags = new ArrayList<>();
        Set<String> feedbackTags = FeedbackTagHolder.feedbackTags;
        if (feedbackTags == null || feedbackTags.isEmpty()) {
            String[] resourceTags = context.getResources()
                    .getStringArray(R.array.feedback_tags_arrays);
            // Arrays.asList gives a fixed-size list, so callers can't add to or remove from the
            // resource-backed result; the other branch returns a new list copied from the shared
            // set.
            tags = Arrays.asList(resourceTags);
        }else{
            tags.addAll(feedbackTags);
        }
        return tags;
    }

    public static void incrementUnlockCount(Context context) {
        int unlock_count = ChargingPrefs.getInt(context, "sp_key_un_l_30", 0);
        // The counter stops at 30: a stored 29 becomes 30, and a stored 30 stays 30.
        if (unlock_count < 30) {
            unlock_count++;
            ChargingPrefs.putInt(context, "sp_key_un_l_30", unlock_count);
        }
    }

    public static boolean isDeviceBound(Context context) {
        String colDvId = DeviceIdHelper.getDeviceId(context);
        // Returns true exactly when GlobalConfig allows rating for this device id.
        if (!GlobalConfig.getInstance(context).isRateAllowedInCountry(colDvId)) {
            return false;
        }
        return true;
    }
}
