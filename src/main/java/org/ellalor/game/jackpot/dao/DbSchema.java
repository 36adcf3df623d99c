/*
 * Holds the table and column names for the share_data key/value table and the SQL that creates it,
 * used by the database helper and the content provider.
 */
package org.ellalor.game.jackpot.dao;

import android.database.sqlite.SQLiteDatabase;

public class DbSchema {

    public static class ShareDataTable {
        public static final String TABLE_NAME = "share_data";
        public static final String KEY = "share_key";
        public static final String VALUE = "share_value";

        /**
         * KEY is UNIQUE, so an insert with CONFLICT_REPLACE on an existing key overwrites that row
         * instead of adding a second one.
         */
        public static void createTable(SQLiteDatabase mDb) {
            mDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                    + KEY + " TEXT UNIQUE,"
                    + VALUE + " TEXT"
                    + ");");
        }
    }

}
