/*
 * A full-screen activity with transparent system bars that other code opens with launch and closes
 * with dismiss, without holding a reference to it. onCreate stores the running instance in a
 * static field and sets active, and onDestroy undoes both. Two gates in onCreate set blocked so
 * that onDestroy leaves the static state alone: the FantasyManager intent and launch checks, and
 * the privacy status. The static synchronized methods and the block in onDestroy all lock
 * DismissActivity.class.
 */
package com.taldario.locker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class DismissActivity extends Activity {

    private static final String TAG = "DismissActivity";

    private static DismissActivity instance;
    public static boolean active = false;
    private boolean blocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean fantastyReady = FantasyManager.isReady(getApplicationContext());
        if(!FantasyManager.checkIntent(this, getIntent(), fantastyReady, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), fantastyReady
                , getClass().getName())) {
            blocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if(FantasyUtils.getPrivacyStatus(this) != 0) {
            blocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);

        instance = this;
        active = true;
        if (!isFinishing()) {
            // API 21 and up hide both bars in sticky immersive mode and paint them transparent.
            // API 16 to 20 use layout flags to draw behind the bars. Older versions only dim the
            // bars with low profile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(blocked) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        active = false;
        synchronized (DismissActivity.class) {
            // Clears only if the field still points at this instance, so an older instance
            // destroyed late cannot null a newer one's reference.
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static synchronized void launch(Context context) {
        Intent intent = new Intent(context, DismissActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context such as a service or
        // receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static synchronized void dismiss(Context context) {
        try {
            if (instance != null) {
                // Nulling at once makes a second dismiss before onDestroy do nothing.
                instance.finish();
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
