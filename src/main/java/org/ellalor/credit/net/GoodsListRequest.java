/*
 * Parses the response's "data" array into GoodsModel items and splits them by isVip. It returns
 * the VIP group when vipOnly is set and the non-VIP group otherwise. For responses not from cache,
 * it saves both groups together on a bolts background thread.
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
import org.ellalor.credit.entity.GoodsModel;

public class GoodsListRequest extends BaseResponseParser {

    /**
     * Set by the two-argument constructor, while the one-argument constructor leaves it false.
     */
    boolean vipOnly = false;

    public GoodsListRequest(Context context) {
        this(context, false);
    }

    public GoodsListRequest(Context context, boolean vip) {
        super(context);
        vipOnly = vip;
    }

    private void saveGoods(final List<GoodsModel> goods) {
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (GoodsModel model : goods) {
                    model.save(context);
                }
                return true;
            }
        });
    }

    public List<GoodsModel> parseGoodsList(String body) {
        if (response.has("data")) {
            try {
                JSONArray array = response.optJSONArray("data");
                if (array != null) {
                    List<GoodsModel> vips = new ArrayList<>();
                    List<GoodsModel> nonvip = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // A non-object element makes getJSONObject throw, and the catch below then
                        // turns the whole result into null.
                        JSONObject obj = array.getJSONObject(i);
                        GoodsModel item = GoodsModel.parse(obj);
                        if (item.isVip) {
                            vips.add(item);
                        } else {
                            nonvip.add(item);
                        }
                    }
                    // The merged list is built by appending to the group that is not returned, so
                    // the returned list holds only its own group. Example: with 2 VIP and 3 other
                    // goods and vipOnly false, vips grows to 5 and is saved, while the 3-item
                    // nonvip list is returned.
                    if (!fromCache) {
                        if (vipOnly) {
                            nonvip.addAll(vips);
                            saveGoods(nonvip);
                        } else {
                            vips.addAll(nonvip);
                            saveGoods(vips);
                        }
                    }
                    return vipOnly ? vips : nonvip;
                }
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    @Override
    public Object parseBody(String body) {
        return parseGoodsList(body);
    }

}
