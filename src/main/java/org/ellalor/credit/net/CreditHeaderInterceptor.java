/*
 * Reads credit state from response headers, saves it locally and broadcasts the changes;
 * convertRequest and convertResponse return null on every path. Credit-Score updates the stored
 * score, RedPacket-Support switches the stored redpack flag, and User-Allowed is copied into
 * account preferences.
 */
package org.ellalor.credit.net;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.Response;

import org.ellalor.account.core.data.AccountPrefs;
import org.ellalor.account.net.api.Interceptor;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.manager.CreditPreferences;

public class CreditHeaderInterceptor implements Interceptor {

    Context context;

    public CreditHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Object convertRequest(Object request) {
        return null;
    }

    @Override
    public Object convertResponse(Object object) {
        if (object == null) {
            return null;
        }
        Response response = (Response) object;
        try {
            Headers headers = response.headers();
            if (null != headers) {
                String score = headers.get("Credit-Score");
                if (!TextUtils.isEmpty(score)) {
                    // A non-numeric score throws here, and the empty catch ends the whole read, so
                    // the two headers below are skipped for that response.
                    long creditScore = Long.valueOf(score);
                    CreditPreferences.setScore(context, creditScore);
                    CreditDynamicReceiver.sendUpdateCreditScore(context, creditScore);
                }

                String supportRedpackStr = headers.get("RedPacket-Support");
                if (!TextUtils.isEmpty(supportRedpackStr)) {
                    // Only "1" enables; any other non-empty value disables. The old value is read
                    // before the save, so the broadcast carries both the old and the new state.
                    boolean lastEnable = TextUtils.equals("1", supportRedpackStr);
                    boolean currentEnable = CreditPreferences.isBnEnabled(context);
                    CreditPreferences.setBnEnabled(context, lastEnable);

                    CreditDynamicReceiver.sendRedpackSwitch(context, currentEnable, lastEnable);

                }

                String userAllowed = headers.get("User-Allowed");
                if (!TextUtils.isEmpty(userAllowed)) {
                    AccountPrefs.put(context, "key_usr_aow", userAllowed);
                }

            }
        } catch (Exception e) {
        }

        return null;
    }
}
