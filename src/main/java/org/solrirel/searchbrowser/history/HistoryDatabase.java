/*
 * Wraps one SQLite database holding table s_h, with columns _id, text and time, behind a reference
 * count so that nested open and close pairs share one connection. open creates a helper and a
 * writable database on the first call and only raises the count after that. close lowers the count
 * and really closes the database at zero. Each data method returns 0 or null instead of touching a
 * database that is not open.
 */
package org.solrirel.searchbrowser.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 历史数据库存储及相关操作
 * 
 */
class HistoryDatabase {
    private SQLiteDatabase db;
    private final Context context;
    /**
     * Counts open calls that have not yet been matched by a close; it is raised only when an open
     * succeeds.
     */
    private int openCount = 0;

    HistoryDatabase(final Context context) {
        this.context = context;
    }

    private final void incrementRef() {
        ++openCount;
    }

    private final int decrementRef() {
        return --openCount;
    }

    private boolean isDatabaseOpen() {
        return db != null && db.isOpen();
    }

    int deleteRows(final String table, final String whereClause, final String[] whereArgs) {
        if (!isDatabaseOpen()) {
            return 0;
        }
        return db.delete(table, whereClause, whereArgs);
    }

    /**
     * Returns 0 for null values or a closed database; otherwise replace inserts the row, or swaps
     * it for an existing row with the same primary key, and returns the row id, or -1 if the
     * insert fails.
     */
    long insertRow(final String table, final ContentValues values) {
        if (values == null || !isDatabaseOpen()) {
            return 0;
        }
        return db.replace(table, null, values);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(final Context context) {
            // Version 1 of database file s_h.db; raising the version number triggers onUpgrade.
            super(context, "s_h.db", null, 1);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            StringBuilder strbuilder = new StringBuilder(100);
            strbuilder.append("CREATE TABLE IF NOT EXISTS ").append("s_h");
            strbuilder.append(" (").append("_id").append(" INTEGER PRIMARY KEY");
            strbuilder.append(",").append("text").append(" TEXT");
            strbuilder.append(",").append("time");
            strbuilder.append(" INTEGER  NOT NULL DEFAULT 0");
            strbuilder.append(");");
            db.execSQL(strbuilder.toString());
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Every old version is handled by dropping and recreating the table, so stored history
            // is lost on upgrade.
            switch (oldVersion) {
                case 1:
                default:
                    db.execSQL("DROP TABLE IF EXISTS s_h");
                    onCreate(db);
                    break;
            }
        }

        /**
         * The empty override stops SQLiteOpenHelper from throwing on a downgrade, so the existing
         * table is kept as it is.
         */
        @Override
        public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        }

    }

    int deleteRecords(final String tableName, final String clause, final String[] whereArgs) {
        if (!isDatabaseOpen()) {
            return 0;
        }
        return db.delete(tableName, clause, whereArgs);
    }

    synchronized boolean open() {
        boolean ret = true;
        // Only the first open touches the disk. For example, open, open, close, close moves the
        // count 1, 2, 1, 0 and closes the database on the last call.
        if (openCount == 0) {
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                db = helper.getWritableDatabase();
                incrementRef();
            } catch (SecurityException e) {
                db = null;
                ret = false;
            } catch (Error e) {
                db = null;
                ret = false;
            } catch (Exception e) {
                db = null;
                ret = false;
            }
        } else {
            incrementRef();
        }
        return ret;
    }

    synchronized void close() {
        // The count is lowered only while db is set, because of short-circuit evaluation, so close
        // after a failed open cannot drive the count negative.
        if (db != null && decrementRef() == 0) {
            try {
                db.close();
            } catch (Exception e) {

            }
            db = null;
        }
    }

    SQLiteDatabase getDatabase() {
        if (isDatabaseOpen()) {
            return db;
        } else {
            return null;
        }
    }
}
