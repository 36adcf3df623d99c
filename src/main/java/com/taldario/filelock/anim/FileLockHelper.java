package com.taldario.filelock.anim;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.taldario.filelock.prefs.FileLockPrefs;
import com.taldario.filelock.storage.LockPathManager;
import com.taldario.filelock.storage.StorageUtil;
import com.taldario.lock.unlock.PasswordHelper;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Media-file checks for the vault and the state of the vault's lock.
 */
public class FileLockHelper {

    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".avi", ".mov", ".webm", ".flv", ".wmv", ".m4v", ".ts"};

    /**
     * A media file here is a video, told by its name's extension.
     */
    public static boolean isMediaFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lower = name.toLowerCase(Locale.US);
        for (String suffix : VIDEO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMediaFile(File file) {
        return file != null && isMediaFile(file.getName());
    }

    /**
     * For a file inside the vault, whose name is encoded as StorageUtil does.
     */
    public static boolean isFolderMedia(Context context, File file) {
        if (file == null) {
            return false;
        }
        String name = StorageUtil.decodeName(context, file.getName());
        return isMediaFile(name != null ? name : file.getName());
    }

    public static boolean isGifFile(File file) {
        return file != null && file.getName().toLowerCase(Locale.US).endsWith(".gif");
    }

    public static void notifyFileChanged(Context context, File file) {
        if (file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }

    /** Hidden photos sit in the primary vault folder of the first storage root. */
    public static boolean hasPhoto(Context context) {
        return hasFiles(context, true, false);
    }

    /** Hidden videos sit in the secondary vault folder of the first storage root. */
    public static boolean hasVideo(Context context) {
        return hasFiles(context, false, false);
    }

    public static boolean hasSdPhoto(Context context) {
        return hasFiles(context, true, true);
    }

    public static boolean hasSdVideo(Context context) {
        return hasFiles(context, false, true);
    }

    private static boolean hasFiles(Context context, boolean photo, boolean sdCard) {
        LockPathManager paths = LockPathManager.getInstance(context);
        List<String> roots = paths.getSuffixes();
        if (roots == null) {
            return false;
        }
        for (int i = sdCard ? 1 : 0; i < (sdCard ? roots.size() : Math.min(1, roots.size())); i++) {
            File dir = photo ? paths.getPrimaryDir(roots.get(i)) : paths.getSecondaryDir(roots.get(i));
            if (containsFile(dir)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsFile(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.isFile() || containsFile(f)) {
                return true;
            }
        }
        return false;
    }

    /** The vault opens with the app lock's secret: type 2 is a pattern. */
    public static boolean isPatternSet(Context context) {
        return PasswordHelper.getAppLockType(context) == 2;
    }

    /** Type 1 is a PIN. */
    public static boolean isPinSet(Context context) {
        return PasswordHelper.getAppLockType(context) == 1;
    }

    public static boolean isGestureSet(Context context) {
        return !TextUtils.isEmpty(FileLockPrefs.getValue(context, "key_gesture", null));
    }

    public static boolean isFingerprintSet(Context context) {
        return !TextUtils.isEmpty(FileLockPrefs.getValue(context, "key_fingerprint", null));
    }
}
