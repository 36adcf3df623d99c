/*
 * Shows the login screen and runs the login that the tapped button selects. onCreate first passes
 * the intent through two FantasyManager checks and a privacy status, and stops early if any of
 * them refuses. Otherwise it sets the layout and logs a page event, while the readIntentExtras and
 * initViews hooks store the jump settings and hide buttons for unsupported login types. login
 * turns the view id into a numeric type, builds a LoginMethod for it, and passes activity and
 * permission results to that delegate. On success it opens the profile screen for new phone or
 * email users, follows the jump config, or falls back to default navigation, then finishes.
 */
package org.ellalor.account.ui.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.api.SessionCache;
import org.ellalor.account.core.exception.AccountException;
import org.ellalor.account.core.auth.LoginMethod;
import org.ellalor.account.core.auth.LoginStateListener;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.ui.AppResources;
import org.ellalor.account.ui.data.JumpConfigData;

public class LoginActivity extends BaseLoginActivity {
    private static boolean sInitialized;

    /**
     * Read from the intent and used only in onSuccess: when it is null or has no component, login
     * falls back to default navigation.
     */
    private JumpConfigData jumpConfig;
    /**
     * Passed unchanged to LoginNavigator.navigateDefault when no jump target applies; it may be
     * null if the extra is absent.
     */
    private int[] profileScopes;

    /**
     * Replaced on every login tap and kept so that onActivityResult, onRequestPermissionsResult
     * and onDestroy reach the running login; it stays null after a failed factory call.
     */
    LoginMethod loginDelegate;
    /**
     * Type of the last tap; the listener reads it later to pick the error text and the navigation
     * after success.
     */
    int loginType;

    private LinearLayout sloganLayout;
    /**
     * Set when onCreate returns early, so onDestroy skips releasing the delegate.
     */
    private boolean bailedOut;

    /**
     * Adds one white 14sp row for each entry of the slogan array, each with a bullet drawable on
     * its left; it does nothing until initViews has stored a LinearLayout in the field.
     */
    private void addSloganViews() {
        if (sloganLayout == null) {
            return;
        }
        String[] slogan = getResources().getStringArray(AppResources.StringResources.account_login_slogan);
        if (slogan != null && slogan.length > 0) {
            // 5dp in pixels for the screen density, e.g. 10 px at density 2.0; used both as the
            // drawable padding and as the top margin of each row.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            for (String slogel : slogan) {
                TextView textView = new TextView(this);
                textView.setText(slogel);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(Color.WHITE);
                textView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableResources.bg_circle_white_point, 0, 0, 0);
                textView.setCompoundDrawablePadding(margin);
                textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = margin;
                sloganLayout.addView(textView, lp);
            }
        }
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        profileScopes = intent.getIntArrayExtra("profile_scopes");
        jumpConfig = intent.getParcelableExtra("jump_config_data");
    }

    @Override
    protected void initViews() {
        super.initViews();
        View splitLayout = AccountHelper.findView(this, AppResources.IdResources.split_layout);
        View layoutAccountKit = AccountHelper.findView(this, AppResources.IdResources.account_kit_layout);
        View facebookButton = AccountHelper.findView(this, AppResources.IdResources.login_with_fb_btn);
        View googleButton = AccountHelper.findView(this, AppResources.IdResources.login_with_gp_btn);
        View sloganLayout = AccountHelper.findView(this, AppResources.IdResources.login_slogan_layout);
        // The field is set only when the found view really is a LinearLayout, which addSloganViews
        // relies on when it adds children.
        if (sloganLayout != null && sloganLayout instanceof LinearLayout) {
            this.sloganLayout = (LinearLayout) sloganLayout;
            addSloganViews();
        }
        TextView appName = (TextView) AccountHelper.findView(this, AppResources.IdResources.tv_app);
        if (appName != null) {
            ApplicationInfo info = getApplicationInfo();
            // Uses the label resource id, so the text follows the app's localized name.
            appName.setText(info.labelRes);
        }
        // 6: phone, 5: email, 3: facebook, 2: google
        if (!AccountHelper.isSupported(6) && !AccountHelper.isSupported(5)) {
            // Reached only when neither phone nor email is supported; if either one is available,
            // the divider and the account kit block stay visible.
            if (splitLayout != null) {
                splitLayout.setVisibility(View.GONE);
            }
            if (layoutAccountKit != null) {
                layoutAccountKit.setVisibility(View.GONE);
            }
        }
        // Each social button is hidden on its own check, independent of the others.
        if (!AccountHelper.isSupported(3) && facebookButton != null) {
            facebookButton.setVisibility(View.GONE);
        }
        if (!AccountHelper.isSupported(2) && googleButton != null) {
            googleButton.setVisibility(View.GONE);
        }
    }


    /**
     * Click handler shared by the login buttons. Each tap builds a fresh LoginMethod for the
     * chosen type and starts it with a listener that drives the loading indicator, error reporting
     * and navigation.
     */
    public void login(View v) {
        int loginId = v.getId();
        // facebook
        loginType = 3;
        // loginType was preset to 3, so an unmatched view id still yields a type; this branch only
        // repeats that value.
        if (loginId == AppResources.IdResources.login_with_fb_btn) {
            loginType = 3;
        } else if (loginId == AppResources.IdResources.login_with_gp_btn) {
            // google
            loginType = 2;
        } else if (loginId == AppResources.IdResources.login_with_phone_btn) {
            // phone
            loginType = 6;
        } else if (loginId == AppResources.IdResources.login_with_email_btn) {
            // email
            loginType = 5;
        }
        try {
            loginDelegate = LoginMethod.Factory.create(this, loginType);
        } catch (AccountException e) {
            // A factory failure leaves no delegate, so the block below is skipped and only an
            // error is shown.
            loginDelegate = null;
            showError("");
        }
        if (loginDelegate != null) {
            loginDelegate.login(new LoginStateListener() {
                @Override
                public void onDismiss() {
                    hideLoading();
                }

                @Override
                public void onStepStart(int state) {
                    // Only step state 2 shows the loading indicator; other step starts leave the
                    // screen unchanged.
                    if (state == 2) {
                        showLoading("", true);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    hideLoading();
                    // Without an error handler, nothing is reported, although loading has already
                    // been hidden.
                    if (AccountSdk.getErrorHandler() == null) {
                        return;
                    }
                    // -4114 reports a network error, -100 an authorization error that names the
                    // provider, and any other code an unknown error with the code appended, e.g.
                    // code 7 gives the message followed by "(7)". All three report under -4116.
                    if (code == -4114) {
                        AccountSdk.getErrorHandler().report(getApplicationContext(), -4116, getString
                                (AppResources.TextResources.common_network_error, getString(AppResources.TextResources
                                        .sign)));

                    } else if (code == -100) {
                        int textId = 0;
                        if (loginType == 3) {

                            textId = AppResources.TextResources.facebook;
                        } else if (loginType == 2) {
                            textId = AppResources.TextResources.google;

                        }
                        // For -100 on a phone or email login, textId stays 0 and nothing is
                        // reported.
                        if (textId != 0) {

                            AccountSdk.getErrorHandler().report(getApplicationContext(), -4116,
                                    getString
                                            (AppResources.TextResources.error_authorization, getString(textId)));
                        }
                    } else {
                        AccountSdk.getErrorHandler().report(getApplicationContext(), -4116, TextUtils
                                        .concat(getString(AppResources.TextResources.common_unknown_error, getString
                                                        (AppResources.TextResources.sign))
                                                , "(", String.valueOf(code), ")").toString
                                ());
                    }
                }

                @Override
                public void onSuccess(AccountInfo accountInfo) {
                    hideLoading();
                    // New users of phone or email login go to the profile screen instead of any
                    // jump target.
                    if (SessionCache.getInstance().isNewUser() && (loginType == 6 || loginType
                            == 5)) {
                        Intent intent = new Intent(LoginActivity.this, AccountKitProfileActivity.class);
                        intent.putExtra("jump_config_data", loginType);
                        AccountHelper.startIntent(LoginActivity.this, intent);
                    } else {
                        // When jumping is disabled or the default config is set, no screen is
                        // opened, but the activity still finishes.
                        if (isJumpDisabled() || JumpConfigData.DEFAULT.equals(jumpConfig)) {
                            // Do nothing
                        } else if (jumpConfig != null && jumpConfig.componentName != null) {
                            Intent intent = new Intent();
                            intent.setComponent(jumpConfig.componentName);
                            if (jumpConfig.data != null) {
                                intent.putExtras(jumpConfig.data);
                            }
                            // A failure to start the target is ignored, and finish still runs.
                            try {
                                startActivity(intent);
                            } catch (Exception ex) {
                            }
                        } else {
                            // Reached when jumpConfig is null or has no component name.
                            LoginNavigator.navigateDefault(LoginActivity.this, profileScopes);
                        }

                    }
                    // Runs on every success path, so the login screen never stays open after a
                    // successful login.
                    finish();
                }

                @Override
                public void onStepCancel(int state) {
                    // A cancel at state 2 shows loading again; a cancel at any other state shows
                    // an error.
                    if (state == 2) {
                        showLoading("", true);
                    } else {
                        showError("");
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the delegate of the latest tap; before the first tap they are
        // dropped.
        if (loginDelegate != null) {
            loginDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ready flag is passed to both checks; if either returns false, the base onCreate
        // still runs, but no layout or tracking follows.
        boolean allowed = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), allowed, getClass().getName()) ||
                !FantasyManager.checkLaunch(this, getIntent(), allowed, getClass().getName())) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            return;
        }

        int type = FantasyUtils.getPrivacyStatus(this);
        // Any non-zero privacy status ends the activity right after the base onCreate.
        if (type != 0) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            // finish this activity to reject login.
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        try {
            // A non-zero layout id from AccountSdk overrides the default layout; any throwable
            // from setContentView is swallowed.
            setContentView(AccountSdk.getLayoutResId() != 0 ? AccountSdk.getLayoutResId() : AppResources.LayoutResources
                    .aty_new_login);
        } catch (Throwable e) {
        }
        if (jumpConfig != null && jumpConfig.data != null) {
            jumpConfig.data.getInt("sta_key_p_login", -1);
        }

        // The page event is logged only when a tracker is set.
        if (AccountSdk.getTracker() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "account_login_page");

            // copy the extra tracking params from the jump data, if any
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("key_jump_data")) {
                Bundle jumpData = intent.getBundleExtra("key_jump_data");
                if (jumpData != null && jumpData.getBundle("key_alex_data") != null) {
                    Bundle alexBundle = jumpData.getBundle("key_alex_data");
                    // Every entry of the nested bundle is copied as a string; Bundle.getString
                    // returns null for values that are not strings.
                    for (String key : alexBundle.keySet()) {
                        bundle.putString(key, alexBundle.getString(key));
                    }
                }
            }

            AccountSdk.getTracker().logEvent(67240565, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        // After an early exit, only the base cleanup runs.
        if (bailedOut) {
            super.onDestroy();
            return;
        }
        if (loginDelegate != null) {
            // Releases the delegate of the last login tap.
            loginDelegate.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        if (loginDelegate != null) {
            loginDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
