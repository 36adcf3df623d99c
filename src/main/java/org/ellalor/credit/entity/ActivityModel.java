/*
 * Holds one activity entry read from JSON and lets it be written as a row through the content
 * provider. parse fills type, name, url, icon and the id field inherited from BaseModel. save maps
 * those same fields to column names and inserts them at CreditDBProvider.buildUri(context, 106).
 */
package org.ellalor.credit.entity;

import android.content.ContentValues;
import android.content.Context;

import org.json.JSONObject;
import org.ellalor.credit.dao.CreditDBProvider;

public class ActivityModel extends BaseModel{

    public int type;
    public String name;
    public String url;
    public String icon;
    /**
     * priority, state, nameResId and iconResId are never set by parse nor written by save, so they
     * keep whatever a caller assigns.
     */
    public int priority;

    public int state;
    public int nameResId;
    public int iconResId;

    public static ActivityModel parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        ActivityModel activity = new ActivityModel();
        activity.type = object.optInt("type");
        activity.name = object.optString("name");
        activity.url = object.optString("url");
        activity.icon = object.optString("icon");
        activity.id = object.optInt("id");
        return activity;
    }

    /**
     * Returns true once insert returns without throwing; any exception from the resolver is
     * swallowed and reported only as false.
     */
    public boolean save(Context context) {
        ContentValues valueses = new ContentValues();
        valueses.put("actives_id", id);
        valueses.put("name", name);
        valueses.put("goods_type", type);
        valueses.put("url", url);
        valueses.put("icon_url", icon);

        try {
            context.getContentResolver().insert(
                    CreditDBProvider.buildUri(context, 106),
                    valueses);

            return true;
        } catch (Exception e) {

        }
        return false;
    }

}
