package org.ellalor.credit.data;

import android.content.Context;
import android.os.Bundle;

import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.net.TaskDoneCallback;
import org.ellalor.credit.util.CreditConfig;

/**
 * Sends the invite code a signed-in user arrived with: it is reported as the invite-install task,
 * with the code in the task data.
 */
public class InviteRequest {
    private final Context context;

    public InviteRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public void sendInviteCode(int userId, Bundle data, TaskDoneCallback callback) {
        int taskId = CreditConfig.getInstance(context).getInviteInstallTaskId();
        if (userId <= 0 || taskId <= 0) {
            return;
        }
        ((CreditManagerImpl) CreditManagerImpl.getInstance(context)).executeValidTask(taskId, data, callback);
    }
}
