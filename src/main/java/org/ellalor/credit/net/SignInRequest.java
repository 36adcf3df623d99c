/*
 * Turns the response's "data" object into a SignInResultModel. When the body is non-null and the
 * first award has a positive redEnvelopeValue, it passes that value to
 * CreditDynamicReceiver.sendRaiseCash with 20 as the second argument. The method returns a second
 * SignInResultModel built from the same data, not the one it inspected.
 */
package org.ellalor.credit.net;

import android.content.Context;

import org.json.JSONObject;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.SignInResultModel;

public class SignInRequest extends BaseResponseParser {


    public SignInRequest(Context context) {
        super(context);
    }

    protected SignInResultModel parseSignIn(String body) {
        if (response == null) return null;
        JSONObject dataObj = response.optJSONObject("data");
        if (dataObj != null) {
            SignInResultModel model = new SignInResultModel(dataObj);
            if (body != null) { 
                if (model.awards != null && !model.awards.isEmpty()) {
                    // Only the first award is checked: for awards worth 0.5 and 2, only 0.5 is
                    // sent.
                    float money = model.awards.get(0).redEnvelopeValue;
                    if (money > 0) {
                        CreditDynamicReceiver.sendRaiseCash(context, 20, money);
                    }

                }
            }
            return new SignInResultModel(dataObj);
        }
        return null;
    }

    @Override
    protected Object parseBody(String body) {
        return parseSignIn(body);
    }

}
