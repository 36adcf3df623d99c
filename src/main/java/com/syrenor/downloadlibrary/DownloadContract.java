package com.syrenor.downloadlibrary;

import android.content.Context;
import android.net.Uri;

/**
 * The downloads table that DownloadProvider serves and DownloadService works through.
 */
public final class DownloadContract {
    /** Status values (as the platform download manager counts them). */
    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_WAITING_TO_RETRY = 194;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_FAILED = 400;
    public static final int STATUS_CANCELED = 490;

    public static final class Downloads {
        public static final String ID = "_id";
        public static final String URI = "uri";
        public static final String DEST = "dest";
        public static final String STATUS = "status";
        /** 1: notify the user when the download ends. */
        public static final String STATE = "state";
        public static final String DELETED = "deleted";
        public static final String CURRENT_BYTES = "current_bytes";
        public static final String TOTAL_BYTES = "total_bytes";
        public static final String RETRY_AFTER = "retry_after";

        public static Uri getContentUri(Context context) {
            return Uri.parse("content://" + context.getPackageName() + ".downloads/downloads");
        }
    }
}
