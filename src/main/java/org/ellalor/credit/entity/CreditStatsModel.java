/*
 * Parses a stats summary: score, installed and register counts, cash fields and an optional list
 * of log entries, each handed to CreditLogModel.parse.
 */
package org.ellalor.credit.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.credit.util.CreditUtils;

public class CreditStatsModel extends BaseModel {

    public int score;

    public int installed;

    public int register;

    public List<CreditLogModel> logs;

    //货币单位
    public int currency;

    //货币符号
    public String cashSymbol;

    public float cash;

    public CreditStatsModel() {
    }

    public static CreditStatsModel parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        CreditStatsModel model = new CreditStatsModel();
        model.score = jsonObject.optInt("score");
        model.installed = jsonObject.optInt("installed");
        model.register = jsonObject.optInt("register");

        model.currency = jsonObject.optInt("currency", 0);
        // With null as the fallback, a missing cashSymbol stays null here, whereas
        // CreditLogModel's plain optString turns it into an empty string.
        model.cashSymbol = jsonObject.optString("cashSymbol", null);
        model.cash = CreditUtils.roundToFloat(jsonObject.optInt("cash", 0) / 100f, 2);

        // logs stays null when the key is absent and is an empty list when the array is empty;
        // getJSONObject throws JSONException for a non-object element, which parse passes on to
        // its caller.
        JSONArray array = jsonObject.optJSONArray("logs");
        if (array != null) {
            model.logs = new ArrayList<CreditLogModel>();
            for (int i = 0; i < array.length(); i++) {
                model.logs.add(CreditLogModel.parse(array.getJSONObject(i)));
            }
        }
        return model;
    }
}
