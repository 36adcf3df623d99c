package org.ellalor.account.core.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the credit and web screens: once the layout is set it reads the intent, binds the
 * views and listeners, then fills and loads the data; a progress dialog shows while requests run.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The from_source_s a screen reports when its intent names none.
     */
    protected String defaultFrom = "default";
    protected ProgressDialog progressDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentSet();
    }

    private void onContentSet() {
        if (getIntent() != null) {
            parseIntent(getIntent());
        }
        initViews();
        initListeners();
        initData();
        loadData();
    }

    protected void parseIntent(Intent intent) {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /**
     * Whether the screen applies a theme of its own instead of the app's.
     */
    protected boolean needsCustomTheme() {
        return true;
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

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
