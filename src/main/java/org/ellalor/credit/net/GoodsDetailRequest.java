/*
 * Parses the response's "data" object into a GoodsModel. An absent response, or any exception from
 * GoodsModel.parse, becomes an ApiException with code -4115. Unlike CreditExchangeDetailRequest,
 * it catches every Exception, not only JSONException.
 */
package org.ellalor.credit.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.net.ApiException;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.entity.GoodsModel;

public class GoodsDetailRequest extends BaseResponseParser {


    public GoodsDetailRequest(Context context) {
        super(context);
    }

    protected GoodsModel parseGoods(String body) throws ApiException {
        if (response == null) {
            throw new ApiException(-4115, "data is null");
        }
        JSONObject dataObj = response.optJSONObject("data");
        try {
            return GoodsModel.parse(dataObj);
        } catch (Exception ignored) {
        }
        throw new ApiException(-4115, "data is null");
    }

    @Override
    protected Object parseBody(String body) throws ApiException {
        return parseGoods(body);
    }

}
