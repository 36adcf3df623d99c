package com.syrenor.downloadlibrary;

import android.content.Context;

/** Processor cores the download threads are counted from (at least 1, at most 2). */
public class CoreCountProvider {
    public static int getCoreCount(Context context) {
        return Math.max(1, Math.min(2, Runtime.getRuntime().availableProcessors()));
    }
}
