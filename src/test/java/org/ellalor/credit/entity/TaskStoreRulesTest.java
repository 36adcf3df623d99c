package org.ellalor.credit.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;

import org.ellalor.credit.dao.CreditTables;
import org.ellalor.credit.manager.CreditPreferences;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The task cache in the credit database, which the task list, reports and receipts rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskStoreRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static CreditTaskModel task(int id, int auto, int complete, long unReceived) throws Exception {
        return CreditTaskModel.fromJson(new JSONObject().put("id", id).put("title", "Task " + id).put("credit", 10)
                .put("auto", auto).put("complete", complete).put("limit_num", 2).put("un_receive_score", unReceived));
    }

    @Test
    public void aNewListReplacesTheOldOneAndCountsUnreceivedPoints() throws Exception {
        CreditTaskModel.saveAll(app, Arrays.asList(task(1, 1, 0, 0), task(2, 0, 2, 10), task(3, 0, 2, 20)));
        assertEquals(30, CreditTaskModel.getTotalCoins(app));

        CreditTaskModel.saveAll(app, Arrays.asList(task(2, 0, 2, 10)));
        assertNull(CreditTaskModel.loadValidTaskById(app, 1));
        assertNotNull(CreditTaskModel.loadTaskById(app, 1));
        assertEquals(10, CreditTaskModel.getTotalCoins(app));
        assertEquals("Task 2", CreditTaskModel.loadValidTaskById(app, 2).name);
    }

    /** A behaviour is pending until reported, locked while the report runs, then received. */
    @Test
    public void behavioursArePendingLockedThenReceived() throws Exception {
        CreditTaskModel manual = task(5, 0, 0, 0);
        CreditTaskModel.saveAll(app, Arrays.asList(manual));
        TaskBehaviour behaviour = new TaskBehaviour();
        behaviour.taskId = 5;
        assertTrue(behaviour.insertAchievement(app, 0, manual));
        assertEquals(2, CreditTaskModel.loadTaskById(app, 5).completeState);
        assertEquals(10, CreditTaskModel.loadTaskById(app, 5).unReceiveScore);

        List<TaskBehaviour> locked = TaskBehaviour.loadPendingAndLock(app, 0);
        assertEquals(1, locked.size());
        assertTrue(TaskBehaviour.loadPendingAndLock(app, 0).isEmpty());
        assertEquals(1, TaskBehaviour.markReceived(app, locked));
        assertEquals(1, TaskBehaviour.loadReceivedByTask(app, 5, 0).size());
    }

    /** A database from version 2 (no goods table yet) is upgraded and keeps its cached tasks. */
    @Test
    public void anUpgradeFromVersionTwoKeepsTheCachedTasks() throws Exception {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("ellalor_credit"), null);
        old.execSQL("CREATE TABLE task_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, task_type INTEGER NOT NULL,"
                + " title TEXT, desc TEXT, credit INTEGER DEFAULT 0, auto INTEGER DEFAULT 0, img TEXT, complete INTEGER DEFAULT 0,"
                + " sort INTEGER DEFAULT 0, _limit INTEGER DEFAULT -1, _interval INTEGER DEFAULT 0, stamp INTEGER NOT NULL,"
                + " _stat INTEGER DEFAULT 1, complete_num INTEGER DEFAULT 0, limit_num INTEGER DEFAULT 0, un_ReceiveScore INTEGER DEFAULT 0)");
        CreditTables.BehaviorsTable.createTable(old);
        CreditTables.ShareDataTable.createTable(old);
        old.execSQL("INSERT INTO task_list (task_id, task_type, title, credit, stamp) VALUES (9, 0, 'Kept', 10, 1)");
        old.setVersion(2);
        old.close();

        assertEquals("Kept", CreditTaskModel.loadTaskById(app, 9).name);
        CreditTaskModel.saveAll(app, Arrays.asList(task(4, 0, 2, 10)));
        assertEquals(10, CreditTaskModel.getTotalCoins(app));
    }

    /** A value stored as absent (a check-in without a scene) reads back as absent, not as the text "null". */
    @Test
    public void anAbsentSharedValueReadsBackAsAbsent() {
        CreditPreferences.putString(app, "key_checkin_scene", null);
        assertNull(CreditPreferences.getString(app, "key_checkin_scene"));
    }
}
