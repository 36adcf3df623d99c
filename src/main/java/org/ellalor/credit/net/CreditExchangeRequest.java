/*
 * Handles an exchange response by parsing "data" into a CreditExchangeModel. When the data carries
 * a non-negative "total", it broadcasts that total, stores it as the score, and asks
 * CreditSyncManager to sync the valid credit and the VIP info.
 */
package org.ellalor.credit.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.core.CreditSyncManager;
import org.ellalor.credit.entity.CreditExchangeModel;
import org.ellalor.credit.manager.CreditPreferences;

public class CreditExchangeRequest extends BaseResponseParser {

    public CreditExchangeRequest(Context context) {
        super(context);
    }

    public CreditExchangeModel parseExchange(String body) {
        if (response == null) return null;
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return null;
        }
        // A missing total reads as -1 and skips the updates below, while a total of 0 still passes
        // the check.
        long credit = data.optLong("total", -1);
        int change = data.optInt("score", -1);
        CreditExchangeModel model = null;
        try {
            model = CreditExchangeModel.parse(data);
        } catch (JSONException ignored) {
        }
        // A parse failure above leaves model null but does not stop these updates. Both sync calls
        // run after the new score has been stored.
        if(credit >= 0) {
            CreditDynamicReceiver.sendUpdateCreditScore(context, credit);
            CreditPreferences.setScore(context, credit);
            CreditSyncManager.syncValidCredit(context, true);
            CreditSyncManager.syncVipInfo(context, true);
        }
        return model;
    }

    @Override
    public Object parseBody(String body) {
        return parseExchange(body);
    }
}
