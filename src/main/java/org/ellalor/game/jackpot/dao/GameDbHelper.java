/*
 * Opens the app's slot game SQLite database and, on first creation, creates the share_data table
 * inside a single transaction.
 */
package org.ellalor.game.jackpot.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ellalor_game_slot";
    private static final int DATABASE_VERSION = 1;
    /**
     * Match code shared by the provider's UriMatcher registration and its switch statements.
     */
    public static final int URI_INDEX_SHARE_DATA = 101;

    public GameDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        DbSchema.ShareDataTable.createTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
