/*
 * Runs a Facebook login through FacebookAuthHelper and exchanges its token for an account on the
 * server. start() logs a click event and passes the helper a LoginCallback. That callback maps
 * helper steps to onStepStart, failures to onError(-100), and a token to loginWithToken(), whose
 * request callback saves the AccountInfo, notifies the listener and logs the outcome. The host has
 * to pass activity results through onActivityResult() for the helper to finish. The inherited
 * bundle is shared by all tracking events and is cleared before each one.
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

public class FacebookLoginMethod extends LoginMethod {

    /**
     * Built from the host's activity in the constructor. cancel() sets it to null, and after that
     * activity results are no longer passed on to it.
     */
    FacebookAuthHelper facebookHelper;

    public FacebookLoginMethod(LoginHost context, int type){
        super(context, type);
        facebookHelper = new FacebookAuthHelper(context.getActivity());
    }

    @Override
    protected void start(LoginStateListener listener) {
        // Stored before the helper starts, since both the inner callback and the request callback
        // read this field.
        this.listener = listener;

        //埋点
        if (AccountSdk.getTracker() != null){
            bundle.clear();
            bundle.putString("name_s", "click_login_facebook");
            bundle.putString("from_source_s", "page_login");
            AccountSdk.getTracker().track(67262581, bundle);
        }

        facebookHelper.start(new LoginCallback() {
            @Override
            public void onStep(int step) {
                if (FacebookLoginMethod.this.listener != null) {
                    FacebookLoginMethod.this.listener.onStepStart(loginType);
                }
            }

            // A token means the Facebook step passed. The success event is logged, the listener
            // dismisses its UI, and then the server login begins. The step value is ignored.
            @Override
            public void onResult(int step, String token) {
                //埋点
                if (AccountSdk.getTracker() != null) {
                    bundle.clear();
                    bundle.putString("name_s", "AC_op_auth");
                    bundle.putString("category_s", "facebook");
                    bundle.putString("from_source_s", "page_login");
                    bundle.putString("result_code_s", "true");
                    AccountSdk.getTracker().track(67244405, bundle);
                }

                if (FacebookLoginMethod.this.listener != null) {
                    FacebookLoginMethod.this.listener.onDismiss();
                }
                loginWithToken(token);
            }

            // The helper's code is dropped and the listener always gets -100 with the helper's
            // message. This keeps auth failures apart from server failures, which are reported as
            // -101.
            @Override
            public void onFailure(int code, String msg) {
                //埋点
                if (AccountSdk.getTracker() != null) {
                    bundle.clear();
                    bundle.putString("name_s", "AC_op_auth");
                    bundle.putString("category_s", "facebook");
                    bundle.putString("from_source_s", "page_login");
                    bundle.putString("result_code_s", "false");
                    AccountSdk.getTracker().track(67244405, bundle);
                }

                if (FacebookLoginMethod.this.listener != null) {
                    FacebookLoginMethod.this.listener.onDismiss();
                    FacebookLoginMethod.this.listener.onError(-100, msg);
                }
            }
        });
    }

    /**
     * Returns silently when the host is missing or destroyed, so no request is made for a closed
     * page.
     */
    private void loginWithToken(String token) {
        if (host==null || host.isDestroyed()) {
            return;
        }
        new AccountLoginApi(host.getActivity()).loginFacebook(token, "1", new RequestCallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo result) {
                handleSuccess(result);
            }

            // A cancelled request becomes a cancelled step for this login type rather than an
            // error.
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onStepCancel(loginType);
                }
            }

            // The order is to save the account, then tell the listener, then log. type_s is added
            // only for a non-null result and holds the session cache's new-user flag as "true" or
            // "false".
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
                    bundle.putString("category_s", "facebook");
                    bundle.putString("result_code_s", "true");
                    if (result != null) {
                        bundle.putString("type_s", String.valueOf(SessionCache.getInstance().isNewUser()));
                    }
                    AccountSdk.getTracker().track(67244405, bundle);
                }
            }

            // Whatever the server code, the listener gets -101, and the failure event is logged
            // after the listener call.
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(-101, msg);
                }

                //埋点
                if (AccountSdk.getTracker() != null) {
                    bundle.clear();
                    bundle.putString("name_s", "AC_op_login");
                    bundle.putString("category_s", "facebook");
                    bundle.putString("result_code_s", "false");
                    AccountSdk.getTracker().track(67244405, bundle);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookHelper != null) {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cancelling drops the helper, so later activity results reach only the base class.
     */
    @Override
    public void cancel() {
        if (facebookHelper != null) {
            facebookHelper.cancel();
            facebookHelper = null;
        }
    }
}
