/*
 * Copies the upic and opic fields from the response's "data" object into a new map. It returns
 * null when there is no parsed response or no "data" object; a missing field is stored as an empty
 * string rather than null, since optString is used.
 */
package org.ellalor.account.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ellalor.account.net.ApiException;
import org.ellalor.account.net.BaseResponseParser;

public class UserPicLoader extends BaseResponseParser {
    public UserPicLoader(Context context) {
        super(context);
    }

    @Override
    public Object parseBody(String from) throws ApiException {
        return parsePics(from);
    }

    public Map<String, String> parsePics(String from) throws ApiException {
        if (this.response == null) {
            return null;
        }
        JSONObject obj = this.response.optJSONObject("data");
        if (obj == null) {
            return null;
        }
       Map<String, String> map = new HashMap<String, String>();
        map.put("upic", obj.optString("upic"));
        map.put("opic", obj.optString("opic"));
        return map;
    }
}
