/*
 * Receives jackpot spin results as plain ints and sorts them by comparing against SpinResult
 * ordinals. WIN and BIG_WIN are grouped apart from NO_CHANCE, and the Context is kept for those
 * branches.
 */
package com.taldario.account.credit;

import android.content.Context;

import org.ellalor.game.jackpot.JackpotManager;
import org.ellalor.game.jackpot.newlucky.reel.SpinResult;

public class JackpotResultListener implements JackpotManager.ResultListener {
    private Context context;

    public JackpotResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int result) {
        // Matching uses ordinal(), so the int must come from the same SpinResult declaration
        // order. Reordering that enum changes which results land in each branch.
        if (result == SpinResult.WIN.ordinal() ||
                result == SpinResult.BIG_WIN.ordinal()) {

        } else if (result == SpinResult.NO_CHANCE.ordinal()) {

        }
    }
}
