package org.ellalor.account.core.login;

import android.content.Intent;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import org.ellalor.account.core.auth.LoginHost;

/**
 * Runs the AccountKit phone (type 6) or email (type 5) check and hands its token to the
 * callback; a cancel is -106.
 */
public class AccountKitAuthHelper {
    private final LoginHost host;
    private final int type;
    private LoginCallback listener;

    public AccountKitAuthHelper(LoginHost host, int type) {
        this.host = host;
        this.type = type;
    }

    public void start(LoginCallback callback) {
        listener = callback;
        if (host == null || host.getActivity() == null) {
            if (callback != null) {
                callback.onFailure(-100, "host null");
            }
            return;
        }
        if (callback != null) {
            callback.onStep(type);
        }
        AccountKit.logIn(host.getActivity(), type == 6 ? "PHONE" : "EMAIL", new AccountKit.Callback() {
            @Override
            public void onSuccess(AccessToken token) {
                if (listener != null) {
                    listener.onResult(type, token.getToken());
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onFailure(-106, "user cancel");
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void cancel() {
        listener = null;
    }
}
