// Stand-in for the exported web view library's browser widget: a frame holding one SolrirelWebView.
package org.solrirel.libexportedwebview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.solrirel.libexportedwebview.webview.SolrirelWebView;

public class LiteBrowserView extends FrameLayout {
    private final SolrirelWebView webView;

    public LiteBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new SolrirelWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SolrirelWebView getWebView() {
        return webView;
    }
}
