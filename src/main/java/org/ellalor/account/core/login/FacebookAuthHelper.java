package org.ellalor.account.core.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import java.util.Arrays;

/**
 * Runs the Facebook sign-in and hands its access token to the callback (step 3); a cancel is
 * -106 and an SDK error -102.
 */
public class FacebookAuthHelper {
    private final Activity activity;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private LoginCallback listener;

    public FacebookAuthHelper(Activity activity) {
        this.activity = activity;
    }

    public void start(LoginCallback callback) {
        listener = callback;
        if (callback != null) {
            callback.onStep(3);
        }
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                if (listener != null) {
                    listener.onResult(3, result.getAccessToken().getToken());
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onFailure(-106, "user cancel");
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (listener != null) {
                    listener.onFailure(-102, error.getMessage());
                }
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** Drops the callback, so a late answer reaches no one. */
    public void cancel() {
        listener = null;
    }
}
