/*
 * Parses the task-list reply into CreditTaskModel objects, drops the active task when no invite
 * code is stored, and saves the first currency symbol found. processTasks then refreshes each
 * task's progress and picks the tasks that qualify as redpacks. Its continuation broadcasts the
 * list, marks all tasks pending, and broadcasts either the redpack set or its clearing. The stored
 * key_rdpt_num count lets an emptied redpack set be announced once and then stay quiet.
 */
package org.ellalor.credit.net;

import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.util.CreditConfig;

public class CreditTaskListRequest extends BaseResponseParser {
    private Context callerContext;

    public CreditTaskListRequest(Context context) {
        super(context);
        this.callerContext = context;
        // Read once at construction, so a later change to the active task or the invite code does
        // not affect this parser's filtering.
        currentTaskId = CreditConfig.getInstance(this.context).getActiveTaskId();
        inviteCode = CreditPreferences.getString(this.context, "key_act_invite_code");
    }

    public List<CreditTaskModel> parseTasks(String body) {
        List<CreditTaskModel> tasks = null;
        String symbol = null;
        if (response.has("data")) {
            JSONArray array = response.optJSONArray("data");
            if (array != null) {
                int length = array.length();
                tasks = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject entity = array.optJSONObject(i);
                    CreditTaskModel task = CreditTaskModel.fromJson(entity);
                    if (task != null) {
                        // the active task is only listed while an invite code is stored
                        if (currentTaskId == task.taskId && TextUtils.isEmpty(inviteCode)) {
                            continue;
                        }
                        // The first non-empty cashSymbol in list order wins; with no tasks, or
                        // none carrying a symbol, setSymbol below receives null.
                        if (TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(task.cashSymbol)) {
                            symbol = task.cashSymbol;
                        }
                        tasks.add(task);
                    }
                }
            }
        }
        if (tasks != null) {
            processTasks(tasks);
        }
        CreditPreferences.setSymbol(context, symbol);
        return tasks;
    }

    private void processTasks(final List<CreditTaskModel> tasks) {
        if (tasks == null ||
                tasks.isEmpty()) {
            return;
        }
        Callable<ArrayList<CreditTaskModel>> callable = new Callable<ArrayList<CreditTaskModel>>() {
            @Override
            public ArrayList<CreditTaskModel> call()  {
                ArrayList<CreditTaskModel> redpackTasks = null;
                for (CreditTaskModel task : tasks) {
                    if (task == null) {
                        continue;
                    }
                    // Runs for every non-null task before it is classified.
                    task.updateProgress(context);
                    // A task is kept when taskType is 8888, or when currency is positive and
                    // completeState is 2. Example: type 3, currency 10, state 2 is kept; the same
                    // task with currency 0 or state 1 is skipped.
                    if (task.taskType != 8888 && (task.currency <= 0
                            || task.completeState != 2)) {
                        continue;
                    }
                    if (redpackTasks == null) {
                        redpackTasks = new ArrayList<>();
                    }
                    redpackTasks.add(task);
                }
                return redpackTasks;
            }
        };
        // Saved before the parse returns: the task list callbacks (CreditSyncManager's invite
        // reward) read the saved tasks as soon as the list is delivered.
        Task.call(callable)
                .onSuccess(new Continuation<ArrayList<CreditTaskModel>, Boolean>() {
                    @Override
                    public Boolean then(Task<ArrayList<CreditTaskModel>> task) {
                        // onSuccess runs only when the callable finished without throwing, so an
                        // exception from updateProgress skips every broadcast and the pending
                        // marking.
                        CreditDynamicReceiver.sendReceiveTaskList(context);
                        CreditTaskModel.markPending(callerContext, tasks);
                        int rdptSize = CreditPreferences.getInt(context, "key_rdpt_num", 0);
                        if (task != null && task.getResult() != null && !task.getResult().isEmpty()) {
                            CreditDynamicReceiver.sendReceiveRedpacks(context, task.getResult());
                            CreditPreferences.putInt(context, "key_rdpt_num", task.getResult().size());
                        } else if (rdptSize > 0) {
                            CreditDynamicReceiver.sendReceiveRedpacks(context, (ArrayList<CreditTaskModel>) null);
                            CreditPreferences.putInt(context, "key_rdpt_num", 0);
                        } else {
                            return false;
                        }
                        return true;
                    }
                });
    }

    /**
     * Set by the constructor; 0 and null are only the field defaults.
     */
    int currentTaskId = 0;
    String inviteCode = null;

    @Override
    public Object parseBody(String body) {
        return parseTasks(body);
    }
}
