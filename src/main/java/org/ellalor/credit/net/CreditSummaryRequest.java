/*
 * Parses the response's "data" object into a CreditStatsModel. A response without "data", or any
 * exception thrown by CreditStatsModel.parse, yields null.
 */
package org.ellalor.credit.net;

import android.content.Context;

import org.json.JSONObject;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.entity.CreditStatsModel;

public class CreditSummaryRequest extends BaseResponseParser {


    public CreditSummaryRequest(Context context) {
        super(context);
    }

    /**
     * The body argument is unused, and only the inherited response is read.
     */
    public CreditStatsModel parseSummary(String body) {
        if (response.has("data")) {
            JSONObject data = response.optJSONObject("data");
            try {
                return CreditStatsModel.parse(data);
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public Object parseBody(String body) {
        return parseSummary(body);
    }

}
