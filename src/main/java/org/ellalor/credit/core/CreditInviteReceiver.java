/*
 * Handles a broadcast whose "referrer" extra holds ampersand-separated key=value pairs and takes
 * the invite code stored under the key c_ic. A non-empty code is always saved to
 * CreditPreferences. It is saved under a second key and sent through InviteRequest only when the
 * credit manager reports a positive user id, and InviteCallback receives the reply.
 */
package org.ellalor.credit.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.ellalor.credit.data.InviteRequest;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.manager.CreditPreferences;

public class CreditInviteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            Map<String, String> data = parseReferrer(referrer);
            if (data != null && !data.isEmpty()) {
                String code = data.get("c_ic");
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("invite_code", code);
                // The cast needs getInstance to return a CreditManagerImpl. If it returns any
                // other type, a ClassCastException leaves onReceive.
                int userId = ((CreditManagerImpl) CreditManagerImpl.getInstance(context)).getUserId();
                // 存储接收到的邀请码
                CreditPreferences.putString(context, "key_receive_invite_code", code);
                // With a user id of zero or less, the code is kept only under
                // key_receive_invite_code and nothing is sent.
                if (userId > 0) {
                    CreditPreferences.putString(context, "key_r_in_invite_code", code);
                    new InviteRequest(context).sendInviteCode(userId, bundle,
                            new InviteCallback(this, context));
                }
            }
        }
    }

    /**
     * Returns an empty map for an empty referrer or on any exception. A piece is kept only if it
     * splits into exactly two parts, so "c_ic=AB12&x=&y=1=2" yields just {c_ic=AB12}: "x=" splits
     * into one part and "y=1=2" into three. A later duplicate key overwrites an earlier one.
     */
    private Map<String, String> parseReferrer(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return Collections.emptyMap();
        }

        try {
            String[] params = referrer.split("&");
            Map<String, String> map = new HashMap<>();
            int count = params.length;
            for (int i = 0; i < count; i++) {
                String value = params[i];
                if (!TextUtils.isEmpty(value)) {
                    String[] data = value.split("=");
                    if (data != null && data.length == 2) {
                        map.put(data[0], data[1]);
                    }
                }
            }
            return map;
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }
}
