package org.ellalor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * A page that shows one URL in an EllalorBrowserView. Subclasses may build the content view,
 * read more from the intent, and add JavaScript objects.
 */
public abstract class BaseBrowser extends Activity {

    protected EllalorBrowserView browserView;
    protected String url;

    protected View createContentView() {
        browserView = new EllalorBrowserView(this);
        return browserView;
    }

    protected void handleIntent(Intent intent) {
        url = intent.getStringExtra("url");
    }

    @SuppressLint("AddJavascriptInterface")
    protected void addJsInterface(Object object, String name) {
        if (browserView != null) {
            browserView.getWebView().addJavascriptInterface(object, name);
        }
    }

    public void refresh() {
        if (browserView != null && !TextUtils.isEmpty(url)) {
            browserView.getWebView().loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        ActivityController.get().attach(this);
        handleIntent(getIntent());
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (browserView != null) {
            browserView.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityController.get().detach(this);
        super.onDestroy();
    }
}
