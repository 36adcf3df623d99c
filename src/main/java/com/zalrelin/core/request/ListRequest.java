package com.zalrelin.core.request;

import android.content.Context;

import com.zalrelin.core.CoreUrls;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.JsonConfigParser;
import com.zalrelin.core.dao.ConfigItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.network.RequestTask;

import java.util.List;

/**
 * Posts the pending consent items to <base>/config/sync.
 */
public class ListRequest implements RequestTask.Request {
    private final Context context;
    private final List<ConfigItem> items;

    public ListRequest(Context context, List<ConfigItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public String getUrl() {
        return CoreUrls.getHttpBase(context) + "/config/sync";
    }

    @Override
    public String getBody() throws Exception {
        JSONObject body = new JSONObject();
        body.put("packageName", context.getPackageName());
        body.put("channel", FantasyCore.getInstance().getChannel());
        JSONArray array = new JSONArray();
        for (ConfigItem item : items) {
            array.put(JsonConfigParser.toJson(item));
        }
        body.put("items", array);
        return body.toString();
    }
}
