package org.ellalor.activity;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

/**
 * What a web page may ask of the app through the "ellalorGame" object of an ActivityWebView.
 */
public interface JsCallGame {

    void openPage(Context context, ComponentName componentName, Bundle bundle);

    void closePage(Context context);

    void gameOver(Context context);

    void play(Context context);

    void playResult(Context context, int playState, Bundle bundle);

    void logout(Context context);

    void login(Context context);

    void showAD(Context context, String adInfo, String sign, boolean isCompEng);
}
