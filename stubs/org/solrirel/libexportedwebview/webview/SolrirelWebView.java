// Stand-in for the exported web view library's web view: a WebView that reports its client events to a BrowserCallback.
package org.solrirel.libexportedwebview.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class SolrirelWebView extends WebView {
    private BrowserCallback callback;
    private ProgressBar progressBar;
    private OnWebViewScrollListener scrollListener;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private boolean incognito;

    public interface OnWebViewScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public SolrirelWebView(Context context) {
        this(context, null);
    }

    public SolrirelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null) callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) callback.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return callback != null && callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (callback != null) callback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (callback != null) callback.doUpdateVisitedHistory(view, url, isReload);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    progressBar.setVisibility(progress < 100 ? VISIBLE : GONE);
                }
                if (callback != null) callback.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) callback.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (callback != null) callback.onReceivedIcon(view, icon);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return callback != null ? callback.getDefaultVideoPoster() : null;
            }

            @Override
            public View getVideoLoadingProgressView() {
                return callback != null ? callback.getVideoLoadingProgressView() : null;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback cb) {
                customView = view;
                customViewCallback = cb;
                ViewGroup root = (ViewGroup) getRootView();
                root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (callback != null) {
                    callback.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
    }

    public void setBrowserCallback(BrowserCallback callback) {
        this.callback = callback;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setOnWebViewScrollListener(OnWebViewScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void refreshPage() {
        reload();
    }

    public boolean isIncognito() {
        return incognito;
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    public void hideCustomView() {
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            customView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        }
    }

    /** Pages here open no file chooser, so no activity result is waited for. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroyWebView() {
        stopLoading();
        setWebViewClient(null);
        setWebChromeClient(null);
        callback = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
