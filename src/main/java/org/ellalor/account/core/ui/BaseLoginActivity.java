package org.ellalor.account.core.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.ui.data.JumpConfigData;
import org.ellalor.account.ui.view.LoginActivity;
import org.ellalor.account.ui.view.LoginNavigator;

/**
 * Base of the account screens: reads the intent before the layout is set, binds the views and
 * loads the data once the layout is in, and shows a progress dialog while requests run.
 */
public abstract class BaseLoginActivity extends Activity {
    protected int[] profileScopes;
    private ProgressDialog progressDialog;

    public static void startLogin(Context context) {
        LoginNavigator.startLogin(context, (int[]) null);
    }

    public static void start(Context context) {
        startLogin(context);
    }

    /**
     * Opens sign-in with the caller's tracking data (from_source_s, flag_s) for the login page event.
     */
    public static void start(Context context, Bundle trackData) {
        Intent intent = new Intent(context, LoginActivity.class);
        Bundle jumpData = new Bundle();
        jumpData.putBundle("key_alex_data", trackData);
        intent.putExtra("key_jump_data", jumpData);
        AccountHelper.startActivity(context, intent);
    }

    public static void launch(Context context, Bundle trackData) {
        start(context, trackData);
    }

    /**
     * Opens sign-in; once signed in, the given screen opens with the extras.
     */
    public static void startAfterLogin(Context context, ComponentName target, Bundle extras) {
        JumpConfigData jump = new JumpConfigData();
        jump.componentName = target;
        jump.data = extras;
        LoginNavigator.startLogin(context, jump);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarTransparent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (getIntent() != null) {
            readIntentExtras(getIntent());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initFeatureLayouts();
        bindListeners();
        fillContent();
        initData();
    }

    protected void readIntentExtras(Intent intent) {
        profileScopes = intent.getIntArrayExtra("profile_scopes");
    }

    protected void initViews() {
    }

    /** Shows the rows the screen offers. */
    protected void initFeatureLayouts() {
    }

    protected void bindListeners() {
    }

    protected void fillContent() {
    }

    protected void initData() {
    }

    protected boolean hasTitleBar() {
        return true;
    }

    protected boolean isStatusBarTransparent() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /** Whether the caller asked that no screen follows the sign-in. */
    protected boolean isJumpDisabled() {
        return getIntent() != null && getIntent().getBooleanExtra("jump_disabled", false);
    }

    public void showLoading(String message) {
        showLoading(message, false);
    }

    public void showLoading(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showLoadingState(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(String message) {
        showLoading(message, false);
    }

    public void showProgress(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showError(String message) {
        hideLoading();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
