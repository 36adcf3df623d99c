// Stand-in for the exported web view library's page callback: the web view's client events in one place.
package org.solrirel.libexportedwebview.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

public abstract class BrowserCallback {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                   long contentLength) {
        return false;
    }

    public void onProgressChanged(WebView view, int progress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }
}
