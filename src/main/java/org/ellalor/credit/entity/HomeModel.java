/*
 * Parses the home screen response into a score, a task, a goods list and an activity list. When
 * the data is fresh rather than cached, every parsed goods item, VIP ones included, is handed to a
 * background task that saves each one through GoodsModel.save. A non-negative score is also
 * written to CreditPreferences as a side effect.
 */
package org.ellalor.credit.entity;

import android.content.Context;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.credit.manager.CreditPreferences;

public class HomeModel {
    /**
     * -1 means no usable score came in; parse stores the score to preferences only when it is 0 or
     * more.
     */
    public long score = -1;
    public CreditTaskModel task;
    public List<GoodsModel> goods;
    public List<ActivityModel> activities;

    public static HomeModel parse(final boolean isCache, final Context context, JSONObject object) throws JSONException {
        if (object == null) {
            return null;
        }

        HomeModel home = new HomeModel();

        // optString gives an empty string for a missing key, so parseLong throws and score stays
        // -1; a value such as "abc" does the same.
        String scoreStr = object.optString("score");
        try {
            home.score = Long.parseLong(scoreStr);
        } catch (Exception e) {
        }
        home.task = CreditTaskModel.parse(object.optJSONObject("task"));

        JSONArray array = object.optJSONArray("shop");
        if (array != null) {
            List<GoodsModel> vipGoods = new ArrayList<>();
            home.goods = new ArrayList<GoodsModel>();
            GoodsModel model;
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException for a non-object element, which parse passes
                // on. VIP items go into vipGoods only and are left out of home.goods.
                model = GoodsModel.parse(array.getJSONObject(i));
                if (model.isVip) {
                    vipGoods.add(model);
                } else {
                    home.goods.add(model);
                }
            }
            // Only non-cache data is saved, so parsing a cached response does not rewrite the
            // table. After addAll, vipGoods holds the VIP items first and then the rest.
            if (!isCache) {
                vipGoods.addAll(home.goods);
                saveGoodsInBackground(context, vipGoods);
            }
        }

        array = object.optJSONArray("activity");
        if (array != null) {
            home.activities = new ArrayList<ActivityModel>();
            for (int i = 0; i < array.length(); i++) {
                home.activities.add(ActivityModel.parse(array.getJSONObject(i)));
            }
        }

        if (home.score >= 0) {
            CreditPreferences.setScore(context, home.score);
        }
        return home;
    }

    /**
     * Starts the loop on a bolts background thread and returns at once; parse does not wait, and
     * the results of save are ignored.
     */
    private static void saveGoodsInBackground(final Context context, final List<GoodsModel> goods) {
        Task.callInBackground(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                for (GoodsModel model : goods) {
                    model.save(context);
                }
                return true;
            }
        });
    }

    public HomeModel() {

    }

}
