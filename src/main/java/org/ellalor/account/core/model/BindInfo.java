package org.ellalor.account.core.model;

import org.json.JSONObject;

/**
 * One sign-in method bound to the account: its type and the name it shows.
 */
public class BindInfo {
    public int type;
    public String nickname;

    public static BindInfo parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        BindInfo info = new BindInfo();
        info.type = json.optInt("account_type");
        info.nickname = json.optString("nickname");
        return info;
    }
}
