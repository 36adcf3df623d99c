/*
 * Parses a list of credit records whose element type depends on recordType: 3 gives
 * CreditExchangeModel, 2 gives CreditHistoryModel and 1 gives CreditTaskModel, each cast to T, so
 * a caller must choose T to match the type it passes. Task lists are filtered against the active
 * task id and the stored invite code, then sorted by completeState. When they are not from cache,
 * they are refreshed and saved on a background thread. That step then broadcasts the task list and
 * reports the tasks its filter picks through sendReceiveRedpacks, keeping their count in the
 * "key_rdpt_num" preference.
 */
package org.ellalor.credit.net;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditExchangeModel;
import org.ellalor.credit.entity.CreditHistoryModel;
import org.ellalor.credit.entity.CreditItem;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.util.CreditConfig;

public class CreditRecordListRequest<T extends CreditItem> extends BaseResponseParser {

    int recordType = 1;
    /**
     * Taken from CreditConfig once, in the constructor. A task list drops the task with this id
     * unless inviteCode is set.
     */
    int currentTaskId = 0;
    /**
     * Read from the "key_act_invite_code" preference at construction time, so later changes to
     * that preference are not seen by this instance.
     */
    String inviteCode = null;

    public CreditRecordListRequest(Context context, int type) {
        super(context);
        recordType = type;
        currentTaskId = CreditConfig.getInstance(context).getActiveTaskId();
        inviteCode = CreditPreferences.getString(context, "key_act_invite_code");
    }


    /**
     * Works in two stages. The background callable refreshes each non-null task and collects those
     * whose taskType is 8888, or that have currency above 0 together with completeState 2.
     * onSuccess then runs only if the callable did not throw. For example, a task with currency 5
     * in state 2 is collected, while the same task in state 1 is not.
     */
    private void saveTasks(final List<CreditTaskModel> tasks) {
        Task.callInBackground(new Callable<ArrayList<CreditTaskModel>>() {
            @Override
            public ArrayList<CreditTaskModel> call() throws Exception {
                ArrayList<CreditTaskModel> rst = null;
                for (CreditTaskModel task : tasks) {
                    if (task == null) continue;
                    task.refresh(context);
                    if (task.taskType == 8888 || (task.currency > 0 && task.completeState == 2)) {
                        if (rst == null) {
                            rst = new ArrayList<>();
                        }
                        rst.add(task);
                    }
                }
                return rst;
            }

        }).onSuccess(new bolts.Continuation<ArrayList<CreditTaskModel>, Boolean>() {
            @Override
            public Boolean then(Task<ArrayList<CreditTaskModel>> t) throws Exception {
                CreditDynamicReceiver.sendReceiveTaskList(context);
                // saveAll receives the full list that was passed in, not only the collected tasks.
                CreditTaskModel.saveAll(context, tasks);
                int rdptNum = CreditPreferences.getInt(context, "key_rdpt_num", 0);
                // Example: if nothing was collected and key_rdpt_num held 3, listeners receive
                // null and the count resets to 0. If it already held 0, the method returns false
                // without any broadcast. With 2 collected tasks, that list is broadcast and 2 is
                // stored.
                if (t == null || t.getResult() == null || t.getResult().isEmpty()) {
                    if (rdptNum > 0) {
                        // No red packet tasks left: clear the previously reported ones
                        CreditDynamicReceiver.sendReceiveRedpacks(context, null);
                        CreditPreferences.putInt(context, "key_rdpt_num", 0);
                    } else {
                        return false;
                    }
                } else {
                    CreditDynamicReceiver.sendReceiveRedpacks(context, t.getResult());
                    CreditPreferences.putInt(context, "key_rdpt_num", t.getResult().size());
                }
                return true;
            }
        });
    }

    public List<T> parseList(String body) {
        if (response.has("data")) {
            try {
                JSONArray array = response.optJSONArray("data");
                if (array != null) {
                    final int len = array.length();
                    List<T> entities = new ArrayList<>();
                    // A recordType other than 1, 2 or 3 matches no case and returns an empty,
                    // non-null list.
                    switch (recordType) {
                        case 3:
                            for (int i = 0; i < len; i++) {
                                CreditExchangeModel item = CreditExchangeModel.parse(array.optJSONObject(i));
                                if (item != null) {
                                    entities.add((T) item);
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < len; i++) {
                                CreditHistoryModel item = CreditHistoryModel.parse(array.optJSONObject(i));
                                if (item != null) {
                                    entities.add((T) item);
                                }
                            }
                            break;
                        case 1:
                            for (int i = 0; i < len; i++) {
                                CreditTaskModel item = CreditTaskModel.parse(array.optJSONObject(i));
                                if (item != null) {
                                    // Example: with currentTaskId 7 and no invite code, task 7 is
                                    // dropped. Once an invite code is stored, task 7 is kept.
                                    if (currentTaskId != item.taskId || !TextUtils.isEmpty(inviteCode)) {
                                        entities.add((T) item);
                                    }
                                }
                            }
                            // Tasks with the same completeState compare equal. All others sort by
                            // descending state, so tasks in state 2 come first, then state 1,
                            // then state 0.
                            Collections.sort((List) entities, new Comparator<CreditTaskModel>() {
                                @Override
                                public int compare(CreditTaskModel o1, CreditTaskModel o2) {
                                    return compareState(o1, o2);
                                }
                                public int compareState(CreditTaskModel o1, CreditTaskModel o2) {
                                    if (o1.completeState == o2.completeState) {
                                        return 0;
                                    } else {
                                        return o2.completeState - o1.completeState;
                                    }
                                }
                            });
                            if (!fromCache && !entities.isEmpty()) {
                                // The copy keeps the background save independent of later changes
                                // to the returned list.
                                saveTasks(new ArrayList<>((List<CreditTaskModel>) entities));
                            }
                            break;
                    }
                    return entities;
                }
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    @Override
    public Object parseBody(String body) {
        return parseList(body);
    }
}
