/*
 * Keeps jackpot setup for the whole process in static fields: a context, the source of the credit
 * balance, a result listener and an account handler. Call init or initWithProvider before anything
 * reads the context or provider; either one stores both and then loads resources through
 * ResourceLoader. The listener and account are set on their own and stay null until then.
 */
package org.ellalor.game.jackpot;

import android.app.Activity;
import android.content.Context;
import org.ellalor.account.core.contract.AccountHandler;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.game.jackpot.newlucky.reel.ResourceLoader;

public class JackpotManager {

    public static Context appContext;
    public static CreditProvider creditProvider;
    private static ResultListener scoreListener;
    private static AccountHandler account;

    public interface ResultListener {
        public void onResult(int score);
    }

    public static ResultListener getScoreListener() {
        return scoreListener;
    }

    /**
     * Default setup: on each call, its provider reads the balance from CreditPreferences.getScore.
     */
    public static void init(Context context) {
        initWithProvider(context, new CreditProvider() {
            @Override
            public long getCredit(Context context) {
                return CreditPreferences.getScore(context);
            }
        });
    }

    public static void initWithProvider(Context context, CreditProvider creditProvider) {
        // An Activity is replaced by its application context, so the static field does not keep
        // the Activity reachable after it is destroyed. Any other context is stored as given.
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }
        JackpotManager.creditProvider = creditProvider;
        // Both static fields are assigned before the load runs. The loader receives the caller's
        // context, not appContext.
        ResourceLoader res = ResourceLoader.getInstance(context);
        res.load();
    }

    public static void setAccount(AccountHandler handler) {
        account = handler;
    }

    public static void setScoreListener(ResultListener listener) {
        scoreListener = listener;
    }

    public static AccountHandler getAccount() {
        return account;
    }
}
