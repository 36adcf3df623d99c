package com.syrenor.downloadlibrary;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Collects the partial files of failed and cancelled downloads and deletes them.
 */
public class DownloadCleaner {
    private final Set<String> files = new HashSet<>();

    public DownloadCleaner(Context context) {
    }

    public synchronized void add(String path) {
        if (path != null) {
            files.add(path);
        }
    }

    public synchronized void clean() {
        for (String path : files) {
            new File(path).delete();
        }
        files.clear();
    }
}
