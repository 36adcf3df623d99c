/*
 * Hosts a GameWebView inside a BaseSuperView layout. initViews finds the web view and a progress
 * bar, shows the bar between page start and page finish, and registers two callback objects on the
 * web view. Four of the five callbacks on the second object send a CD_h5_game_op event through
 * ThroneReporter, each tagged with a type and with "login" or "unLogin" from a status read once in
 * the constructor. The reward-video callback also posts an AppLauncher launch to the UI thread.
 * setGameId must follow initViews, since gameWebView is assigned only there.
 */
package com.taldario.throne.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import bolts.Task;

import com.taldario.common.widget.BaseSuperView;
import com.taldario.throne.ResourceIds;
import com.taldario.throne.launcher.AppLauncher;
import com.taldario.throne.setup.ThroneReporter;

import java.util.concurrent.Callable;

import org.ellalor.account.net.e_2;
import org.ellalor.account.core.a.a_2;
import org.ellalor.credit.game.h_2;
import org.ellalor.credit.widget.GameWebView;

public class H5GameWebView extends BaseSuperView {

    private GameWebView gameWebView;
    private ProgressBar loadingBar;
    /**
     * Stored for the reward-video launch and forwarded to the web view in setGameId.
     */
    private int gameId;
    /**
     * Set only in the constructor, so every report carries the value from construction time.
     */
    boolean loggedIn;

    public H5GameWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5GameWebView(Context context) {
        this(context, null);
    }

    public H5GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loggedIn = a_2.b(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // gameWebView is null until initViews runs, so both the pause path and the hidden path
        // guard before making the same call on it.
        if (gameWebView != null) {
            gameWebView.b();
        }
    }

    @Override
    public void setViewVisibleHint(boolean visible) {
        super.setViewVisibleHint(visible);
        if (!visible && gameWebView != null) {
            gameWebView.b();
        }
    }

    @Override
    protected int getLayoutResID() {
        return ResourceIds.LayoutIds.layout_h5_game_webview;
    }

    @Override
    protected void initViews() {
        gameWebView = (GameWebView) findViewById(ResourceIds.ViewIds.game_webview);
        loadingBar = (ProgressBar) findViewById(ResourceIds.ViewIds.web_loading);
        gameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBar.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(GONE);
            }
        });

        // Runs gameWebView.a() once, just before the next draw after initViews, then unregisters
        // itself; returning false cancels that one draw pass.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                gameWebView.a();
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        gameWebView.a(new e_2<String>() {
            @Override
            public void a() {
                super.a();
                Toast.makeText(H5GameWebView.this.context, ResourceIds.StringIds.redeeming_notice, Toast.LENGTH_LONG).show();
            }

            @Override
            public void b() {
                super.b();
            }
        });

        gameWebView.a(new h_2() {
            @Override
            public void a(final int couponId) {
                // Reports type click_reward_video first, then schedules the launch. Task.call with
                // UI_THREAD_EXECUTOR runs the callable on the main thread, so the launch happens
                // there whichever thread delivered this callback.
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "CD_h5_game_op");
                bundle.putString("from_source_s", "locker_screen");
                bundle.putString("type_s", "click_reward_video");
                bundle.putString("category_s", loggedIn ? "login" : "unLogin");
                ThroneReporter.reportBundleEvent(67244405, bundle);
                Task.call(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return redeem();
                    }

                    public Void redeem() throws Exception {
                        // Passes the current gameId and this callback's couponId; returning null
                        // only satisfies Callable.
                        AppLauncher.getInstance().launch(H5GameWebView.this.context, gameId, couponId);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public void a(float credit) {
            }

            @Override
            public void a() {
                // The remaining callbacks build the same bundle as the reward one and differ only
                // in type_s: play here, buy and share below.
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "CD_h5_game_op");
                bundle.putString("type_s", "play");
                bundle.putString("from_source_s", "locker_screen");
                bundle.putString("category_s", loggedIn ? "login" : "unLogin");
                ThroneReporter.reportBundleEvent(67244405, bundle);
            }

            @Override
            public void a(int type, int credit) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "CD_h5_game_op");
                bundle.putString("type_s", "buy");
                bundle.putString("from_source_s", "locker_screen");
                bundle.putString("category_s", loggedIn ? "login" : "unLogin");
                ThroneReporter.reportBundleEvent(67244405, bundle);
            }

            @Override
            public void a(String source) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "CD_h5_game_op");
                bundle.putString("type_s", "share");
                bundle.putString("from_source_s", "locker_screen");
                bundle.putString("category_s", loggedIn ? "login" : "unLogin");
                ThroneReporter.reportBundleEvent(67244405, bundle);
            }
        });
    }

    /**
     * Keeps the id for later reward launches and passes it on to the web view.
     */
    public void setGameId(int gameId) {
        this.gameId = gameId;
        gameWebView.a(gameId);
    }
}
