package com.syrenor.downloadlibrary;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the downloads (DownloadContract.Downloads) in SQLite. A uri ending in an id acts on that
 * row only. Every change is announced, which wakes DownloadService.
 */
public class DownloadProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "syrenor_downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, dest TEXT,"
                        + " status INTEGER DEFAULT " + DownloadContract.STATUS_PENDING + ", state INTEGER DEFAULT 0,"
                        + " deleted INTEGER DEFAULT 0, current_bytes INTEGER DEFAULT 0, total_bytes INTEGER DEFAULT -1,"
                        + " retry_after INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static boolean byId(Uri uri) {
        return !"downloads".equals(uri.getLastPathSegment());
    }

    private static String where(Uri uri, String selection) {
        if (byId(uri)) {
            return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
        }
        return selection;
    }

    /** The arguments of where's selection: the row's id first, then the caller's. */
    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!byId(uri)) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private void changed(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(DownloadContract.Downloads.getContentUri(context), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("downloads", projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert("downloads", null, values);
        changed(uri);
        return ContentUris.withAppendedId(DownloadContract.Downloads.getContentUri(getContext()), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("downloads", values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("downloads", where(uri, selection),
                whereArgs(uri, selectionArgs));
        changed(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
