package org.ellalor.account.core.model;

import android.content.Context;
import android.text.TextUtils;
import org.ellalor.account.core.session.AccountSession;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account: the cookie values the server gave (uid, psu, ptoken, psf), the
 * certificates of the session and what the account shows (name and picture).
 */
public class AccountInfo {
    public String uid;
    public String psu;
    public String ptoken;
    public String psf;
    public String clientCer;
    public String serverCer;
    public int loginType;
    public String nickName;
    public String pictureUrl;

    public static AccountInfo fromJson(JSONObject json) {
        AccountInfo info = new AccountInfo();
        info.uid = json.optString("uid", null);
        info.psu = json.optString("psu", null);
        info.ptoken = json.optString("ptoken", null);
        info.psf = json.optString("psf", null);
        info.clientCer = json.optString("client_cer", null);
        info.serverCer = json.optString("server_cer", null);
        info.loginType = json.optInt("login_type");
        info.nickName = json.optString("nickname", null);
        info.pictureUrl = json.optString("pic", null);
        return info;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("uid", uid).put("psu", psu).put("ptoken", ptoken).put("psf", psf)
                .put("client_cer", clientCer).put("server_cer", serverCer).put("login_type", loginType)
                .put("nickname", nickName).put("pic", pictureUrl);
    }

    public void save(Context context) {
        save(context, false);
    }

    /** Stores this account as the session's; commit writes at once instead of in the background. */
    public void save(Context context, boolean commit) {
        AccountSession.saveAccount(context, this, commit);
    }

    /**
     * Takes the name and picture of the server's profile; saves and returns true when one changed.
     */
    public boolean update(Context context, User user) {
        if (user == null) {
            return false;
        }
        boolean changed = false;
        if (user.mNickName != null && !TextUtils.equals(nickName, user.mNickName)) {
            nickName = user.mNickName;
            changed = true;
        }
        if (user.mPictureUrl != null && !TextUtils.equals(pictureUrl, user.mPictureUrl)) {
            pictureUrl = user.mPictureUrl;
            changed = true;
        }
        if (changed) {
            save(context);
        }
        return changed;
    }
}
