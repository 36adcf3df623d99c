/*
 * Static helpers for the LuckyRes directory inside the app's files directory. They check whether
 * it holds files, read its version.txt and compare it with the version from SlotConfig, build the
 * lock file path, and decode images and fonts from it. loadDrawable and loadTypeface check
 * ResourceCache first and store each newly decoded object there. Repeated calls for a name
 * therefore share one instance until the cache is cleared.
 */
package org.ellalor.game.jackpot.newlucky.res;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.ellalor.game.jackpot.newlucky.reel.SlotConfig;

public class ResourceFiles {

    /**
     * 加载drawable
     * @param ctx 上下文
     * @param fileName 文件名 目前只有本地从 data/data/xxx/files 文件夹取图片的情况
     * @return drawable
     */
    public static Drawable loadDrawable(final Context ctx, final String fileName) {
        // A missing file yields null and caches nothing; any exception, such as a failed open, is
        // printed and also yields null.
        try {
            Drawable drawable = ResourceCache.getInstance().getDrawable(fileName);
            if (drawable != null) {
                return drawable;
            }
            String path = getResDirectory(ctx) + fileName;
            File resourceFile = new File(path);
            if (resourceFile != null && resourceFile.exists()) {
                FileInputStream inputStream = new FileInputStream(resourceFile);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inDensity marks the file's pixels as xhdpi (320 dpi), so the decoder scales
                    // them to the device density, for example by 480 / 320 = 1.5 on a 480 dpi
                    // screen.
                    options.inDensity = DisplayMetrics.DENSITY_XHIGH;
                    drawable = Drawable.createFromResourceStream(ctx.getResources(),
                            null, inputStream, fileName, options);
                    if (drawable != null) {
                        ResourceCache.getInstance().putDrawable(fileName, drawable);
                    }
                    return drawable;
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Drawable getDrawable(Context context, int resId){
        return context.getResources().getDrawable(resId);
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // View.setBackground exists from API 16; with the test > 16, API 16 itself still takes the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 资源目录是否存在且不为空
     */
    public static boolean hasResources(final Context ctx) {
        // True only when the directory exists and lists at least one entry; file.list() returns
        // null for a missing directory, and the check covers that.
        Boolean status = false;
        File file = new File(getResDirectory(ctx));
        String[] files = file.list();
        if (file.exists() && file.isDirectory() && files != null && files.length > 0) {
            status = true;
        }
        return status;
    }

    public static Typeface loadTypeface(final Context ctx, final String fileName) {
        Typeface typeface = null;
        try {
            typeface = ResourceCache.getInstance().getTypeface(fileName);
            if (typeface != null) {
                return typeface;
            }
            // A missing or unreadable font makes createFromFile throw; the exception is printed
            // and null is returned.
            typeface = Typeface.createFromFile(getResDirectory(ctx) + fileName);
            if (typeface != null) {
                ResourceCache.getInstance().putTypeface(fileName, typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeface;
    }

    private static String getResDirectory(final Context ctx) {
        return ctx.getFilesDir() + File.separator + "LuckyRes" + File.separator;
    }

    /**
     * Only an installed, non-empty resource directory can need an update, and only when SlotConfig
     * reports a higher version: local 3 with server 4 gives true, while equal versions give false.
     */
    public static boolean needsUpdate(final Context ctx) {
        if (hasResources(ctx)) {
            int localVersion = getLocalVersionCode(ctx);
            int serverVersion = SlotConfig.getInstance(ctx).getResVersion();
            if (serverVersion > localVersion) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the trimmed first line of version.txt. A missing file, an empty line or non-numeric
     * text returns 0, so any positive server version counts as newer.
     */
    public static int getLocalVersionCode(final Context ctx) {
        String path = ctx.getFilesDir().getAbsolutePath() + File.separator + "LuckyRes" + File.separator + "version.txt";
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }

        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            String version = bufReader.readLine();
            if (!TextUtils.isEmpty(version)) {
                return Integer.parseInt(version.trim());
            }
        } catch (Exception e) {
            Log.e("Lucky.LuckyResources", "getResLocalVersionCode", e);
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    Log.e("Lucky.LuckyResources", "getResLocalVersionCode", e);
                }
            }
        }
        return 0;
    }


    /**
     * 获取资源路径
     * @return 资源路径
     */
    public static String getResourcePath(Context ctx, String fileName) {
        String path = getResDirectory(ctx) + fileName;
        File resourceFile = new File(path);
        if (resourceFile != null && resourceFile.exists()) {
            return path;
        }
        return null;
    }

    /**
     * 获取锁文件路径，资源目录存在时创建该文件
     */
    public static String getLockFilePath(Context ctx) {
        // Returns an empty string when LuckyRes does not exist, and FileLocker.tryLock then takes
        // no lock. Otherwise it creates LuckyLock if it is absent (createNewFile leaves an
        // existing file alone) and returns its path.
        String filePath = "";
        try {
            String path  = ctx.getFilesDir().getAbsolutePath() + File.separator + "LuckyRes" + File.separator;
            if (new File(path).exists()) {
                filePath = path + "LuckyLock";
                new File(filePath).createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }
}
