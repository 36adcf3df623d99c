package org.solrirel.searchbrowser.helper;

import android.webkit.WebView;

/**
 * Pauses and resumes the page (timers, media) with its screen.
 */
public class WebViewStateHelper {

    public static void pause(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    public static void resume(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }
}
