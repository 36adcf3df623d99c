/*
 * Receives xapplink deep links whose path starts with /credit, routes them to a credit screen and
 * then closes itself. onCreate first runs the FantasyManager intent and launch checks and the
 * privacy status check, and routes only if all of them pass. routeUri maps the last path segment
 * to a numeric route id, then a second switch dispatches to CreditNavigator, to the login flow or
 * to a web launcher. isNotCreditLink filters which URIs reach routeUri, and isWebPageHost limits
 * the browser route to the configured web hosts.
 */
package org.ellalor.credit.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.util.List;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.activity.WebGlobalConfig;
import org.ellalor.credit.util.CreditNavigator;

/**
 * 所有关于本积分sdk相关的DeepLink都统一由这个类来控制分发
 */
public class SchemaControllerActivity extends Activity {

    private boolean bypassed;

    /**
     * Only the last path segment matters, so the segments before it are ignored. A null or empty
     * segment list returns without opening anything, while an unknown segment falls through to the
     * default route and opens the credit center.
     */
    private void routeUri(Uri uri) {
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
            case "goods":
                routeId = 0;
                break;
            case "order":
                routeId = 1;
                break;
            case "home":
                routeId = 2;
                break;
            case "store":
                routeId = 3;
                break;
            case "task":
                routeId = 4;
                break;
            case "vip":
                routeId = 5;
                break;
            case "invite":
                routeId = 6;
                break;
            case "browser":
                routeId = 7;
                break;
            default:
                routeId = -1;
                break;
        }
        switch (routeId) {
            case 0:
                // Integer.parseInt throws on a non-numeric goods_id. The catch in onCreate
                // swallows that exception, and the activity still finishes without opening
                // anything.
                String goodsId = uri.getQueryParameter("goods_id");
                if (!TextUtils.isEmpty(goodsId)) {
                    CreditNavigator.openGoodsDetail(this, Integer.parseInt(goodsId));
                }
                break;
            case 1:
                String orderId = uri.getQueryParameter("order_id");
                if (!TextUtils.isEmpty(orderId)) {
                    // A logged-in user goes straight to the order detail. Otherwise the login
                    // screen is given OrderDetailActivity and the order_id extra, so the detail
                    // opens only after login succeeds.
                    if (AccountSession.isLoggedIn(this)) {
                        CreditNavigator.openOrderDetail(this, orderId);
                    } else {
                        ComponentName componentName = new ComponentName(this, OrderDetailActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("order_id", orderId);
                        BaseLoginActivity.startAfterLogin(this, componentName, extras);
                        // This leaves routeUri early, but onCreate still reaches finish()
                        // afterwards.
                        return;
                    }
                }
                break;
            case 2:
                CreditNavigator.openCreditCenter(this);
                break;
            case 3:
                CreditNavigator.openStoreList(this);
                break;
            case 4:
                CreditNavigator.openCreditCenterByAction(this, getPackageName(), 3);
                break;
            case 5:
                CreditNavigator.openVipList(this);
                break;
            case 6:
                // alex_from may be absent, in which case null is passed through to the invite
                // screen unchanged.
                String stringFrom = uri.getQueryParameter("alex_from");
                CreditNavigator.openInviteFriend(this, null, null, stringFrom);
                break;
            case 7:
                String url = uri.getQueryParameter("url");
                // The link can come from any app, so only pages on the configured web hosts open.
                if (!TextUtils.isEmpty(url) && isWebPageHost(Uri.parse(url))){
                    // A web launcher registered with AccountSdk takes priority. Without one, the
                    // built-in browser activity opens the URL.
                    if (AccountSdk.getWebLauncher() != null) {
                        AccountSdk.getWebLauncher().openUrl(this, url, null);
                    } else {
                        CreditNavigator.openActiveBrowser(this, 100_000, null, url);
                    }
                }
                break;
            default:
                CreditNavigator.openCreditCenter(this);
        }
    }

    /**
     * Returns true only for an http or https URL with a non-null host that matches, ignoring case,
     * the host of some configured domain entry. A null domain array rejects every URL.
     */
    private boolean isWebPageHost(Uri page) {
        String[] domains = WebGlobalConfig.getInstance(this).getWebPageDomains();
        boolean web = "http".equalsIgnoreCase(page.getScheme()) || "https".equalsIgnoreCase(page.getScheme());
        if (domains == null || !web || page.getHost() == null) {
            return false;
        }
        for (String domain : domains) {
            if (page.getHost().equalsIgnoreCase(Uri.parse(domain.trim()).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true (reject) when the URI is null, when the scheme is not exactly "xapplink"
     * (TextUtils.equals is case-sensitive), when the path is null, or when the path does not start
     * with "/credit". The check is a plain prefix test.
     */
    private boolean isNotCreditLink(Uri uri) {
        if (uri == null) {
            return true;
        }
        if (!TextUtils.equals("xapplink", uri.getScheme())) {// 如果不是本认证的scheme
            return true;
        } else if (uri.getPath() != null) {
            if (!uri.getPath().startsWith("/credit")) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The readiness flag is passed to both checks. checkLaunch runs only when checkIntent
        // passes, because || stops at the first failure.
        boolean isCanChecked = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), isCanChecked, this.getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), isCanChecked, this.getClass().getName())) {
            bypassed = true;
            // super.onCreate is called on every exit path, since an Activity that skips it fails
            // at launch. This path returns without routing and without finishing.
            super.onCreate(savedInstanceState);
            return;
        } else {
            // Any nonzero privacy status stops routing and closes the activity at once.
            if (FantasyUtils.getPrivacyStatus(this) != 0) {
                bypassed = true;
                super.onCreate(savedInstanceState);
                super.finish();
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // Any exception from parsing or routing is swallowed here, so the finish() below always
        // runs and this trampoline never stays on screen.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (!isNotCreditLink(uri)) {// 如果是积分sdk的深度链接
                    routeUri(uri);
                }
            }
        } catch (Exception e) {
        }
        finish();
    }
}
