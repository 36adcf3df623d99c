// Stands in for the chaos SDK's web bridge service: binds a WebView to its clients and host screen.
package com.chaos.api.web.bridge;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebBridge {
    private WebView webView;
    private WebChromeClient chromeClient;
    private WebViewClient viewClient;
    private Activity host;

    public WebBridge attach(WebView webView) {
        this.webView = webView;
        return this;
    }

    public WebBridge setChromeClient(WebChromeClient client) {
        chromeClient = client;
        return this;
    }

    public WebBridge setViewClient(WebViewClient client) {
        viewClient = client;
        return this;
    }

    public WebBridge setHost(Activity host) {
        this.host = host;
        return this;
    }

    public void apply() {
        webView.getSettings().setJavaScriptEnabled(true);
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
        if (viewClient != null) {
            webView.setWebViewClient(viewClient);
        }
    }

    public void release() {
        if (webView != null) {
            webView.stopLoading();
            webView.setWebViewClient(new WebViewClient());
        }
        webView = null;
        host = null;
    }
}
