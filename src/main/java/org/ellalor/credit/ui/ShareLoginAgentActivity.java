/*
 * Logs the user in before sharing an invite link to one target package, then closes itself.
 * start() packs the page source, target package, title and content into extras. onCreate reads
 * them, picks an invite label and a login type from the package, and either calls onLoggedIn
 * directly or starts login through loginListener, whose success also calls onLoggedIn. onLoggedIn
 * shares a cached short link, or queries the server for one, shares it, saves it and finishes.
 * Activity and permission results are forwarded to the login method, which is released in
 * onDestroy.
 */
package org.ellalor.credit.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.credit.sdk.res.CreditRes.StringRes;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.exception.AccountException;
import org.ellalor.account.core.auth.LoginMethod;
import org.ellalor.account.core.auth.LoginStateListener;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.ui.BaseActivity;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.share.ShareHelper;
import org.ellalor.share.ShareCallback;

public class ShareLoginAgentActivity extends BaseActivity {
    /**
     * Stays null when the user was already logged in or when the gating checks stopped onCreate.
     * Every forwarding call checks for null first.
     */
    LoginMethod loginAgent;
    private String shareTitle;
    private String shareContent;
    private String loginTitle;
    private boolean bypassed;

    String targetPackage;
    /**
     * Stays empty for packages not matched in onCreate, so loginTitle is then formatted with an
     * empty label.
     */
    String inviteLabel = "";
    /**
     * Keeps the value 3 unless onCreate matches the one package that switches it to 2. onCreate
     * passes it to LoginMethod.Factory.create.
     */
    int loginType = 3;

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static void start(Context context, String shareTitle, String shareContent, String packageName,
                             String fromSource) {
        Intent intent = new Intent(context, ShareLoginAgentActivity.class);
        intent.putExtra("_page_from", fromSource);
        intent.putExtra("_target_pkg", packageName);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("share_content", shareContent);
        AccountHelper.startActivitySafely(context, intent);
    }

    /**
     * The listener only logs success or failure with the source "invite_friend_auto". It never
     * finishes the activity, so each caller finishes instead.
     */
    private void shareToTarget(String shareUrl) {
        ShareHelper
                .share(ShareHelper.newBuilder(this)
                        .setTitle(shareTitle).setText(shareContent)
                        .setUrl(shareUrl).setListener(new ShareCallback() {
                            @Override
                            public void onSuccess(Context context, String packageName) {
                                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                    String category = "";
                                    if (TextUtils.equals(packageName, "com.facebook.orca")) {
                                        category = "messenger";
                                    } else if (TextUtils.equals(packageName, "com.facebook.katana")) {
                                        category = "facebook";
                                    }
                                    Bundle params = new Bundle();
                                    params.putString("name_s", "account_invite_friend");
                                    params.putString("action_s", "share");
                                    params.putString("category_s", category);
                                    params.putString("result_code_s", "1");
                                    params.putString("from_source_s", "invite_friend_auto");
                                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, params);
                                }
                            }

                            @Override
                            public void onFailure(Context context, String packageName) {
                                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                    String category = "";
                                    if (TextUtils.equals(packageName, "com.facebook.orca")) {
                                        category = "messenger";
                                    } else if (TextUtils.equals(packageName, "com.facebook.katana")) {
                                        category = "facebook";
                                    }
                                    Bundle params = new Bundle();
                                    params.putString("name_s", "account_invite_friend");
                                    params.putString("action_s", "share");
                                    params.putString("category_s", category);
                                    params.putString("result_code_s", "0");
                                    params.putString("from_source_s", "invite_friend_auto");
                                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, params);
                                }
                            }
                        }).setPackageName(targetPackage));
    }

    /**
     * An empty target package returns without sharing or finishing.
     */
    private void onLoggedIn() {
        if (TextUtils.isEmpty(targetPackage)) {
            return;
        }
        String slinkUrl = CreditUtils.getSlinkUrl(this, targetPackage);
        // A cached short link is shared, and the activity closes right away.
        if (!TextUtils.isEmpty(slinkUrl)) {
            shareToTarget(slinkUrl);
            finish();
        } else {// 如果isenabled，那么channel需要用红包的了
            // The channel is "channel_redpacket" when credit is enabled, and "channel_credit"
            // otherwise. The query uses the SDK's application context.
            String channel = "channel_credit";
            if (CreditUtils.isCreditEnabled(CreditSdk.appContext)) {
                channel = "channel_redpacket";
            }
            new CreditManagerImpl(CreditSdk.appContext).queryUserCredit(channel, CreditUtils.getShareChannelName(targetPackage), new RequestCallback() {
                @Override
                public void onStart() {
                    showLoading(loginTitle);
                }

                @Override
                public void onError(int e, String message) {

                }

                @Override
                public void onSuccess(Object response) {
                    onResponse((String) response);
                }

                public void onResponse(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String url = jsonObject.optString("url");
                            shareToTarget(url);
                            // The returned url is saved per package, so the next call for this
                            // package takes the cached branch above.
                            CreditUtils.saveSlinkUrl(ShareLoginAgentActivity.this, targetPackage, url);
                        } catch (JSONException ex) {
                        }
                    }
                }

                @Override
                public void onFinish() {
                    hideLoading();
                    finish();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginAgent != null) {
            loginAgent.onActivityResult(requestCode, resultCode, data);
        }
        // 登录流程被取消
        if (requestCode == 64206 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Gating matches the other deep-link activities: the intent and launch checks come first,
        // then the privacy status.
        boolean isCanChecked = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), isCanChecked, this.getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), isCanChecked, this.getClass().getName())) {
            bypassed = true;
            super.onCreate(savedInstanceState);
            return;
        } else {
            if (FantasyUtils.getPrivacyStatus(this) != 0) {
                bypassed = true;
                super.onCreate(savedInstanceState);
                super.finish();
                return;
            }
        }
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("_page_from");
            targetPackage = intent.getStringExtra("_target_pkg");
            shareTitle = intent.getStringExtra("share_title");
            shareContent = intent.getStringExtra("share_content");

            // Each known package gets its own invite label. Only one package also changes the
            // login type to 2.
            int stringId;
            if (TextUtils.equals(targetPackage, "com.facebook.katana")) {
                stringId = StringRes.invite_facebook;
                inviteLabel = getString(stringId);
            } else if (TextUtils.equals(targetPackage, "com.facebook.orca")) {
                stringId = StringRes.invite_facebook_messenger;
                inviteLabel = getString(stringId);
            } else if (TextUtils.equals(targetPackage, "com.google.android.apps.plus")) {
                stringId = StringRes.invite_google_plus;
                inviteLabel = getString(stringId);
                loginType = 2;
            } else if (TextUtils.equals(targetPackage, "sms")) {
                stringId = StringRes.invite_sms;
                inviteLabel = getString(stringId);
            } else if (TextUtils.equals(targetPackage, "com.whatsapp")) {
                stringId = StringRes.invite_whatsapp;
                inviteLabel = getString(stringId);
            } else if (TextUtils.equals(targetPackage, "com.snapchat.android")) {
                stringId = StringRes.invite_friend_way_snap_chat;
                inviteLabel = getString(stringId);
            } else if (TextUtils.equals(targetPackage, "com.twitter.android")) {
                stringId = StringRes.invite_twitter;
                inviteLabel = getString(stringId);
            }
        }

        // The loading text shown during login and the server query is built from the share_with
        // string and the invite label.
        loginTitle = getString(StringRes.share_with, inviteLabel);
        if (AccountSession.isLoggedIn(this)) {
            onLoggedIn();
        } else {
            try {
                // If no login method can be created for this type, the activity closes without
                // sharing.
                loginAgent = LoginMethod.Factory.create(this, loginType);
            } catch (AccountException e) {// 生成供应商报错后，直接返回
                finish();
                return;
            }
            loginAgent.login(loginListener);
            // When the base class's progress dialog exists, cancelling it ends the whole login
            // attempt by finishing.
            if (progressDialog != null) {
                progressDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // An early return in onCreate never created a login method, so there is nothing to
        // release.
        if (bypassed) {
            super.onDestroy();
            return;
        }
        if (loginAgent != null) {
            loginAgent.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (loginAgent != null) {
            loginAgent.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private LoginStateListener loginListener = new LoginStateListener() {
        @Override
        public void onDismiss() {
            hideLoading();
        }

        @Override
        public void onStepStart(int task) {
            // A loading indicator appears only when step 2 starts.
            if (task == 2) {
                showLoading(loginTitle, true);
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            // After hiding the loading indicator, the login state is reset and a "login_fail"
            // event is logged before the activity closes.
            hideLoading();
            AccountSdk.resetLoginState();
            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                Bundle params = new Bundle();
                params.putString("name_s", "account_invite_friend");
                params.putString("action_s", "share");
                params.putString("category_s", targetPackage);
                params.putString("flag_s", "login_fail");
                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, params);
            }
            finish();
        }

        @Override
        public void onSuccess(AccountInfo accountInfo) {
            // onLoggedIn starts the share before the "logined" event is logged. That method, not
            // this callback, finishes the activity.
            onLoggedIn();
            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                Bundle params = new Bundle();
                params.putString("name_s", "account_invite_friend");
                params.putString("action_s", "share");
                params.putString("category_s", targetPackage);
                params.putString("flag_s", "logined");
                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, params);
            }
        }

        @Override
        public void onStepCancel(int target) {
            // A cancelled step shows the loading indicator again rather than closing the activity.
            showLoading(loginTitle);
        }
    };
}
