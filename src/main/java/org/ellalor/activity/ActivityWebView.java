package org.ellalor.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The web view of the activity pages: shows load progress, swaps in an error view when a page
 * fails, and hands the page's "ellalorGame" calls to a JsCallGame.
 */
public class ActivityWebView extends WebView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private View errorView;
    private JsCallGame jsCallGame;
    private boolean pageFailed;

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        }
    };

    private final WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (errorView != null) {
                errorView.setVisibility(pageFailed ? VISIBLE : GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            pageFailed = true;
            if (errorView != null) {
                errorView.setVisibility(VISIBLE);
            }
        }
    };

    public ActivityWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public ActivityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(chromeClient);
        setWebViewClient(viewClient);
        addJavascriptInterface(new GameBridge(), "ellalorGame");
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void setJsCallGame(JsCallGame jsCallGame) {
        this.jsCallGame = jsCallGame;
    }

    public void setChromeClient(WebChromeClient client) {
        setWebChromeClient(client);
    }

    public WebChromeClient getSolrirelWebChromeClient() {
        return chromeClient;
    }

    public WebViewClient getSolrirelWebViewClient() {
        return viewClient;
    }

    public void reloadPage() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        reload();
    }

    public boolean goBackIfPossible() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void loadScript(String js) {
        if (!TextUtils.isEmpty(js)) {
            loadUrl(js);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Clears the page state kept for the next user of this view.
     */
    public void reset() {
        jsCallGame = null;
        JsBridge.getInstance().reset();
    }

    public void release() {
        reset();
        removeJavascriptInterface("ellalorGame");
        stopLoading();
    }

    private static Bundle toBundle(String json) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(json)) {
            return bundle;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, object.optString(key));
            }
        } catch (Exception ignored) {
        }
        return bundle;
    }

    /**
     * The "ellalorGame" object of the page. Calls arrive on a binder thread and run on the main
     * thread.
     */
    class GameBridge {

        private void run(final Runnable r) {
            if (jsCallGame != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (jsCallGame != null) {
                            r.run();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void openPage(final String packageName, final String className, final String json) {
            run(new Runnable() {
                @Override
                public void run() {
                    ComponentName cn = TextUtils.isEmpty(className) ? null : new ComponentName(
                            TextUtils.isEmpty(packageName) ? getContext().getPackageName() : packageName, className);
                    jsCallGame.openPage(getContext(), cn, toBundle(json));
                }
            });
        }

        @JavascriptInterface
        public void closePage() {
            run(new Runnable() {
                @Override
                public void run() {
                    jsCallGame.closePage(getContext());
                }
            });
        }

        @JavascriptInterface
        public void gameOver() {
            run(new Runnable() {
                @Override
                public void run() {
                    jsCallGame.gameOver(getContext());
                }
            });
        }

        @JavascriptInterface
        public void play() {
            run(new Runnable() {
                @Override
                public void run() {
                    jsCallGame.play(getContext());
                }
            });
        }

        @JavascriptInterface
        public void playResult(final int state, final String json) {
            run(new Runnable() {
                @Override
                public void run() {
                    jsCallGame.playResult(getContext(), state, toBundle(json));
                }
            });
        }

        @JavascriptInterface
        public void login() {
            run(new Runnable() {
                @Override
                public void run() {
                    jsCallGame.login(getContext());
                }
            });
        }

        @JavascriptInterface
        public void logout() {
            run(new Runnable() {
                @Override
                public void run() {
                    jsCallGame.logout(getContext());
                }
            });
        }

        @JavascriptInterface
        public void showAD(final String adInfo, final String sign, final boolean isCompEng) {
            run(new Runnable() {
                @Override
                public void run() {
                    jsCallGame.showAD(getContext(), adInfo, sign, isCompEng);
                }
            });
        }
    }
}
