/*
 * Reacts to agreement outcomes: applyAgreed handles the startup case where agreement is recorded
 * without a user action, and registerCallbacks wires agree, passive_agree and disagree events to
 * AgreeCallbacks listeners. Both paths call checkNecessaryConfig in the main process. That method
 * loads config items from the bundled asset on TaskExecutor and picks the loader by EU status and
 * new-user state.
 */
package com.zalrelin.core;

import android.annotation.SuppressLint;
import android.content.Context;

import org.interlaken.common.utils.DeviceStateUtils;
import org.interlaken.common.utils.PrefUtils;

import com.zalrelin.core.event.EventDispatcher;
import com.zalrelin.core.util.TaskExecutor;

@SuppressLint("LongLogTag")
public class AgreementHandler {

    public static void applyAgreed(Context context) {
        // Because && binds tighter than ||, the third condition is region type 1 together with a
        // non-EU user, and any one of the three conditions enters the block.
        if (FantasyUtils.isNewUser(context) || FantasyUtils.isExcludedRegion(context) ||
                FantasyCore.getInstance().getRegionType() == 1 && !FantasyUtils.isEuUser(context)) {
            if (FantasyCore.getInstance().getRegionType() == 1 && !FantasyUtils.isEuUser(context)) {
                PrefUtils.putBoolean(context, "p_k_fan_noneu_ag", true);
            }
            if (FantasyCore.getInstance().isMainProcess()) {
                checkNecessaryConfig(context);
            }
            // Device state is saved, with the current EU result, before listeners hear anything;
            // then listeners get false and the builder's privacy callback gets false.
            DeviceStateUtils.saveAgreement(context, true,
                    FantasyUtils.isEuUser(context), true, "1", "", false);
            AgreeCallbacks.getInstance().notifyStateChanged(false);
            FantasyCore.getInstance().setPrivacyAllowed(false);
        }
    }

    public static void registerCallbacks(Context context) {
        EventDispatcher.getInstance(context).register("agree", new EventDispatcher.EventListener() {
            @Override
            public void onEvent() {
                if (FantasyCore.getInstance().isMainProcess()) {
                    checkNecessaryConfig(context);
                }
                AgreeCallbacks.getInstance().notifyStateChanged(true);
            }
        });

        // Passive agreement runs the same config check as active agreement but notifies listeners
        // with false instead of true.
        EventDispatcher.getInstance(context).register("passive_agree", new EventDispatcher.EventListener() {
            @Override
            public void onEvent() {
                if (FantasyCore.getInstance().isMainProcess()) {
                    checkNecessaryConfig(context);
                }
                AgreeCallbacks.getInstance().notifyStateChanged(false);
            }
        });

        EventDispatcher.getInstance(context).register("disagree", new EventDispatcher.EventListener() {
            @Override
            public void onEvent() {
                AgreeCallbacks.getInstance().notifyAgreed();
            }
        });
    }

    public static void checkNecessaryConfig(Context context) {
        // Read on the caller's thread, so the branch choice reflects the state when the call was
        // made, not when the task runs.
        final boolean newUser = FantasyUtils.isNewUser(context);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Existing users outside the EU also get both device agreement flags set; EU users
                // and new users do not.
                if (!FantasyUtils.isEuUser(FantasyCore.getAppContext())
                        && !newUser) {
                    FantasyUtils.setAgreeFlags(context, true);
                }
                // Pick the asset loader by EU status and whether the user is new
                if (FantasyUtils.isEuUser(FantasyCore.getAppContext())
                        && !newUser) {
                    if (!NecessaryConfigLoader.loadNecessaryConfig(context)) {
                        return;
                    }
                } else if (FantasyUtils.isEuUser(FantasyCore.getAppContext()) && newUser) {
                    if (!NecessaryConfigLoader.loadNecessaryConfigMerged(context)) {
                        return;
                    }
                } else if (!NecessaryConfigLoader.loadFullConfig(context)) {
                    return;
                }
            }
        });
    }
}
