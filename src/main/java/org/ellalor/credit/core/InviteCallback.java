package org.ellalor.credit.core;

import android.content.BroadcastReceiver;
import android.content.Context;

import org.ellalor.credit.entity.CreditSummary;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.net.TaskDoneCallback;

/**
 * Result of sending a received invite code: once the server took it, the stored code is dropped
 * so it is not sent again.
 */
class InviteCallback extends TaskDoneCallback {
    private final Context appContext;

    InviteCallback(BroadcastReceiver receiver, Context context) {
        super(context.getApplicationContext());
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onSuccess(CreditSummary model) {
        super.onSuccess(model);
        CreditPreferences.remove(appContext, "key_r_in_invite_code");
    }
}
