// Stand-in for AccountKit phone/email sign-in: verifies as the account it was given
// (setCurrentAccessToken), or reports a cancel when it was given none.
package com.facebook.accountkit;

import android.app.Activity;

public class AccountKit {
    private static AccessToken current;

    public interface Callback {
        void onSuccess(AccessToken token);

        void onCancel();
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** Starts the phone (responseType "PHONE") or email ("EMAIL") check. */
    public static void logIn(Activity activity, String responseType, Callback callback) {
        if (current == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(current);
        }
    }
}
