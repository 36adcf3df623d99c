package org.ellalor.account.core.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import org.ellalor.account.core.exception.AccountException;
import org.ellalor.account.core.login.AccountKitLoginMethod;
import org.ellalor.account.core.login.FacebookLoginMethod;
import org.ellalor.account.core.login.GoogleLoginMethod;
import org.ellalor.account.core.platform.ActivityHost;
import org.ellalor.account.core.utils.AccountHelper;

/**
 * One way of signing in (Facebook 3, Google 2, email 5, phone 6), run in a host screen.
 */
public abstract class LoginMethod {
    protected LoginHost host;
    protected final int loginType;
    protected LoginStateListener listener;
    protected final Bundle bundle = new Bundle();

    public LoginMethod(LoginHost host, int loginType) {
        this.host = host;
        this.loginType = loginType;
    }

    protected abstract void start(LoginStateListener listener);

    public void login(LoginStateListener listener) {
        start(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public abstract void cancel();

    /** Ends the sign-in when its screen goes away. */
    public void release() {
        cancel();
        listener = null;
        host = null;
    }

    public static class Factory {
        /** The method of the type, if the app offers it. */
        public static LoginMethod create(Activity activity, int type) throws AccountException {
            if (!AccountHelper.isSupported(type)) {
                throw new AccountException(-100, "login type not supported: " + type);
            }
            LoginHost host = new ActivityHost(activity);
            switch (type) {
                case 3:
                    return new FacebookLoginMethod(host, type);
                case 2:
                    return new GoogleLoginMethod(host, type);
                case 5:
                case 6:
                    return new AccountKitLoginMethod(host, type);
                default:
                    throw new AccountException(-100, "unknown login type: " + type);
            }
        }
    }
}
