/*
 * Full-screen variant of the lucky activity: it shows the game when resources load and finishes
 * otherwise, without starting any sounds. A non-zero privacy status finishes it right after the
 * base setup.
 */
package org.ellalor.game.jackpot.newlucky;

import android.os.Bundle;

import com.zalrelin.core.FantasyUtils;

public class SimpleLuckyActivity extends BaseLuckyActivity {

    private boolean launchAborted;

    @Override
    protected void onLoadFinished(boolean result) {
        if (result) {
            showLuckyContent();
        } else {
            finish();
        }
    }

    @Override
    protected boolean isFullscreenMode() {
        return true;
    }

    @Override
    protected void startFlow() {
        super.startFlow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            launchAborted = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
    }
}
