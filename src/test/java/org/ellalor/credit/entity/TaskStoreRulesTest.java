package org.ellalor.credit.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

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
}
