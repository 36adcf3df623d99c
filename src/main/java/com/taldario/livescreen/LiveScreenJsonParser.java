/*
 * Turns the JSON text of the data file into LiveScreenInfo objects by reading the top-level "data"
 * array and copying each entry's keys into fields. Empty input gives null, and an empty array
 * gives an empty list.
 */
package com.taldario.livescreen;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser to parse json string into live screen cards
 */
public class LiveScreenJsonParser {
    /**
     * Throws JSONException if the text isn't a JSON object or has no "data" array, or if an
     * element of the array isn't an object; a bad field inside an entry only skips that entry.
     */
    public static List<LiveScreenInfo> parse(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<LiveScreenInfo> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        JSONArray array = jsonObject.getJSONArray("data");
        if (array == null || array.length() == 0) {
            // it's fine, do nothing, just return the list.
            return list;
        }
        LiveScreenInfo info;
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject mediaObject = array.getJSONObject(i);
            if (mediaObject == null) {
                continue;
            }

            // An entry missing any required key, or holding the wrong type, throws here and is
            // left out; only type is optional and defaults to 0.
            try {
                info = new LiveScreenInfo();
                info.id = mediaObject.getInt("id");
                info.type = mediaObject.optInt("type");
                info.title = mediaObject.getString("title");
                info.thumbsUrl = mediaObject.getString("thumbsUrl");
                info.author = mediaObject.getString("author");
                info.videoUrl = mediaObject.getString("videoUrl");
                info.downloadUrl = mediaObject.getString("downloadUrl");
                info.md5 = mediaObject.getString("md5");
                info.alpha = mediaObject.getInt("alpha");
                if (info != null) {
                    list.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
