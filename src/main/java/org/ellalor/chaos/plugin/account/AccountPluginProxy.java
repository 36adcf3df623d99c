/*
 * Supplies the account-side work behind AccountPlugin. getClientParams gathers client identifiers,
 * login state, locale, package and version into one JSON string. login opens the login screen, and
 * playResult turns a credit result into a local broadcast and a goods result into a service start.
 * showAD, preLoad and deregister do nothing in this class, so a subclass handed to
 * AccountPlugin.configProxy is where they would get behaviour.
 */
package org.ellalor.chaos.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chaos.library.PluginCallback;

import java.util.Calendar;

import org.interlaken.common.utils.AppUtils;
import org.interlaken.common.utils.ClientIdHelper;
import org.interlaken.common.utils.ClientParamHelper;
import org.json.JSONObject;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.ui.BaseLoginActivity;

public class AccountPluginProxy {

    protected Context context;

    public AccountPluginProxy(Context context){
        this.context = context;
    }

    public String getClientParams(JSONObject jsonObject){
        try{
            JSONObject returnObj = new JSONObject();

            // The stored id and the client id are each added only when they are non-empty.
            SharedPreferences sp = context.getSharedPreferences("interlaken", Context.MODE_MULTI_PROCESS);
            String pa_udid = sp.getString("r_cl_i", null);
            String publisherId = ClientIdHelper.getClientId(context, null);
            if (!TextUtils.isEmpty(publisherId)) {
                returnObj.put("newClientId", publisherId);
            }

            if (!TextUtils.isEmpty(pa_udid)) {
                returnObj.put("clientId", pa_udid);
            }

            Calendar calendar = Calendar.getInstance();
            // The offset is in milliseconds, so dividing by 1000 and then 60 gives minutes: UTC+8
            // is 28,800,000 ms, giving 480, and UTC-5:30 gives -330.
            returnObj.put("localZone", calendar.getTimeZone().getOffset(calendar.getTimeInMillis()) / 1000 / 60);
            returnObj.put("appId", AccountSdk.getConfig().getAppId());
            returnObj.put("isLogin", AccountSession.isLogin(context) ? 1 : 0);
            returnObj.put("p", ClientParamHelper.getInstance().getParamP(context));

            if (AccountSdk.getConfig() != null) {
                returnObj.put("m", AccountHelper.buildMParam(context,
                        AccountSdk.getConfig().getMParamKey()));
            }


            // Channel ids are copied into a nested object, which is stored as its JSON text rather
            // than as an object.
            Bundle channelIds = AccountSdk.getConfig().getChannelIds();
            if (channelIds != null) {
                JSONObject channelIdObj = new JSONObject();
                for (String key : channelIds.keySet()) {
                    channelIdObj.put(key, channelIds.getString(key));
                }
                returnObj.put("channelIds", channelIdObj.toString());
            }
            returnObj.put("locale", AccountHelper.getLocale());
            returnObj.put("package", context.getPackageName());
            returnObj.put("versionCode", AppUtils.getVersionCode(context));

            // Any exception while building returns null instead of a partial result.
            return returnObj.toString();
        }catch (Exception e){
            return null;
        }

    }


    /**
     * The arguments are not used; the call only opens the login activity.
     */
    public void login(JSONObject jsonObject, PluginCallback callback) {
        BaseLoginActivity.start(context);
    }

    public void deregister(JSONObject jsonObject) {
    }


    public void showAD(JSONObject jsonObject) {
    }

    public void preLoad(JSONObject jsonObject) {
    }

    public void playResult(JSONObject jsonObject) {
        // A missing resultType falls back to a default that parseType does not recognise, so the
        // call then does nothing.
        String resultType = jsonObject.optString("resultType", "shit");
        int type = parseType(resultType);
        JSONObject extra = jsonObject.optJSONObject("extra");
        if (type == -1) {
            return;
        } else if (type == 0) {
            try {
                if (extra == null) return;
                // Both numbers arrive as strings; a missing key or non-numeric text throws and is
                // swallowed, so no broadcast is sent.
                long score = Long.parseLong(extra.getString("total_score"));
                long addscore = Long.parseLong(extra.getString("value"));
                if (context == null) return;
                Intent intent = new Intent("com.ellalor.credit.RAISE_CREDIT");
                intent.putExtra("KEY_SCORE", score);
                intent.putExtra("KEY_RAISE_TYPE", 1);
                intent.putExtra("KEY_RAISE_SCORE", addscore);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } catch (Exception e) {

            }
        } else if (type == 1) {
            try {
                String category = extra.getString("category");
                // Only category 1 starts the package-local service whose action is the package
                // name plus .credit.valid; a null extra throws here and the exception is caught.
                int cateInt = Integer.parseInt(category);
                if (cateInt == 1) {

                    Intent service = new Intent();
                    service.setAction(context.getPackageName().concat(".credit.valid"));
                    service.setPackage(context.getPackageName());

                    context.startService(service);
                }
            } catch (Exception e) {

            }
        }
    }


    private int parseType(String resultType) {

        // Matching ignores case, so Credit gives 0 and GOODS gives 1, while empty or any other
        // text gives -1.
        if (TextUtils.isEmpty(resultType)) return -1;

        if ("credit".equalsIgnoreCase(resultType)) {
            return 0;
        } else if ("goods".equalsIgnoreCase(resultType)) {
            return 1;
        }

        return -1;
    }


}
