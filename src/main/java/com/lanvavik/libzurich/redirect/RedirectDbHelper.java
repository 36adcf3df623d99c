package com.lanvavik.libzurich.redirect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Redirect results, table "r": s the request's sign, u the address reached, st its status, t the
 * time (ms) it was stored. RedirectProvider keeps only the last three hours.
 */
class RedirectDbHelper extends SQLiteOpenHelper {

    RedirectDbHelper(Context context) {
        super(context, "zurich_redirect.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE r (s TEXT PRIMARY KEY, u TEXT, st INTEGER, t INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS r");
        onCreate(db);
    }
}
