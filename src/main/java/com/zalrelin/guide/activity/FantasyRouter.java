/*
 * Activity shell that hands each lifecycle step to a GuideDelegate created in onCreate, so the
 * delegate holds the screen's behaviour. Back is passed on to the platform only when the
 * delegate's onBackPressed returns true, and window focus changes are forwarded as guide
 * visibility.
 */
package com.zalrelin.guide.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelin.guide.lifecycle.GuideDelegate;

public class FantasyRouter extends Activity {

    private GuideDelegate routerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routerHelper = new GuideDelegate(this);
        routerHelper.onCreate(this);
    }

    @Override
    public void onBackPressed() {
        if (routerHelper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        routerHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        routerHelper.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        routerHelper.setGuideVisible(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        routerHelper.onDestroy();
    }
}
