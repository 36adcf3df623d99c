package com.zalrelin.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalrelin.core.FantasyCore;

/**
 * The consent gate at the top of screens. A screen asks isReady() once and passes the answer to
 * both checks; each check that fails has finished the screen and returns false.
 */
public class FantasyManager {
    static final String ROUTER = "com.zalrelin.guide.activity.FantasyRouter";

    /** True once the core runs and the agreement is settled. */
    public static boolean isReady(Context context) {
        return FantasyCore.isInitialized() && FantasyCore.getInstance().getConfigStore().isInitialized();
    }

    /**
     * Consent check. Not ready and not a whitelisted screen: the intent that opened the screen is
     * sent through the consent router (under "intent_key", to be reopened once agreed) and the
     * screen is finished.
     */
    public static boolean checkIntent(Activity activity, Intent intent, boolean ready, String className) {
        if (ready || isWhitelisted(className)) {
            return true;
        }
        Intent target = intent == null ? new Intent() : new Intent(intent);
        target.setClassName(activity, className);
        Intent router = new Intent();
        String policy = FantasyCore.isInitialized() ? FantasyCore.getInstance().getPolicyVersion() : null;
        router.setClassName(activity, TextUtils.isEmpty(policy) ? ROUTER : policy);
        router.putExtra("intent_key", target);
        activity.startActivity(router);
        activity.finish();
        return false;
    }

    /**
     * Launch check: the intent must be aimed at this screen of this app. An intent naming another
     * package or class finishes the screen.
     */
    public static boolean checkLaunch(Activity activity, Intent intent, boolean ready, String className) {
        if (activity.isFinishing()) {
            return false;
        }
        if (intent == null || intent.getComponent() == null
                || (activity.getPackageName().equals(intent.getComponent().getPackageName())
                && className.equals(intent.getComponent().getClassName()))) {
            return true;
        }
        activity.finish();
        return false;
    }

    /** Screens the host lists as open before agreement (CoreBuilder.getExtraKeys). */
    static boolean isWhitelisted(String className) {
        if (!FantasyCore.isInitialized()) {
            return false;
        }
        for (String name : FantasyCore.getInstance().getTrackingKeys()) {
            if (name.equals(className)) {
                return true;
            }
        }
        return false;
    }
}
