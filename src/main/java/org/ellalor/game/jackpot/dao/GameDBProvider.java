/*
 * Exposes the share_data key/value table through a ContentProvider and mirrors its rows in an
 * in-memory map. The URI matcher, registered in onCreate, maps the share_data path to the helper's
 * index, and getTableName turns that index into a table name, throwing for any other URI. Queries
 * on share_data are answered from the map, which loadCache fills from the table only while it is
 * empty. Insert adds to the map, update clears it, and delete clears it and may reload it, so the
 * next read refills it from the database. The public mutators and query are synchronized on the
 * provider instance, which guards the shared map.
 */
package org.ellalor.game.jackpot.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class GameDBProvider extends ContentProvider {

    /**
     * Created in onCreate; every data method dereferences it, so they rely on onCreate having run
     * first.
     */
    private SQLiteOpenHelper dbHelper = null;
    /**
     * Static and filled in onCreate; a URI that matches no registered path returns NO_MATCH.
     */
    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Copy of share_data rows keyed by share_key; an empty map counts as not loaded, so a table
     * with no rows is queried again on each load.
     */
    private HashMap<String, String> cache = new HashMap<>();

    public static Uri getShareUri(Context context, int n) {
        Uri uri = GameDBProvider.getBaseUri(context);
        switch (n) {
            case GameDbHelper.URI_INDEX_SHARE_DATA: {
                uri = Uri.withAppendedPath(uri, DbSchema.ShareDataTable.TABLE_NAME);
            }
            break;
        }
        return uri;
    }

    public static Uri getBaseUri(Context context) {
        return Uri.parse("content://" + getAuthority(context));
    }

    /**
     * Derived from the package name, so each app embedding this code gets its own authority;
     * onCreate registers the same string with the matcher.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".game.slot.provider";
    }

    private String getTableName(Uri uri) {
        int ret = uriMatcher.match(uri);
        String tableName = null;

        switch (ret) {
            case GameDbHelper.URI_INDEX_SHARE_DATA: {
                tableName = DbSchema.ShareDataTable.TABLE_NAME;
            }
            break;
            default:
                throw new IllegalArgumentException(
                        "Unknown URI " + uri);
        }

        return tableName;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        db.beginTransaction();
        try {
            result = db.delete(tableName, selection, selectionArgs);
            if (TextUtils.equals(tableName, DbSchema.ShareDataTable.TABLE_NAME)) {
                // The selection may match any rows, so the map is cleared and loadCache reloads
                // it from the table.
                if (selectionArgs != null && selectionArgs.length >= 1) {
                    if (cache != null) {
                        cache.clear();
                    }
                    loadCache(db, uri);
                } else {
                    // Without selection arguments the map is only cleared; the next query or
                    // insert reloads it from the table.
                    if (cache != null) {
                        cache.clear();
                    }
                }
            }
            // Any exception skips this line, so endTransaction rolls the delete back; insert and
            // update follow the same pattern.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        int matchIndex = uriMatcher.match(uri);
        String key_str = null;
        String val_str = null;
        // For share_data the key and value are captured before the write so the map can be brought
        // in line once the row is stored.
        if (matchIndex == GameDbHelper.URI_INDEX_SHARE_DATA) {
            // A missing key column becomes the string "null" here, not a null key.
            key_str = String.valueOf(values.get(DbSchema.ShareDataTable.KEY));
            val_str = values.getAsString(DbSchema.ShareDataTable.VALUE);
            // The map is filled before the put below; otherwise a first insert into an empty map
            // would make it look loaded with a single entry, and later queries would miss the
            // other rows.
            if (cache.isEmpty()) {
                loadCache(db, uri);
            }
        }
        db.beginTransaction();
        try {
            // With CONFLICT_REPLACE a repeated share_key replaces the existing row, so the table
            // keeps one value per key.
            id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }

        // insertWithOnConflict returns -1 on failure, and id stays 0 if an exception was thrown;
        // either way null is returned and the map is left untouched.
        if (id <= 0) {
            return null;
        }
        if (matchIndex == GameDbHelper.URI_INDEX_SHARE_DATA) {
            cache.put(key_str, val_str);
        }
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public boolean onCreate() {
        // Registers the table path under this app's authority; every URI check elsewhere depends
        // on this mapping.
        dbHelper = new GameDbHelper(getContext());
        String authority = getAuthority(getContext());
        uriMatcher.addURI(authority, DbSchema.ShareDataTable.TABLE_NAME,
                GameDbHelper.URI_INDEX_SHARE_DATA);
        return true;
    }

    /**
     * Does nothing unless the map is empty; otherwise it reads every row and puts key to value. A
     * failure mid-read keeps the rows read so far, and a non-null cursor is closed in every case.
     */
    private void loadCache(SQLiteDatabase db, Uri uri) {
        if (cache.isEmpty()) {
            String tableName = getTableName(uri);
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {

                            String key_str = cursor.getString(
                                    cursor.getColumnIndex(DbSchema.ShareDataTable.KEY));

                            String val_str = cursor.getString(
                                    cursor.getColumnIndex(DbSchema.ShareDataTable.VALUE));

                            cache.put(key_str, val_str);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // Ignore
                } finally {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] strings, String selection,
                        String[] args, String sortOrder) {
        // For share_data, the projection, selection and sort order are ignored, and args[0] is the
        // key looked up in the map. The result is a one-column share_value cursor with one row,
        // holding null when the key is absent; null or empty args, or an exception, return null.
        int match = uriMatcher.match(uri);
        if (match == GameDbHelper.URI_INDEX_SHARE_DATA) {
            String key = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                loadCache(db, uri);
                if (null != args) {
                    if (args.length < 1) {
                        return null;
                    }
                    key = args[0];
                } else {
                    return null;
                }
                String cacheValue = cache.get(key);
                MatrixCursor mc = new MatrixCursor(new String[]{DbSchema.ShareDataTable.VALUE});
                mc.addRow(new Object[]{cacheValue});
                return mc;
            } catch (Exception e) {
                // Ignore
            }
        } else {
            // Other URIs go to a plain table query; getTableName throws for unknown URIs, and the
            // catch turns that into null.
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String tableName = getTableName(uri);
                return db.query(tableName, strings, selection, args, null, null,
                        sortOrder);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int ret = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        db.beginTransaction();
        try {
            // The map is cleared rather than patched because the selection may change any rows;
            // the next read refills it.
            ret += db.update(tableName, values, selection, selectionArgs);
            if (TextUtils.equals(tableName, DbSchema.ShareDataTable.TABLE_NAME)) {
                cache.clear();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }
        return ret;
    }
}
