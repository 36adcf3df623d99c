/*
 * Carries out share requests that come from RewardPlugin. The share fields are read from the JSON,
 * and a signed-out user is sent to the login agent activity instead. A signed-in user's request
 * goes to ShareHelper with a listener. That listener logs an event through the account handler
 * when one is set, then dispatches a true or false result under the share action, which answers
 * the callback RewardPlugin registered.
 */
package org.ellalor.chaos.plugin.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chaos.library.PluginResult;

import org.json.JSONObject;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.chaos.plugin.PluginRegistry;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.share.ShareCallback;
import org.ellalor.share.ShareHelper;

public class RewardPluginProxy {
    Context context;

    public RewardPluginProxy(Context context){
        this.context = context;
    }

    public void share(JSONObject jsonObject) {
        // A null request ends here without dispatching any result.
        if(jsonObject == null){
            return;
        }

        try{
            // optString yields an empty string for a missing field, so a request with no fields
            // still goes ahead.
            String sharePackage = jsonObject.optString("sharePackage");
            String shareTitle = jsonObject.optString("shareTitle");
            String shareContent = jsonObject.optString("shareContent");
            String shareLink = jsonObject.optString("shareLink");
            String shareType = jsonObject.optString("shareType");


            // Not logged in: hand the share request to the login agent first.
            if (!AccountSession.isLogin(context)) {

                // The action is the app's package name plus .share.loginAgent, with the target
                // package, title and content passed as extras; the link and the type are not
                // carried.
                Intent intent = new Intent(TextUtils.concat(context.getPackageName(), ".share.loginAgent").toString());
                intent.putExtra("_page_from", "account_invite_friend");
                intent.putExtra("_target_pkg", sharePackage);

                intent.putExtra("share_title", shareTitle);
                intent.putExtra("share_content", shareContent);

                AccountHelper.startActivity(context, intent);
                // No result is dispatched on this path, so the callback registered under share
                // stays pending in PluginRegistry.
                return;
            }


            // An exception thrown before the share starts is swallowed, and the registered
            // callback is left undispatched.
            ShareHelper.share(ShareHelper.newBuilder(context)
                    .setPackageName(sharePackage)
                    .setTitle(shareTitle)
                    .setText(shareContent)
                    .setUrl(shareLink)
                    .setMimeType(shareType)
                    .setListener(new ShareCallback() {

                        @Override
                        public void onSuccess(Context context, String packageName) {
                            // Event logging is skipped when no account handler is set, but the
                            // result below is still dispatched.
                            if(CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                String category = "";
                                // The two recognised package names map to their category strings,
                                // and any other package leaves the category empty.
                                if (TextUtils.equals("com.facebook.orca",
                                        packageName)) {
                                    category = "messenger";
                                } else if (TextUtils
                                        .equals(
                                                "com.facebook.katana",
                                                packageName)) {
                                    category = "facebook";
                                }


                                Bundle mShareDataBundle = new Bundle();
                                mShareDataBundle.putString("name_s",
                                        "account_invite_friend");
                                mShareDataBundle.putString("action_s",
                                        "share");
                                mShareDataBundle.putString("category_s",
                                        category);
                                mShareDataBundle.putString("from_source_s",
                                        "invite_friend");
                                // Result code 1 marks a successful share; the failure path logs
                                // the same fields with 0.
                                mShareDataBundle.putString("result_code_s",
                                        "1");

                                CreditCallbackHub.getInstance().getAccountHandler()
                                        .logEvent(67244405,
                                                mShareDataBundle);
                            }

                            PluginResult result = new PluginResult(PluginResult.Status.OK, "true");
                            // Dispatch removes the registered callback, so only the first outcome
                            // reaches it.
                            PluginRegistry.getInstance().dispatch("share", result);
                        }

                        @Override
                        public void onFailure(Context context, String packageName) {
                            if(CreditCallbackHub.getInstance().getAccountHandler() != null) {

                                String category = "";
                                if (TextUtils.equals("com.facebook.orca",
                                        packageName)) {
                                    category = "messenger";
                                } else if (TextUtils
                                        .equals(
                                                "com.facebook.katana",
                                                packageName)) {
                                    category = "facebook";
                                }

                                Bundle mShareDataBundle = new Bundle();
                                mShareDataBundle.putString("name_s",
                                        "account_invite_friend");
                                mShareDataBundle.putString("action_s",
                                        "share");
                                mShareDataBundle.putString("category_s",
                                        category);
                                mShareDataBundle.putString("result_code_s",
                                        "0");
                                mShareDataBundle.putString("from_source_s",
                                        "invite_friend");
                                CreditCallbackHub.getInstance().getAccountHandler()
                                        .logEvent(67244405,
                                                mShareDataBundle);
                            }

                            // A failure still uses Status.OK, and the outcome is carried by the
                            // text false.
                            PluginResult result = new PluginResult(PluginResult.Status.OK, "false");
                            PluginRegistry.getInstance().dispatch("share", result);
                        }
                    })
            );
        }catch (Exception e){

        }

    }
}
