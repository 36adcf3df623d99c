package com.zalrelin.core.request;

import android.content.Context;

import com.zalrelin.core.JsonConfigParser;
import com.zalrelin.core.dao.ConfigItem;

import org.json.JSONObject;
import org.network.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the items the server accepted from {"items":[...]}.
 */
public class ListResultHandler implements RequestTask.Handler<List<ConfigItem>> {
    public ListResultHandler(Context context) {
    }

    @Override
    public List<ConfigItem> parse(String response) throws Exception {
        List<ConfigItem> items = new ArrayList<>();
        JsonConfigParser.addItems(new JSONObject(response).optJSONArray("items"), items);
        return items;
    }
}
