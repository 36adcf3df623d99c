/*
 * Turns a credit-balance reply into a CreditSummary and carries its effects into preferences and
 * broadcasts. The constructors set which task ids clear stored invite codes, whether mode 1 turns
 * reported error ids into an ApiException, and whether completeLast takes a short path that only
 * finishes the last listed task. parseBalance reads "data" from the inherited response object and
 * builds the summary and its history list. It then either finishes the last task and returns, or
 * updates the score, the cash and the stored money total. An ApiException propagates to the
 * caller; any other failure yields null.
 */
package org.ellalor.credit.net;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ellalor.account.net.ApiException;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditSummary;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditPreferences;

public class CreditBalanceRequest extends BaseResponseParser {
    private int taskId;
    private int inviteTaskId;
    private int rInviteTaskId;
    private boolean completeLast;
    /**
     * Only the value 1 turns a non-empty error_ids array into an ApiException; any other value
     * ignores that array.
     */
    private int mode = -1;

    public CreditBalanceRequest(Context context, int taskId, int rInviteTaskId, int inviteTaskId, int mode) {
        super(context);
        this.taskId = taskId;
        this.inviteTaskId = inviteTaskId;
        this.rInviteTaskId = rInviteTaskId;
        this.mode = mode;
    }

    public CreditBalanceRequest(Context context, int taskId, int rInviteTaskId, int inviteTaskId, int mode,
                                boolean completeLast) {
        super(context);
        this.taskId = taskId;
        this.inviteTaskId = inviteTaskId;
        this.rInviteTaskId = rInviteTaskId;
        this.completeLast = completeLast;
        this.mode = mode;
    }

    /**
     * Leaves all three task ids at 0, and the matching checks need ids above 0, so no invite code
     * is cleared and no task flag is set; completeLast stays false.
     */
    public CreditBalanceRequest(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public Object parseBody(String body) throws ApiException {
        return parseBalance(body);
    }

    public CreditSummary parseBalance(String body) throws ApiException {
        // Without a response or a "data" key the method returns null and stores or broadcasts
        // nothing.
        if (response != null && response.has("data")) {
            try {
                JSONObject object = response.optJSONObject("data");
                CreditSummary model = new CreditSummary();
                model.totalScore = object.optLong("total_score");
                model.expireTime = object.optLong("total_plus");
                // Defaults to -1; only a positive value picks the redpack completion in the
                // completeLast path.
                model.days = object.optInt("currency", -1);
                int cash = object.optInt("total_cash", -2);
                int cashPlus = object.optInt("total_cash_plus", -2);
                model.rate = cash / 100.0f;
                model.progress = cashPlus / 100.0f;
                JSONArray errors = object.optJSONArray("error_ids");

                // The exception takes the first element's "code", or -69905 when that key is
                // absent, or the inherited errorCode when the element is not an object; the
                // message is the inherited errorMsg in each case.
                if (null != errors && errors.length() > 0 && mode == 1) {
                    JSONObject err = errors.optJSONObject(0);
                    if (err != null) {
                        int code = err.optInt("code", -69905);
                        throw new ApiException(code, errorMsg);
                    } else {
                        throw new ApiException(errorCode, errorMsg);
                    }
                }

                JSONArray tasks = object.optJSONArray("tasks");
                if (tasks != null) {
                    for (int i = 0; i < tasks.length(); i++) {
                        CreditSummary.DetailEntry entry = new CreditSummary.DetailEntry();
                        // A non-object element leaves task null, so the call below throws; the
                        // generic catch then returns null for the whole reply.
                        JSONObject task = tasks.optJSONObject(i);
                        entry.day = task.optInt("task_id");
                        // "score" wins over "plus" when both are present; with neither, time keeps
                        // its default.
                        if (task.has("score")) {
                            entry.time = task.optLong("score");
                        } else if (task.has("plus")) {
                            entry.time = task.optLong("plus");
                        }
                        if (task.has("completed")) {
                            entry.signed = task.optBoolean("completed");
                        }
                        if (model.history == null) {
                            model.history = new ArrayList<>();
                        }
                        model.history.add(entry);
                        // once an invite task is reported, its stored invite code is no longer needed
                        if (inviteTaskId > 0 && inviteTaskId == entry.day) {
                            CreditPreferences.remove(context, "key_receive_invite_code");
                        }
                        if (rInviteTaskId > 0 && rInviteTaskId == entry.day) {
                            CreditPreferences.remove(context, "key_r_in_invite_code");
                        }
                        // This is the field taskId; a match flags the active task as reported and
                        // drops its stored invite code.
                        if (taskId > 0 && taskId == entry.day) {
                            CreditPreferences.putBoolean(context, "key_active_tk_up", true);
                            CreditPreferences.remove(context, "key_act_invite_code");
                        }
                    }
                }

                long totalScore = model.totalScore;

                // This path broadcasts the task status, announces the last history entry, and
                // returns before the score, the cash or the stored totals are touched.
                if (completeLast) {
                    CreditDynamicReceiver.sendUpdateTaskStatus(context);
                    if (model.history != null && !model.history.isEmpty()) {
                        int position = model.history.size() - 1;
                        // Shadows the field: this is the last entry's day (its task_id), not the
                        // constructor value.
                        int taskId = model.history.get(position).day;
                        CreditDynamicReceiver.sendTaskReceive(context, taskId);
                        // A positive days value sets that task's completeState to 2, saves it and
                        // broadcasts it for redpack display.
                        if (model.days > 0) {
                            CreditTaskModel task = CreditTaskModel.loadTaskById(context, taskId);
                            task.completeState = 2;
                            CreditTaskModel.updateTask(context, task);
                            CreditDynamicReceiver.sendShowRedpacks(context, task);
                        }
                    }
                    return model;
                }

                CreditDynamicReceiver.sendUpdateTaskStatus(context);

                // A missing total_score reads as 0, so this branch still runs and stores a score
                // of 0.
                if (totalScore >= 0) {
                    CreditDynamicReceiver.sendUpdateCreditScore(context, totalScore);
                    CreditPreferences.setScore(context, totalScore);
                    // Needs a positive total_plus and a history; the broadcast also carries
                    // whether the last task's auto is 1.
                    if (model.expireTime > 0 && model.history != null && !model.history.isEmpty()) {
                        int position = model.history.size() - 1;
                        CreditTaskModel taskModel = CreditTaskModel.loadTaskById(context, model.history.get(position).day);
                        CreditDynamicReceiver.sendRaiseCreditScore(context, taskModel.auto == 1, model.expireTime);
                    }
                }

                // Example: total_cash 250 gives rate 2.5, which is broadcast; a missing field
                // gives -2 / 100 = -0.02, which passes this check but fails the next one.
                if (model.rate > -2) {
                    if (model.rate >= 0) {
                        CreditDynamicReceiver.sendUpdateCh(context, model.rate);
                    }

                    // Example: a stored boon of 1.5 and total_cash_plus 50 give progress 0.5 and a
                    // new stored value of 2.0.
                    if (model.progress > 0) {
                        CreditDynamicReceiver.sendRaiseCashAmount(context, model.progress);
                        float oldMoney = CreditPreferences.getBoon(context);
                        float newMoney = oldMoney + model.progress;
                        CreditPreferences.setBoon(context, newMoney);
                        // The flag is set once, on the first positive cash increase, and stays
                        // set.
                        if (!CreditPreferences.getBoolean(context, "key_h_us_rpk",
                                false)) {
                            CreditPreferences.putBoolean(context, "key_h_us_rpk", true);
                        }
                    }
                }
                return model;
            } catch (ApiException e) {
                throw e;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
