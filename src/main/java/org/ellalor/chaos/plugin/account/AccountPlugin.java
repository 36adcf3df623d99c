/*
 * Bridges plugin actions to account data. exec answers getAccount and isLogin at once through the
 * callback and returns getClientParams as its return value. For login, showAD, preLoad and
 * deregister it parks the callback in PluginRegistry and then forwards the request to a shared
 * static AccountPluginProxy. The first plugin constructed creates that proxy unless configProxy
 * has already set one, and configProxy can replace it later.
 */
package org.ellalor.chaos.plugin.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chaos.library.BasePlugin;
import com.chaos.library.PluginCallback;
import com.chaos.library.PluginResult;
import com.chaos.library.config.PluginConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.chaos.plugin.PluginRegistry;

public class AccountPlugin extends BasePlugin {

    private static String TAG = "AccountPlugin";
    /**
     * This flag is never assigned here, so it stays false and exec logs nothing.
     */
    private static boolean DEBUG;

    /**
     * The field is static, so one proxy serves every plugin instance.
     */
    public static AccountPluginProxy mAccountPluginProxy;

    public AccountPlugin(Context context, final PluginConfig config) {
        super(context, config);
        if(mAccountPluginProxy == null){
            mAccountPluginProxy = new AccountPluginProxy(context);
        }
    }


    @Override
    public String getVersion() {
        return "1.0.0";
    }

    /**
     * Returns null for a null account or on a JSONException, and exec reports that as NO_RESULT.
     */
    private String buildAccountJson(AccountInfo accountInfo){
        if(accountInfo == null){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nickName", accountInfo.nickName);
            jsonObject.put("avatar", accountInfo.pictureUrl);
            jsonObject.put("loginType", accountInfo.loginType);
            jsonObject.put("supaNo", accountInfo.uid);
            return jsonObject.toString();
        }catch (JSONException jsonException){
            //Ignore
        }
        return null;
    }

    @Override
    public String exec(String action, JSONObject jsonObject, PluginCallback callback) {
        if(DEBUG){
            Log.i(TAG, "exec: action=" + action + ", jsonObject=" + jsonObject.toString()  );
        }
        PluginResult result;
        switch (action){
            case "getAccount":
                String jsonStr = buildAccountJson(AccountSession.getAccount(getContext()));
                if(jsonStr == null || TextUtils.isEmpty(jsonStr)){
                    result = new PluginResult(PluginResult.Status.NO_RESULT);
                }else{
                    result = new PluginResult(PluginResult.Status.OK, jsonStr);
                }
                callback.onResult(result);
                break;
            case "getClientParams":
                if(mAccountPluginProxy != null){
                    // The client parameters go back as the return string, not through the
                    // callback, and are null when there is no proxy or building them fails.
                    return mAccountPluginProxy.getClientParams(jsonObject);
                }
                break;
            case "isLogin":
                boolean login = AccountSession.isLogin(getContext());

                result = new PluginResult(PluginResult.Status.OK, login ? "true" : "false");
                callback.onResult(result);
                break;

            case "login":
                // The callback is kept under the action name so that a later
                // PluginRegistry.dispatch for that name can answer it.
                PluginRegistry.getInstance().register(action, callback);
                if(mAccountPluginProxy != null){
                    mAccountPluginProxy.login(jsonObject, callback);
                }
                break;

            case "showAD":
                PluginRegistry.getInstance().register(action, callback);
                if(mAccountPluginProxy != null){
                    mAccountPluginProxy.showAD(jsonObject);
                }
                break;

            case "preLoad":
                PluginRegistry.getInstance().register(action, callback);
                if(mAccountPluginProxy != null){
                    mAccountPluginProxy.preLoad(jsonObject);
                }
                break;

            case "playResult":
                // playResult neither registers nor calls the callback.
                if(mAccountPluginProxy != null){
                    mAccountPluginProxy.playResult(jsonObject);
                }
                break;

            case "deregister":
                PluginRegistry.getInstance().register(action, callback);
                if(mAccountPluginProxy != null){
                    mAccountPluginProxy.deregister(jsonObject);
                }
                break;
        }
        return null;
    }


    public static synchronized void configProxy(AccountPluginProxy proxy) {
        // A null proxy is ignored and the current one is kept.
        if(proxy != null) {
            mAccountPluginProxy = proxy;
        }
    }
}
