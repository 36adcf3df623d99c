/*
 * Methods that the game page's JavaScript calls through a WebView bridge; the @JavascriptInterface
 * annotation on each method is what exposes it to script.
 */
package org.ellalor.credit.game;

import android.webkit.JavascriptInterface;

/**
 * 提供给 h5 游戏页面 JavaScript 调用的方法
 */
public interface GameJsInterface {

    @JavascriptInterface
    float gameOver(float score);

    @JavascriptInterface
    void close();

    @JavascriptInterface
    boolean play(boolean needLogin, boolean canShowAuth);

    @JavascriptInterface
    void buy(int type, int count);

    @JavascriptInterface
    void share(String shareId);

    @JavascriptInterface
    void clickAd(int position);

}
