/*
 * Serves the credit tables to other components through a ContentProvider. A static UriMatcher,
 * filled in onCreate, turns each URI path into a match code, and getTableName turns that code into
 * a table name. delete, insert, query and update are synchronized on the provider, which
 * serializes their use of the database helper and the share_data map. Exceptions raised inside
 * their try blocks are swallowed rather than thrown. Behaviors queries first reset stale status
 * values, and share_data queries get a one-row MatrixCursor built from the map.
 */
package org.ellalor.credit.dao;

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

import org.ellalor.account.core.utils.AccountHelper;

/**
 * Content provider over the ellalor_credit database. Each path under the <package>.credit.provider
 * authority maps to one table. share_data reads are answered from an in-memory map that mirrors
 * that table.
 */
public class CreditDBProvider extends ContentProvider {

    /**
     * buildUri takes these codes as its int argument, so callers pass the same numbers. A code not
     * listed yields the bare base URI.
     */
    private static final int MATCH_TASK_LIST = 100;
    private static final int MATCH_BEHAVIORS = 101;
    private static final int MATCH_GOODS = 104;
    private static final int MATCH_SHARE_DATA = 105;
    private static final int MATCH_ACTIVES = 106;

    /**
     * Static, so every instance shares it. It has no entries until onCreate registers them; before
     * that, match returns -1 and getTableName throws.
     */
    public static UriMatcher uriMatcher = new UriMatcher(-1);

    /**
     * An empty map means not loaded: loadShareCache queries only when it is empty, and share_data
     * writes clear it so the next read reloads. A share_data table with no rows keeps the map
     * empty, so every read queries the table again.
     */
    private HashMap<String, String> shareCache = new HashMap<>();

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".credit.provider";
    }

    public static Uri getBaseUri(Context context) {
        return Uri.parse("content://" + getAuthority(context));
    }

    public static Uri buildUri(Context context, int _stamp) {
        Uri _baseUri = getBaseUri(context);
        switch (_stamp) {
            case MATCH_TASK_LIST:
                _baseUri = Uri.withAppendedPath(_baseUri, CreditTables.TaskListTable.TABLE_NAME);
                break;
            case MATCH_BEHAVIORS:
                _baseUri = Uri.withAppendedPath(_baseUri, CreditTables.BehaviorsTable.TABLE_NAME);
                break;
            case MATCH_GOODS:
                _baseUri = Uri.withAppendedPath(_baseUri, CreditTables.GoodsTable.TABLE_NAME);
                break;
            case MATCH_SHARE_DATA:
                _baseUri = Uri.withAppendedPath(_baseUri, CreditTables.ShareDataTable.TABLE_NAME);
                break;
            case MATCH_ACTIVES:
                _baseUri = Uri.withAppendedPath(_baseUri, CreditTables.ActivesTable.TABLE_NAME);
                break;
        }
        return _baseUri;
    }

    private SQLiteOpenHelper dbHelper = null;

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Resolved outside the try, so an unknown URI throws IllegalArgumentException to the
        // caller instead of returning 0.
        String tableName = getTableName(uri);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            count = db.delete(tableName, selection, selectionArgs);
            // The map is only updated for share_data. With arguments, the selection may match any
            // rows, so the map is cleared and reloaded from the table.
            if (TextUtils.equals(tableName, CreditTables.ShareDataTable.TABLE_NAME)) {
                if (selectionArgs != null && selectionArgs.length >= 1) {
                    if (shareCache != null) {
                        shareCache.clear();
                    }
                    // The reload uses the same db inside the open transaction, so the rows just
                    // deleted are already absent from it.
                    loadShareCache(db, uri);
                } else {
                    // Without arguments the map is only cleared, and the next share_data read
                    // reloads it.
                    if (shareCache != null) {
                        shareCache.clear();
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long newId = 0;
        String tableName;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Resolved inside the try, so an unknown URI is swallowed and insert returns null.
            tableName = getTableName(uri);
            int matchStamp = uriMatcher.match(uri);
            String key = null;
            String value = null;
            if (matchStamp == MATCH_SHARE_DATA) {
                // String.valueOf turns a missing key into the text "null", and that text is what
                // the map holds as the key.
                key = String.valueOf(values.get(CreditTables.ShareDataTable.KEY_SHARE_KEY));
                value = values.getAsString(CreditTables.ShareDataTable.KEY_SHARE_VALUE);
                // The map must be loaded before the put below. A put into an empty map would make
                // it non-empty, so loadShareCache would later skip the table and the map would
                // hold only one key.
                if (shareCache.isEmpty()) {
                    loadShareCache(db, uri);
                }
            }
            // With CONFLICT_REPLACE, a row that hits a UNIQUE constraint replaces the old row, so
            // inserting an existing share_key overwrites its value. The call returns -1 on
            // failure.
            newId = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
            // The map changes only after an insert that succeeded, so it keeps matching the table.
            if (matchStamp == MATCH_SHARE_DATA && newId != -1) {
                shareCache.put(key, value);
            }
        } catch (Exception ex) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // Both 0 (an exception before the insert) and -1 (a failed insert) give null. Example:
        // rowid 5 gives the URI with "/5" appended.
        if (newId <= 0) {
            return null;
        }
        return Uri.withAppendedPath(uri, String.valueOf(newId));
    }

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the database; that happens at the first
        // getWritableDatabase call.
        dbHelper = new CreditDBHelper(getContext());
        String authority = getAuthority(getContext());
        uriMatcher.addURI(authority, CreditTables.TaskListTable.TABLE_NAME, MATCH_TASK_LIST);
        uriMatcher.addURI(authority, CreditTables.BehaviorsTable.TABLE_NAME, MATCH_BEHAVIORS);
        uriMatcher.addURI(authority, CreditTables.GoodsTable.TABLE_NAME, MATCH_GOODS);
        uriMatcher.addURI(authority, CreditTables.ShareDataTable.TABLE_NAME, MATCH_SHARE_DATA);
        uriMatcher.addURI(authority, CreditTables.ActivesTable.TABLE_NAME, MATCH_ACTIVES);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int matcher = uriMatcher.match(uri);
        String tableName;
        SQLiteDatabase db = null;
        switch (matcher) {
            case MATCH_BEHAVIORS:
                try {
                    // A writable database is needed because resetExpiredBehaviors updates rows
                    // before the read.
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    resetExpiredBehaviors(db);
                    cursor = db.query(CreditTables.BehaviorsTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                    // The reset is committed only when a cursor came back; otherwise
                    // endTransaction rolls it back.
                    if (null != cursor) {
                        db.setTransactionSuccessful();
                    }
                } catch (Exception ex) {
                    // The finally still ends the transaction, so an error here also rolls back the
                    // reset.
                    return null;
                } finally {
                    if (null != db) {
                        db.endTransaction();
                    }
                }
                break;
            case MATCH_SHARE_DATA:
                // 共享数据只按 selectionArgs[0] 作为 key 从缓存读取
                try {
                    db = dbHelper.getWritableDatabase();
                    loadShareCache(db, uri);
                    // A null selectionArgs skips the map and falls through to return null, and an
                    // empty array also gives null.
                    if (selectionArgs != null) {
                        if (selectionArgs.length < 1) {
                            return null;
                        }
                        MatrixCursor matrixCursor = new MatrixCursor(new String[]{CreditTables.ShareDataTable.KEY_SHARE_VALUE});
                        // projection and selection are ignored. A key missing from the map yields
                        // one row whose value is null, not an empty cursor.
                        Object value = shareCache.get(selectionArgs[0]);
                        matrixCursor.addRow(new Object[]{value});
                        return matrixCursor;
                    }
                } catch (Exception e) {
                }
                cursor = null;
                break;
            default:
                try {
                    db = dbHelper.getWritableDatabase();
                    tableName = getTableName(uri);
                    cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                } catch (Exception e) {
                    // Unknown URIs make getTableName throw, which lands here and yields null.
                    cursor = null;
                }
                break;
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        String tableName = getTableName(uri);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            count = db.update(tableName, values, selection, selectionArgs);
            if (TextUtils.equals(tableName, CreditTables.ShareDataTable.TABLE_NAME)) {
                // The whole map is dropped whatever rows matched, even zero. It is rebuilt on the
                // next share_data read or insert.
                shareCache.clear();
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return count;
    }

    /**
     * Each path not registered in onCreate throws IllegalArgumentException naming the URI. Callers
     * inside a try then see a null or zero result.
     */
    private String getTableName(Uri uri) {
        String tableName = null;
        switch (uriMatcher.match(uri)) {
            case MATCH_TASK_LIST:
                tableName = CreditTables.TaskListTable.TABLE_NAME;
                break;
            case MATCH_BEHAVIORS:
                tableName = CreditTables.BehaviorsTable.TABLE_NAME;
                break;
            case MATCH_GOODS:
                tableName = CreditTables.GoodsTable.TABLE_NAME;
                break;
            case MATCH_ACTIVES:
                tableName = CreditTables.ActivesTable.TABLE_NAME;
                break;
            case MATCH_SHARE_DATA:
                tableName = CreditTables.ShareDataTable.TABLE_NAME;
                break;
        }
        if (tableName == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tableName;
    }

    // 将状态为 2 且 cstamp 早于 5 分钟前或晚于当前时间的行为重置为状态 0
    private void resetExpiredBehaviors(SQLiteDatabase db) {
        ContentValues _values = new ContentValues();
        long _millis = System.currentTimeMillis();
        _values.put(CreditTables.BehaviorsTable.KEY_STAT, 0);
        // 60 * 60 * 1000 / 12 is 300000 ms. Example: at a current time of 1000000 the selection
        // reads "_stat=2 and (cstamp<=700000 or cstamp>1000000)", with both bounds written into
        // the SQL as numbers.
        String _limitTimeSelection = CreditTables.BehaviorsTable.KEY_CSTAMP + "<=" + (_millis - 60 * 60 * 1000 / 12);
        String _errorTimeSelection = CreditTables.BehaviorsTable.KEY_CSTAMP + ">" + _millis;
        StringBuilder builder = new StringBuilder();
        builder.append(CreditTables.BehaviorsTable.KEY_STAT).append("=").append(2).append(" and (")
                .append(_limitTimeSelection).append(" or ").append(_errorTimeSelection).append(")");
        db.update(CreditTables.BehaviorsTable.TABLE_NAME, _values, builder.toString(), null);
    }

    // 缓存为空时从 share_data 表加载全部键值
    private void loadShareCache(SQLiteDatabase db, Uri uri) {
        // The uri only supplies the table name, so callers pass a share_data URI. When the map is
        // non-empty, this method does nothing.
        if (shareCache.isEmpty()) {
            String tableName = getTableName(uri);
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String key = cursor.getString(cursor.getColumnIndex(CreditTables.ShareDataTable.KEY_SHARE_KEY));
                            String value = cursor.getString(cursor.getColumnIndex(CreditTables.ShareDataTable.KEY_SHARE_VALUE));
                            shareCache.put(key, value);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ex) {
                } finally {
                    AccountHelper.closeCursor(cursor);
                }
            }
        }
    }
}
