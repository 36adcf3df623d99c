package com.zalrelin.core;

import com.zalrelin.core.dao.ConfigItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads fantasy_necessary.json: {"necessary":[{"func":..,"key":..,"status":..}],"optional":[..]}.
 */
public class JsonConfigParser {
    static List<ConfigItem> parseNecessary(JSONObject json) throws JSONException {
        List<ConfigItem> items = new ArrayList<>();
        addItems(json.optJSONArray("necessary"), items);
        return items;
    }

    /** The necessary items followed by the optional ones. */
    static List<ConfigItem> parseFull(JSONObject json) throws JSONException {
        List<ConfigItem> items = parseNecessary(json);
        addItems(json.optJSONArray("optional"), items);
        return items;
    }

    public static void addItems(JSONArray array, List<ConfigItem> items) throws JSONException {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            ConfigItem item = new ConfigItem(obj.getString("func"), obj.getString("key"));
            item.status = obj.optInt("status", 0);
            items.add(item);
        }
    }

    public static JSONObject toJson(ConfigItem item) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("func", item.funcCode);
        obj.put("key", item.configKey);
        obj.put("status", item.status);
        return obj;
    }
}
