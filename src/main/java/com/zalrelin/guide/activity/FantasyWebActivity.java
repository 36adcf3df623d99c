/*
 * Base for full-screen web pages. Subclasses supply the layout, URL and page name, and onCreate
 * wires the WebView and progress bar to a GuideWebPage, attaches its clients through the WebBridge
 * service and loads the URL. It also registers a HomeKeyWatcher so that Home and recent-apps
 * presses are logged as events under the page name. onDestroy releases the bridge and unregisters
 * the watcher. The layout from getLayoutId must contain web_view, operation_bar and
 * progress_terms_page_loading.
 */
package com.zalrelin.guide.activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.chaos.api.web.bridge.WebBridge;
import com.chaos.library.service.ServiceManager;
import com.zalrelin.core.stat.StatLogger;
import com.zalrelin.guide.R;
import com.zalrelin.guide.view.OperationBar;
import com.zalrelin.guide.webview.GuideWebPage;

public abstract class FantasyWebActivity extends Activity implements HomeKeyWatcher.HomeKeyListener {

    private WebBridge webRequest;
    protected WebView webView;
    protected OperationBar operationBar;
    private HomeKeyWatcher homeKeyWatcher;
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        Point point = getScreenSize();
        screenWidth = point.x;
        screenHeight = point.y;
        webView = (WebView) findViewById(R.id.web_view);
        operationBar = (OperationBar) findViewById(R.id.operation_bar);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_terms_page_loading);
        GuideWebPage guideWebPage = new GuideWebPage(true, webView, progressBar);
        // 30 * 1000L is a 30-second timeout in milliseconds; the L suffix makes the product a
        // long.
        guideWebPage.setLoadTimeout(30 * 1000L);
        guideWebPage.setUrl(getUrl());
        webRequest = ServiceManager.getInstance().getService(WebBridge.class);
        // Clients are set on the bridge before loadUrl below, so the first load already goes
        // through GuideWebPage's clients.
        webRequest.attach(webView).setChromeClient(guideWebPage.getChromeClient()).setViewClient(guideWebPage.getViewClient()).setHost(this).apply();

        webView.loadUrl(getUrl());

        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.register();
        homeKeyWatcher.setListener(this);
    }

    protected abstract int getLayoutId();

    protected abstract String getUrl();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each release is guarded, so onDestroy does not fail on a field that was never assigned.
        if (webRequest != null) {
            webRequest.release();
        }
        if (homeKeyWatcher != null) {
            homeKeyWatcher.unregister();
        }
    }

    protected Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    @Override
    public void onHomePressed() {
        StatLogger.logTypedEvent(getPageName(), "press_home");
    }

    @Override
    public void onRecentAppsPressed() {
        StatLogger.logTypedEvent(getPageName(), "press_long_home");
    }

    protected abstract String getPageName();
}
