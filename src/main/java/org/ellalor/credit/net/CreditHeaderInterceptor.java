package org.ellalor.credit.net;

import android.content.Context;
import android.text.TextUtils;

import h.ab;
import h.z;

import org.ellalor.account.core.data.AccountPrefs;
import org.ellalor.account.net.callback.Interceptor;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.manager.CreditPreferences;

/**
 * Copies credit headers from each response into preferences. Both methods always return null.
 */
public class CreditHeaderInterceptor implements Interceptor<ab, z> {

    Context context;

    public CreditHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public z handleRequest(z request) {
        return null;
    }

    @Override
    public ab handleResponse(ab response) {
        if (response == null) {
            return null;
        }
        try {
            h.r headers = response.g();
            if (null != headers) {
                // A non-numeric Credit-Score makes Long.valueOf throw. The catch then skips the
                // remaining headers.
                String score = headers.a("Credit-Score");
                if (!TextUtils.isEmpty(score)) {
                    long creditScore = Long.valueOf(score);
                    CreditPreferences.saveScore(context, creditScore);
                    CreditDynamicReceiver.sendUpdateCreditScore(context, creditScore);
                }

                String supportRedpackStr = headers.a("RedPacket-Support");
                if (!TextUtils.isEmpty(supportRedpackStr)) {
                    boolean lastEnable = TextUtils.equals("1", supportRedpackStr);
                    // Read before the save so that the broadcast carries both the previous and the
                    // new switch state.
                    boolean currentEnable = CreditPreferences.isBnEnabled(context);
                    CreditPreferences.saveBnEnabled(context, lastEnable);

                    CreditDynamicReceiver.sendRedpackSwitch(context, currentEnable, lastEnable);

                }

                String userAllowed = headers.a("User-Allowed");
                if (!TextUtils.isEmpty(userAllowed)) {
                    AccountPrefs.putString(context, "key_usr_aow", userAllowed);
                }

            }
        } catch (Exception e) {
        }

        return null;
    }
}
