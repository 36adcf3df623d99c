/*
 * Runs a phone or email login through the AccountKit helper, then exchanges the token it returns
 * for an account on the server. start() records a click event and hands the helper a
 * LoginCallback, and that callback turns helper steps, tokens and failures into calls on the
 * inherited LoginStateListener. A token goes to loginWithToken(), whose request callback saves the
 * AccountInfo and reports success or error. The host has to pass its activity and permission
 * results through onActivityResult() and onRequestPermissionsResult() so the helper can finish its
 * flow. The inherited bundle is reused for every tracking event and is cleared before each one.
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

public class AccountKitLoginMethod extends LoginMethod {

    /**
     * Created once per instance with the same host and login type, and every later call in this
     * class goes through it.
     */
    AccountKitAuthHelper accountKitHelper;

    public AccountKitLoginMethod(LoginHost context, int loginType) {
        super(context, loginType);
        accountKitHelper = new AccountKitAuthHelper(context, loginType);
    }

    @Override
    protected void start(LoginStateListener listener) {
        // The listener has to be stored before the helper starts, because the inner callback and
        // loginWithToken's request callback read this field rather than the parameter.
        this.listener = listener;

        //埋点
        final boolean isPhoneLogin = loginType == 6;
        if (AccountSdk.getTracker() != null) {
            // Cleared first so that keys from an earlier event, such as result_code_s or type_s,
            // are not sent with this click event.
            bundle.clear();
            bundle.putString("name_s", isPhoneLogin?"click_login_accountkit_phone":"click_login_accountkit_email");
            bundle.putString("from_source_s", "page_login");
            AccountSdk.getTracker().track(67262581, bundle);
        }

        accountKitHelper.start(new LoginCallback() {
            @Override
            public void onStep(int step) {
                if (AccountKitLoginMethod.this.listener != null) {
                    AccountKitLoginMethod.this.listener.onStepStart(loginType);
                }
            }

            // A token ends the auth step in this order: the success event is logged, the listener
            // dismisses its UI, and only then is the token sent to the server. The step value is
            // ignored.
            @Override
            public void onResult(int step, String token) {

                //埋点
                if (AccountSdk.getTracker() != null) {
                    bundle.clear();
                    bundle.putString("name_s", "AC_op_auth");
                    bundle.putString("category_s", isPhoneLogin?"accountkit_phone":"accountkit_email");
                    bundle.putString("result_code_s", "true");
                    bundle.putString("from_source_s", "page_login");
                    AccountSdk.getTracker().track(67244405, bundle);
                }


                if (AccountKitLoginMethod.this.listener != null) {
                    AccountKitLoginMethod.this.listener.onDismiss();
                }
                loginWithToken(token);
            }

            // The helper's failure is reported to the listener as -101 with the helper's message.
            // The helper's own code is not recorded anywhere.
            @Override
            public void onFailure(int code, String msg) {
                //埋点
                if (AccountSdk.getTracker() != null) {
                    bundle.clear();
                    bundle.putString("name_s", "AC_op_auth");
                    bundle.putString("category_s", isPhoneLogin?"accountkit_phone":"accountkit_email");
                    bundle.putString("result_code_s", "false");
                    bundle.putString("from_source_s", "page_login");
                    AccountSdk.getTracker().track(67244405, bundle);
                }

                if (AccountKitLoginMethod.this.listener != null) {
                    AccountKitLoginMethod.this.listener.onDismiss();
                    AccountKitLoginMethod.this.listener.onError(-101,
                            msg);
                }
            }
        });
    }

    /**
     * The base class sees the result first, and then the helper gets the same arguments unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (accountKitHelper != null) {
            accountKitHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing when the host is missing or destroyed, so a token that arrives after the page
     * closed starts no request and the listener hears nothing. The six nulls and the "1" are
     * passed as they stand.
     */
    private void loginWithToken(String token) {

        if (host==null || host.isDestroyed()) {
            return;
        }
        new AccountLoginApi(host.getActivity()).loginAccountKit(loginType, token, "1",
                null, null, null, null, null, null,
                new RequestCallback<AccountInfo>() {
                    @Override
                    public void onSuccess(AccountInfo result) {
                        handleSuccess(result);
                    }

                    // A cancelled request is reported as a cancelled step of this login type, not
                    // as an error.
                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onStepCancel(loginType);
                        }
                    }

                    // A non-null account is saved before the listener hears of success, so the
                    // save is done before any listener code runs. type_s records the session
                    // cache's new-user flag and is added only when an account came back.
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
                            bundle.putString("category_s", loginType == 6?"accountkit_phone":"accountkit_email");
                            bundle.putString("result_code_s", "true");
                            if (result != null) {
                                bundle.putString("type_s", String.valueOf(SessionCache.getInstance().isNewUser()));
                            }
                            AccountSdk.getTracker().track(67244405, bundle);
                        }
                    }

                    // Any server code is reported as -101. Unlike the success event, this event
                    // carries no type_s key.
                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onError(-101, msg);
                        }

                        //埋点
                        if (AccountSdk.getTracker() != null) {
                            bundle.clear();
                            bundle.putString("name_s", "AC_op_login");
                            bundle.putString("category_s", loginType == 6?"accountkit_phone":"accountkit_email");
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
     * Only the helper is cancelled. The listener is not told here.
     */
    @Override
    public void cancel() {
        if (accountKitHelper != null) {
            accountKitHelper.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike in onActivityResult(), the helper gets the permission result before the base
        // class does.
        if (accountKitHelper!=null){
            accountKitHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
