/*
 * Obtains a Google auth token for a device account without linking to Google Play services at
 * compile time. Every Play services class and method is reached by name through ReflectUtil, and a
 * ClassNotFoundException becomes failure -103. start() checks that Play services is usable,
 * pickAccount() takes the single Google account or opens the system chooser, and requestToken()
 * fetches a token on a background thread and delivers it on the UI thread. Recoverable errors go
 * through handleError(), which shows a dialog or starts an activity. The results of those screens
 * and of the chooser come back through onActivityResult(), which the host has to forward, and
 * accountName and listener are shared by all of these steps.
 */
package org.ellalor.account.core.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

import org.interlaken.common.net.NetworkUtils;
import org.ellalor.account.core.auth.LoginHost;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.utils.DialogUtils;
import org.ellalor.account.core.utils.ReflectUtil;

public class GoogleAuthHelper {

    /**
     * onActivityResult() tells the two kinds of result apart by these codes. 1001 tags both the
     * Play services error dialog and the recovery activity, and 1000 tags the account chooser.
     */
    private static final int REQUEST_CODE_GMS_ERROR = 1001;
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;

    private LoginHost host;
    private LoginCallback listener;
    private String accountName;
    private Dialog errorDialog;
    /**
     * Becomes true only when a token arrives in the recovery activity's result. While it is false,
     * cancel() reports a failure.
     */
    private boolean authorized;

    public GoogleAuthHelper(LoginHost host) {
        this.host = host;
    }

    /**
     * Each call replaces the listener and resets authorized, so a repeated start reports to the
     * newest caller.
     */
    public void start(LoginCallback listener) {
        this.listener = listener;
        authorized = false;
        if (host == null) {
            if (listener != null) {
                listener.onFailure(-100, "mContext null");
            }
            return;
        }

        if (listener != null) {
            // Step 2 is announced before any check, so the listener sees a step start even when
            // the checks below fail.
            listener.onStep(2);
        }
        try {
            // Both values are read by reflection. If the utility class is missing, the
            // ClassNotFoundException falls to the catch below and becomes -103.
            int isAvailable = (int) ReflectUtil.invokeStatic(
                    "com.google.android.gms.common.GooglePlayServicesUtil",
                    "isGooglePlayServicesAvailable",
                    new Class[]{Context.class},
                    new Object[]{host.getActivity()}
            );
            int ok = (int) ReflectUtil.getStaticField(
                    "com.google.android.gms.common.ConnectionResult",
                    "SUCCESS"
            );
            //google play 环境异常的处理
            if (isAvailable != ok) {
                // 针对环境异常，给出一些提示或者操作的弹窗
                boolean show = (boolean) ReflectUtil.invokeStatic(
                        "com.google.android.gms.common.GooglePlayServicesUtil",
                        "isUserRecoverableError",
                        new Object[]{isAvailable}
                );
                // A recoverable status shows the Play services dialog, but the login still fails
                // with -100 straight after, whatever the user does in the dialog.
                if (show) {
                    showErrorDialog(isAvailable);
                }

                //回调订阅callback
                if (listener != null) {
                    listener.onFailure(-100, "missing google lib");
                }
                return;
            }
            // Reached only when Play services reports SUCCESS.
            pickAccount();
        } catch (Exception e) {
            if (listener != null) {
                // Other reflection errors, such as a missing method or a failed cast of the
                // returned value, become -102.
                if (e instanceof ClassNotFoundException) {
                    listener.onFailure(-103, "missing google lib");
                } else if (listener != null) {
                    listener.onFailure(-102, "INVALID_AUDIENCE");
                }
            }
        }
    }

    /**
     * Builds the Play services error dialog for the given status under request code 1001 and shows
     * it through DialogUtils. A reflection failure is reported the same way start() reports one.
     */
    private void showErrorDialog(int status) {
        try {
            errorDialog = (Dialog) ReflectUtil.invokeStatic(
                    "com.google.android.gms.common.GooglePlayServicesUtil",
                    "getErrorDialog",
                    new Class[]{int.class, Activity.class, int.class},
                    new Object[]{status, host.getActivity(), REQUEST_CODE_GMS_ERROR}
            );

            DialogUtils.show(errorDialog);
        } catch (Exception e) {
            if (listener != null) {
                if (e instanceof ClassNotFoundException) {
                    listener.onFailure(-103, "missing google lib");
                } else if (listener != null) {
                    listener.onFailure(-102, "INVALID_AUDIENCE");
                }
            }
        }
    }

    /**
     * With exactly one Google account, its name is used at once. With none or with several, the
     * system chooser opens and the pick comes back through onActivityResult() under code 1000. A
     * null array does nothing, and the listener is not told.
     */
    private void pickAccount() {
        AccountManager manager = AccountManager.get(host.getActivity());
        Account[] accounts = manager.getAccountsByType("com.google");
        if (accounts != null) {
            if (accounts.length == 1) {
                accountName = accounts[0].name;
                requestToken();
            } else {
                Intent intent;
                // Devices on API 23 and above use the overload without the alwaysPromptForAccount
                // flag. Older devices use the eight-argument form with that flag set to true.
                if (Build.VERSION.SDK_INT >= 23) {
                    intent = AccountManager.newChooseAccountIntent(
                            null,
                            null,
                            new String[]{"com.google"},
                            null,
                            null,
                            null,
                            null
                    );
                } else {
                    intent = AccountManager.newChooseAccountIntent(
                            null,
                            null,
                            new String[]{"com.google"},
                            true,
                            null,
                            null,
                            null,
                            null
                    );
                }
                host.startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
            }
        }
    }

    /**
     * Without an account name it goes back to account picking instead of fetching. Without a
     * network connection it fails with -101 at once.
     */
    private void requestToken() {
        if (accountName == null) {
            pickAccount();
        } else {
            if (NetworkUtils.isNetworkConnected(host.getActivity())) {

                // The fetch runs on a background thread because getToken blocks on network I/O.
                Task.callInBackground(new Callable<String>() {
                    @Override
                    public String call() throws Exception {

                            try {
                                // The first token may come from the local cache. Clearing it with
                                // clearToken and fetching again makes the returned token a fresh
                                // one, and a failed clear is ignored so the second fetch still
                                // runs.
                                String token = fetchToken();
                                if (token != null) {
                                    try {

                                        ReflectUtil.invokeStatic(
                                                "com.google.android.gms.auth.GoogleAuthUtil",
                                                "clearToken",
                                                new Class[]{Context.class, String.class},
                                                new Object[]{host.getActivity(), token}
                                        );
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                    // If this second fetch gives null, fetchToken() has already
                                    // reported the error or started recovery.
                                    return fetchToken();

                                }
                            } catch (Exception e) {
                                // Failures caught here reach the listener on the background
                                // thread, not on the UI thread.
                                if (listener != null) {
                                          if (e instanceof ClassNotFoundException) {
                                              listener.onFailure(-103, "missing google lib");
                                          } else {
                                              listener.onFailure(-102, "INVALID_AUDIENCE");
                                          }
                                }
                            }

                        // Reached when the first fetch gave null, after fetchToken() has already
                        // reported the error or handed it to handleError().
                        return null;
                    }
                }).onSuccess(new Continuation<String, Object>() {
                    @Override
                    public Object then(Task<String> task) throws Exception {

                        // Runs on the UI thread. A null result is skipped, so no onResult follows
                        // a failed fetch.
                        if (task.getResult() != null) {
                            if (listener != null) {
                                listener.onResult(2, task.getResult());
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            } else {
                if (listener != null) {
                    listener.onFailure(-101, "network not connected");
                }
            }
        }
    }

    /**
     * Builds a scope of the form "oauth2:server:client_id:<client id>:api_scope:<PLUS_LOGIN>
     * <PROFILE>", with both scope strings read from the Play services Scopes class, and asks
     * GoogleAuthUtil.getToken for accountName. Returns null after any error.
     */
    private String fetchToken() throws IOException {
        try {
            String scopes = "oauth2:server:client_id:"
                    + AccountHelper.getClientId(host.getActivity())
                    + ":api_scope:"
                    + (String) ReflectUtil.getStaticField(
                            "com.google.android.gms.common.Scopes",
                            "PLUS_LOGIN"
                    )
                    + " "
                    + (String) ReflectUtil.getStaticField(
                            "com.google.android.gms.common.Scopes",
                            "PROFILE"
                    );

            return (String) ReflectUtil.invokeStatic(
                    "com.google.android.gms.auth.GoogleAuthUtil",
                    "getToken",
                    new Class[]{Context.class, String.class, String.class},
                    new Object[]{host.getActivity(), accountName, scopes});

        }  catch (InvocationTargetException e) {
            // The exception that getToken throws arrives wrapped by the reflective call. Its
            // target is unwrapped so handleError() can tell the recoverable cases apart.
            handleError(e.getTargetException());
        } catch (Exception e) {
            if (listener != null) {
               if (e instanceof ClassNotFoundException) {
                  listener.onFailure(-103, "missing google lib");
              } else {
                  listener.onFailure(-102, "INVALID_AUDIENCE");
              }
            }
        }

        return null;
    }

    /**
     * Work moves to the UI thread because it may show a dialog or start an activity. An exception
     * carrying a Play services status shows the error dialog, and one carrying a resolution intent
     * launches that intent under code 1001, with its result read in onActivityResult(). Anything
     * else becomes -102. Nothing happens when the host is gone or destroyed.
     */
    public void handleError(final Throwable error) {
        if (host == null || host.isDestroyed() || error == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class serviceAvail = Class.forName("com.google.android.gms.auth.GooglePlayServicesAvailabilityException");
                    Class recoverableUse = Class.forName("com.google.android.gms.auth.UserRecoverableAuthException");
                    if (serviceAvail.isInstance(error)) {
                        int status = (int) ReflectUtil.invokeMethod(error, "getConnectionStatusCode");
                        showErrorDialog(status);
                    } else if (recoverableUse.isInstance(error)) {
                        Intent intent = (Intent) ReflectUtil.invokeMethod(error, "getIntent");
                        host.startActivityForResult(intent, REQUEST_CODE_GMS_ERROR);
                    } else {
                        if (listener != null) {
                            listener.onFailure(-102, "INVALID_AUDIENCE");
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        if (e instanceof ClassNotFoundException) {
                            listener.onFailure(-103, "missing google lib");
                        } else {
                            listener.onFailure(-102, "UNKNOWN ERROR");
                        }
                    }
                }

            }
        });
    }

    /**
     * When the chooser returns OK, the picked name is stored and the token request runs again,
     * while a cancelled chooser gives -106. When recovery returns OK with an auth token in the
     * extras, that token is delivered as step 2 and authorized is set; OK without a token gives
     * -102 and a cancel gives -107. Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                requestToken();
            } else if (listener != null) {
                listener.onFailure(-106, "user cancel pick account");
            }
            return;
        }
        if (requestCode == REQUEST_CODE_GMS_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String token = extras.getString(AccountManager.KEY_AUTHTOKEN);
                    if (token != null) {
                        authorized = true;
                        if (listener != null) {
                            listener.onResult(2, token);
                        }
                        return;
                    }
                }
                if (listener != null) {
                    listener.onFailure(-102, "unknown error");
                }
            } else if (listener != null) {
                listener.onFailure(-107, "user cancel authorization");
            }
        }
    }

    /**
     * Reports -102 with an empty message unless authorized is set. Only the recovery branch of
     * onActivityResult() sets that flag, and a token delivered through requestToken() does not.
     */
    public void cancel() {
        if (!authorized && listener != null) {
            listener.onFailure(-102, "");
        }
    }
}
