/*
 * Reads settings from the property file redpack_global.prop through PropertyConfig, with one
 * shared instance built lazily from the application context. Each URL getter takes the configured
 * value or a built-in default and appends locale and current-time query parameters.
 */
package org.ellalor.credit.util;

import android.content.Context;
import android.net.Uri;

import org.interlaken.common.config.PropertyConfig;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.utils.AccountHelper;

public class RedpackConfig extends PropertyConfig {

    private static RedpackConfig instance;

    public RedpackConfig(Context context, boolean reloadable) {
        super(context, "redpack_global.prop", "UTF-8", reloadable);
    }

    public static RedpackConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (RedpackConfig.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an activity;
                    // reloading is enabled only when AccountSdk.isDebug() is true.
                    instance = new RedpackConfig(context.getApplicationContext(), AccountSdk.isDebug());
                }
            }
        }
        return instance;
    }

    public boolean loadAsset() {
        // A missing key defaults to 1, so the feature is on unless the value is explicitly 0.
        return getInt("redpack.enable", 1) != 0;
    }

    public String getInvitePic() {
        // Null when the key is not configured.
        return get("redpack.invite.pic", null);
    }

    public String getInviteUrl() {
        String url = get("redpack.invite.url", "http://activity.credit.example/balance-web/red-invite.html");
        Uri uri = Uri.parse(url);
        // Parameters are appended after any existing query; the time value is in milliseconds, so
        // each call returns a different string.
        return uri.buildUpon()
                .appendQueryParameter("locale", AccountHelper.getLocale())
                .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                .build().toString();
    }

    public String getCreditInviteUrl() {
        String url = get("credit.invite.url", "http://activity.credit.example/balance-web/integral" +
                "-invite-page.html");
        Uri uri = Uri.parse(url);
        return uri.buildUpon()
                .appendQueryParameter("locale", AccountHelper.getLocale())
                .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                .build().toString();
    }

    public String getInviteRulesUrl() {
        String url = get("redpack.invite.rules.url", "http://static.credit.example/common/launcher_inviteFriendsRules.html");
        Uri uri = Uri.parse(url);
        return uri.buildUpon()
                .appendQueryParameter("locale", AccountHelper.getLocale())
                .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                .build().toString();
    }
}
