/*
 * Answers reward actions. getPoints and getCash reply at once with the stored score and boon as
 * decimal text. share parks the callback in PluginRegistry and hands the request to a shared
 * static RewardPluginProxy, which dispatches the outcome later.
 */
package org.ellalor.chaos.plugin.reward;

import android.content.Context;

import com.chaos.library.BasePlugin;
import com.chaos.library.PluginCallback;
import com.chaos.library.PluginResult;
import com.chaos.library.config.PluginConfig;

import org.json.JSONObject;
import org.ellalor.chaos.plugin.PluginRegistry;
import org.ellalor.credit.manager.CreditPreferences;

public class RewardPlugin extends BasePlugin {

    /**
     * The first plugin constructed creates this proxy only if configProxy has not set one already,
     * and configProxy ignores null.
     */
    public static RewardPluginProxy mRewardPluginProxy;

    public RewardPlugin(Context context, final PluginConfig config) {
        super(context, config);

        if(mRewardPluginProxy == null){
            mRewardPluginProxy = new RewardPluginProxy(context);
        }
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String exec(String action, JSONObject jsonObject, PluginCallback callback) {
        PluginResult result;
        switch (action){
            case "getPoints":
                long x = CreditPreferences.getScore(getContext());
                result = new PluginResult(PluginResult.Status.OK, String.valueOf(x));
                callback.onResult(result);
                break;
            case "getCash":
                // The cast makes the boon a whole number before it is turned into text.
                long y = (long) CreditPreferences.getBoon(getContext());
                result = new PluginResult(PluginResult.Status.OK, String.valueOf(y));
                callback.onResult(result);
                break;
            case "share":
                // Registration must come before share so that the proxy's later dispatch under
                // share finds this callback.
                PluginRegistry.getInstance().register(action, callback);
                if(mRewardPluginProxy != null){
                    mRewardPluginProxy.share(jsonObject);
                }
                break;
        }
        return null;
    }

    public static synchronized void configProxy(RewardPluginProxy proxy) {
        if(proxy != null) {
            mRewardPluginProxy = proxy;
        }
    }

}
