/*
 * Blocks entry to the app until the config store reports it is initialized. It does this by
 * registering activity lifecycle callbacks on the Application and checking each activity as it is
 * created. Whitelisted classes pass through: the hint activity, FantasyRouter, the class named by
 * getPolicyVersion() and the tracking keys. For other classes, an old user is sent to the policy
 * page through GuideStrategy. A new user's activity is closed and its intent is replayed through a
 * router activity under the "intent_key" extra.
 */
package com.zalrelin.guide.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.guide.activity.FantasyRouter;
import com.zalrelin.guide.strategy.GuideStrategy;

import org.interlaken.common.f.m;

/**
 * Gatekeeper of any other entrance to the application
 */
public class ActivityGuardInstaller {
    /**
     * Judging the Hint Activity
     */
    private static boolean isHintActivity(String classname) {
        String[] names = new String[]{
                "com.zalrelin.guide.activity.FantasyHintActivity",
                FantasyRouter.class.getName(),
        };
        // A non-empty getPolicyVersion() value is treated as an activity class name, the same one
        // launchThroughRouter starts in place of FantasyRouter.
        String router = FantasyCore.getInstance().getPolicyVersion();
        if (!TextUtils.isEmpty(router) && classname.equals(router)) {
            return true;
        }
        for (String name : names) {
            if (classname.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Process whitelist
     */
    private static boolean isWhitelisted(String classname) {
        if (ActivityGuardInstaller.isHintActivity(classname)) {
            return true;
        }

        // getTrackingKeys must not return null. An empty array means only the hint and router
        // activities are whitelisted.
        String[] names = FantasyCore.getInstance().getTrackingKeys();
        if (names.length == 0) {
            return false;
        }
        for (String name : names) {
            if (classname.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * install Activity protection
     */
    public static void install(final Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle bundle) {
                // While m.a is true, no activity is checked or intercepted.
                if (m.a) {
                    return;
                }
                String classname = activity.getClass().getName();
                boolean shouldKeep = ActivityGuardInstaller.isWhitelisted(classname);
                if (shouldKeep) {
                    return;
                }
                // Once the config store reports initialized, every activity is let through.
                boolean isInitialized = FantasyCore.getInstance().getConfigStore().isInitialized();
                if (isInitialized || activity == null) {
                    return;
                }
                boolean isOldUser = FantasyCore.getInstance().isOldUser();
                if (isOldUser) {
                    // The activity whose class name equals getAppId() stays where it is and is not
                    // redirected to the policy page.
                    if (!FantasyCore.getInstance().getAppId().equals(activity.getClass().getName()) && activity != null) {
                        try {
                            // An activity that is already finishing is not redirected, and any
                            // exception from the strategy is swallowed so that creation continues.
                            if (!activity.isFinishing()) {
                                GuideStrategy.create(activity).jumpToPolicy();
                            }
                        } catch (Exception e) {
                            // failures here are ignored
                        }
                    }
                } else {
                    // Copies the launch intent, merges the saved-state bundle in as extras and
                    // targets the same class explicitly. This lets the router start the original
                    // activity again once the guide is done.
                    Intent intent = new Intent(activity.getIntent());
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    intent.setClass(activity, activity.getClass());
                    ActivityGuardInstaller.launchThroughRouter(app, intent);
                    // Closing the intercepted activity leaves the router as the only screen
                    // started from this entry.
                    activity.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Start the router activity, passing the intercepted activity intent along.
     */
    private static void launchThroughRouter(Context context, Intent activityIntent) {
        Intent routerIntent = new Intent();
        if (TextUtils.isEmpty(FantasyCore.getInstance().getPolicyVersion())) {
            routerIntent.setClass(context, FantasyRouter.class);
        } else {
            routerIntent.setClassName(context, FantasyCore.getInstance().getPolicyVersion());
        }

        routerIntent.putExtra("intent_key", activityIntent);
        // The context passed in here is the Application, which can start an activity only with
        // FLAG_ACTIVITY_NEW_TASK.
        routerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(routerIntent);
    }
}
