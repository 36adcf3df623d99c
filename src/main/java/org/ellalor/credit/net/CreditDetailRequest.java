/*
 * Builds a HomeModel from the response's "data" object, passing the base class's fromCache flag to
 * HomeModel.parse, then broadcasts the model's score through CreditDynamicReceiver. A response
 * without "data", or a JSONException during parsing, yields null.
 */
package org.ellalor.credit.net;

import android.content.Context;

import org.json.JSONException;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.HomeModel;

public class CreditDetailRequest extends BaseResponseParser {


    public CreditDetailRequest(Context context) {
        super(context);
    }

    public HomeModel parseDetail(String body){
        if (response.has("data")) {
            HomeModel homeModel;
            try {
                homeModel = HomeModel.parse(fromCache, context, response.optJSONObject("data"));

                // Only responses not served from cache pass their task to
                // CreditTaskModel.updateTask. Cached data still reaches the score broadcast below.
                if (!fromCache && homeModel != null && homeModel.task != null) {
                    CreditTaskModel.updateTask(context, homeModel.task);
                }

                //刷新金币积分余额
                if (homeModel != null) {
                    CreditDynamicReceiver.sendUpdateCreditScore(context, homeModel.score);
                }

            } catch (JSONException ignored) {
                return null;
            }
            return homeModel;
        }
        return null;
    }

    @Override
    public Object parseBody(String body) {
        return parseDetail(body);
    }

}
