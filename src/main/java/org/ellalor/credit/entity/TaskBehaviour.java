/*
 * Keeps credit-task achievement rows, inserted through the content provider at code 101, and moves
 * them through _stat values. insertAchievement writes a row as pending (0) and then raises the
 * matching task row's progress at code 100. loadPendingAndLock reads the pending rows of one
 * achieve_type and locks them as 2 with a commit stamp. markReceived then moves locked rows to 1,
 * or markPending returns them to 0; both only change rows still at 2. Every read builds its
 * objects through fromCursor.
 */
package org.ellalor.credit.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.dao.CreditDBProvider;

/**
 * Plain data holder with public fields; -1 means a value was never loaded or set.
 */
public class TaskBehaviour implements Serializable {
    public int taskId = -1;
    public int taskType = -1;
    public long time = -1;
    // _stat: 0 pending, 1 received, 2 locked for commit
    public int stat = -1;
    /**
     * Mirrors the achieve_type column; tryAchieve inserts with 1.
     */
    public int auto = 0;
    public long commitTime = -1;
    public long createTime = -1;
    /**
     * Stays -1 until fromCursor reads the row or insertAchievement parses it from the returned
     * URI; a value above 0 blocks a second insert.
     */
    public long rowId = -1;
    public String content = null;

    /**
     * Builds an IN list from the rowIds, so rowIds 5 and 9 give "_id in (5,9) and _stat=2". Only
     * locked rows go back to pending. A null or empty list returns 0 without touching the
     * provider.
     */
    public static int markPending(Context context, List<TaskBehaviour> list) {
        int affect = 0;
        if (list != null && list.size() != 0) {
            StringBuffer idbuf = new StringBuffer();
            idbuf.append("(");
            boolean first = true;
            for (TaskBehaviour b : list) {
                if (!first) {
                    idbuf.append(",");
                }
                idbuf.append(b.rowId);
                first = false;
            }
            idbuf.append(")");

            ContentValues cv = new ContentValues();
            cv.put("_stat", 0);
            affect = context.getContentResolver().update(CreditDBProvider.buildUri(context, 101), cv,
                    "_id in " + idbuf.toString() + " and _stat=2",
                    null);
        }
        return affect;
    }

    /**
     * Keys the result by taskId while reading rows newest first, so a later put replaces an
     * earlier one. Each task therefore keeps its oldest pending row. A read error is swallowed and
     * returns whatever was collected so far.
     */
    public static SparseArray<TaskBehaviour> loadPendingByType(Context context, int auto) {
        SparseArray<TaskBehaviour> ret = new SparseArray<>();
        Cursor c = context.getContentResolver().query(
                CreditDBProvider.buildUri(context, 101),
                null,
                "_stat=0 AND achieve_type=" + auto,
                null,
                "_id desc");
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        TaskBehaviour b = fromCursor(c);
                        ret.put(b.taskId, b);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                c.close();
            }
        }
        return ret;
    }

    /**
     * Returns every received row for one task and type, newest first, or an empty list on no match
     * or error.
     */
    public static List<TaskBehaviour> loadReceivedByTask(Context context, int taskid, int auto) {
        List<TaskBehaviour> ret = new ArrayList<>();
        Cursor c = context.getContentResolver().query(
                CreditDBProvider.buildUri(context, 101),
                null,
                "_stat=1 AND achieve_type=" + auto + " AND task_id=" + taskid,
                null,
                "_id desc");
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        TaskBehaviour b = fromCursor(c);
                        ret.add(b);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                c.close();
            }
        }
        return ret;
    }

    /**
     * rowId is read with getInt, and time and createTime both come from the same stamp column;
     * commitTime comes from cstamp.
     */
    public static TaskBehaviour fromCursor(Cursor c) {
        TaskBehaviour ret = new TaskBehaviour();
        ret.rowId = c.getInt(c.getColumnIndex("_id"));
        ret.content = c.getString(c.getColumnIndex("extra"));
        ret.time = c.getLong(c.getColumnIndex("stamp"));

        ret.stat = c.getInt(c.getColumnIndex("_stat"));
        ret.commitTime = c.getLong(c.getColumnIndex("cstamp"));
        ret.taskType = c.getInt(c.getColumnIndex("task_type"));
        ret.taskId = c.getInt(c.getColumnIndex("task_id"));
        ret.createTime = c.getLong(c.getColumnIndex("stamp"));
        ret.auto = c.getInt(c.getColumnIndex("achieve_type"));
        return ret;
    }

    /**
     * Sets complete_num to completeNum + 1. For task.auto 1, complete is 0 until that count
     * reaches limitNum, so completeNum 2 and limitNum 3 give 3 and complete 1. Other tasks get
     * complete 2 and add their credit to un_ReceiveScore. Update errors are swallowed.
     */
    private void updateTaskProgress(Context context, CreditTaskModel task) {
        if (task == null) {
            return;
        }
        ContentValues values = new ContentValues();
        int num = task.completeNum + 1;
        values.put("complete_num", num);
        if (task.auto == 1) {
            values.put("complete"
                    , num < task.limitNum ? 0 : 1);
        } else {
            values.put("complete", 2);
            values.put("un_ReceiveScore", task.unReceiveScore + task.credit);
        }
        try {
            context.getContentResolver().update(CreditDBProvider.buildUri(context, 100), values,
                    "task_id=?",
                    new String[]{String.valueOf(task.taskId)});

        } catch (Exception e) {
        }
    }

    /**
     * Copies every bundle entry into a JSON object and skips values JSONObject rejects. A null or
     * empty bundle leaves content unchanged.
     */
    public static void setExtraFromBundle(TaskBehaviour taskBehaviour, Bundle extra) {
        if (extra == null || extra.isEmpty()) {
            return;
        }
        JSONObject j = new JSONObject();
        Set<String> keys = extra.keySet();
        for (String k : keys) {
            try {
                j.put(k, extra.get(k));
            } catch (JSONException e) {
            }
        }
        taskBehaviour.content = j.toString();
    }

    /**
     * Same IN-list update as markPending, but moves locked rows to received (1); returns the count
     * changed.
     */
    public static int markReceived(Context context, List<TaskBehaviour> list) {
        int affect = 0;
        if (list != null && list.size() != 0) {
            StringBuffer idbuf = new StringBuffer();
            idbuf.append("(");
            boolean first = true;
            for (TaskBehaviour b : list) {
                if (!first) {
                    idbuf.append(",");
                }
                idbuf.append(b.rowId);
                first = false;
            }
            idbuf.append(")");
            ContentValues cv = new ContentValues();
            cv.put("_stat", 1);
            affect = context.getContentResolver().update(CreditDBProvider.buildUri(context,
                    101),
                    cv,
                    "_id in " + idbuf.toString() + " and _stat=2",
                    null
            );
        }
        return affect;
    }

    /**
     * Rows come newest first, but each pass overwrites ret, so the row kept is the one with the
     * smallest _id among this task's non-received rows. Returns null when none match.
     */
    public static TaskBehaviour loadLatestByTask(Context context, int taskid) {
        Cursor c = context.getContentResolver().query(
                CreditDBProvider.buildUri(context, 101),
                null,
                "task_id=" + taskid + " AND _stat<>1",
                null,
                "_id desc");
        TaskBehaviour ret = null;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        ret = fromCursor(c);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                AccountHelper.closeQuietly(c);
            }
        }
        return ret;
    }

    /**
     * Callers must later settle the returned rows with markReceived or markPending, because the
     * rows stay at 2 until then.
     */
    public static List<TaskBehaviour> loadPendingAndLock(Context context, int auto) {
        List<TaskBehaviour> ret = new ArrayList<TaskBehaviour>();
        Cursor c = context.getContentResolver().query(
                CreditDBProvider.buildUri(context, 101),
                null,
                "_stat=0 AND achieve_type=" + auto,
                null,
                "_id desc");

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        TaskBehaviour b = fromCursor(c);
                        ret.add(b);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                c.close();
            }
        }
        // An empty result skips the lock update.
        if (ret.size() == 0) {
            return ret;
        }

        markCommitted(context, ret);

        return ret;
    }

    /**
     * Sets every listed row to 2 and stamps cstamp with the current time. The update is keyed only
     * on the ids, so any prior status is overwritten. If no row changes, the caller's list is
     * emptied so nothing is treated as locked.
     */
    private static void markCommitted(Context context, List<TaskBehaviour> ret) {
        // lock
        StringBuffer idbuf = new StringBuffer();
        idbuf.append("(");
        boolean first = true;
        for (TaskBehaviour b : ret) {
            if (!first) {
                idbuf.append(",");
            }
            first = false;
            idbuf.append(b.rowId);
        }
        idbuf.append(")");

        ContentValues cv = new ContentValues();
        cv.put("_stat", 2);
        cv.put("cstamp", System.currentTimeMillis());

        int effect = context.getContentResolver().update(CreditDBProvider.buildUri(context, 101),
                cv, "_id in " + idbuf.toString(),
                null);
        if (effect <= 0) {
            ret.clear();
        }
    }

    /**
     * Removes every behaviour row of the task and returns the deleted count, or -1 if the provider
     * throws.
     */
    public static int deleteByTask(Context context, int taskid) {
        try {
            return context.getContentResolver().delete(CreditDBProvider.buildUri(context, 101),
                    "task_id= ?",
                    new String[]{
                            String.valueOf(taskid)
                    });
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A task that loadValidTaskById does not return reaches insertAchievement as null, which
     * returns false.
     */
    private boolean tryAchieveOfType(Context context, int auto) {
        CreditTaskModel ct = CreditTaskModel.loadValidTaskById(context, taskId);
        return insertAchievement(context, auto, ct);

    }

    public String getContent() {
        return content;
    }

    public boolean tryAchieve(Context context) {
        return tryAchieveOfType(context, 1);
    }

    /**
     * Returns true at once for an object that already has a rowId, so a repeated call does not
     * insert twice. A null task returns false before any write.
     */
    public boolean insertAchievement(Context context, int auto, CreditTaskModel task) {
        if (rowId > 0) {
            // inserted and return OK
            return true;
        }

        ContentValues values = new ContentValues();

        if (task != null) {
            values.put("task_id", task.taskId);
            values.put("task_type", task.taskType);
            values.put("extra", getContent());
            createTime = System.currentTimeMillis();
            values.put("stamp", createTime);
            values.put("_stat", 0);
            values.put("credit", task.credit);
            values.put("achieve_type", auto);
            // Type 1 rows get the current millis as unique_id; other types use this object's
            // taskId field, not task.taskId.
            String uid = String.valueOf(auto == 1 ? System.currentTimeMillis() : taskId);
            values.put("unique_id", uid);
        } else {
            return false;
        }

        try {
            Uri uri = context.getContentResolver().insert(CreditDBProvider.buildUri(context, 101), values);
            if (uri == null) {
                return false;
            }
            // The new row id is taken from the second path segment. If there is none, rowId stays
            // -1, yet progress is still updated and true returned.
            List<String> segs = uri.getPathSegments();
            if (segs.size() > 1) {
                rowId = Long.parseLong(segs.get(1));
            }

            updateTaskProgress(context, task);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * rowId is left out of the text.
     */
    @Override
    public String toString() {
        return "TaskBehaviour{" +
                "taskId=" + taskId +
                ", taskType=" + taskType +
                ", time=" + time +
                ", stat=" + stat +
                ", auto=" + auto +
                ", commitTime=" + commitTime +
                ", createTime=" + createTime +
                ", content='" + content + '\'' +
                '}';
    }

}
