/*
 * Runs Google login through GoogleAuthHelper and exchanges the resulting token for an account on
 * the server. start() logs a click event and hands the helper a LoginCallback that turns steps
 * into onStepStart, failures into onError(-100) and a token into loginWithToken(). The request
 * callback of loginWithToken() saves the AccountInfo and reports the result. The host has to pass
 * activity results through onActivityResult(), since the helper's account chooser and recovery
 * screens return there, and the inherited bundle is cleared before each tracking event.
 */
package org.ellalor.account.core.login;

import android.content.Intent;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.api.SessionCache;
import org.ellalor.account.core.auth.LoginHost;
import org.ellalor.account.core.auth.LoginMethod;
import org.ellalor.account.core.auth.LoginStateListener;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.net.callback.RequestCallback;

public class GoogleLoginMethod extends LoginMethod {

    /**
     * Built from the host in the constructor and kept for the life of this object.
     */
    private GoogleAuthHelper googleAuthHelper;

    public GoogleLoginMethod(LoginHost host, int type) {
        super(host, type);
        googleAuthHelper = new GoogleAuthHelper(host);
    }

    @Override
    protected void start(LoginStateListener listener) {
        // Stored before the helper starts, because the helper can call back synchronously inside
        // start(), for example with step 2 or a missing Play services failure, and the callback
        // reads this field.
        this.listener = listener;

        //埋点
        if (AccountSdk.getTracker() != null){
            bundle.clear();
            bundle.putString("name_s", "click_login_google");
            bundle.putString("from_source_s", "page_login");
            AccountSdk.getTracker().track(67262581, bundle);
        }

        googleAuthHelper.start(new LoginCallback() {
            @Override
            public void onStep(int step) {
                if (GoogleLoginMethod.this.listener != null) {
                    GoogleLoginMethod.this.listener.onStepStart(loginType);
                }
            }

            // The step value is ignored. The success event is logged and the listener dismisses
            // its UI before the server login begins.
            @Override
            public void onResult(int step, String token) {
                //埋点
                if (AccountSdk.getTracker() != null) {
                    bundle.clear();
                    bundle.putString("name_s", "AC_op_auth");
                    bundle.putString("category_s", "google");
                    bundle.putString("from_source_s", "page_login");
                    bundle.putString("result_code_s", "true");
                    AccountSdk.getTracker().track(67244405, bundle);
                }

                if (GoogleLoginMethod.this.listener != null) {
                    GoogleLoginMethod.this.listener.onDismiss();
                }
                loginWithToken(token);
            }

            // The helper's message is also logged as action_s, for example "user cancel pick
            // account" when the chooser is dismissed. The listener always gets -100, whatever the
            // helper's code was.
            @Override
            public void onFailure(int code, String msg) {
                //埋点
                if (AccountSdk.getTracker() != null) {
                    bundle.clear();
                    bundle.putString("name_s", "AC_op_auth");
                    bundle.putString("category_s", "google");
                    bundle.putString("from_source_s", "page_login");
                    bundle.putString("result_code_s", "false");
                    bundle.putString("action_s", msg);
                    AccountSdk.getTracker().track(67244405, bundle);
                }

                if (GoogleLoginMethod.this.listener != null) {
                    GoogleLoginMethod.this.listener.onDismiss();
                    GoogleLoginMethod.this.listener.onError(-100, msg);
                }
            }
        });
    }

    /**
     * The request is skipped when the host is missing or destroyed, so a token that arrives after
     * the page closed triggers nothing.
     */
    private void loginWithToken(String token) {
        if (host==null || host.isDestroyed()) {
            return;
        }
        new AccountLoginApi(host.getActivity()).loginGoogle(token, "1", new RequestCallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo result) {
                handleSuccess(result);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onStepCancel(loginType);
                }
            }

            // The order is to save a non-null account, notify the listener, then log. type_s holds
            // the session cache's new-user flag and is added only when an account came back.
            public void handleSuccess(AccountInfo result) {
                if (result != null) {
                    result.save(host.getActivity(), true);
                }

                if (listener != null) {
                    listener.onSuccess(result);
                }

                //埋点
                if (AccountSdk.getTracker() != null) {
                    bundle.clear();
                    bundle.putString("name_s", "AC_op_login");
                    bundle.putString("category_s", "google");
                    bundle.putString("result_code_s", "true");
                    if (result != null) {
                        bundle.putString("type_s", String.valueOf(SessionCache.getInstance().isNewUser()));
                    }
                    AccountSdk.getTracker().track(67244405, bundle);
                }
            }

            // Any server code reaches the listener as -101, and the failure event follows.
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(-101, msg);
                }

                //埋点
                if (AccountSdk.getTracker() != null) {
                    bundle.clear();
                    bundle.putString("name_s", "AC_op_login");
                    bundle.putString("category_s", "google");
                    bundle.putString("result_code_s", "false");
                    AccountSdk.getTracker().track(67244405, bundle);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The base class runs first, and then the helper, which acts only on request codes 1000 and
     * 1001.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (googleAuthHelper != null) {
            googleAuthHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void cancel() {
    }
}
