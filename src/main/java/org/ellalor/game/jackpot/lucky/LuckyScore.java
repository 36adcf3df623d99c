/*
 * Keeps the player's slot credit as a process-wide singleton, seeded from the credit provider or,
 * if that has none, from saved preferences. Spin results raise or lower the credit, and each
 * change is written back under key_slot_machine_score. The spin cost and base score are read from
 * SlotConfig when the class is first loaded, so JackpotManager.appContext must already be set by
 * then.
 */
package org.ellalor.game.jackpot.lucky;

import android.content.Context;
import android.os.Bundle;

import org.ellalor.game.jackpot.JackpotManager;
import org.ellalor.game.jackpot.lucky.prefs.LuckyPrefs;
import org.ellalor.game.jackpot.newlucky.reel.SlotConfig;
import org.ellalor.game.jackpot.newlucky.reel.SpinResult;

public class LuckyScore {
    /**
     * Static initializers run once, on first use of the class, so later changes to the config are
     * not picked up.
     */
    public static final int spinCost = SlotConfig.getInstance(
            JackpotManager.appContext).getPlayScore();
    public static final int baseScore = SlotConfig.getInstance(
            JackpotManager.appContext).getBaseScore();

    private static LuckyScore instance;
    private Context context;
    private long score;

    /**
     * The stored score defaults to baseScore when nothing has been saved yet.
     */
    private LuckyScore(Context context) {
        this.context = context;
        score = JackpotManager.creditProvider.getCredit(this.context);
        if (score < 0) {
            // no score from the provider, fall back to the stored one
            score = LuckyPrefs.getLong(this.context, "key_slot_machine_score",
                    baseScore);
        }
    }

    /**
     * The first caller's context is kept for the life of the instance; contexts passed later are
     * ignored.
     */
    public static synchronized LuckyScore getInstance(Context context) {
        if (instance == null) {
            synchronized (LuckyScore.class) {
                if (instance == null) {
                    instance = new LuckyScore(context);
                }
            }
        }
        return instance;
    }

    public void markLessBaseScoreTime() {
        LuckyPrefs.saveLong(context, "key_last_less_base_score_time", System.currentTimeMillis());
    }

    /**
     * An unchanged value skips the preferences write.
     */
    public void setScore(long newScore) {
        if (newScore == score) {
            return;
        }
        score = newScore;
        LuckyPrefs.saveLong(context, "key_slot_machine_score", score);
    }

    /**
     * Wins add result.points and return the result of the save. A miss costs spinCost only when
     * the score covers it: with a score of 30 and a cost of 10 the score becomes 20, while with 5
     * the spin is refused and false is returned. Any other result returns false.
     */
    public boolean applyResult(SpinResult result) {
        boolean ok;
        switch (result) {
            case BIG_WIN:
            case WIN:
                score += result.points;
                ok = LuckyPrefs.saveLong(context, "key_slot_machine_score", score);
                break;
            case NO_WIN:
                if (score >= spinCost) {
                    score -= spinCost;
                    score = Math.max(score, 0);
                    ok = LuckyPrefs.saveLong(context, "key_slot_machine_score", score);
                    // When a paid spin leaves too little credit for the next one, an account state
                    // change named slot_credit_enough is recorded, going from true to false.
                    if (score < spinCost && JackpotManager.getAccount() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("f_sta_s", true);
                        bundle.putBoolean("t_sta_s", false);
                        bundle.putString("name_s", "slot_credit_enough");
                        JackpotManager.getAccount().recordStateChange(bundle);
                    }
                } else {
                    ok = false;
                }
                break;
            default:
                ok = false;
        }
        return ok;
    }

    /**
     * Only records a timestamp; the score itself is not changed.
     */
    public void checkBaseScore() {
        if (score < baseScore) {
            markLessBaseScoreTime();
        }
    }

    public long getScore() {
        return score;
    }

    public boolean isCreditLow() {
        return score < spinCost;
    }

}
