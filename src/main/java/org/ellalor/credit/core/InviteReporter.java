/*
 * Reports that an invite was accepted, using the invite code and source stored in
 * CreditPreferences. An event is logged through the account handler right away when the user is
 * logged in, or after a 10-second delay otherwise. The stored source is removed at once, then the
 * task list is fetched by the invite code, and only after that succeeds is the code submitted to
 * the install task. CreditService calls this when a device activation arrives with the reason
 * "home".
 */
package org.ellalor.credit.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import java.util.List;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.net.EmptyCallback;
import org.ellalor.credit.entity.CreditSummary;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.net.TaskDoneCallback;
import org.ellalor.credit.util.CreditConfig;

public class InviteReporter {
    public static void reportInviteSource(Context context, Intent intent) {
        // Both values are captured before the source key is removed below, so the delayed event
        // still carries the source.
        final String inviteCode = CreditPreferences.getString(context, "key_act_invite_code");
        final String inviteSource = CreditPreferences.getString(context, "key_act_invite_source");
        if (AccountHelper.isLoggedIn(context)) {
            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "account_invite_friend_count");
                bundle.putString("type_s", inviteCode);
                if (!TextUtils.isEmpty(inviteSource))
                    bundle.putString("from_source_s", inviteSource);
                bundle.putString("action_s", "agree");
                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
            }
        } else {
            // The handler is looked up again when the 10000 ms delay ends, so one set during the
            // wait is used, and none means no event.
            Task.delay(10000).continueWith(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "account_invite_friend_count");
                        bundle.putString("type_s", inviteCode);
                        if (!TextUtils.isEmpty(inviteSource))
                            bundle.putString("from_source_s", inviteSource);
                        bundle.putString("action_s", "agree");
                        CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
                    }
                    return null;
                }
            });
        }
        // Removed before the delayed event has run; the stored invite code under
        // "key_act_invite_code" is left in place.
        CreditPreferences.remove(context, "key_act_invite_source");
        reportInviteCount(context, inviteCode);
    }

    private static void reportInviteCount(final Context context, final String inviteCode) {
        try {
            // Only onSuccess continues to the code upload; an exception thrown while starting the
            // fetch is swallowed.
            new CreditManagerImpl(context).fetchTaskListByName(new EmptyCallback<List<CreditTaskModel>>() {
                @Override
                public void onSuccess(List<CreditTaskModel> result) {
                    super.onSuccess(result);
                    reportInviteCode(context, inviteCode);
                }
            }, inviteCode);
        } catch (Exception e) {}
    }

    private static void reportInviteCode(final Context context, final String inviteCode) {
        // The upload needs the account both logged in and ready, and an empty code returns early.
        if (!AccountHelper.isLoggedIn(context) || !AccountHelper.isAccountReady(context)) return;
        if (TextUtils.isEmpty(inviteCode)) return;
        Bundle bundle = new Bundle();
        bundle.putString("invite_code", inviteCode);
        int installId = CreditConfig.getInstance(context).getInviteInstallTaskId();
        new CreditManagerImpl(context).executeValidTask(installId, bundle, new TaskDoneCallback() {
            @Override
            public void onSuccess(CreditSummary result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(inviteCode)) {
                    // Clears "key_r_in_invite_code", a different key from the
                    // "key_act_invite_code" read at the start, and only after the task succeeds.
                    CreditPreferences.remove(context, "key_r_in_invite_code");
                }
            }
        });
    }
}
