/*
 * Hosts the full-screen locker view. onCreate first runs two FantasyManager checks and a
 * privacy-status check. If any of them fails, only the base onCreate runs and skipContent is set,
 * and the privacy case also finishes. Otherwise it applies window flags, builds LockerMainView
 * with the caller's extra_from, registers this activity through LockerUtils.setCurrent and looks
 * up the shortcut bar. The back key collapses the bar and returns to the main page.
 */
package com.taldario.battery;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.taldario.battery.fview.LockerMainView;
import com.taldario.battery.view.ShortcutBar;
import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.common.util.WindowFlags;
import com.taldario.locker.R;
import com.taldario.util.LockerUtils;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class LockerActivity extends FixedFragmentActivity {
    private boolean skipContent;
    private LockerMainView mainView;
    private ShortcutBar shortcutBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean result = FantasyManager.isReady(getApplicationContext());
        // Either failing check leaves the activity without content. super.onCreate is still
        // called, since the platform requires it before returning.
        if (!FantasyManager.checkIntent(this, getIntent(), result, getClass().getName()) ||
                !FantasyManager.checkLaunch(this, getIntent(), result, getClass().getName())) {
            skipContent = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            skipContent = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        WindowFlags.apply(getWindow(), false);

        Intent from = getIntent();
        // Defaults to 2 when there is no intent or the extra is absent.
        int fromWhere = from != null ? from.getIntExtra("extra_from", 2) : 2;
        mainView = new LockerMainView(this, fromWhere);
        LockerUtils.setCurrent(this);

        setContentView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shortcutBar = (ShortcutBar) findViewById(R.id.locker_shortcut_bar);
    }

    @Override
    protected void onDestroy() {
        // mainView is never built in the skipped case, so releasePages must not run.
        if (skipContent) {
            super.onDestroy();
            return;
        }

        super.onDestroy();
        mainView.releasePages();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu and back return false, leaving them unhandled. Every other key-up returns true and
        // is consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return false;

            case KeyEvent.KEYCODE_BACK:
                // Collapses the shortcut bar only when its state is 1.
                if (shortcutBar.getState() == 1) {
                    shortcutBar.collapse();
                }
                mainView.returnToMainPage();
                return false;
        }
        return true;
    }
}
