/*
 * Process-wide singleton that reports whether the user counts as logged in, which it decides only
 * from whether a security question description has been stored through PasswordHelper.
 */
package com.taldario.lock.unlock;

import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

public class AccountSessionHelper {
    private Context context;

    private static AccountManager accountManager;
    private static AccountSessionHelper instance;

    private AccountSessionHelper(Context context) {
        this.context = context;
        accountManager = AccountManager.get(this.context);
    }

    /**
     * Creates the instance on first use; the context from the first call is kept and contexts
     * passed to later calls are ignored.
     */
    public static AccountSessionHelper getInstance(Context context) {
        if (null == instance) {
            instance = new AccountSessionHelper(context);
        }
        return instance;
    }

    /**
     * Returns false without a context; otherwise true only when the stored description is
     * non-empty, so null and "" both mean logged out.
     */
    public boolean isLoggedIn() {
        if (null == context) {
            return false;
        }
        String desc = PasswordHelper.getSecurityQuestionDesc(context);
        return TextUtils.isEmpty(desc) ? false : true;
    }
}
