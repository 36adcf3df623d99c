/*
 * Parses the response's "data" array into ActivityModel objects. For responses not from cache, it
 * saves each one on a bolts background thread. The parsed list is returned at once, and the
 * background save is neither awaited nor checked.
 */
package org.ellalor.credit.net;

import android.content.Context;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.entity.ActivityModel;

public class CreditEntityListRequest extends BaseResponseParser {


    public CreditEntityListRequest(Context context) {
        super(context);
    }

    /**
     * Task.callInBackground moves the saves off the calling thread, and entities are saved one at
     * a time in list order.
     */
    private void persistEntities(final List<ActivityModel> entities) {
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (ActivityModel entity : entities) {
                    entity.save(context);
                }
                return true;
            }
        });
    }

    protected List<ActivityModel> parseList(String body) {
        if (response.has("data")) {
            try {
                JSONArray array = response.optJSONArray("data");
                if (array != null) {
                    List<ActivityModel> entities = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws when an element is not an object. The catch below
                        // then discards the whole list and returns null, not just the bad element.
                        JSONObject obj = array.getJSONObject(i);
                        ActivityModel item = ActivityModel.parse(obj);
                        entities.add(item);
                    }
                    if (!fromCache && !entities.isEmpty()) {
                        // The background thread gets its own copy, so changes the caller makes to
                        // the returned list do not affect the saving loop. An empty array returns
                        // an empty list and saves nothing.
                        persistEntities(new ArrayList<>(entities));
                    }
                    return entities;
                }
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    @Override
    protected Object parseBody(String body) {
        return parseList(body);
    }

}
