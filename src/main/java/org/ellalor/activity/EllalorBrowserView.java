/*
 * A FrameLayout that hosts the web view from a layout resource and wires a progress bar and an
 * error view into it. It clears account cookies and installs the default JS handler. Host
 * activities forward activity results and back steps through it, and the web view is released when
 * this view detaches from the window.
 */
package org.ellalor.activity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.ellalor.activity.cookie.CookieCleaner;
import org.solrirel.libexportedwebview.widgets.BrowserProgressBar;

public class EllalorBrowserView extends FrameLayout {

    private ActivityWebView webView;
    private View errorView;

    public EllalorBrowserView(Context context) {
        super(context);
        initView(context);
    }

    public EllalorBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EllalorBrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view itself, so the findViewById calls below find its
        // children; all three constructors run this.
        inflate(context, ResourceIds.Layout.ellalor_webview_component, this);

        webView = (ActivityWebView) findViewById(ResourceIds.Id.lite_webview);
        BrowserProgressBar progressBar = (BrowserProgressBar) findViewById(ResourceIds.Id.browser_progress_bar);
        webView.setProgressBar(progressBar);
        // This must follow the webView lookup, because the error view is handed to the web view.
        initErrorView();

        // Account cookies are cleared, with the application context, every time one of these views
        // is built.
        CookieCleaner.clearAccountCookies(context.getApplicationContext());
        // set default JsCallGame
        webView.setJsCallGame(new DefJSCallGameImp());
    }

    private void initErrorView() {
        // The error view is inflated without a parent and then added, so it stacks over the layout
        // inside the FrameLayout; it starts hidden.
        errorView = LayoutInflater.from(getContext()).inflate(
                org.solrirel.libexportedwebview.R.layout.tersearch_error_view, null);
        errorView.setVisibility(GONE);
        this.addView(errorView);
        webView.setErrorView(errorView);
        View retryView = errorView.findViewById(org.solrirel.libexportedwebview.R.id.error_retry_view);
        if (retryView != null) {
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.reloadPage();
                    }
                }
            });
        }
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean tryWebGoBack() {
        if (webView != null) {
            // True means the web view consumed the back step; false leaves back handling to the
            // caller.
            return webView.goBackIfPossible();
        }
        return false;
    }

    public ActivityWebView getWebView() {
        return webView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            webView.release();
        }
    }

    public void setCustomErrorView(View view) {
        // The old error view is removed first, so only one is attached. The new view must be
        // non-null and have no parent, since addView rejects a view that already has one. The old
        // retry listener does not carry over.
        removeView(errorView);
        errorView = view;
        errorView.setVisibility(GONE);
        addView(errorView);
        webView.setErrorView(errorView);
    }
}
