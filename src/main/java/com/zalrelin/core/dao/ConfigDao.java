package com.zalrelin.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrelin.core.FantasyCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Consent items in the "fantasy.db" table items, one row per function code and config key.
 */
public class ConfigDao {
    private static final String TABLE = "items";
    private static DbHelper helper;
    private static Context helperContext;

    private static synchronized SQLiteDatabase db() {
        Context context = FantasyCore.getAppContext();
        if (helper == null || helperContext != context) {
            helper = new DbHelper(context);
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    public ConfigItem find(String funcCode, String configKey) {
        List<ConfigItem> items = query("func=? AND ckey=?", new String[]{funcCode, configKey});
        return items.isEmpty() ? null : items.get(0);
    }

    public void save(ConfigItem item) {
        List<ConfigItem> items = new ArrayList<>();
        items.add(item);
        save(items);
    }

    public void save(List<ConfigItem> items) {
        SQLiteDatabase db = db();
        for (ConfigItem item : items) {
            ContentValues values = new ContentValues();
            values.put("func", item.funcCode);
            values.put("ckey", item.configKey);
            values.put("status", item.status);
            values.put("utime", item.updateTime);
            values.put("dirty", item.dirty);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        notifyChange();
    }

    public void delete(List<ConfigItem> items) {
        SQLiteDatabase db = db();
        for (ConfigItem item : items) {
            db.delete(TABLE, "func=? AND ckey=?", new String[]{item.funcCode, item.configKey});
        }
        notifyChange();
    }

    /** Items already confirmed (dirty 0). */
    public List<ConfigItem> loadStored() {
        return query("dirty=0", null);
    }

    public List<ConfigItem> loadPending() {
        return query("dirty=1", null);
    }

    /** Items whose status is 1. */
    public List<ConfigItem> loadActive() {
        return query("status=1", null);
    }

    public List<ConfigItem> loadAll() {
        return query(null, null);
    }

    private List<ConfigItem> query(String where, String[] args) {
        List<ConfigItem> items = new ArrayList<>();
        Cursor c = db().query(TABLE, new String[]{"func", "ckey", "status", "utime", "dirty"},
                where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                ConfigItem item = new ConfigItem(c.getString(0), c.getString(1));
                item.status = c.getInt(2);
                item.updateTime = c.getLong(3);
                item.dirty = c.getInt(4);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    private void notifyChange() {
        Context context = FantasyCore.getAppContext();
        context.getContentResolver().notifyChange(FantasyProvider.getUri(context), null);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "fantasy.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE items (func TEXT NOT NULL, ckey TEXT NOT NULL, status INTEGER,"
                    + " utime INTEGER, dirty INTEGER, PRIMARY KEY (func, ckey))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
