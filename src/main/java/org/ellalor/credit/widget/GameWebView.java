package org.ellalor.credit.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.ellalor.account.net.RequestFactory;
import org.ellalor.account.net.StringResponseParser;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.account.core.api.CookieInterceptor;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.game.GameCallback;
import org.ellalor.credit.game.GameJsInterface;
import org.ellalor.credit.net.CreditApi;

/**
 * The web view of an H5 game: the page calls the GameJsInterface methods on the "game" object,
 * which reach the GameCallback; a game's score is sent to activity/consume.
 */
public class GameWebView extends WebView implements GameJsInterface {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GameCallback gameCallback;
    private RequestCallback<String> resultCallback;
    private int gameType;

    public GameWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(this, "game");
    }

    public void startGame(int gameType) {
        this.gameType = gameType;
    }

    public void setGameCallback(GameCallback callback) {
        this.gameCallback = callback;
    }

    public void setResultCallback(RequestCallback<String> callback) {
        this.resultCallback = callback;
    }

    public void destroyWebView() {
        removeJavascriptInterface("game");
        gameCallback = null;
        resultCallback = null;
        destroy();
    }

    @JavascriptInterface
    @Override
    public float gameOver(final float score) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameCallback != null) {
                    gameCallback.onCoinChanged(score);
                }
                RequestFactory.create(getContext()).createBuilder()
                        .withUrl(CreditApi.UrlBuilder.activityConsumeUrl(getContext()))
                        .withMethod(17)
                        .setBody(CreditApi.ParamsBuilder.buildGameParams(getContext(), gameType))
                        .addInterceptor(new CookieInterceptor(getContext()))
                        .setConverter(new StringResponseParser(getContext()))
                        .withCallback(resultCallback)
                        .build().execute();
            }
        });
        return score;
    }

    @JavascriptInterface
    @Override
    public void close() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * A play that needs a sign-in is refused for a signed-out user.
     */
    @JavascriptInterface
    @Override
    public boolean play(boolean needLogin, boolean canShowAuth) {
        if (needLogin && !AccountSession.isLoggedIn(getContext())) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameCallback != null) {
                    gameCallback.onPlay();
                }
            }
        });
        return true;
    }

    @JavascriptInterface
    @Override
    public void buy(final int type, final int count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameCallback != null) {
                    gameCallback.onBuy(type, count);
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void share(final String shareId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameCallback != null) {
                    gameCallback.onShare(shareId);
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void clickAd(final int position) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameCallback != null) {
                    gameCallback.onAdClick(position);
                }
            }
        });
    }
}
