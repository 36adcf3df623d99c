/*
 * Default bridge from web page calls into the app. It opens activities or URLs, finishes the
 * hosting activity, starts login, and logs analytics events through AccountSdk's event listener
 * when one is set. It also turns credit results from the page into a service start or a local
 * broadcast. The methods share no state of their own; they read the passed Context, the login
 * state from AccountSession, and the optional listener and web launcher held by AccountSdk.
 */
package org.ellalor.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.ui.BaseLoginActivity;

/**
 * 默认的 JsCallGame 实现：处理网页中的打开页面、登录、积分与广告等调用
 */
@Keep
public class DefJSCallGameImp implements JsCallGame {


    @Override
    public void openPage(Context context, ComponentName componentName, Bundle bundle) {

        // A component name takes precedence: when it is set, the bundle's "link" is ignored and
        // the bundle only becomes intent extras.
        if (componentName != null) {
            if (AccountSdk.getEventListener() != null) {
                Bundle params = new Bundle();
                params.putString("name_s", "AT_page_web_open");

                boolean isLogin = AccountSession.isLoggedIn(context);
                params.putString("flag_s", isLogin ? "login" : "unLogin");

                if (componentName != null) {
                    // Splitting on a literal dot keeps the simple class name as the source, e.g.
                    // "a.b.WebActivity" gives "WebActivity"; a name without dots is used whole.
                    String[] patterns = componentName.getClassName().split("\\.");

                    if (patterns != null && patterns.length > 0) {
                        String p = patterns[patterns.length - 1];
                        params.putString("from_source_s", p);
                    }
                }
                AccountSdk.getEventListener().onEvent(67240565, params);

            }
            Intent intent = new Intent();
            intent.setComponent(componentName);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            AccountHelper.launchIntent(context, intent);

        } else if (bundle != null) {
            String url = bundle.getString("link");
            if (!TextUtils.isEmpty(url)) {
                // Only http and https links go to the configured web launcher, falling back to the
                // built-in browser. Any other scheme becomes an implicit intent with just its data
                // set, so whichever app handles that URI is started.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (AccountSdk.getWebLauncher() != null) {
                        AccountSdk.getWebLauncher().openUrl(context, url, bundle);
                    } else {
                        ActivityBrowserImp.openUrl(context, url);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    AccountHelper.launchIntent(context, intent);
                }
            }
        }
    }

    @Override
    public void closePage(Context context) {
        // A context that is not an Activity is ignored, since there is no page to finish.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void gameOver(Context context) {

    }

    @Override
    public void play(Context context) {

    }

    @Override
    public void playResult(Context context, int playState, final Bundle bundle) {

        try {
            // playState 1 is a claim, 0 is a successful claim carrying scores, and any other value
            // does nothing.
            switch (playState) {

                case 1:
                    // 领取：category 为 1 时启动积分校验服务
                    if (bundle == null) {
                        return;
                    }
                    String category_s = bundle.getString("category");
                    // category must be a decimal integer string; a missing or non-numeric value
                    // throws, is caught below, and starts nothing.
                    int category = Integer.parseInt(category_s);
                    switch (category) {
                        case 1:
                            Intent intent = new Intent();
                            // The action is the app's package name plus ".credit.valid", and
                            // setPackage keeps the service lookup inside this app, e.g. package
                            // "com.x" gives "com.x.credit.valid".
                            intent.setAction(context.getPackageName() + ".credit.valid");
                            intent.setPackage(context.getPackageName());
                            context.startService(intent);
                            break;
                        default:
                            break;
                    }

                    break;

                case 0:
                    // 成功领取：total_score 为目前总分，value 为领取到的积分，以本地广播通知
                    if (bundle == null) {
                        return;
                    }
                    long finalScore = 0l;
                    long value = 0l;
                    String finalScore_s = bundle.getString("total_score");
                    // Both values must parse as longs, e.g. total_score "120" and value "20"
                    // broadcast KEY_SCORE 120 and KEY_RAISE_SCORE 20 with KEY_RAISE_TYPE 1. A
                    // missing key throws before anything is sent.
                    finalScore = Long.parseLong(finalScore_s);
                    String value_s = bundle.getString("value");
                    value = Long.parseLong(value_s);

                    if (context == null) {
                        return;
                    }
                    Intent intent = new Intent("com.ellalor.credit.RAISE_CREDIT");
                    intent.putExtra("KEY_SCORE", finalScore);
                    intent.putExtra("KEY_RAISE_TYPE", 1);
                    intent.putExtra("KEY_RAISE_SCORE", value);
                    // LocalBroadcastManager delivers only to receivers registered through it in
                    // this process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // 参数缺失或解析失败时忽略
        }
    }

    public void preLoad(Context context, int preLoadState, Bundle bundle) {
        // 不做处理
    }

    @Override
    public void logout(Context context) {
        AccountSession.logout(context);
    }

    @Override
    public void login(Context context) {
        if (AccountSdk.getEventListener() != null) {
            Bundle params = new Bundle();
            params.putString("name_s", "AT_click_login");
            // The click is recorded before the login screen starts.
            AccountSdk.getEventListener().onEvent(67262581, params);
        }
        BaseLoginActivity.start(context);
    }

    @Override
    public void showAD(Context context, String adInfo, String sign, boolean isCompEng) {

        // Only an analytics event is recorded here; type_s is "credit" when isCompEng is true and
        // "chance" otherwise, under the same event id as the login click.
        if (AccountSdk.getEventListener() != null) {
            Bundle params = new Bundle();
            params.putString("name_s", "AT_click_ad");
            params.putString("flag_s", AccountSession.isLoggedIn(context) ? "login" : "unLogin");
            params.putString("category_s", adInfo);
            params.putString("type_s", isCompEng ? "credit" : "chance");
            AccountSdk.getEventListener().onEvent(67262581, params);
        }

    }

}
