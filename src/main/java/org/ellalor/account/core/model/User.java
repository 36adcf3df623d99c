package org.ellalor.account.core.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile the server keeps for the signed-in account (user/getinfo).
 */
public class User implements Cloneable {
    private static final String PREFS = "ellalor_account_user";

    public String mNickName;
    public String mUserName;
    public String mSelfInfo;
    public int mGender;
    public String mBirthyDate;
    public ArrayList<String> mHobbies;
    public String mWorkExp;
    public Education mEducation;
    public Address mAddress;
    public String mPictureUrl;
    public String mBGPictureUrl;
    public int mUserState;
    public Map<String, BindInfo> mBindInfoMap = new HashMap<>();

    public static User parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        User user = new User();
        user.mNickName = json.optString("nickname", null);
        user.mUserName = json.optString("username", null);
        user.mSelfInfo = json.optString("self_info", null);
        user.mGender = json.optInt("gender");
        user.mBirthyDate = json.optString("birthday", null);
        user.mHobbies = splitHobbies(json.optString("hobbies", null));
        user.mWorkExp = json.optString("work_exp", null);
        user.mEducation = Education.parseJson(json.optJSONObject("education"));
        user.mAddress = Address.parseJson(json.optJSONObject("address"));
        user.mPictureUrl = json.optString("upic", null);
        user.mBGPictureUrl = json.optString("bpic", null);
        user.mUserState = json.optInt("user_state");
        JSONArray binds = json.optJSONArray("binds");
        for (int i = 0; binds != null && i < binds.length(); i++) {
            BindInfo info = BindInfo.parseJson(binds.getJSONObject(i));
            user.mBindInfoMap.put(String.valueOf(info.type), info);
        }
        return user;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject()
                .put("nickname", mNickName).put("username", mUserName).put("self_info", mSelfInfo)
                .put("gender", mGender).put("birthday", mBirthyDate).put("hobbies", joinHobbies(mHobbies))
                .put("work_exp", mWorkExp).put("upic", mPictureUrl).put("bpic", mBGPictureUrl)
                .put("user_state", mUserState);
        if (mEducation != null) {
            json.put("education", mEducation.toJson());
        }
        if (mAddress != null) {
            json.put("address", mAddress.toJson());
        }
        JSONArray binds = new JSONArray();
        for (BindInfo info : mBindInfoMap.values()) {
            binds.put(new JSONObject().put("account_type", info.type).put("nickname", info.nickname));
        }
        return json.put("binds", binds);
    }

    static ArrayList<String> splitHobbies(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (String s : text.split(";")) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    static String joinHobbies(List<String> hobbies) {
        return hobbies == null ? null : TextUtils.join(";", hobbies);
    }

    /**
     * The fields of edited that differ from this user, under the names user/updateinfo takes.
     */
    public Map<String, String> buildUpdateParams(User edited) {
        Map<String, String> params = new LinkedHashMap<>();
        putIfChanged(params, "nickname", mNickName, edited.mNickName);
        putIfChanged(params, "username", mUserName, edited.mUserName);
        putIfChanged(params, "self_info", mSelfInfo, edited.mSelfInfo);
        putIfChanged(params, "gender", String.valueOf(mGender), String.valueOf(edited.mGender));
        putIfChanged(params, "birthday", mBirthyDate, edited.mBirthyDate);
        putIfChanged(params, "hobbies", joinHobbies(mHobbies), joinHobbies(edited.mHobbies));
        putIfChanged(params, "work_exp", mWorkExp, edited.mWorkExp);
        try {
            putIfChanged(params, "education", mEducation == null ? null : mEducation.toJson().toString(),
                    edited.mEducation == null ? null : edited.mEducation.toJson().toString());
            putIfChanged(params, "address", mAddress == null ? null : mAddress.toJson().toString(),
                    edited.mAddress == null ? null : edited.mAddress.toJson().toString());
        } catch (JSONException e) {
        }
        return params;
    }

    private static void putIfChanged(Map<String, String> params, String key, String old, String now) {
        if (now != null && !TextUtils.equals(old, now)) {
            params.put(key, now);
        }
    }

    /**
     * Stores newer (or this user when newer is null) as the local copy of the profile.
     */
    public void updateOrInsert(Context context, User newer, boolean commit) {
        User target = newer != null ? newer : this;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, 0).edit()
                    .putString("user", target.toJson().toString());
            if (commit) {
                editor.commit();
            } else {
                editor.apply();
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public User clone() {
        try {
            return parseJson(toJson());
        } catch (JSONException e) {
            return null;
        }
    }
}
