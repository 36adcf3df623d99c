/*
 * Tracks how many free plays of one game remain for the day and maps a finished game's score to a
 * reward value. The constructor restores the count from AccountPrefs, using k_h_p_t_<id> for the
 * last play time and k_f_c_<id> for the count. It starts over from the configured free count when
 * no play is recorded for today, and it parses the rank rules from GameConfig. tryConsume lowers
 * the shared AtomicInteger and saves the count and time in the background. rollScore maps a score
 * to a random value within the matching rule's rate range.
 */
package org.ellalor.credit.game;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.data.AccountPrefs;
import org.ellalor.credit.manager.CreditCallbackHub;

public class GameFreeCounter {

    int gameId;
    Context context;
    AtomicInteger remainingCount = null;
    List<RankRule> rankRules;
    GameConfig config;

    public GameFreeCounter(Context ctx, int gameId) {
        this.context = ctx;
        this.gameId = gameId;
        config = GameConfig.getInstance(ctx);

        // A stored value of -1 means no play has been recorded for this game.
        long lastTime = AccountPrefs.get(ctx, "k_h_p_t_" + gameId, -1L);
        boolean isToday = DateUtils.isToday(lastTime);
        // On first use or a new day, the count restarts at the configured free count and is saved,
        // replacing the value left from earlier days.
        if (lastTime == -1 || !isToday) {
            remainingCount = new AtomicInteger(config.getFreeCount(gameId));
            AccountPrefs.put(ctx, "k_f_c_" + gameId, remainingCount.get());
        } else {
            // A play was recorded today, so the stored count is resumed; it is 0 if the key is
            // missing.
            remainingCount = new AtomicInteger(AccountPrefs.get(ctx, "k_f_c_" + gameId, 0));
        }

        loadRankRules();

        // Logs a recovery event only when the count was restored from today's saved state and an
        // account handler is registered.
        if (lastTime != -1 && isToday && CreditCallbackHub.getInstance().getAccountHandler() != null) {
            // recovery
            Bundle b = new Bundle();
            b.putString("name_s", "CD_h5_game_op");
            b.putString("type_s", "recovery");
            b.putString("category_s", AccountSession.isLogin(ctx) ? "login" : "unLogin");
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, b);
        }
    }

    /**
     * Builds one GameInfo for each id in game_list, in the order listed.
     */
    public static List<GameInfo> getGameInfos(Context ctx) {
        GameConfig config = GameConfig.getInstance(ctx);
        String[] gameIds = config.loadAsset();
        if (gameIds != null) {
            List<GameInfo> list = new ArrayList<>();
            for (String gameId : gameIds) {
                GameInfo info = GameInfo.fromGameId(ctx, Integer.parseInt(gameId));
                list.add(info);
            }
            return list;
        }
        return null;
    }

    private void loadRankRules() {
        String rules = GameConfig.getInstance(context).getRankRules(gameId);
        // With no rules, rankRules stays null and rollScore falls back to its 0 to 99 range. Text
        // that is not a JSON array also leaves rankRules null.
        if (TextUtils.isEmpty(rules)) return;

        try {
            JSONArray ja = new JSONArray(rules);
            rankRules = new ArrayList<>();
            for (int i = 0, len = ja.length(); i < len; i++) {
                JSONObject jo = ja.optJSONObject(i);
                if (jo != null) {
                    RankRule rule = RankRule.parse(jo);
                    if (rule != null) {
                        rankRules.add(rule);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * rnd ends up in the open range (0, 1). Example: a rule with s=100, e=200, sr=10, er=50 and a
     * score of 150 with rnd 0.5 gives 0.5*40+10 = 30. With no matching rule, the result is rnd*100
     * truncated, so 0 to 99.
     */
    public int rollScore(float gameScore) {
        double rnd = 0;
        // 排除0
        while (rnd == 0) {
            rnd = Math.random();
        }
        if (rankRules != null) {
            for (RankRule rule : rankRules) {
                // Each band excludes its start and includes its end, and the first matching rule
                // wins; a score of exactly 100 does not match a band starting at 100.
                if (gameScore > rule.startScore && gameScore <= rule.endScore) {
                    double diff = rnd * (rule.endRate - rule.startRate) + rule.startRate;
                    return (int) diff;
                }
            }
        }
        rnd = rnd * 100;
        return (int) rnd;
    }

    /**
     * Returns false without changing the count when no free plays are left. On success the
     * in-memory count drops right away, and the play time and new count are written on a
     * background thread.
     */
    public boolean tryConsume() {
        int r = remainingCount.get();
        if (r <= 0) return false;
        boolean consumed = remainingCount.getAndDecrement() > 0;

        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AccountPrefs.put(context, "k_h_p_t_" + gameId, System.currentTimeMillis());
                AccountPrefs.put(context, "k_f_c_" + gameId, remainingCount.get());
                return true;
            }
        });
        return consumed;
    }

    public int getRemainingCount() {
        return remainingCount.get();
    }

    /**
     * Restores the configured count but leaves the last play time unchanged.
     */
    public void resetCount() {
        remainingCount.set(config.getFreeCount(gameId));
        AccountPrefs.put(context, "k_f_c_" + gameId, remainingCount.get());
    }

    static class RankRule {

        /**
         * optInt returns 0 for a missing or non-numeric field, so a partial object still becomes a
         * rule with zeros in those bounds.
         */
        public static RankRule parse(JSONObject jo) {
            try {
                RankRule rule = new RankRule();
                rule.startScore = jo.optInt("s");
                rule.endScore = jo.optInt("e");
                rule.startRate = jo.optInt("sr");
                rule.endRate = jo.optInt("er");
                return rule;
            } catch (Exception e) {
                return null;
            }
        }

        public int startScore;
        public int endScore;
        public int startRate;
        public int endRate;
    }
}
