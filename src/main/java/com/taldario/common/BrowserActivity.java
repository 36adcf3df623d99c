/*
 * Shows a web page in a LiteBrowserView, but only after the FantasyManager launch and intent
 * checks pass and the privacy status is zero. The URL comes from the extra_arg2 extra and an
 * optional title from extra_arg1; without a URL the activity finishes. Resume and pause are passed
 * on to the web view, and onDestroy destroys it unless the activity stopped early.
 */
package com.taldario.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.SLTitleBar;
import com.taldario.locker.R;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import org.solrirel.libexportedwebview.webview.SolrirelWebView;
import org.solrirel.libexportedwebview.widgets.LiteBrowserView;

public class BrowserActivity extends Activity {

    private boolean finishedEarly;
    private SolrirelWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both checks receive the same readiness flag and this class name; if either fails, setup
        // ends here.
        final boolean agreed = FantasyManager.isReady(getApplicationContext());
        if (!(FantasyManager.checkLaunch(this, getIntent(), agreed, this.getClass().getName())
                && FantasyManager.checkIntent(this, getIntent(), agreed, this.getClass().getName()))) {
            finishedEarly = true;
            // super.onCreate still has to run before returning, since Android throws if an
            // activity's onCreate skips it.
            super.onCreate(savedInstanceState);
            return;
        }

        // Any nonzero privacy status stops the page from loading and finishes the activity.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            finishedEarly = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        WindowFlags.apply(getWindow());
        setContentView(R.layout.browser_activity);
        Intent intent = getIntent();
        if(intent != null) {
            // A missing or empty URL falls through to finish(); with a URL, the early return skips
            // it.
            String url = intent.getStringExtra("extra_arg2");
            if(!TextUtils.isEmpty(url)) {
                String title = intent.getStringExtra("extra_arg1");
                LiteBrowserView browserView = (LiteBrowserView) findViewById(R.id.browser_view);
                webView = browserView.getWebView();
                webView.loadUrl(url);
                if(!TextUtils.isEmpty(title)) {
                    SLTitleBar titleBar = (SLTitleBar) findViewById(R.id.title_bar);
                    titleBar.setTitle(title);
                }
                return;
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // finishedEarly marks runs where no layout or web view was created.
        if (finishedEarly) {
            super.onDestroy();
            return;
        }

        super.onDestroy();
        // No web view exists when the activity finished for lack of a URL
        if (webView != null) {
            webView.destroyWebView();
        }
    }

}
