/*
 * Activity that shows the URL passed as the "url" extra inside an EllalorBrowserView. onCreate
 * first asks FantasyManager whether the launch and the intent are acceptable, then checks privacy
 * status. Only when both checks pass and the status is 0 does it build the view, set up the Chaos
 * bridge with the web view's clients and load the page. The other paths only run super.onCreate
 * and mark the activity as redirected, and one of them also finishes it.
 */
package org.ellalor.activity;

import android.os.Bundle;

import com.chaos.library.bridge.ChaosBridge;
import com.chaos.plugin.index.generated.PluginIndex;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import org.ellalor.account.core.ui.BaseActivity;

public class WebActivity extends BaseActivity {

    EllalorBrowserView browserView;
    private boolean redirected;

    private void loadUrlFromIntent() {

        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            // The bridge is set up before loadUrl, so the plugins and this activity are bound to
            // the web view's own clients before the page starts loading.
            ChaosBridge.getInstance().registerPlugins(PluginIndex.class).setWebView(browserView.getWebView()).setWebChromeClient(browserView.getWebView().getSolrirelWebChromeClient())
                    .setWebViewClient(browserView.getWebView().getSolrirelWebViewClient()).setActivity(this).init();
            browserView.getWebView().loadUrl(url);
            // A listener set on EllalorWeb replaces the default handler that the view installed.
            if (EllalorWeb.jsCallGameListener != null) {
                browserView.getWebView().setJsCallGame(EllalorWeb.jsCallGameListener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean agreed = FantasyManager.isReady(getApplicationContext());
        if (FantasyManager.checkLaunch(this, getIntent(), agreed, getClass().getName())) {
            if (!FantasyManager.checkIntent(this, getIntent(), agreed, getClass().getName())) {
                redirected = true;
                super.onCreate(savedInstanceState);
            } else if (FantasyUtils.getPrivacyStatus(this) != 0) {
                redirected = true;
                super.onCreate(savedInstanceState);
                super.finish();
            } else {
                super.onCreate(savedInstanceState);
                browserView = new EllalorBrowserView(this);
                setContentView(browserView);
                loadUrlFromIntent();
            }
        } else {
            redirected = true;
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected boolean needsCustomTheme() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (redirected) {
            super.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // On redirected paths browserView is null, so back falls straight through to the default
        // handling.
        if (browserView != null && browserView.getWebView() != null && browserView.getWebView().canGoBack()) {
            browserView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }
}
