package org.ellalor.account.core.session;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Map;
import org.ellalor.account.core.api.CookieInterceptor;
import org.ellalor.account.core.api.ParamsInterceptor;
import org.ellalor.account.core.api.PsfLoader;
import org.ellalor.account.core.api.RequestFactory;
import org.ellalor.account.core.api.SessionCache;
import org.ellalor.account.core.data.EllalorAccountReceiver;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.utils.AccountUtils;
import org.ellalor.account.net.StringResponseParser;
import org.ellalor.account.net.api.RequestHost;
import org.ellalor.account.net.callback.RequestCallback;
import org.json.JSONObject;

/**
 * Keeps the signed-in account in preferences and ends the session (logout, deregister).
 */
public class AccountSession {
    private static final String PREFS = "ellalor_account";
    private static final String KEY_ACCOUNT = "account";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AccountInfo getAccount(Context context) {
        String text = prefs(context).getString(KEY_ACCOUNT, null);
        if (text == null) {
            return null;
        }
        try {
            return AccountInfo.fromJson(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }

    public static AccountInfo getAccountInfo(Context context) {
        return getAccount(context);
    }

    public static boolean isLoggedIn(Context context) {
        return AccountUtils.isValid(getAccount(context));
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    public static void saveAccount(Context context, AccountInfo account, boolean commit) {
        try {
            SharedPreferences.Editor editor = prefs(context).edit().putString(KEY_ACCOUNT, account.toJson().toString());
            if (commit) {
                editor.commit();
            } else {
                editor.apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the account of a sign-in answer: the cookie values from extras, the name and picture
     * from data. Marks the session as a new user when the server registered one.
     */
    public static AccountInfo createAccount(Context context, JSONObject response, Map<String, String> extras, int type) {
        AccountInfo account = new AccountInfo();
        account.loginType = type;
        if (extras != null) {
            account.uid = extras.get("uid");
            account.psu = extras.get("psu");
            account.ptoken = extras.get("ptoken");
            account.psf = extras.get("psf");
        }
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data != null) {
            account.nickName = data.optString("nickname", null);
            account.pictureUrl = data.optString("upic", null);
            SessionCache.getInstance().setNewUser(data.optBoolean("is_new"));
        }
        return account;
    }

    /** Forgets the stored account and tells the app that the user is logged out. */
    public static void clearAccount(Context context) {
        boolean had = prefs(context).contains(KEY_ACCOUNT);
        prefs(context).edit().remove(KEY_ACCOUNT).commit();
        SessionCache.getInstance().clear();
        if (had) {
            EllalorAccountReceiver.send(context, "org.ellalor.account.action.LOGOUT");
        }
    }

    public static void logout(Context context) {
        logout(context, null);
    }

    /**
     * Tells the server (user/logout), then clears the account whatever the answer, so a user can
     * always log out.
     */
    public static void logout(final Context context, final RequestCallback<String> callback) {
        endSession(context, RequestFactory.getLogoutUrl(context), callback);
    }

    /** Deletes the account on the server (user/deregister) and clears it here. */
    public static void deregister(Context context) {
        endSession(context, RequestFactory.getDeregisterUrl(context), null);
    }

    /** After the user agreed to data use, the session's cookie values are fetched again. */
    public static void onDataAgreed(Context context) {
        AccountInfo account = getAccount(context);
        if (account == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        RequestHost host = org.ellalor.account.net.RequestFactory.create(app);
        host.createBuilder()
                .withUrl(RequestFactory.getRetrieveCookieUrl(app))
                .withMethod(17)
                .setBody(RequestFactory.buildEmptyRequest(app))
                .addInterceptor(new CookieInterceptor(app, account))
                .addInterceptor(new ParamsInterceptor(app))
                .setConverter(new PsfLoader(app))
                .withCallback(new RequestCallback<AccountInfo>() {
                    @Override
                    public void onSuccess(AccountInfo result) {
                        if (result != null) {
                            result.save(app);
                        }
                    }
                });
        host.execute();
    }

    private static void endSession(Context context, String url, final RequestCallback<String> callback) {
        final Context app = context.getApplicationContext();
        AccountInfo account = getAccount(app);
        RequestHost host = org.ellalor.account.net.RequestFactory.create(app);
        host.createBuilder()
                .withUrl(url)
                .withMethod(17)
                .setBody(RequestFactory.buildEmptyRequest(app))
                .addInterceptor(new CookieInterceptor(app, account))
                .setConverter(new StringResponseParser(app))
                .withCallback(new RequestCallback<String>() {
                    @Override
                    public void onStart() {
                        if (callback != null) callback.onStart();
                    }

                    @Override
                    public void onSuccess(String result) {
                        clearAccount(app);
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int code, String message) {
                        clearAccount(app);
                        if (callback != null) callback.onError(code, message);
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) callback.onFinish();
                    }
                });
        host.execute();
    }
}
