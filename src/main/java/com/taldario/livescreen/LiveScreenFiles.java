/*
 * Builds paths inside the hidden "/.ls" storage folder: plain and zip file paths, and a file URI
 * for one of a screen's stored media files.
 */
package com.taldario.livescreen;

import android.net.Uri;
import android.text.TextUtils;

import com.taldario.common.util.TimeUtils;

import java.io.File;

public class LiveScreenFiles {
    /**
     * Returns null when the storage root is empty; otherwise "a" gives <root>/a.
     */
    public static String getFilePath(String fileName) {
        String rootDir = TimeUtils.getStoragePath("/.ls");
        if (TextUtils.isEmpty(rootDir)) {
            return null;
        }

        File targetFile = new File(rootDir, fileName);
        return targetFile.getPath();
    }

    public static String getZipPath(String fileName) {
        return getFilePath(fileName + ".zip");
    }

    /**
     * Looks for <root>/name/name_v when type is 0 and <root>/name/name_p otherwise, so name "x"
     * with type 1 gives <root>/x/x_p; returns null if the root is empty or the folder or file is
     * missing.
     */
    public static Uri getMediaUri(String name, int type) {
        String cardFilePath = TimeUtils.getStoragePath("/.ls");
        if (TextUtils.isEmpty(cardFilePath)) {
            return null;
        }

        String path = cardFilePath + "/" + name;
        Uri attachmentUri = null;
        File file = new File(path);
        if (file != null && file.exists()) {
            File mediaFile = new File(path, name + (type == 0 ? "_v" : "_p"));
            if (mediaFile != null && mediaFile.exists()) {
                attachmentUri = Uri.fromFile(mediaFile);
            }
        }

        return attachmentUri;
    }
}
