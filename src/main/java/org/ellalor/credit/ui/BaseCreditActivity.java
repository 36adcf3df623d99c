/*
 * Base for the credit screens: it tracks each live screen in ActivityStack and forwards lifecycle
 * and permission events to a per-page callback. The callback is looked up from CreditCallbackHub
 * by getPageName during onCreate and stays null if none is registered, in which case every forward
 * is skipped. The optional arguments bundle set through setArguments is passed unchanged with each
 * callback. The callback names do not match the lifecycle: onResume reports onActivityCreated and
 * onRestart reports onActivityStarted.
 */
package org.ellalor.credit.ui;

import android.os.Bundle;

import org.ellalor.account.core.ui.BaseActivity;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.util.ActivityStack;

public abstract class BaseCreditActivity extends BaseActivity {
    /**
     * Null unless setArguments was called; it is passed as-is to every pageHelper callback.
     */
    protected Bundle arguments;
    protected CreditCallbackHub.ActivityCallback pageHelper;

    public void setArguments(Bundle bundle) {
        this.arguments = bundle;
    }

    public abstract String getPageName();

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        // getPageName runs during onCreate, so a subclass must return its name without depending
        // on state set later; the subclasses here return their simple class name.
        pageHelper = CreditCallbackHub.getInstance().getHandler(getPageName());
        if (getIntent() != null) {
            getIntent().getIntExtra("sta_key_p_log", -1);
        }
    }

    @Override
    protected void onDestroy() {
        // The stack entry is removed before the base teardown runs, and the page callback is told
        // only after it.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
        if (pageHelper != null) {
            pageHelper.onActivityDestroyed(this, arguments);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageHelper != null) {
            pageHelper.onActivityPaused(this, arguments);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pageHelper != null) {
            pageHelper.onPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pageHelper != null) {
            pageHelper.onActivityStarted(this, arguments);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageHelper != null) {
            // Because this runs in onResume, onActivityCreated fires on every resume, not only
            // after the first creation.
            pageHelper.onActivityCreated(this, arguments);
        }
    }


}
