/*
 * Keeps search queries in table s_h, one row per distinct text, newest first by _id. addEntry
 * deletes any row with the same text before inserting, so a repeated query moves to the top with a
 * fresh id. loadEntries reads the 11 newest texts and hands them to the callback, then trims every
 * row older than the 11th. Each helper opens and closes HistoryDatabase on its own, and inside
 * addEntry these pairs nest within its outer open, which the reference count allows.
 */
package org.solrirel.searchbrowser.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储历史记录
 * 
 */
class HistoryStore {
    private static final String TAG = "a";
    private HistoryDatabase database;
    private Context context;

    HistoryStore(final Context context) {
        this.context = context;
        this.database = new HistoryDatabase(context);
    }

    /**
     * 构建查询语句
     * 
     * @param start
     * @return
     */
    private final String buildQuery(final int start) {
        // Selects the newest rows by descending _id; for example, start 11 limits the result to 11
        // rows.
        StringBuilder strbuilder = new StringBuilder(100);
        strbuilder.append("select _id").append(",text").append(",time").append(" from s_h");
        strbuilder.append(" order by ").append("_id desc ").append(" limit " + start).append(" -- ");
        return strbuilder.toString();
    }

    /**
     * 删除指定时间以前的历史记录
     * 
     * @param time
     */
    private final void deleteOlderThan(final long time) {
        if (database.open()) {
            // Builds the clause "time < T" with T written directly into it as a number.
            StringBuilder strbuilder = new StringBuilder("time");
            strbuilder.append(" < " + time);
            try {
                database.deleteRows("s_h", strbuilder.toString(), null);
            } catch (Exception e) {
            }
        }
        database.close();
    }

    /**
     * 删除历史记录
     * 
     * @param text
     */
    private final void deleteEntry(final String text) {
        if (database.open()) {
            // Doubles single quotes so the text stays inside the quoted SQL literal; for example,
            // it's becomes it''s.
            String query = text.replace("'", "''");
            StringBuilder strbuilder = new StringBuilder("text");
            strbuilder.append(" = '" + query);
            strbuilder.append("'");
            try {
                database.deleteRows("s_h", strbuilder.toString(), null);
            } catch (Exception e) {
            }
        }
        database.close();
    }

    /**
     * 裁剪历史记录，删除最近11条之外的记录
     */
    private void trimHistory() {
        // Reads the 11 newest rows; if all 11 exist, the time of the last one becomes the cutoff.
        // With 15 rows, the 4 whose time is below that cutoff are deleted, and the 11th row itself
        // stays because the comparison is strict.
        String sql = buildQuery(11);
        if (sql == null) {
            return;
        }
        long time = 0;
        if (database.open()) {
            Cursor cursor = null;
            try {
                cursor = database.getDatabase().rawQuery(sql.toString(), null);
                if (cursor != null && cursor.getCount() >= 11) {
                    cursor.moveToLast();
                    time = cursor.getLong(cursor.getColumnIndex("time"));
                }
            } catch (Exception e) {
                // A query error leaves the cutoff at 0, which skips the delete.
                time = 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The database is closed before deleteOlderThan runs, because that method opens its own
        // connection.
        database.close();
        if (time > 0) {
            deleteOlderThan(time);
        }
    }

    /**
     * 插入一个历史记录
     * 
     * @param text
     * @param time
     */
    private final void insertEntry(final String text, final long time) {
        // Does not open the database itself and relies on addEntry's open; insertRow returns 0 if
        // the database is closed.
        ContentValues cv = new ContentValues();
        cv.put("text", text);
        cv.put("time", time);
        try {
            database.insertRow("s_h", cv);
        } catch (Exception e) {

        }
    }

    /**
     * 是否包含此历史记录
     * 
     * @param text
     * @return
     */
    private final boolean containsEntry(final String text) {
        boolean found = false;
        if (database.open()) {
            StringBuilder strbuilder = new StringBuilder(100);
            String query = text.replace("'", "''");
            strbuilder.append("select * from ").append("s_h");
            strbuilder.append(" where ").append("text").append("='").append(query);
            strbuilder.append("'");
            Cursor cursor = null;
            try {
                cursor = database.getDatabase().rawQuery(strbuilder.toString(), null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    // Any row with exactly this text counts as present.
                    found = count > 0 ? true : false;
                }
            } catch (Exception e) {
                found = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        database.close();
        return found;
    }

    /**
     * 清除历史记录
     */
    final void clearAll() {
        if (database.open()) {
            try {
                // A null where clause deletes every row in the table.
                database.deleteRecords("s_h", null, null);
            } catch (Exception e) {

            }
        }
        database.close();
    }

    /**
     * 添加新的历史记录
     * 
     * @param query 搜索请求
     * @param time 时间
     */
    final synchronized void addEntry(final String query, final long time) {
        // Synchronized so that two threads cannot both see the text as missing and insert it
        // twice; the check, delete and insert all run under this outer open.
        if (database.open()) {
            if (containsEntry(query)) {
                deleteEntry(query);
            }
            insertEntry(query, time);
        }
        database.close();
    }

    /**
     * 从数据库中加载历史记录
     * 
     * @param callback 加载完毕回调
     */
    public final void loadEntries(final HistoryManager.HistoryCallback callback) {
        String sql = buildQuery(11);
        if (sql == null) {
            return;
        }
        List<String> result = new ArrayList<String>();
        if (database.open()) {
            Cursor cursor = null;
            try {
                cursor = database.getDatabase().rawQuery(sql.toString(), null);
                if (cursor != null) {
                    cursor.getCount();
                    while (cursor.moveToNext()) {
                        // Column 1 is text, following the select order _id, text, time.
                        String text = cursor.getString(1);
                        result.add(text);
                    }
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        database.close();
        if (callback != null) {
            // The callback runs on the calling thread before trimming, and trimming keeps the same
            // 11 rows it just returned.
            callback.onLoaded(result);
        }
        trimHistory();
    }

}
