/*
 * Reads the valid-goods types from the reply, stores each type and the server time in preferences,
 * and returns them as a map. When types are present a refresh is broadcast. A missing response or
 * missing types clears stored type 1, while missing data returns an empty map without clearing
 * anything.
 */
package org.ellalor.credit.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.manager.CreditPreferences;

public class CreditTypeRequest extends BaseResponseParser {
    public CreditTypeRequest(Context context) {
        super(context);
    }

    @Override
    protected Object parseBody(String body) {
        return parseTypes(body);
    }

    protected Map parseTypes(String body) {
        Map map = new HashMap();
        if (response != null) {
            JSONObject object = response.optJSONObject("data");
            if (null == object) {
                return map;
            }
            long serverTime = object.optLong("currentTime");
            JSONObject types = object.optJSONObject("types");
            if (null != types) {
                Iterator iterator = types.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = types.optString(key);
                    map.put(key, value);
                    CreditPreferences.putValidType(context, key, value);
                    // Written once per key with the same value; an empty types object stores no
                    // time but still broadcasts.
                    CreditPreferences.putLong(context, "key_server_time", serverTime);
                }
                CreditDynamicReceiver.sendGetValidGoods(context);
            } else {
                CreditPreferences.removeValidType(context, 1);
            }
        } else {
            CreditPreferences.removeValidType(context, 1);
        }

        return map;
    }

}
