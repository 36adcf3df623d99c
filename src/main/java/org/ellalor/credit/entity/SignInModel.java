/*
 * Parses a sign-in configuration from JSON in its constructor: the type, whether the user has
 * already signed, a list of day strings, a scene and award info. The awards object holds one
 * "default" entry, kept as defaultAward, plus entries keyed by day string, kept in awards.
 */
package org.ellalor.credit.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInModel implements Serializable {
    public String type;
    /**
     * 1 when the JSON signed flag is true, otherwise 0, including when the key is absent.
     */
    public int signed;
    /**
     * Null when days is missing or empty, never an empty list.
     */
    public ArrayList<String> days;
    public AwardInfo defaultAward;
    public String scene;
    // key: day
    public HashMap<String ,AwardInfo> awards;

    /**
     * A null json leaves every field null or 0.
     */
    public SignInModel(JSONObject json) {

        if (json != null){
            type = json.optString("type");
            signed = json.optBoolean("signed",false) ? 1 : 0;
            JSONArray daysArray = json.optJSONArray("days");
            if (daysArray != null && daysArray.length() > 0){
                days = new ArrayList<>();
                for (int i = 0,N = daysArray.length();i < N;i++){
                    days.add(daysArray.optString(i));
                }
            }

            JSONObject awardsJson = json.optJSONObject("awards");

            // The null fallback keeps a missing scene null instead of an empty string.
            scene = json.optString("scene", null);

            if (awardsJson != null){
                JSONObject defaultJson = awardsJson.optJSONObject("default");

                if (defaultJson != null){
                    defaultAward = new AwardInfo(defaultJson);
                }

                Iterator<String> iterator = awardsJson.keys();
                while (iterator.hasNext()){
                    String day = iterator.next();
                    // Empty keys and "default" are skipped. awards is created on the first other
                    // key even if its value is not an object, so it can end up as an empty map.
                    if (!TextUtils.isEmpty(day) && !"default".equals(day)){
                        if (awards == null){
                            awards = new HashMap<>();
                        }
                        JSONObject awardJson = awardsJson.optJSONObject(day);
                        if (awardJson != null) {
                            AwardInfo info = new AwardInfo(awardJson);
                            awards.put(day,info);
                        }
                    }
                }

            }
        }
    }

    /**
     * True only when type is exactly "week"; a missing type is an empty string and gives false.
     */
    public boolean isWeek(){
        return "week".equals(type);
    }
}
