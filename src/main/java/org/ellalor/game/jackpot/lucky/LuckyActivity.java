/*
 * Entry activity that decides, after FantasyManager's intent and launch checks, whether to hand
 * off to one of the slot screens. When both checks pass and the privacy status is zero, it opens
 * NewLuckyActivity if resource files are present and SimpleLuckyActivity otherwise, starts
 * resource loading and finishes itself.
 */
package org.ellalor.game.jackpot.lucky;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import org.ellalor.game.jackpot.newlucky.NewLuckyActivity;
import org.ellalor.game.jackpot.newlucky.SimpleLuckyActivity;
import org.ellalor.game.jackpot.newlucky.reel.ResourceLoader;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;

public class LuckyActivity extends Activity {
    /**
     * True when onCreate did not start a slot screen.
     */
    private boolean skipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isReady = FantasyManager.isReady(getApplicationContext());
        if (FantasyManager.checkIntent(this, getIntent(), isReady, getClass().getName())) {
            if (FantasyManager.checkLaunch(this, getIntent(), isReady, getClass()
                    .getName())) {
                // A non-zero privacy status finishes the activity at once without opening any slot
                // screen.
                if (FantasyUtils.getPrivacyStatus(this) != 0) {
                    skipped = true;
                    super.onCreate(savedInstanceState);
                    finish();
                    return;
                }
                super.onCreate(savedInstanceState);
                Intent real = ResourceFiles.hasResources(getApplicationContext()) ?
                        new Intent(LuckyActivity.this, NewLuckyActivity.class) :
                        new Intent(LuckyActivity.this, SimpleLuckyActivity.class);
                startActivity(real);
                // The screen is chosen from hasResources before load() runs, so this launch uses
                // whatever files were already present.
                ResourceLoader.getInstance(getApplicationContext()).load();
                finish();
                return;
            }
        }
        // If either check fails, the activity stays open and is not finished here.
        skipped = true;
        super.onCreate(savedInstanceState);
    }
}
