/*
 * Handles the reply to a task-completion request. On success it may show a credit toast for the
 * last task in the summary, and on success or error it logs a task_done event with the task id and
 * the login state. Logging needs both an account handler and CreditSdk.appContext; the toast needs
 * the instance context.
 */
package org.ellalor.credit.net;

import android.content.Context;
import android.os.Bundle;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.entity.CreditSummary;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.util.CreditUtils;

public class TaskDoneCallback implements RequestCallback<CreditSummary> {
    Context context;
    private boolean finished;
    private int taskId;

    public TaskDoneCallback() {
    }

    /**
     * The no-argument constructor leaves context null, which skips the toast but still allows
     * logging.
     */
    public TaskDoneCallback(Context context) {
        this.context = context;
    }

    /**
     * Returns this for chaining; without this call, url_s logs 0.
     */
    public TaskDoneCallback setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(CreditSummary model) {
        if (context != null &&
                model != null &&
                !finished) {
            if (CreditCallbackHub.getInstance().getColor(22) == -1) {
                // Non-positive days is the toast case; in CreditBalanceRequest a positive days
                // value drives the redpack path instead. The toast shows the last entry's signed
                // state, the loaded task's credit and expireTime.
                if (model.history != null && !model.history.isEmpty()
                        && model.days <= 0) {
                    int position = model.history.size() - 1;
                    CreditSummary.DetailEntry entry = model.history.get(position);
                    CreditTaskModel task = CreditTaskModel.loadTaskById(context, entry.day);
                    CreditUtils.sendCreditToast(context, entry.signed, task.credit,
                            model.expireTime);
                }
            }
        }

        // Logging runs whether or not the toast conditions held.
        if (CreditCallbackHub.getInstance().getAccountHandler() == null
                || CreditSdk.appContext == null) {
            return;
        }

        boolean isLogin = AccountSession.isLogin(CreditSdk.appContext);
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "task_done");
        bundle.putString("url_s", String.valueOf(taskId));
        bundle.putString("category_s", isLogin ? "login" :
                "unlogin");
        // "true" here, and "false" in onError.
        bundle.putString("result_code_s", String.valueOf(true));
        CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
    }

    @Override
    public void onError(int code, String msg) {
        if (CreditCallbackHub.getInstance().getAccountHandler() == null ||
                CreditSdk.appContext == null) {
            return;
        }

        boolean isLogin = AccountSession.isLogin(CreditSdk.appContext);
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "task_done");
        bundle.putString("url_s", String.valueOf(taskId));
        bundle.putString("category_s", isLogin ? "login" :
                "unlogin");
        bundle.putString("result_code_s", String.valueOf(false));
        CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
    }

    @Override
    public void onFinish() {

    }
}
