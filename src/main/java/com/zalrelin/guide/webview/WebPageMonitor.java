package com.zalrelin.guide.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * Watches a page load: when the page has not finished within the timeout, the load is stopped
 * and the callback loads its fallback page.
 */
public class WebPageMonitor {
    private final WebView webView;
    private final PageCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timeout = 30 * 1000L;
    private boolean finished;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                webView.stopLoading();
                callback.loadPage();
            }
        }
    };

    public WebPageMonitor(WebView webView, PageCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    public PageCallback getCallback() {
        return callback;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void onPageStarted() {
        finished = false;
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeout);
    }

    public void onPageFinished() {
        handler.removeCallbacks(timeoutTask);
    }

    public interface PageCallback {
        void loadPage();
    }
}
