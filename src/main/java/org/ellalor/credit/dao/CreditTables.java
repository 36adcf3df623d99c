/*
 * Declares the column names and CREATE statements for the five credit tables. Each nested class
 * pairs its constants with a createTable that builds the statement in a StringBuilder and runs it
 * through execSQL. CreditDBHelper calls these from onCreate and from its upgrade steps.
 * CreditDBProvider uses the TABLE_NAME values to resolve URIs and the share_data columns to fill
 * its map. The UNIQUE constraints declared here decide what the provider's replacing inserts do
 * with duplicates.
 */
package org.ellalor.credit.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of the ellalor_credit tables. Every createTable uses IF NOT EXISTS, so on an existing table
 * it changes nothing, and columns the table lacks are not added.
 */
public class CreditTables {


    /**
     * Rows of this table are reset and then read by the provider's behaviors query. TABLE_NAME is
     * package-private, so code outside this package reaches the table through the provider URI.
     */
    public static class BehaviorsTable {
        static final String TABLE_NAME = "behaviors";
        public static final String KEY_ID = "_id";
        public static final String KEY_TASK_ID = "task_id";
        public static final String KEY_EXTRA = "extra";
        public static final String KEY_STAMP = "stamp";
        public static final String KEY_TASK_TYPE = "task_type";
        public static final String KEY_CREDIT = "credit";
        public static final String KEY_ACHIEVE_TYPE = "achieve_type";
        /**
         * Compared with System.currentTimeMillis in resetExpiredBehaviors, so values are epoch
         * milliseconds. The default 0 is always at or below the five-minute cutoff, so a row with
         * status 2 and cstamp 0 gets reset.
         */
        public static final String KEY_CSTAMP = "cstamp";
        /**
         * UNIQUE without a conflict clause: a plain insert with a taken unique_id fails, while the
         * provider's CONFLICT_REPLACE insert replaces the old row. SQLite treats NULLs as distinct
         * here, so rows without a unique_id never clash.
         */
        public static final String KEY_UNIQUE_ID = "unique_id";
        //本地状态
        public static final String KEY_STAT = "_stat";


        /**
         * stamp and task_type are NOT NULL with no default, so each insert must supply them.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder _builder = new StringBuilder();
            _builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ( ")
                    .append(KEY_ID).append(" INTEGER ").append("PRIMARY KEY AUTOINCREMENT")
                    .append(",").append(KEY_TASK_ID).append(" TEXT")
                    .append(",").append(KEY_EXTRA).append(" TEXT")
                    .append(",").append(KEY_STAMP).append(" INTEGER ").append("NOT NULL")
                    .append(",").append(KEY_TASK_TYPE).append(" INTEGER ").append("NOT NULL")
                    .append(",").append(KEY_CREDIT).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_ACHIEVE_TYPE).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_CSTAMP).append(" INTEGER ").append("NOT NULL").append(" DEFAULT 0")
                    .append(",").append(KEY_UNIQUE_ID).append(" TEXT UNIQUE")
                    .append(",").append(KEY_STAT).append(" INTEGER DEFAULT 0);");
            db.execSQL(_builder.toString());
        }
    }


    public static class GoodsTable {
        static final String TABLE_NAME = "goods";
        public static final String KEY_ID = "_id";
        public static final String KEY_GOODS_ID = "goods_id";
        public static final String KEY_GOODS_TYPE = "goods_type";
        public static final String KEY_NAME = "name";
        public static final String KEY_SCORE = "score";
        public static final String KEY_GOODS_DESC = "goods_desc";
        public static final String KEY_GOODS_IMG = "goods_img";
        public static final String KEY_GOODS_TAG = "goods_tag";
        public static final String KEY_ORI_SCORE = "ori_score";
        public static final String KEY_GOODS_SOLD = "goods_sold";
        public static final String KEY_LEFT_NUM = "left_num";
        /**
         * CreditDBHelper adds is_vip and validity in its version 4 step, and _currency, _boon and
         * _cash_symbol in its version 6 step, when an older goods table lacks them.
         */
        public static final String KEY_IS_VIP = "is_vip";
        /**
         * LONG is not an SQLite type keyword; under SQLite's affinity rules it gives the column
         * NUMERIC affinity.
         */
        public static final String KEY_VALIDITY = "validity";
        public static final String KEY_CURRENCY = "_currency";
        public static final String KEY_BOON = "_boon";
        public static final String KEY_CASH_SYMBOL = "_cash_symbol";


        public static void createTable(SQLiteDatabase db) {
            StringBuilder _builder = new StringBuilder();
            // The table-level ON CONFLICT REPLACE applies even to plain inserts. Writing an
            // existing goods_id deletes the old row first, and when _id is not supplied the new
            // row gets a fresh _id.
            _builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ( ")
                    .append(KEY_ID).append(" INTEGER ").append("PRIMARY KEY AUTOINCREMENT")
                    .append(",").append(KEY_GOODS_ID).append(" INTEGER ").append("NOT NULL")
                    .append(",").append(KEY_GOODS_TYPE).append(" TEXT")
                    .append(",").append(KEY_NAME).append(" TEXT")
                    .append(",").append(KEY_SCORE).append(" INTEGER ").append("NOT NULL")
                    .append(",").append(KEY_GOODS_DESC).append(" TEXT")
                    .append(",").append(KEY_GOODS_IMG).append(" TEXT")
                    .append(",").append(KEY_GOODS_TAG).append(" TEXT")
                    .append(",").append(KEY_ORI_SCORE).append(" INTEGER")
                    .append(",").append(KEY_GOODS_SOLD).append(" INTEGER")
                    .append(",").append(KEY_LEFT_NUM).append(" INTEGER")
                    .append(",").append(KEY_IS_VIP).append(" INTEGER")
                    .append(",").append(KEY_VALIDITY).append(" LONG")
                    .append(",").append(KEY_CURRENCY).append(" INTEGER").append(" DEFAULT 0")
                    .append(",").append(KEY_BOON).append(" INTEGER").append(" DEFAULT 0")
                    .append(",").append(KEY_CASH_SYMBOL).append(" TEXT")
                    .append(",UNIQUE(").append(KEY_GOODS_ID).append(") ON CONFLICT REPLACE);");
            db.execSQL(_builder.toString());
        }
    }

    /**
     * share_data declares no primary key, so rows are addressed by SQLite's implicit rowid, which
     * is what the provider's insert appends to the returned URI.
     */
    public static class ShareDataTable {
        public static final String TABLE_NAME = "share_data";
        public static final String KEY_SHARE_KEY = "share_key";
        public static final String KEY_SHARE_VALUE = "share_value";

        public static void createTable(SQLiteDatabase db) {
            StringBuilder _builder = new StringBuilder();
            // UNIQUE on share_key is what makes the provider's replacing insert overwrite the
            // value of an existing key instead of adding a second row.
            _builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ( ")
                    .append(KEY_SHARE_KEY).append(" TEXT ").append("UNIQUE")
                    .append(",").append(KEY_SHARE_VALUE).append(" TEXT);");
            db.execSQL(_builder.toString());
        }
    }

    public static class ActivesTable {
        public static final String TABLE_NAME = "actives";
        public static final String KEY_ID = "_id";
        public static final String KEY_ACTIVES_ID = "actives_id";
        /**
         * The column is named goods_type in this table, so SQL against actives must use that text.
         */
        public static final String KEY_ACTIVES_TYPE = "goods_type";
        public static final String KEY_NAME = "name";
        public static final String KEY_ICON_URL = "icon_url";
        public static final String KEY_URL = "url";
        public static final String KEY_NAME_RES = "name_res";
        public static final String KEY_ICON_RES = "icon_res";

        public static void createTable(SQLiteDatabase db) {
            StringBuilder _builder = new StringBuilder();
            // Same replace rule as goods, keyed on actives_id: a second row with an existing
            // actives_id replaces the first.
            _builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ( ")
                    .append(KEY_ID).append(" INTEGER ").append("PRIMARY KEY AUTOINCREMENT")
                    .append(",").append(KEY_ACTIVES_ID).append(" INTEGER ").append("NOT NULL")
                    .append(",").append(KEY_ACTIVES_TYPE).append(" TEXT")
                    .append(",").append(KEY_NAME).append(" TEXT")
                    .append(",").append(KEY_ICON_URL).append(" TEXT")
                    .append(",").append(KEY_URL).append(" TEXT")
                    .append(",").append(KEY_NAME_RES).append(" TEXT")
                    .append(",").append(KEY_ICON_RES).append(" TEXT")
                    .append(",UNIQUE(").append(KEY_ACTIVES_ID).append(") ON CONFLICT REPLACE);");
            db.execSQL(_builder.toString());
        }
    }


    public static class TaskListTable {
        static final String TABLE_NAME = "task_list";
        public static final String KEY_ID = "_id";
        public static final String KEY_TASK_ID = "task_id";
        public static final String KEY_TASK_TYPE = "task_type";
        public static final String KEY_TITLE = "title";
        public static final String KEY_DESC = "desc";
        public static final String KEY_CREDIT = "credit";
        public static final String KEY_AUTO = "auto";
        public static final String KEY_IMG = "img";
        public static final String KEY_COMPLETE = "complete";
        public static final String KEY_SORT = "sort";
        public static final String KEY_LIMIT = "_limit";
        public static final String KEY_INTERVAL = "_interval";
        public static final String KEY_STAMP = "stamp";
        public static final String KEY_STAT = "_stat";
        public static final String KEY_COMPLETE_NUM = "complete_num";
        public static final String KEY_LIMIT_NUM = "limit_num";
        public static final String KEY_UN_RECEIVE_SCORE = "un_ReceiveScore";
        public static final String KEY_BOON = "_boon";
        public static final String KEY_CURRENCY = "_currency";
        /**
         * This is part of the three-column key, and rows copied by the version 6 rebuild in
         * CreditDBHelper get null here.
         */
        public static final String KEY_RPKT_ID = "_rpkt_id";
        public static final String KEY_CASH_SYMBOL = "_cash_symbol";
        public static final String KEY_CASH_SHOW = "_cash_show";

        /**
         * Changes to this statement do not reach existing databases. A new column also needs a
         * guarded ALTER in a new CreditDBHelper upgrade step and a version raise, as _cash_show
         * has at version 7.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder _builder = new StringBuilder();
            // The three-column UNIQUE carries no conflict clause, so a plain insert of a duplicate
            // triple fails while the provider's insert replaces it. SQLite treats NULLs as
            // distinct in it. Example: (7, 1, null) inserted twice gives two rows, while (7, 1,
            // "a") twice leaves one.
            _builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ( ")
                    .append(KEY_ID).append(" INTEGER ").append("PRIMARY KEY AUTOINCREMENT")
                    .append(",").append(KEY_TASK_ID).append(" INTEGER")
                    .append(",").append(KEY_TITLE).append(" TEXT")
                    .append(",").append(KEY_DESC).append(" TEXT")
                    .append(",").append(KEY_TASK_TYPE).append(" INTEGER ").append("NOT NULL")
                    .append(",").append(KEY_CREDIT).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_AUTO).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_IMG).append(" TEXT")
                    .append(",").append(KEY_COMPLETE).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_SORT).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_LIMIT).append(" INTEGER DEFAULT -1")
                    .append(",").append(KEY_INTERVAL).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_STAMP).append(" INTEGER ").append("NOT NULL")
                    .append(",").append(KEY_STAT).append(" INTEGER DEFAULT 1")
                    .append(",").append(KEY_COMPLETE_NUM).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_LIMIT_NUM).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_UN_RECEIVE_SCORE).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_BOON).append(" LONG DEFAULT 0")
                    .append(",").append(KEY_CURRENCY).append(" INTEGER DEFAULT 0")
                    .append(",").append(KEY_RPKT_ID).append(" TEXT")
                    .append(",").append(KEY_CASH_SYMBOL).append(" TEXT")
                    .append(",").append(KEY_CASH_SHOW).append(" TEXT")
                    .append(",UNIQUE(").append(KEY_TASK_ID).append(",").append(KEY_TASK_TYPE).append(",").append(KEY_RPKT_ID).append("));");
            db.execSQL(_builder.toString());
        }
    }
}
