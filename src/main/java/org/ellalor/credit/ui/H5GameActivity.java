/*
 * Hosts an H5 game in a GameWebView and passes the page's game events on to the handler registered
 * in GameManager. parseIntent reads the game type (default 1), initViews starts the game for that
 * type, and initData loads the URL that GameConfig gives for it. A progress bar follows page
 * loads, and a loading overlay covers result requests. After onCreate's checks pass, the layout is
 * set and a page-view event is logged.
 */
package org.ellalor.credit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.ui.BaseActivity;
import org.ellalor.account.net.EmptyCallback;
import org.ellalor.credit.game.GameCallback;
import org.ellalor.credit.game.GameConfig;
import org.ellalor.credit.game.GameManager;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.widget.GameWebView;

import com.credit.sdk.res.CreditRes;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class H5GameActivity extends BaseActivity implements GameCallback {

    GameWebView webView;
    int gameType;
    ProgressBar loadingBar;

    private boolean bypassed;
    boolean isLoggedIn;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Defaults to 1 when the intent carries no game type.
        gameType = intent.getIntExtra("key_game_type", 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (GameWebView) findViewById(CreditRes.IdRes.game_webview);
        loadingBar = (ProgressBar) findViewById(CreditRes.IdRes.web_loading);
        webView.startGame(gameType);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The progress bar is visible from each page start until that page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBar.setVisibility(View.VISIBLE);
            }
        });
        webView.setGameCallback(this);
        // The result callback only covers the request with the loading overlay; it does nothing
        // with the result.
        webView.setResultCallback(new EmptyCallback<String>() {
            @Override
            public void onStart() {
                showLoading("", true);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        webView.loadUrl(GameConfig.getInstance(this).getUrl(gameType));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates to the base class: gameType is not read again, so a new intent keeps the
        // game that is running.
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean initOk = FantasyManager.isReady(getApplicationContext());
        boolean intentOk = FantasyManager.checkIntent(this, getIntent(), initOk, getClass().getName());
        // Launch checks failed: only the base setup runs
        if (!intentOk || !FantasyManager.checkLaunch(this, getIntent(), initOk, getClass().getName())) {
            bypassed = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // Any nonzero privacy status closes the screen right after base setup, without a layout.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            bypassed = true;
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(CreditRes.LayoutRes.cd_aty_web);
        isLoggedIn = AccountSession.isLoggedIn(this);
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "CD_h5_game_page");
            bundle.putString("flag_s", isLoggedIn ? "login" : "unLogin");
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67240565, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        // A skipped onCreate never set a layout, so the web view teardown runs only after a full
        // start.
        if (bypassed) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (webView != null) {
            webView.destroyWebView();
        }
    }

    /**
     * Each game callback is passed on to the GameManager handler when one is registered; otherwise
     * the event is dropped.
     */
    @Override
    public void onBuy(int gameType, int result) {
        if (GameManager.getInstance().getGameHandler() != null) {
            GameManager.getInstance().getGameHandler().onBuy(gameType, result);
        }
    }

    @Override
    public void onShare(String result) {
        if (GameManager.getInstance().getGameHandler() != null) {
            GameManager.getInstance().getGameHandler().onShare(result);
        }
    }

    @Override
    public void onAdClick(int taskId) {
        if (GameManager.getInstance().getGameHandler() != null) {
            GameManager.getInstance().getGameHandler().onAdClick(taskId);
        }
    }

    @Override
    public void onCoinChanged(float points) {
        if (GameManager.getInstance().getGameHandler() != null) {
            GameManager.getInstance().getGameHandler().onCoinChanged(points);
        }
    }

    @Override
    public void onPlay() {
        if (GameManager.getInstance().getGameHandler() != null) {
            GameManager.getInstance().getGameHandler().onPlay();
        }
    }
}
