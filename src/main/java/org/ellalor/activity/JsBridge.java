/*
 * Process-wide holder of one web view and one JS function call, used to run that function with
 * optional arguments. setScript stores the call as a "javascript:" string, and evaluate
 * substitutes arguments into its empty parentheses and runs it on the stored web view. reset drops
 * both, after which evaluate does nothing until they are set again.
 */
package org.ellalor.activity;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * 在绑定的 WebView 上执行 JS：
 * ActivityWebView 使用自身的 loadScript，
 * 其他 WebView 在 SDK 19 及以上使用 evaluateJavascript，以下使用 loadUrl
 */
public class JsBridge {

    private WebView webView;
    private String script;
    private int pendingIndex = -1;

    private JsBridge() {
    }

    private static class SingletonHolder {
        private static JsBridge INSTANCE = new JsBridge();
    }

    public static JsBridge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns this instance so the call can be chained.
     */
    public JsBridge setIndex(int tabIndex) {
        this.pendingIndex = tabIndex;
        return this;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setScript(String script) {
        if (TextUtils.isEmpty(script)) {
            return;
        }
        // For example, "onPay" becomes "javascript:onPay()", while "onPay(1)" keeps its own
        // arguments as "javascript:onPay(1)".
        if (!script.endsWith(")")) {
            this.script = "javascript:" + script + "()";
        } else {
            this.script = "javascript:" + script;
        }
    }

    public void reset() {
        webView = null;
        script = null;
    }

    public void evaluate(String params) {
        if (TextUtils.isEmpty(script)) {
            return;
        }
        String js = script;
        if (!TextUtils.isEmpty(params)) {
            // For example, params "'ok'" turn "javascript:onPay()" into "javascript:onPay('ok')".
            // replace hits every "()", and a script stored with preset arguments has none, so
            // params are then dropped.
            String result = TextUtils.concat("(", params, ")").toString();
            js = script.replace("()", result);
        }
        if (webView == null) {
            return;
        }
        if (webView instanceof ActivityWebView) {
            ((ActivityWebView) webView).loadScript(js);
        } else {
            // evaluateJavascript needs API 19; its result is discarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            } else {
                webView.loadUrl(js);
            }
        }
    }

}
