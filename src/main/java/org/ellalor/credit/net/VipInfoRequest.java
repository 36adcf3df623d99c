/*
 * Parses VIP info from the reply, stores the server time and the VIP end time as valid type 137,
 * and broadcasts so that goods validity is refreshed. Any failure, including a missing response,
 * clears type 137 and throws ApiException -4115.
 */
package org.ellalor.credit.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.net.ApiException;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.VipModel;
import org.ellalor.credit.manager.CreditPreferences;

public class VipInfoRequest extends BaseResponseParser {
    public VipInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected Object parseBody(String body) throws ApiException {
        return parseVip(body);
    }

    protected VipModel parseVip(String body) throws ApiException {
        if (response != null) {
            JSONObject object = response.optJSONObject("data");
            try {
                // A failure while reading the data falls through to the clearing and error below.
                long serverTime = object.optLong("currentTime");
                // Saved before parsing, so a parse failure still leaves the new server time
                // stored.
                CreditPreferences.putLong(context, "key_server_time", serverTime);
                VipModel model = VipModel.parse(object);
                // The end time is stored as its decimal string under the key "137".
                CreditPreferences.putValidType(context, String.valueOf(137),
                        String.valueOf(model.endTime));
                CreditDynamicReceiver.sendGetValidGoods(context);
                return model;
            } catch (Exception e) {
            }
        }
        CreditPreferences.removeValidType(context, 137);
        throw new ApiException(-4115, "data is null");
    }
}
