/*
 * Handles an account deregistration request that arrives through the plugin bridge. When the
 * parameter's handleType is "1", it runs a login request to learn whether the user has a bound
 * third-party account. It dispatches "deregister" with "1" on success or "0" on error, and clears
 * the local account in the callback's onComplete. Any other handleType clears the local account at
 * once and dispatches "1". Results reach the page only through the PluginRegistry dispatch under
 * the "deregister" name.
 */
package org.ellalor.activity;

import android.content.Context;

import com.chaos.library.PluginResult;

import org.json.JSONObject;
import org.ellalor.account.core.model.BindInfo;
import org.ellalor.account.core.login.AccountLoginApi;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.chaos.plugin.PluginRegistry;
import org.ellalor.chaos.plugin.account.AccountPluginProxy;

/**
 * 功能描述：账号注销插件 <br/>
 */
public class AccountDeregisterPlugin extends AccountPluginProxy {

    public AccountDeregisterPlugin(Context context) {
        super(context);
    }

    @Override
    public void deregister(JSONObject param) {
        // The superclass handler runs first. A null param then does nothing more, and any
        // exception in the branch below is swallowed, so no result is dispatched in that case.
        super.deregister(param);

        if (param != null) {
            try {
                // optString gives an empty string for a missing key, so only a value whose string
                // form is exactly "1" takes the query path.
                if ("1".equals(param.optString("handleType"))) {
                    //查询用户是否绑定第三方
                    AccountLoginApi accountLoginApi = new AccountLoginApi(context);
                    accountLoginApi.login(new RequestCallback<BindInfo>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(BindInfo data) {
                            onBound(data);
                        }

                        @Override
                        public void onError(int errorNo, String msg) {
                            // A failed query reports "0", so the page can tell it apart from the
                            // bound case, which reports "1".
                            PluginResult result = new PluginResult(PluginResult.Status.OK, "0");
                            PluginRegistry.getInstance().dispatch("deregister", result);
                        }

                        //已绑定第三方
                        private void onBound(BindInfo bindInfo) {
                            PluginResult result = new PluginResult(PluginResult.Status.OK, "1");
                            PluginRegistry.getInstance().dispatch("deregister", result);
                        }

                        // The local account is cleared in the completion step rather than in
                        // onSuccess or onError.
                        @Override
                        public void onComplete() {
                            // 清除本地账号
                            clearAccount();
                        }
                    });

                } else {

                    // 清除本地账号
                    clearAccount();
                    // Here the session is cleared before the dispatch, so the page receives "1"
                    // after the local account is gone.
                    PluginResult result = new PluginResult(PluginResult.Status.OK, "1");
                    PluginRegistry.getInstance().dispatch("deregister", result);

                }
            } catch (Exception e) {
            }
        }
    }

    // 清除本地账号
    public void clearAccount() {
        AccountSession.deregister(context);
    }


}
