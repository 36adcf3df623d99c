/*
 * A FrameLayout that inflates a layout holding a SwipeRefreshLayout and an ActivityWebView, then
 * attaches a BrowserWebViewClient and a BrowserChromeClient to the web view and a RefreshListener
 * to the refresh gesture. Both constructors store the context before calling initViews, because
 * the inflation and ActivityHelper.init both read it.
 */
package org.ellalor.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.ellalor.activity.helper.ActivityHelper;

/**
 * 用户简单地显示网页内容
 */
@Deprecated
public class ActivityBrowser extends FrameLayout {
    /**
     * Built during field initialization, before either constructor body runs, so it already exists
     * when initViews attaches it to the web view.
     */
    public WebViewClient webViewClient = new BrowserWebViewClient(this);
    Context context;
    SwipeRefreshLayout refreshLayout;
    ActivityWebView webView;

    public ActivityBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ActivityBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.aty_activity_browser, this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        webView = (ActivityWebView) findViewById(R.id.activity_web);
        webView.setWebViewClient(webViewClient);
        ActivityHelper.init(context);
        webView.setChromeClient(new BrowserChromeClient());
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    public ActivityWebView getWebView() {
        return webView;
    }
}
