/*
 * Creates and migrates the SQLite database behind the credit content provider. onCreate runs each
 * CreditTables.createTable inside one transaction. onUpgrade applies numbered steps that alter,
 * create or rebuild tables until the schema reaches version 7. A step that runs after a
 * createTable of the current schema first checks columnExists, because the table may already have
 * the column and a second ADD of it would fail.
 */
package org.ellalor.credit.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens ellalor_credit at version 7. onCreate builds the full current schema, so onUpgrade only runs
 * for databases created at an earlier version.
 */
public class CreditDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the framework call onUpgrade with the stored version as oldVersion. Each
     * raise needs a matching "oldVersion < N" step there, because createTable does not change a
     * table that already exists.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DB_NAME = "ellalor_credit";

    public CreditDBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The five tables are created in one transaction and committed together by
        // setTransactionSuccessful followed by endTransaction.
        db.beginTransaction();
        CreditTables.TaskListTable.createTable(db);
        CreditTables.BehaviorsTable.createTable(db);
        CreditTables.ShareDataTable.createTable(db);
        CreditTables.GoodsTable.createTable(db);
        CreditTables.ActivesTable.createTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are cumulative: each one runs when oldVersion is below its number, in
        // ascending order, so upgrading from 1 applies every step. An exception rolls back every
        // step of this call and is rethrown.
        if (newVersion > oldVersion) {
            try {
                db.beginTransaction();
                // No existence check here: if any of these columns is already present, the ALTER
                // throws and the catch below rolls back the whole upgrade.
                if (oldVersion < 2) {
                    db.execSQL("ALTER TABLE " + CreditTables.TaskListTable.TABLE_NAME + " ADD " + CreditTables.TaskListTable.KEY_COMPLETE_NUM + " INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE " + CreditTables.TaskListTable.TABLE_NAME + " ADD " + CreditTables.TaskListTable.KEY_LIMIT_NUM + " INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE " + CreditTables.TaskListTable.TABLE_NAME + " ADD " + CreditTables.TaskListTable.KEY_UN_RECEIVE_SCORE + " INTEGER DEFAULT 0");
                }
                if (oldVersion < 3) {
                    //新增本地商品table
                    CreditTables.GoodsTable.createTable(db);
                }
                // When oldVersion is below 3, step 3 has just built goods with the current schema,
                // which already has is_vip and validity. Example: upgrading from 2, both checks
                // find the columns and nothing is added.
                if (oldVersion < 4) {
                    //商品table新增is_vip、validity
                    if (!columnExists(db, CreditTables.GoodsTable.TABLE_NAME, CreditTables.GoodsTable.KEY_IS_VIP)) {
                        db.execSQL("ALTER TABLE " + CreditTables.GoodsTable.TABLE_NAME + " ADD " + CreditTables.GoodsTable.KEY_IS_VIP + " INTEGER DEFAULT 0");
                    }
                    if (!columnExists(db, CreditTables.GoodsTable.TABLE_NAME, CreditTables.GoodsTable.KEY_VALIDITY)) {
                        db.execSQL("ALTER TABLE " + CreditTables.GoodsTable.TABLE_NAME + " ADD " + CreditTables.GoodsTable.KEY_VALIDITY + " LONG DEFAULT 0");
                    }
                }
                if (oldVersion < 5) {
                    CreditTables.ActivesTable.createTable(db);
                }
                if (oldVersion < 6) {
                    //修改task_list、goods表，task_list表唯一参数更改为taskId、taskType、rpktId同时唯一
                    db.execSQL("ALTER TABLE " + CreditTables.TaskListTable.TABLE_NAME + " RENAME TO temp_task_db");
                    CreditTables.TaskListTable.createTable(db);
                    // Seventeen target columns are named but the source is SELECT *, so the old
                    // table must have exactly those columns in this order. The remaining new
                    // columns, such as _rpkt_id, get their declared defaults or null.
                    db.execSQL("INSERT INTO " + CreditTables.TaskListTable.TABLE_NAME + "(" +
                            CreditTables.TaskListTable.KEY_ID + "," +
                            CreditTables.TaskListTable.KEY_TASK_ID + "," +
                            CreditTables.TaskListTable.KEY_TASK_TYPE + "," +
                            CreditTables.TaskListTable.KEY_TITLE + "," +
                            CreditTables.TaskListTable.KEY_DESC + "," +
                            CreditTables.TaskListTable.KEY_CREDIT + "," +
                            CreditTables.TaskListTable.KEY_AUTO + "," +
                            CreditTables.TaskListTable.KEY_IMG + "," +
                            CreditTables.TaskListTable.KEY_COMPLETE + "," +
                            CreditTables.TaskListTable.KEY_SORT + "," +
                            CreditTables.TaskListTable.KEY_LIMIT + "," +
                            CreditTables.TaskListTable.KEY_INTERVAL + "," +
                            CreditTables.TaskListTable.KEY_STAMP + "," +
                            CreditTables.TaskListTable.KEY_STAT + "," +
                            CreditTables.TaskListTable.KEY_COMPLETE_NUM + "," +
                            CreditTables.TaskListTable.KEY_LIMIT_NUM + "," +
                            CreditTables.TaskListTable.KEY_UN_RECEIVE_SCORE +
                            ") SELECT * FROM temp_task_db ");
                    db.execSQL("DROP TABLE temp_task_db");

                    // These guards matter when goods was created by step 3 in this same call,
                    // since that schema already has _boon, _currency and _cash_symbol.
                    if (!columnExists(db, CreditTables.GoodsTable.TABLE_NAME, CreditTables.GoodsTable.KEY_BOON)) {
                        db.execSQL("ALTER TABLE " + CreditTables.GoodsTable.TABLE_NAME + " ADD " + CreditTables.GoodsTable.KEY_BOON + " INTEGER DEFAULT 0");
                    }
                    if (!columnExists(db, CreditTables.GoodsTable.TABLE_NAME, CreditTables.GoodsTable.KEY_CURRENCY)) {
                        db.execSQL("ALTER TABLE " + CreditTables.GoodsTable.TABLE_NAME + " ADD " + CreditTables.GoodsTable.KEY_CURRENCY + " INTEGER DEFAULT 0");
                    }
                    if (!columnExists(db, CreditTables.GoodsTable.TABLE_NAME, CreditTables.GoodsTable.KEY_CASH_SYMBOL)) {
                        db.execSQL("ALTER TABLE " + CreditTables.GoodsTable.TABLE_NAME + " ADD " + CreditTables.GoodsTable.KEY_CASH_SYMBOL + " TEXT");
                    }
                }
                if (oldVersion < 7) {
                    // If step 6 ran in this call, the rebuilt task_list already has _cash_show. In
                    // that case only a database opened at version 6 gets the ADD. Example: from 5,
                    // this check finds the column and skips it.
                    if (!columnExists(db, CreditTables.TaskListTable.TABLE_NAME, CreditTables.TaskListTable.KEY_CASH_SHOW)) {
                        db.execSQL("ALTER TABLE " + CreditTables.TaskListTable.TABLE_NAME + " ADD " + CreditTables.TaskListTable.KEY_CASH_SHOW + " TEXT");
                    }
                }
                // This is reached only when every step succeeded. Without it, endTransaction rolls
                // back all steps.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                // Rethrown unchecked, so the failure leaves onUpgrade, and with it the database
                // open, carrying the original cause.
                throw new RuntimeException(ex);
            } finally {
                db.endTransaction();
            }
        }
    }

    //通过建表语句判断是否包含该列
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        // Reads the CREATE statement that SQLite keeps for the table in sqlite_master. The table
        // name is formatted into the SQL text rather than bound as an argument.
        String sql = String.format("select sql from sqlite_master where type = 'table' and name = '%s'", tableName);
        String ddl = null;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ddl = cursor.getString(cursor.getColumnIndex("sql"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No row means the table does not exist, which gives false. Otherwise any occurrence of
        // the column name in the statement text counts as present.
        return ddl != null && ddl.contains(columnName);
    }
}
