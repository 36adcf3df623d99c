package org.ellalor.credit.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.ellalor.credit.dao.CreditDBProvider;

/**
 * A task of the task list (task/get), cached in the task_list table (provider code 100).
 * completeState: 0 not done, 1 in progress, 2 done with points to receive, 3 received.
 */
public class CreditTaskModel extends CreditItem implements Parcelable {
    public int taskId;
    public int taskType;
    public String description;
    public int auto;
    public String img;
    public int completeState;
    public int sort;
    public int limit = -1;
    public int interval;
    public long stamp;
    public int stat = 1;
    public int completeNum;
    public int limitNum;
    public long unReceiveScore;
    public float boon;
    public int currency;
    public String rpktId;
    public String cashSymbol;
    public String cashShow;

    public static CreditTaskModel fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        CreditTaskModel task = new CreditTaskModel();
        task.taskId = object.optInt("id");
        task.taskType = object.optInt("type");
        task.name = object.optString("title");
        task.description = object.optString("desc");
        task.credit = object.optLong("credit");
        task.auto = object.optInt("auto");
        task.img = object.optString("img");
        task.completeState = object.optInt("complete");
        task.sort = object.optInt("sort");
        task.limit = object.optInt("limit", -1);
        task.interval = object.optInt("interval");
        task.completeNum = object.optInt("complete_num");
        task.limitNum = object.optInt("limit_num");
        task.unReceiveScore = object.optLong("un_receive_score");
        task.boon = (float) object.optDouble("boon", 0);
        task.currency = object.optInt("currency");
        task.rpktId = object.optString("rpkt_id", null);
        task.cashSymbol = object.optString("cash_symbol", null);
        task.cashShow = object.optString("cash_show", null);
        task.stamp = System.currentTimeMillis();
        return task;
    }

    public static CreditTaskModel parse(JSONObject object) {
        return fromJson(object);
    }

    /**
     * A red envelope won at check-in, shown like a red packet task.
     */
    public static CreditTaskModel fromCheckInModel(AwardInfo award) {
        CreditTaskModel task = new CreditTaskModel();
        task.taskType = 8888;
        task.name = award.name;
        task.description = award.description;
        task.img = award.iconUrl;
        task.boon = award.redEnvelopeValue;
        task.currency = 1;
        task.completeState = 2;
        return task;
    }

    static CreditTaskModel build(Cursor cursor) {
        CreditTaskModel task = new CreditTaskModel();
        task.taskId = cursor.getInt(cursor.getColumnIndex("task_id"));
        task.taskType = cursor.getInt(cursor.getColumnIndex("task_type"));
        task.name = cursor.getString(cursor.getColumnIndex("title"));
        task.description = cursor.getString(cursor.getColumnIndex("desc"));
        task.credit = cursor.getLong(cursor.getColumnIndex("credit"));
        task.auto = cursor.getInt(cursor.getColumnIndex("auto"));
        task.img = cursor.getString(cursor.getColumnIndex("img"));
        task.completeState = cursor.getInt(cursor.getColumnIndex("complete"));
        task.sort = cursor.getInt(cursor.getColumnIndex("sort"));
        task.limit = cursor.getInt(cursor.getColumnIndex("_limit"));
        task.interval = cursor.getInt(cursor.getColumnIndex("_interval"));
        task.stamp = cursor.getLong(cursor.getColumnIndex("stamp"));
        task.stat = cursor.getInt(cursor.getColumnIndex("_stat"));
        task.completeNum = cursor.getInt(cursor.getColumnIndex("complete_num"));
        task.limitNum = cursor.getInt(cursor.getColumnIndex("limit_num"));
        task.unReceiveScore = cursor.getLong(cursor.getColumnIndex("un_ReceiveScore"));
        // _boon is kept as whole hundredths, like the goods table.
        task.boon = cursor.getLong(cursor.getColumnIndex("_boon")) / 100f;
        task.currency = cursor.getInt(cursor.getColumnIndex("_currency"));
        task.rpktId = cursor.getString(cursor.getColumnIndex("_rpkt_id"));
        task.cashSymbol = cursor.getString(cursor.getColumnIndex("_cash_symbol"));
        task.cashShow = cursor.getString(cursor.getColumnIndex("_cash_show"));
        return task;
    }

    ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("task_id", taskId);
        values.put("task_type", taskType);
        values.put("title", name);
        values.put("desc", description);
        values.put("credit", credit);
        values.put("auto", auto);
        values.put("img", img);
        values.put("complete", completeState);
        values.put("sort", sort);
        values.put("_limit", limit);
        values.put("_interval", interval);
        values.put("stamp", stamp > 0 ? stamp : System.currentTimeMillis());
        values.put("_stat", stat);
        values.put("complete_num", completeNum);
        values.put("limit_num", limitNum);
        values.put("un_ReceiveScore", unReceiveScore);
        values.put("_boon", Math.round(boon * 100));
        values.put("_currency", currency);
        values.put("_rpkt_id", rpktId);
        values.put("_cash_symbol", cashSymbol);
        values.put("_cash_show", cashShow);
        return values;
    }

    private static List<CreditTaskModel> query(Context context, String selection, String[] args) {
        List<CreditTaskModel> tasks = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CreditDBProvider.buildUri(context, 100),
                    null, selection, args, "sort ASC");
            while (cursor != null && cursor.moveToNext()) {
                tasks.add(build(cursor));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tasks;
    }

    public static List<CreditTaskModel> loadAll(Context context) {
        return query(context, null, null);
    }

    public static CreditTaskModel loadTaskById(Context context, int taskId) {
        List<CreditTaskModel> tasks = query(context, "task_id=?", new String[]{String.valueOf(taskId)});
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /**
     * Only a task the last task list still holds (_stat 1) is valid.
     */
    public static CreditTaskModel loadValidTaskById(Context context, int taskId) {
        List<CreditTaskModel> tasks = query(context, "task_id=? AND _stat=1", new String[]{String.valueOf(taskId)});
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /**
     * The points that the listed tasks hold and that are not received yet.
     */
    public static long getTotalCoins(Context context) {
        long total = 0;
        for (CreditTaskModel task : query(context, "complete=2 AND _stat=1", null)) {
            total += task.unReceiveScore;
        }
        return total;
    }

    public static boolean updateTask(Context context, CreditTaskModel task) {
        if (task == null) {
            return false;
        }
        try {
            int rows = context.getContentResolver().update(CreditDBProvider.buildUri(context, 100),
                    task.toValues(), "task_id=?", new String[]{String.valueOf(task.taskId)});
            if (rows <= 0) {
                context.getContentResolver().insert(CreditDBProvider.buildUri(context, 100), task.toValues());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces the cached list: rows the new list does not hold are marked gone (_stat 0).
     */
    public static void saveAll(Context context, List<CreditTaskModel> tasks) {
        if (tasks == null) {
            return;
        }
        ContentValues gone = new ContentValues();
        gone.put("_stat", 0);
        try {
            context.getContentResolver().update(CreditDBProvider.buildUri(context, 100), gone, null, null);
        } catch (Exception e) {
        }
        for (CreditTaskModel task : tasks) {
            if (task != null) {
                task.stat = 1;
                updateTask(context, task);
            }
        }
    }

    public static void markPending(Context context, List<CreditTaskModel> tasks) {
        saveAll(context, tasks);
    }

    /**
     * Keeps the progress counted on this device since the list was fetched: a stored row with
     * more completions than the server reports wins.
     */
    public void updateProgress(Context context) {
        CreditTaskModel local = loadTaskById(context, taskId);
        if (local != null && local.completeNum > completeNum) {
            completeNum = local.completeNum;
            completeState = Math.max(completeState, local.completeState);
            unReceiveScore = Math.max(unReceiveScore, local.unReceiveScore);
        }
    }

    public void refresh(Context context) {
        updateProgress(context);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return taskId == ((CreditTaskModel) o).taskId;
    }

    @Override
    public int hashCode() {
        return taskId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeInt(taskType);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeLong(credit);
        dest.writeInt(auto);
        dest.writeString(img);
        dest.writeInt(completeState);
        dest.writeInt(sort);
        dest.writeInt(limit);
        dest.writeInt(interval);
        dest.writeLong(stamp);
        dest.writeInt(stat);
        dest.writeInt(completeNum);
        dest.writeInt(limitNum);
        dest.writeLong(unReceiveScore);
        dest.writeFloat(boon);
        dest.writeInt(currency);
        dest.writeString(rpktId);
        dest.writeString(cashSymbol);
        dest.writeString(cashShow);
    }

    public static final Creator<CreditTaskModel> CREATOR = new Creator<CreditTaskModel>() {
        @Override
        public CreditTaskModel createFromParcel(Parcel in) {
            CreditTaskModel task = new CreditTaskModel();
            task.taskId = in.readInt();
            task.taskType = in.readInt();
            task.name = in.readString();
            task.description = in.readString();
            task.credit = in.readLong();
            task.auto = in.readInt();
            task.img = in.readString();
            task.completeState = in.readInt();
            task.sort = in.readInt();
            task.limit = in.readInt();
            task.interval = in.readInt();
            task.stamp = in.readLong();
            task.stat = in.readInt();
            task.completeNum = in.readInt();
            task.limitNum = in.readInt();
            task.unReceiveScore = in.readLong();
            task.boon = in.readFloat();
            task.currency = in.readInt();
            task.rpktId = in.readString();
            task.cashSymbol = in.readString();
            task.cashShow = in.readString();
            return task;
        }

        @Override
        public CreditTaskModel[] newArray(int size) {
            return new CreditTaskModel[size];
        }
    };
}
