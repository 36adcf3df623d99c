/*
 * Hosts the invite-friend web page in a browser view and gives its script a bridge for sharing,
 * copying a link and reading a stored balance. handleIntent reads the invite source and the share
 * target, starts fetching a share link for that target, and builds the page URL from config when
 * the intent brought none, finishing when config has none either. A share from the page sends
 * signed-out users to a login screen and everyone else to ShareHelper, whose result is reported
 * through the account handler. Login and account-change events run the link fetch again, which
 * stops early when a link is already stored.
 */
package org.ellalor.credit.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.data.EllalorAccountReceiver;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.activity.BaseBrowser;
import org.ellalor.activity.EllalorBrowserView;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.util.RedpackConfig;
import org.ellalor.share.ShareCallback;
import org.ellalor.share.ShareHelper;
import com.credit.sdk.res.CreditRes;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

/**
 * Browser page for inviting friends. It exposes InviteJsInterface to the page as "ellalorInvite" and
 * prefetches a share link for shareTarget once the user is logged in.
 */
public class InviteFriendActivity extends BaseBrowser {
    ShareHelper shareHelper;
    /**
     * Set to the activity in onCreate. The bridge's clipboard and toast calls and loadInviteUrl's
     * credit-flag check read it.
     */
    Context activityContext;
    /**
     * Invite source from the intent. It is set to an empty string when missing and appended to the
     * config URL as from_source_s.
     */
    String inviteFrom;
    /**
     * Key under which the fetched share link is stored; when it is empty, loadInviteUrl does
     * nothing.
     */
    String shareTarget;

    /**
     * Runs the share-link fetch again when an account signs in or changes, so a user who logs in
     * on this page still gets a link for shareTarget. Logout and cancel only defer to the base
     * receiver.
     */
    private EllalorAccountReceiver accountReceiver = new EllalorAccountReceiver() {
        @Override
        protected void onLogin() {
            super.onLogin();
            loadInviteUrl();
        }

        @Override
        protected void onAccountChanged() {
            super.onAccountChanged();
            loadInviteUrl();
        }

        @Override
        protected void onLogout() {
            super.onLogout();
        }

        @Override
        protected void onLoginCancel() {
            super.onLoginCancel();
        }
    };
    /**
     * True when a launch or privacy check ended onCreate early; onDestroy then skips resetting the
     * web view.
     */
    private boolean bailedOut;

    /**
     * Methods the page calls from script. WebView invokes JavascriptInterface methods on its own
     * bridge thread, not the UI thread.
     */
    class InviteJsInterface {
        /**
         * Looked up on the first copy and reused afterwards.
         */
        private ClipboardManager clipboardManager;

        @JavascriptInterface
        public void share(String jsonStr) {
            JSONObject shareObject;
            try {
                shareObject = new JSONObject(jsonStr);
                if (null == shareObject) {
                    return;
                }
                String pkg = shareObject.optString("sharePackage");
                String title = shareObject.optString("shareTitle");
                String content = shareObject.optString("shareContent");
                String link = shareObject.optString("shareLink");
                String type = shareObject.optString("shareType");
                String callbackMethod = shareObject.optString("callbackMethod");
                // Stores the page's callback name on the shared bridge before branching, so it is
                // set both when the user must log in first and when the share goes ahead directly.
                org.ellalor.activity.JsBridge.getInstance().setScript(callbackMethod);

                // Signed-out users are sent to ShareLoginAgentActivity with the title, text and
                // package, but not the link or MIME type.
                if (!AccountSession.isLoggedIn(InviteFriendActivity.this)) {
                    ShareLoginAgentActivity.start(InviteFriendActivity.this, title, content, pkg, "account_invite_friend");
                } else {
                    ShareHelper.share(
                            ShareHelper.newBuilder(InviteFriendActivity.this)
                                    .setPackageName(pkg)
                                    .setTitle(title)
                                    .setText(content)
                                    .setUrl(link)
                                    .setMimeType(type)
                                    .setListener(new ShareCallback() {
                                        @Override
                                        public void onSuccess(Context context, String pkg) {
                                            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                                String category = "";
                                                if (TextUtils.equals(pkg, "com.facebook.orca")) {
                                                    category = "messenger";
                                                } else if (TextUtils.equals(pkg, "com.facebook.katana")) {
                                                    category = "facebook";
                                                }
                                                Bundle bundle = new Bundle();
                                                bundle.putString("name_s", "account_invite_friend");
                                                bundle.putString("action_s", "share");
                                                bundle.putString("category_s", category);
                                                bundle.putString("from_source_s", "invite_friend");
                                                bundle.putString("result_code_s", "1");
                                                CreditCallbackHub.getInstance().getAccountHandler().report(67244405, bundle);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Context context, String pkg) {
                                            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                                String category = "";
                                                if (TextUtils.equals(pkg, "com.facebook.orca")) {
                                                    category = "messenger";
                                                } else if (TextUtils.equals(pkg, "com.facebook.katana")) {
                                                    category = "facebook";
                                                }
                                                Bundle bundle = new Bundle();
                                                bundle.putString("name_s", "account_invite_friend");
                                                bundle.putString("action_s", "share");
                                                bundle.putString("category_s", category);
                                                bundle.putString("result_code_s", "0");
                                                bundle.putString("from_source_s", "invite_friend");
                                                CreditCallbackHub.getInstance().getAccountHandler().report(67244405, bundle);
                                            }
                                        }
                                    })
                    );
                }
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void copyToClipboard(String content) {
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            ClipData clip = ClipData.newPlainText("url", content);
            clipboardManager.setPrimaryClip(clip);
            AccountSdk.getInstance().showToast(activityContext.getApplicationContext(), -4116,
                    activityContext.getResources().getString(CreditRes.StringRes.cd_copy_link_notice));
        }

        @JavascriptInterface
        public float getEnvelopeBalance() {
            return CreditPreferences.getBoon(InviteFriendActivity.this);
        }
    }

    /**
     * Fetches a share link for shareTarget and saves it through CreditUtils. It stops early when
     * there is no target, when CreditUtils already returns a link for it, or when no user is
     * logged in.
     */
    private void loadInviteUrl() {
        if (TextUtils.isEmpty(shareTarget)) {
            return;
        }
        if (!TextUtils.isEmpty(CreditUtils.getSlinkUrl(this, shareTarget))) {
            return;
        }
        if (!AccountSession.isLoggedIn(this)) {
            return;
        }
        String channel;
        // When the credit flag is on, the query uses channel_redpacket, otherwise channel_credit.
        // The same flag picks which config invite URL handleIntent uses.
        if (CreditUtils.isCreditEnabled(activityContext)) {
            channel = "channel_redpacket";
        } else {
            channel = "channel_credit";
        }
        new CreditManagerImpl(activityContext).queryUserCredit(channel,
                CreditUtils.getShareChannelName(shareTarget), new RequestCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The link comes from the response's "url" field. An empty result is
                        // skipped, a JSON parse error saves nothing, and request errors are not
                        // acted on.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject dataObject = new JSONObject(result);
                                String url = dataObject.optString("url");
                                CreditUtils.saveSlinkUrl(InviteFriendActivity.this, shareTarget, url);
                            } catch (JSONException jse) {

                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected View createContentView() {
        // Kept in browserView so onDestroy and onBackPressed can reach its WebView.
        browserView = new EllalorBrowserView(this);
        return browserView;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        inviteFrom = intent.getStringExtra("credit_invite_from");
        shareTarget = intent.getStringExtra("share_target");
        loadInviteUrl();
        // Normalised after loadInviteUrl, which does not read it, and before it is used as a query
        // value.
        if (TextUtils.isEmpty(inviteFrom)) {
            inviteFrom = "";
        }
        if (TextUtils.isEmpty(url)) {
            String configUrl;
            if (CreditUtils.isCreditEnabled(this)) {
                configUrl = RedpackConfig.getInstance(this).getInviteUrl();
            } else {
                configUrl = RedpackConfig.getInstance(this).getCreditInviteUrl();
            }
            if (TextUtils.isEmpty(configUrl)) {
                finish();
                return;
            }
            Uri parse = Uri.parse(configUrl);
            url = parse.buildUpon().appendQueryParameter("from_source_s", inviteFrom).toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isReady = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), isReady, getClass().getName()) || !FantasyManager.checkLaunch(this, getIntent(), isReady, getClass().getName())) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        activityContext = this;
        // The interface is registered only after both checks pass, so a page that bailed out never
        // exposes "ellalorInvite".
        addJsInterface(new InviteJsInterface(), "ellalorInvite");
    }

    @Override
    protected void onDestroy() {
        if (bailedOut) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (browserView != null) {
            browserView.getWebView().reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (browserView != null && browserView.getWebView() != null && browserView.getWebView().canGoBack()) {
            browserView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }
}
