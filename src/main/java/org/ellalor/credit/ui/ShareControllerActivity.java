/*
 * Handles xapplink deep links whose path starts with /share, choosing a route from the last path
 * segment. "pkg" shares given or default text to a package, "revenue" shares a cached or fetched
 * revenue link for logged-in users, and "revenue_ui" opens the revenue page after login if needed.
 * handleShareUri stores the from, result_type and task_id query values in fields that the later
 * share and network callbacks read. onCreate passes a ShareCallback whose onComplete finishes the
 * activity. Whenever result_type is "1", the early completion calls are skipped, so closing is
 * left to the share listener.
 */
package org.ellalor.credit.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.ui.BaseActivity;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.share.ShareHelper;

public class ShareControllerActivity extends BaseActivity {
    /**
     * Written by handleShareUri and read later from the asynchronous callbacks. fromSource is also
     * logged as the analytics source.
     */
    private String fromSource;
    /**
     * The value "1" suppresses the onComplete calls made right after a share is dispatched.
     */
    private String resultType;
    /**
     * Holds 0 when task_id is missing or cannot be parsed. The revenue success path registers with
     * the credit API only when this is positive.
     */
    private int taskId;
    private boolean bypassed;

    /**
     * Reads every share query value before dispatching on the route, so all routes see the same
     * fields. A null or empty segment list returns without finishing.
     */
    private void handleShareUri(Uri uri, final ShareControllerActivity.ShareCallback callback) {
        List<String> strings = uri.getPathSegments();
        if (strings == null) {
            return;
        }
        if (strings.isEmpty()) {
            return;
        }
        String latest = strings.get(strings.size() - 1);
        int routeId;
        switch (latest) {
            case "pkg":
                routeId = 0;
                break;
            case "revenue":
                routeId = 1;
                break;
            case "revenue_ui":
                routeId = 2;
                break;
            default:
                routeId = -1;
                break;
        }

        // Each of these is null when its query parameter is absent.
        String shareTitle = uri.getQueryParameter("title");
        String shareContent = uri.getQueryParameter("content");
        String shareUrl = uri.getQueryParameter("link");
        String sharePackage = uri.getQueryParameter("pkg");
        String shareType = uri.getQueryParameter("type");
        fromSource = uri.getQueryParameter("from");
        resultType = uri.getQueryParameter("result_type");
        String taskIdStr = uri.getQueryParameter("task_id");
        try {
            // For example, "12" becomes 12, while "abc" or a value beyond int range throws
            // NumberFormatException and falls back to 0.
            taskId = TextUtils.isEmpty(taskIdStr) ? 0 : Integer.valueOf(taskIdStr);
        } catch (NumberFormatException e) {
            taskId = 0;
        }

        switch (routeId) {
            case 0:// 纯分享
                // Only a missing title or a missing content is filled from the view handler.
                // String id 18 is used when credit is enabled, and 17 otherwise.
                if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent)) {
                    int shareStringId;
                    if (CreditUtils.isCreditEnabled(this)) {
                        shareStringId = 18;
                    } else {
                        shareStringId = 17;
                    }
                    if (TextUtils.isEmpty(shareTitle)) {
                        shareTitle = CreditCallbackHub.getInstance().getViewHandler().getShareTitle(shareStringId);
                    }
                    if (TextUtils.isEmpty(shareContent)) {
                        shareContent = CreditCallbackHub.getInstance().getViewHandler().getShareContent(shareStringId);
                    }
                }
                // The share event is logged only when an account handler is registered.
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle params = new Bundle();
                    params.putString("name_s", "account_invite_friend");
                    params.putString("action_s", "share");
                    params.putString("from_source_s", fromSource);
                    params.putString("category_s", sharePackage);
                    params.putString("flag_s", "deep_link");
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, params);
                }
                ShareHelper shareHelper;
                // An explicit link is shared directly. Without a link, a package name leads to a
                // cached short link or to the login agent. With neither, nothing is shared, but
                // the completion below still runs.
                if (!TextUtils.isEmpty(shareUrl)) {// 如果有链接信息那么直接用，不用上传获取
                    shareHelper = new ShareHelper(ShareHelper.newBuilder(this).setTitle(shareTitle)
                            .setText(shareContent)
                            .setUrl(shareUrl)
                            .setMimeType(shareType).setPackageName(sharePackage));
                    shareHelper.dispatch();
                } else if (!TextUtils.isEmpty(sharePackage)) {
                    final String slinkUrl = CreditUtils.getSlinkUrl(this, sharePackage);
                    if (TextUtils.isEmpty(slinkUrl)) {
                        // The login agent is a separate activity that takes over the sharing. This
                        // activity still completes below, unless result_type is "1".
                        ShareLoginAgentActivity.start(this, shareTitle, shareContent, sharePackage, fromSource);
                    } else {
                        shareHelper = new ShareHelper(ShareHelper.newBuilder(this).setTitle(shareTitle)
                                .setText(shareContent)
                                .setUrl(slinkUrl)
                                .setMimeType(shareType).setPackageName(sharePackage));
                        shareHelper.dispatch();
                    }
                }
                // When result_type is "1", this route never calls onComplete, so the activity is
                // not finished on this path.
                if (callback != null) {
                    if (!TextUtils.equals("1", resultType)) {
                        callback.onComplete();
                    }
                }
                break;
            case 1:
                // The revenue route leaves the link to shareWithLink and attaches a listener that
                // reports the share outcome and then completes.
                shareWithLink(ShareHelper.newBuilder(this).setTitle(shareTitle).setText(shareContent)
                        .setMimeType(shareType).setPackageName(sharePackage)
                        .setListener(new org.ellalor.share.ShareCallback() {
                            @Override
                            public void onSuccess(Context context, String packageName) {
                                String category = "";
                                int shareCode = -1;
                                // Only these two package names send a share-success broadcast,
                                // with codes 101 and 100. Any other package keeps an empty
                                // category and code -1, and sends no broadcast.
                                if (TextUtils.equals(packageName, "com.facebook.orca")) {
                                    category = "messenger";
                                    shareCode = 101;
                                    CreditDynamicReceiver.sendShareSuccess(ShareControllerActivity.this, taskId, fromSource, shareCode);
                                } else if (TextUtils.equals(packageName, "com.facebook.katana")) {
                                    category = "facebook";
                                    shareCode = 100;
                                    CreditDynamicReceiver.sendShareSuccess(ShareControllerActivity.this, taskId, fromSource, shareCode);
                                }
                                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                    Bundle params = new Bundle();
                                    params.putString("name_s", "account_invite_friend");
                                    params.putString("action_s", "share");
                                    params.putString("category_s", category);
                                    params.putString("from_source_s", "share_revenue");
                                    params.putString("result_code_s", "1");
                                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, params);
                                }
                                // The task is registered with the credit API only when a positive
                                // task_id was given.
                                if (taskId > 0) {
                                    CreditSdk.getApi().addListener(taskId, null);
                                }
                                // The result is set before onComplete calls finish(), so the
                                // caller receives RESULT_OK.
                                ShareControllerActivity.this.setResult(RESULT_OK);
                                if (callback != null) {
                                    callback.onComplete();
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
                                    params.putString("from_source_s", "share_revenue");
                                    params.putString("result_code_s", "0");
                                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, params);
                                }
                                // A failed share returns RESULT_CANCELED to the caller before the
                                // activity finishes.
                                ShareControllerActivity.this.setResult(RESULT_CANCELED);
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            }
                        })
                        , callback);
                break;
            case 2:
                // The target is named by its class name within this app's package. The extras
                // carry the task id and the page source to that screen, either directly or through
                // the login screen.
                ComponentName componentName = new ComponentName(getPackageName(), "org.ellalor.account.redpack.ui.RedShowRevenueActivity");// 这里的默认显示页面是activity
                Bundle extras = new Bundle();
                extras.putInt("KEY_TASK_ID", taskId);
                extras.putString("_page_from", fromSource);
                if (AccountSession.isLoggedIn(this)) {
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    intent.putExtras(extras);
                    AccountHelper.startActivitySafely(this, intent);
                } else {
                    BaseLoginActivity.startAfterLogin(this, componentName, extras);
                }
                // This route finishes at once instead of going through the callback.
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Builds a ShareHelper from the prepared builder and dispatches it immediately.
     */
    private void shareDirect(ShareHelper.ShareBuilder builder) {
        new ShareHelper(builder).dispatch();
    }

    /**
     * Same rule as the credit link check, but the path prefix must be "/share".
     */
    private boolean isNotShareLink(Uri uri) {
        if (uri == null) {
            return true;
        }
        if (!TextUtils.equals("xapplink", uri.getScheme())) {// 如果不是本认证的scheme
            return true;
        } else if (uri.getPath() != null) {
            if (!uri.getPath().startsWith("/share")) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * A user who is not logged in shares nothing and completes at once. With a cached link in
     * key_link_revenue, the share opens immediately and the cache is refreshed in the background
     * for the next time. Without one, the link is fetched under a loading indicator and shared
     * once it arrives.
     */
    public void shareWithLink(final ShareHelper.ShareBuilder builder, final ShareCallback callback) {
        if (!AccountSession.isLoggedIn(this)) {// 如果未登录，那么就不要分享了
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        String shareLink = CreditPreferences.getString(this, "key_link_revenue");
        if (!TextUtils.isEmpty(shareLink)) {// 有链接，那么直接弹分享框，没有，那么先去请求一下数据
            builder.setUrl(shareLink);
            shareDirect(builder);
            if (callback != null) {
                if (!TextUtils.equals("1", resultType)) {
                    callback.onComplete();
                }
            }
            // This refresh has no UI and ignores errors. A successful response overwrites the
            // cached link, so a later share uses the newer value.
            new CreditManagerImpl(this.getApplicationContext())
                    .fetchShareInfo("channel_share_revenue", CreditUtils.getShareChannelName(builder.packageName),
                            new RequestCallback() {
                                @Override
                                public void onStart() {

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
                                            // optString returns "" when "link" is absent. Storing
                                            // that empty value sends the next call down the fetch
                                            // branch.
                                            String link = jsonObject.optString("link");
                                            CreditPreferences
                                                    .putString(ShareControllerActivity.this,
                                                            "key_link_revenue", link);
                                        } catch (JSONException ex) {
                                            // eat exception
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {
                                }
                            });
        } else {
            // The first share has no cached link, so the user waits for the fetch.
            new CreditManagerImpl(this.getApplicationContext())
                    .fetchShareInfo("channel_share_revenue", CreditUtils.getShareChannelName(builder.packageName),
                            new RequestCallback() {
                                @Override
                                public void onStart() {
                                    showLoading("");
                                }

                                @Override
                                public void onError(int e, String message) {
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                }

                                @Override
                                public void onSuccess(Object response) {
                                    onResponse((String) response);
                                }

                                public void onResponse(String response) {
                                    if (!TextUtils.isEmpty(response)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String link = jsonObject.optString("link");
                                            CreditPreferences
                                                    .putString(ShareControllerActivity.this,
                                                            "key_link_revenue", link);
                                            // The fetched link is cached and shared. The return
                                            // skips the fallback completion below.
                                            builder.setUrl(link);
                                            shareDirect(builder);
                                            if (callback != null) {
                                                if (!TextUtils.equals("1", resultType)) {
                                                    callback.onComplete();
                                                }
                                            }
                                            return;
                                        } catch (JSONException ex) {
                                            // eat exception
                                        }
                                    }
                                    // An empty response or invalid JSON completes without sharing
                                    // anything.
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // onFinish hides the loading indicator and also calls
                                    // onComplete unless result_type is "1". This happens in
                                    // addition to any completion made in onSuccess or onError.
                                    hideLoading();
                                    if (callback != null) {
                                        if (!TextUtils.equals("1", resultType)) {
                                            callback.onComplete();
                                        }
                                    }
                                }
                            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Gating matches SchemaControllerActivity: the intent and launch checks come first, then
        // the privacy status. super.onCreate is called on every path.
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
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                // A matching share link hands the finish decision to handleShareUri through the
                // callback. Any other URI finishes at once. A null intent leaves the activity
                // open, and exceptions are swallowed here without finishing.
                if (!isNotShareLink(uri)) {// 如果是积分sdk的深度链接
                    handleShareUri(uri, new ShareCallback() {
                        @Override
                        public void onComplete() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Completion signal used only to end this activity. It is separate from
     * org.ellalor.share.ShareCallback, which reports the share result.
     */
    interface ShareCallback {
        void onComplete();
    }
}
