/*
 * Discovers mounted storage volumes and records the internal and removable roots in the public
 * static primaryPath and secondaryPath, which SdCardFileHelper reads as the SD card root.
 * getVolumes looks up hidden StorageManager methods by reflection once and builds a VolumeInfo for
 * each mounted path with its removable type and sizes. getStoragePaths turns those into a path
 * list, falling back to the EXTERNAL_STORAGE and SECONDARY_STORAGE environment variables and then
 * to the primary external storage directory when reflection yields no volumes. A non-empty path
 * list is cached, so later calls neither rescan nor update the two static paths.
 */
package com.taldario.filelock.storage2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage 辅助类 获取存储卡状态/大小/路径
 */
public class StorageUtils {

    /**
     * Both stay empty until getStoragePaths finds a matching volume; when several volumes share a
     * type, the last one listed wins.
     */
    public static String primaryPath = "";
    public static String secondaryPath = "";
    private static ArrayList<String> cachedPaths;
    private static List<VolumeInfo> volumeCache = new ArrayList<VolumeInfo>();
    /**
     * 获取所有存储路径集合
     *
     * @param context
     * @return
     */
    @SuppressWarnings("NewApi")
    public static ArrayList<String> getStoragePaths(Context context) {

        // Returns a copy of the cached list. An empty result is not reused.
        if (cachedPaths != null && !cachedPaths.isEmpty()) {
            return new ArrayList<String>(cachedPaths);
        }
        ArrayList<String> paths = new ArrayList<String>();

        final List<VolumeInfo> volumes = getVolumes(context);
        if (volumes != null && !volumes.isEmpty()){
            for (VolumeInfo volume : volumes) {
                // 0: 内置存储
                if (volume.type == 0) {
                    final String path = volume.path;
                    if (!TextUtils.isEmpty(path))
                    {
                        primaryPath = path;
                        paths.add(path);
                    }
                // 1: 可移除的外置存储
                } else if (volume.type == 1) {
                    final String path = volume.path;
                    if (!TextUtils.isEmpty(path))
                    {
                        secondaryPath = volume.path;
                        paths.add(path);
                    }
                }
            }
        }else {
            // Fallback when reflection is unavailable or finds nothing mounted: only the first
            // colon-separated SECONDARY_STORAGE entry is considered, e.g.
            // "/storage/sdcard1:/storage/usb" yields /storage/sdcard1, and it is kept only if it
            // exists, reports a non-zero size and differs from EXTERNAL_STORAGE.
            String defaultPath = System.getenv("EXTERNAL_STORAGE");
            if (isExistingDirectory(defaultPath)) {
                paths.add(defaultPath);
                primaryPath = defaultPath;
            }
            String extPath = System.getenv("SECONDARY_STORAGE");
            if ( !TextUtils.isEmpty(extPath))
            {
                String[] rawSecondaryStorages = extPath
                        .split(":");
                if (rawSecondaryStorages.length > 0) {
                    final String sdPath = rawSecondaryStorages[0];
                    if (isExistingDirectory(sdPath) && getTotalSpace(sdPath) > 0 &&
                            !TextUtils.equals(defaultPath,sdPath))
                    {
                        paths.add(sdPath);
                        secondaryPath = sdPath;
                    }
                }
            }
            if (paths.size() <= 0){
                final String state = Environment.getExternalStorageState();

                final boolean mounted = TextUtils.equals(Environment.MEDIA_MOUNTED, state);
                if (mounted)
                {
                    // With neither variable usable, the mounted primary external directory is
                    // recorded as secondaryPath, so SdCardFileHelper's isSdCardPath then matches
                    // paths under it.
                    secondaryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    paths.add(secondaryPath);
                }
            }
        }
        // When the cache exists but was empty it is refilled in place, so an empty scan result is
        // stored yet retried on the next call.
        if (cachedPaths == null) {
            cachedPaths = new ArrayList<String>(paths);
        } else {
            cachedPaths.clear();
            cachedPaths.addAll(paths);
        }
        return paths;

    }

    /**
     * 获得指定文件路径所在的磁盘的总空间
     *
     * @param path
     * @return
     */
    @SuppressWarnings("deprecation")
    public static long getTotalSpace(String path) {
        // Total bytes are block count times block size, both held as long before multiplying; e.g.
        // 1,000,000 blocks of 4,096 bytes give 4,096,000,000. Any failure, such as a path StatFs
        // cannot read, returns 0.
        try {
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            return blockCount * blockSize;
        } catch (Exception e) {

        }
        return 0;
    }

    private static boolean isExistingDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }

    private static Method volumeStateMethod;
    private static Method volumePathsMethod;
    private static boolean reflectionReady;

    /**
     * Returns null when there is no context or StorageManager, or when the hidden methods could
     * not be found or invoked; otherwise a possibly empty list of mounted volumes.
     */
    public static List<VolumeInfo> getVolumes(Context context) {
        List<VolumeInfo> volumes = null;
        if (context == null)
        {
            return volumes;
        }
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null)
        {
            return volumes;
        }
        synchronized (StorageUtils.class) {
            // reflectionReady is set even when the lookup throws, so a failed lookup is never
            // retried and the null methods make every later call return null.
            if (!reflectionReady) {   // 通过反射初始化 StorageManager 的隐藏方法, 只执行一次

                try {
                    Method volumeListMethod = sm.getClass().getMethod("getVolumeList");
                    volumeListMethod.setAccessible(true);      //设置允许访问

                    volumePathsMethod = sm.getClass().getMethod("getVolumePaths");
                    volumePathsMethod.setAccessible(true);

                    volumeStateMethod = sm.getClass().getMethod("getVolumeState", String.class);
                    volumeStateMethod.setAccessible(true);
                } catch (Exception e) {
                } ;
                reflectionReady = true;
            }
        }

        if (volumePathsMethod == null){
            return volumes;
        }

        String[] paths = null;

        try
        {
            paths = (String[]) volumePathsMethod.invoke(sm);
        }
        catch (Exception e) {}
        if (paths == null){
            return volumes;
        }

        if (volumeStateMethod == null)
        {
            return volumes;
        }
        final String defaultPath;

        final boolean mounted = TextUtils.equals(Environment.MEDIA_MOUNTED,
                Environment.getExternalStorageState());

        if (mounted)
        {
            final File defaultDir = Environment.getExternalStorageDirectory();
            defaultPath = defaultDir != null ? defaultDir.getAbsolutePath() : null;
        }
        else
        {
            defaultPath = null;
        }
        volumes = new ArrayList<VolumeInfo>();
        for (int i = 0; i < paths.length; i++) {
            if (TextUtils.isEmpty(paths[i]))
            {
                continue;
            }

            try
            {
                // 检查是否已挂载
                boolean readable = Environment.MEDIA_MOUNTED.equals(volumeStateMethod.invoke(sm, paths[i]));

                if (!readable)
                {
                    // 未挂载
                    continue;
                }

                int type;

                // From Lollipop the type comes from Environment.isExternalStorageRemovable;
                // earlier, only the path equal to the default external directory counts as
                // internal (0), and every other mounted path as removable (1).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    final File dir = new File(paths[i]);
                    type = Environment.isExternalStorageRemovable(dir) ? 1 : 0;
                }
                else
                {
                    type = TextUtils.equals(paths[i], defaultPath) ? 0 : 1;
                }

                // A path that throws while its state or size is being read is skipped rather than
                // failing the whole scan.
                final StatFs fs = new StatFs(paths[i]);

                final long blockSize =  fs.getBlockSize();
                final long totalBytes = blockSize * fs.getBlockCount();
                final long availableBytes =  blockSize * fs.getAvailableBlocks();

                volumes.add(new VolumeInfo(paths[i], type, totalBytes, availableBytes));
            }
            catch (Exception e) {}
        }

        // volumeCache is replaced with the result of the latest completed scan.
        volumeCache.clear();
        volumeCache.addAll(volumes);
        return volumes;
    }
}
