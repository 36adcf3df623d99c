/*
 * Windowed variant of the lucky activity: it starts the looping background music once resources
 * load, and the back key closes open dialogs one at a time before leaving. When the privacy status
 * is non-zero it runs the base setup and finishes right away.
 */
package org.ellalor.game.jackpot.newlucky;

import android.os.Bundle;

import com.zalrelin.core.FantasyUtils;

public class NewLuckyActivity extends BaseLuckyActivity {

    private boolean launchAborted;

    /**
     * Initialises SoundManager and loops background.mp3 (loop -1) once the manager reports its
     * sounds ready.
     */
    private void findViews() {
        SoundManager.getInstance().init(getApplicationContext(),
                new SoundManager.OnSoundsReadyListener() {
                    @Override
                    public void onReady() {
                        SoundManager.getInstance().playSound("background.mp3", -1);
                    }
                });
    }

    @Override
    protected void onLoadFinished(boolean result) {
        if (result) {
            showLuckyContent();
            // Sounds are set up only after the game view exists; a failed load finishes without
            // ever touching them.
            findViews();
        } else {
            finish();
        }
    }

    @Override
    protected boolean isFullscreenMode() {
        return false;
    }

    @Override
    public void onBackPressed() {

        if (luckyView != null) {
            // Back closes the first open layer in this order: counted dialogs through reset, then
            // the win dialog, then the big-win dialog; with none open it falls through to leaving.
            if (luckyView.dialogCount > 0) {
                luckyView.reset();
                return;
            }

            if (luckyView.isWinDialogShowing()) {
                luckyView.dismissWinDialog();
                return;
            }

            if (luckyView.isBigWinShowing()) {
                luckyView.dismissBigWinDialog();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate is BaseLuckyActivity's, so the full setup still runs before finish is
        // called.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            launchAborted = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
