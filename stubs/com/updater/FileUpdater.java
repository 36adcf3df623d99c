// Stand-in for the maker's file updater: puts a downloaded file in the app's files dir under the URL's file name.
package com.updater;

import android.content.Context;
import android.net.Uri;

import org.interlaken.common.io.ConfigSource;

import java.io.File;

public class FileUpdater {
    public static boolean update(Context context, String url, String downloadedPath) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || downloadedPath == null) {
            return false;
        }
        File src = new File(downloadedPath);
        return src.isFile() && ConfigSource.copy(src, new File(context.getFilesDir(), name));
    }
}
