package org.ellalor.credit.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of creditsignin/signin: the awards given for today's check-in.
 */
public class SignInResultModel {
    public ArrayList<AwardInfo> awards = new ArrayList<>();

    public SignInResultModel(JSONObject data) {
        JSONArray array = data.optJSONArray("awards");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject award = array.optJSONObject(i);
            if (award != null) {
                awards.add(new AwardInfo(award));
            }
        }
    }
}
