/*
 * Standalone page that shows one URL passed in the launching intent, with a toolbar whose up arrow
 * closes it. start builds that intent, and URL interception defaults to on. onCreate reads the
 * intent, hands the interception flag to a GuideWebPage, attaches the page's clients through the
 * WebBridge service and loads the URL if it is non-empty. GuideWebPage reports back through
 * onEmptyUrl, which swaps the web view for the offline view. onDestroy releases the bridge.
 */
package com.zalrelin.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.chaos.api.web.bridge.WebBridge;
import com.chaos.library.service.ServiceManager;
import com.zalrelin.guide.R;
import com.zalrelin.guide.webview.GuideWebPage;
import com.zalrelin.guide.webview.WebLoadListener;

public class WebDetailActivity extends AppCompatActivity implements WebLoadListener {

    private static final String EXTRA_FEATURE_INFO_PAGE_URL = "extra_feature_info_page";
    private static final String EXTRA_INTERCEPT_URL_REQUEST = "extra_intercept_url";

    private WebView webView;
    private String pageUrl;
    private WebBridge pageRequest;
    private LinearLayout offlineView;
    /**
     * Starts as true and stays true when the intent lacks the extra, matching the one-argument
     * start.
     */
    private boolean interceptUrl = true;

    public static void start(Context context, String url) {
        start(context, url, true);
    }

    public static void start(Context context, String url, boolean interceptRequest) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra(EXTRA_FEATURE_INFO_PAGE_URL, url);
        intent.putExtra(EXTRA_INTERCEPT_URL_REQUEST, interceptRequest);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fantasy_feature_info_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.feature_info_page_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        webView = (WebView) findViewById(R.id.feature_info_web_view);
        offlineView = (LinearLayout) findViewById(R.id.offline_view);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_terms_page_loading);
        Intent intent = getIntent();
        // A missing URL extra leaves pageUrl null, and nothing is loaded in that case.
        if (intent != null) {
            pageUrl = intent.getStringExtra(EXTRA_FEATURE_INFO_PAGE_URL);
            interceptUrl = intent.getBooleanExtra(EXTRA_INTERCEPT_URL_REQUEST, true);
        }

        GuideWebPage guideWebPage = new GuideWebPage(interceptUrl, webView, progressBar, this);
        // The page is given a null URL here, whereas FantasyWebActivity passes its own URL to
        // setUrl.
        guideWebPage.setUrl(null);
        guideWebPage.setLoadTimeout(30 * 1000L);
        pageRequest = ServiceManager.getInstance().getService(WebBridge.class);
        pageRequest.attach(webView).setChromeClient(guideWebPage.getChromeClient()).setViewClient(guideWebPage.getViewClient()).setHost(this).apply();
        // A null or empty URL skips loadUrl and leaves the web view blank.
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    public void onEmptyUrl() {
        // Hides the web view and shows the offline layout; nothing in this class switches them
        // back.
        if (offlineView != null) {
            offlineView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageRequest != null) {
            pageRequest.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the page; any other item
        // goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
