/*
 * Parses the response's "data" object into a CreditExchangeModel. A failure becomes an
 * ApiException with code -4115 and message "data is null", whether the response is absent or
 * CreditExchangeModel.parse throws a JSONException.
 */
package org.ellalor.credit.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.net.ApiException;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.entity.CreditExchangeModel;

public class CreditExchangeDetailRequest extends BaseResponseParser {


    public CreditExchangeDetailRequest(Context context) {
        super(context);
    }

    protected CreditExchangeModel parseExchangeDetail(String body) throws ApiException {
        if (response == null) {
            throw new ApiException(-4115, "data is null");
        }
        JSONObject dataObj = response.optJSONObject("data");
        try {
            return CreditExchangeModel.parse(dataObj);
        } catch (JSONException ignored) {
        }
        // Reached only when parsing threw. Whatever parse returns normally, including null, is
        // returned as is.
        throw new ApiException(-4115, "data is null");
    }

    @Override
    protected Object parseBody(String body) throws ApiException {
        return parseExchangeDetail(body);
    }

}
