/*
 * Resets the WebView cookie store and, when an account is signed in, writes that account's psu and
 * psf cookies for each configured web page domain. clearAccountCookies uses the pre-Lollipop
 * CookieSyncManager path or reflective calls to the newer removeAllCookies and flush methods, and
 * hands each domain to writeCookies. Every failure is swallowed, so callers get no signal whether
 * cookies were cleared or written.
 */
package org.ellalor.activity.cookie;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountUtils;
import org.ellalor.activity.WebGlobalConfig;

public class CookieCleaner {
    public static void clearAccountCookies(Context context){

        // Before Lollipop the legacy CookieSyncManager API is used; newer APIs are reached by reflection.
        boolean legacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        CookieManager cookieManager = null;
        try {
            // A null account selects the branch that only clears cookies; otherwise the clear is
            // followed by writing fresh account cookies.
            AccountInfo accountInfo = AccountSession.getAccount(context);

            if (accountInfo != null) {
                cookieManager = CookieManager.getInstance();

                int i =0;
                if (legacy) {
                    // The sync manager must be created before getInstance().sync() is called
                    // further down.
                    CookieSyncManager.createInstance(context);

                    // Clearing runs before writing, so the cookies written below are not wiped by
                    // it.
                    cookieManager.removeAllCookie();

                    String[] webPageDomains = WebGlobalConfig.getInstance(context).getWebPageDomains();
                    // A null domain array is treated as empty, so only the clear and the sync run.
                    int size = webPageDomains == null ? 0 : webPageDomains.length;
                    for (i = 0; i < size; i++) {
                        String domain = webPageDomains[i];
                        writeCookies(context, cookieManager, domain, accountInfo);
                    }

                    CookieSyncManager.getInstance().sync();
                } else {

                    try {
                        // removeAllCookies and flush are looked up by reflection, and the null
                        // callback means no completion notice is awaited; any reflective failure
                        // returns quietly.
                        Method removeAllCookies = CookieManager.class.getMethod("removeAllCookies", ValueCallback.class);
                        removeAllCookies.invoke(cookieManager, (ValueCallback<Boolean>) null);


                        String[] webPageDomains = WebGlobalConfig.getInstance(context).getWebPageDomains();
                        for (String domain : webPageDomains != null ? webPageDomains : new String[0]) {
                                writeCookies(context, cookieManager, domain, accountInfo);
                        }

                        Method flush = CookieManager.class.getMethod("flush");
                        flush.invoke(cookieManager);
                    } catch (Exception e) {
                        return;
                    }
                }
            } else {
                cookieManager = CookieManager.getInstance();
                if (legacy) {
                    CookieSyncManager.createInstance(context);

                    cookieManager.removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                } else {
                    try {
                        Method removeAllCookies = CookieManager.class.getMethod("removeAllCookies", ValueCallback.class);
                        removeAllCookies.invoke(cookieManager, (ValueCallback<Boolean>) null);
                        Method flush = CookieManager.class.getMethod("flush");
                        flush.invoke(cookieManager);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // Writes the account's psu and psf cookies for the given domain.
    private static void writeCookies(Context context, CookieManager cookieManager, String domain, AccountInfo accountInfo) {

        // Both values must be non-empty; if either is missing, nothing is written for this domain.
        String psf = AccountUtils.getPsf(accountInfo);
        String psu = AccountUtils.getPsu(accountInfo);

        if (TextUtils.isEmpty(psf)) {
            return;
        }

        if (TextUtils.isEmpty(psu)) {
            return;
        }

        try {
            // URL encoding turns separators inside the values into escapes, so x;y becomes x%3By
            // and the later split on ';' still yields exactly the two pieces psu=… and psf=….
            psu = URLEncoder.encode(psu, "utf-8");
            psf = URLEncoder.encode(psf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }

        String cookieString = "psu=" + psu + ";psf=" + psf;

        String[] cookies = cookieString.split(";");
        for (String cookie : cookies) {
            // Each cookie is set in its own call for the domain, because setCookie takes one
            // cookie at a time.
            cookieManager.setCookie(domain, cookie);
        }

    }
}
