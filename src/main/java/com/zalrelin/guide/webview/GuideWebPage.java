/*
 * Sets up a WebView to show the guide page. It installs a GuideWebViewClient for navigation and a
 * WebChromeClient that drives the optional progress bar. A WebPageMonitor is created with this
 * object as its PageCallback and calls loadPage. loadPage runs on the main thread and either loads
 * the current url, which is by default a bundled asset page, or tells the WebLoadListener that the
 * url is empty. setUrl affects only loads that run after it.
 */
package com.zalrelin.guide.webview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalrelin.core.FantasyCore;

/**
 * Web Page Manager: loading and progress display
 */
public class GuideWebPage implements WebPageMonitor.PageCallback {

    private WebView webView;
    private WebPageMonitor bridge;
    private WebViewClient viewClient;
    private Handler handler;
    private WebLoadListener loadListener;
    private ProgressBar progressBar;

    private String url = "file:///android_asset/chaos/v1-global.html";

    public GuideWebPage(boolean enableLinks, WebView webView, ProgressBar progressBar) {
        this(enableLinks, webView, progressBar, null);
    }

    public GuideWebPage(boolean enableLinks, WebView webView, ProgressBar progressBar, WebLoadListener loadListener) {
        this.webView = webView;
        handler = new Handler(Looper.getMainLooper());
        // The policy page may be loaded from a file:/// URI.
        webView.getSettings().setAllowFileAccess(true);
        bridge = new WebPageMonitor(webView, this);
        // The progress bar stays null when none is given, and both clients check for null before
        // using it.
        if (progressBar != null) {
            this.progressBar = progressBar;
        }

        viewClient = new GuideWebViewClient(enableLinks, bridge, progressBar);

        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);

        if (loadListener != null) {
            this.loadListener = loadListener;
        }
    }

    /**
     * Field initializers run before the constructor body, so this client already exists when the
     * constructor passes it to the WebView.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // At 100 percent the bar is hidden 450 ms later on the main-thread handler, so a
                // full bar stays visible briefly.
                if (newProgress == 100) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 450);
                }
            }
        }
    };

    public WebChromeClient getChromeClient() {
        return chromeClient;
    }

    public WebViewClient getViewClient() {
        return viewClient;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Page Load Timeout
     */
    public void setLoadTimeout(long time) {
        bridge.setTimeout(time);
    }

    @Override
    public void loadPage() {
        // Posting to the main looper lets loadPage be called from any thread. url is read only
        // when the Runnable runs.
        new Handler(FantasyCore.getAppContext().getMainLooper()).post(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else if (loadListener != null) {
                    loadListener.onEmptyUrl();
                }
                // The bar is hidden as soon as the load is issued. onPageStarted in
                // GuideWebViewClient shows it again.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
