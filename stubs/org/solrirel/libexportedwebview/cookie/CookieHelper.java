// Stand-in for the exported web view library's cookie helper: clears the web view's cookie store.
package org.solrirel.libexportedwebview.cookie;

import android.webkit.CookieManager;

public class CookieHelper {
    private static final CookieHelper INSTANCE = new CookieHelper();

    public static CookieHelper getInstance() {
        return INSTANCE;
    }

    public void clearCookies() {
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookies(null);
        manager.flush();
    }
}
