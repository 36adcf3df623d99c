/*
 * Holds process-wide hooks for the credit screens in one lazily created instance: an account
 * handler, ActivityCallbacks keyed by tag, a view handler and a map of integer flags. Setters
 * return the same instance so a host can chain them at startup. Readers such as getHandler and
 * getColor fall back to null or a default when nothing was set.
 */
package org.ellalor.credit.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;

import java.util.HashMap;

import com.credit.res.R;
import org.ellalor.account.core.contract.AccountHandler;

public class CreditCallbackHub {
    private AccountHandler accountHandler;
    private HashMap<String, ActivityCallback> handlers;
    private CreditViewHandler viewHandler;
    /**
     * Keys used here are 1 for debug, 2 for test mode, 19 for the status bar and 21 for the
     * navigation bar. Debug and test mode store 1 or 0, while the bar setters store -1 or 0.
     * getColor reads the same map.
     */
    private SparseIntArray flags = new SparseIntArray();

    private CreditCallbackHub() {
    }

    public static CreditCallbackHub getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 默认颜色
     */
    public int getColor(int type) {
        // Unset keys read as -1. For types 16 and 9, any value of zero or below falls back to the
        // default colour resource. For example, getColor(16) with nothing stored returns
        // R.color.cd_primary_color, while getColor(5) returns -1.
        int color = flags.get(type, -1);
        if (color <= 0 && (type == 16 || type == 9)) {
            return R.color.cd_primary_color;
        }
        return color;
    }

    public ActivityCallback getHandler(String tag) {
        // The map is null until the first registration, so lookups before that return null.
        if (handlers == null)
            return null;
        return handlers.get(tag);
    }

    public CreditCallbackHub registerHandler(String tag, ActivityCallback callback) {
        if (handlers == null) {
            handlers = new HashMap<>();
        }
        // Registering a second callback under the same tag replaces the earlier one.
        handlers.put(tag, callback);
        return this;
    }

    public CreditCallbackHub setAccountHandler(AccountHandler accountHandler) {
        this.accountHandler = accountHandler;
        return this;
    }

    public CreditCallbackHub setTracker(AccountHandler tracker) {
        return setAccountHandler(tracker);
    }

    public CreditCallbackHub register(String tag, ActivityCallback callback) {
        return registerHandler(tag, callback);
    }

    public CreditCallbackHub setDebug(boolean debug) {
        flags.put(1, debug ? 1 : 0);
        return this;
    }

    public CreditCallbackHub setTestMode(boolean testMode) {
        flags.put(2, testMode ? 1 : 0);
        return this;
    }

    public AccountHandler getAccountHandler() {
        return accountHandler;
    }

    public CreditCallbackHub setStatusBarDark(boolean hasViewHandlerdark) {
        // True is stored as -1, not 1 as setDebug does.
        flags.put(19, hasViewHandlerdark ? -1 : 0);
        return this;
    }

    public CreditViewHandler getViewHandler() {
        return viewHandler;
    }

    public CreditCallbackHub setNavigationBarDark(boolean dark) {
        flags.put(21, dark ? -1 : 0);
        return this;
    }

    public interface ActivityCallback {
        void onActivityCreated(Context context, Bundle bundle);

        void onActivityStarted(Context context, Bundle bundle);

        void onActivityPaused(Context context, Bundle bundle);

        void onPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

        void onActivityDestroyed(Context context, Bundle bundle);
    }

    static class SingletonHolder {
        /**
         * Created when SingletonHolder is first used, normally by the first getInstance call.
         */
        public static CreditCallbackHub INSTANCE = new CreditCallbackHub();
    }

}
