// Stand-in for the maker's dions recommendation SDK: JSON helper.
package org.dions.zurich.utils;

import org.json.JSONObject;

public class JsonUtils {
    public static String optString(JSONObject json, String key, String def) {
        return json == null || json.isNull(key) ? def : json.optString(key, def);
    }
}
