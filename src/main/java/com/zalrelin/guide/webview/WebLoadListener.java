/*
 * Notified by GuideWebPage when its URL is empty and nothing loads.
 */
package com.zalrelin.guide.webview;

public interface WebLoadListener {
    void onEmptyUrl();
}
