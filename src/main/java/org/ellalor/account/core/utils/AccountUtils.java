package org.ellalor.account.core.utils;

import android.content.Context;
import android.text.TextUtils;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;

/**
 * Null-safe reads of an account's cookie values.
 */
public class AccountUtils {
    /** An account is usable when it holds uid, psu and ptoken. */
    public static boolean isValid(AccountInfo account) {
        return account != null && !TextUtils.isEmpty(account.uid) && !TextUtils.isEmpty(account.psu)
                && !TextUtils.isEmpty(account.ptoken);
    }

    public static String getUid(AccountInfo account) {
        return account == null ? null : account.uid;
    }

    public static String getPsu(AccountInfo account) {
        return account == null ? null : account.psu;
    }

    public static String getPtoken(AccountInfo account) {
        return account == null ? null : account.ptoken;
    }

    public static String getPsf(AccountInfo account) {
        return account == null ? null : account.psf;
    }

    /** A fresh 16-character key for a session whose server sent none. */
    public static String generateKey(Context context) {
        return AccountHelper.randomString(16);
    }

    public static boolean isLoggedIn(Context context) {
        return AccountSession.isLoggedIn(context);
    }
}
