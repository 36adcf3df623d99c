package org.ellalor.account.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.ui.data.JumpConfigData;

/**
 * Opens the sign-in or the profile: the sign-in carries the screen to open afterwards (a jump
 * config) or the profile scopes, which send the user on to the profile.
 */
public class LoginNavigator {
    private static LoginNavigator instance;
    private Bundle extras;

    public static synchronized LoginNavigator getInstance() {
        if (instance == null) {
            instance = new LoginNavigator();
        }
        return instance;
    }

    /** Extras the app passes to the profile, such as the improvement tip (k_ra_imp_info). */
    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public static void open(Context context) {
        open(context, null);
    }

    /** Signed in: straight to the target (or the profile); otherwise the sign-in, then the target. */
    public static void open(Context context, JumpConfigData jump) {
        if (AccountSession.isLoggedIn(context)) {
            openWithCodes(context, jump);
        } else {
            startLogin(context, jump);
        }
    }

    public static void openWithCodes(Context context, JumpConfigData jump) {
        if (jump != null && jump.componentName != null) {
            Intent intent = new Intent().setComponent(jump.componentName);
            if (jump.data != null) {
                intent.putExtras(jump.data);
            }
            AccountHelper.startActivity(context, intent);
        } else {
            openAccountProfile(context, null);
        }
    }

    public static void startLogin(Context context, JumpConfigData jump) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("jump_config_data", jump);
        AccountHelper.startActivity(context, intent);
    }

    public static void startLogin(Context context, int[] profileScopes) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("profile_scopes", profileScopes);
        AccountHelper.startActivity(context, intent);
    }

    public static void openLogin(Context context, int[] profileScopes) {
        startLogin(context, profileScopes);
    }

    public static void openAccountProfile(Context context, int[] profileScopes) {
        Intent intent = new Intent(context, ProfileCenterActivity.class);
        intent.putExtra("profile_scopes", profileScopes);
        AccountHelper.startActivity(context, intent);
    }

    /** The screen after a sign-in with no target: the profile. */
    public static void navigateDefault(Context context, int[] profileScopes) {
        openAccountProfile(context, profileScopes);
    }

    /** The profile without an account: back to the sign-in, keeping the scopes. */
    public static void navigate(Context context, int[] profileScopes) {
        startLogin(context, profileScopes);
    }

    /** Sign-in is offered when the SDK is set up with at least one sign-in type. */
    public static boolean isLoginEnabled(Context context, int[] profileScopes) {
        return AccountSdk.getConfig() != null && (AccountHelper.isSupported(3) || AccountHelper.isSupported(2)
                || AccountHelper.isSupported(5) || AccountHelper.isSupported(6));
    }

    /** No profile scopes asked for: the profile needs no completion tip. */
    public static boolean isProfileHandled(Context context, int[] profileScopes) {
        return profileScopes == null || profileScopes.length == 0;
    }
}
