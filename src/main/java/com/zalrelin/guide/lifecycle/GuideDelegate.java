/*
 * Connects a hosting activity to one AgreementConfig strategy chosen by GuideStrategy.create. It
 * forwards creation, start, stop, back, focus and destroy events to that strategy and logs each
 * through StatLogger, tagged with the activity class and the strategy name. onCreate must run
 * first: it prepares the strategy, registers the home-key watcher and passes on the forwarded
 * "intent_key" intent. It also skips the guide at once for an agreed user, an excluded region or a
 * new user. After onDestroy, guide is null and every forwarding method does nothing.
 */
package com.zalrelin.guide.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.core.stat.StatLogger;
import com.zalrelin.guide.activity.HomeKeyWatcher;
import com.zalrelin.guide.agreement.AgreementConfig;
import com.zalrelin.guide.strategy.GuidePopupStrategy;
import com.zalrelin.guide.strategy.GuideShowStrategy;
import com.zalrelin.guide.strategy.GuideSkipStrategy;
import com.zalrelin.guide.strategy.GuideStrategy;
import com.zalrelin.guide.strategy.PolicyJumpStrategy;
import com.zalrelin.guide.strategy.PolicyRedirectStrategy;

/**
 * The middle layer of the Activity Guide and Core information processing
 */
public class GuideDelegate {

    private AgreementConfig guide;
    private String className;
    private HomeKeyWatcher hintView;
    private boolean guideShown;

    public GuideDelegate(Activity activity) {
        guide = GuideStrategy.create(activity);
        className = activity.getClass().getName();
    }

    public void prepare() {
        guide.prepare();
    }

    public void proceed() {
        // Picks the action by the strategy's concrete class. Any other AgreementConfig subtype
        // leaves proceed doing nothing.
        if (guide instanceof GuideShowStrategy || guide instanceof GuidePopupStrategy) {
            guide.showGuide();
        } else if (guide instanceof PolicyJumpStrategy || guide instanceof PolicyRedirectStrategy) {
            guide.jumpToPolicy();
        } else if (guide instanceof GuideSkipStrategy) {
            guide.skipGuide();
        }
    }

    public void onCreate(Activity activity) {
        prepare();
        StatLogger.logTypedEventWithText(className, guide.getName(), "create");
        hintView = new HomeKeyWatcher(activity.getApplicationContext());
        hintView.setListener(new HomeKeyHandler());
        hintView.register();

        // This is the intent that ActivityGuardInstaller.launchThroughRouter stored. It is null
        // when the screen was opened directly.
        Intent intent = activity.getIntent().getParcelableExtra("intent_key");
        guide.setTargetIntent(intent);
        boolean needsUpdate = FantasyUtils.needsUpdate(activity);
        if (needsUpdate) {
            //需要版本检测
            guide.checkUpdate();
        }

        // Stays true unless the policy version string equals the product name. A screen that
        // forwarded an intercepted intent closes after skipping; a screen opened directly (home)
        // stays open.
        boolean shouldRedirect = intent != null;
        boolean agree = FantasyUtils.isFanAgreed();

        // In an excluded region, agreement is recorded automatically, and the code then takes the
        // agreed path below.
        if (!agree && FantasyUtils.isExcludedRegion(activity)) {
            FantasyUtils.setAgreeFlags(activity, true);
            AgreementConfig.onAgreed(activity);
            agree = true;
        }
        if (agree) {
            if (!guide.isCheckingUpdate()) {
                //没有更新检测时直接跳过引导
                guide.skipGuide();
            }
            if (FantasyCore.getInstance().getPolicyVersion() != null && FantasyCore.getInstance().getProductName() != null
                    && FantasyCore.getInstance().getPolicyVersion().equals(FantasyCore.getInstance().getProductName())) {
                shouldRedirect = false;
            }
            if (shouldRedirect) {
                activity.finish();
            }
            // Returns so that an agreed user does not also run the new-user branch.
            return;
        }
        // A new user who has not agreed is skipped past the guide without agreement being
        // recorded. An old user who has not agreed gets nothing here and is shown the guide later
        // through setGuideVisible or showGuide.
        boolean isNewUser = FantasyUtils.isNewUser(activity);
        if (isNewUser) {
            if (!guide.isCheckingUpdate()) {
                //没有更新检测时直接跳过引导
                guide.skipGuide();
            }
            if (FantasyCore.getInstance().getPolicyVersion() != null && FantasyCore.getInstance().getProductName() != null
                    && FantasyCore.getInstance().getPolicyVersion().equals(FantasyCore.getInstance().getProductName())) {
                shouldRedirect = false;
            }
            if (shouldRedirect) {
                activity.finish();
            }
        }
    }

    public void onDestroy() {
        if (hintView != null) {
            hintView.unregister();
        }
        if (guide != null) {
            StatLogger.logTypedEventWithText(className, guide.getName(), "destroy");
            guide.destroy();
        }
        // Clearing the strategy turns later lifecycle, back and home-key calls into no-ops.
        guide = null;
    }

    /**
     * @return True the back key event is handled, otherwise it is not
     */
    public boolean onBackPressed() {
        // Logs "on_back" only when the strategy handles the back press itself.
        if (guide != null && guide.onBackPressed()) {
            StatLogger.logTypedEventWithText(className, guide.getName(), "on_back");
            return true;
        }
        return false;
    }

    public void onStart() {
        if (guide != null) {
            guide.onStart();
            StatLogger.logTypedEventWithText(className, guide.getName(), "start");
        }
    }

    public void onStop() {
        if (guide != null) {
            guide.onStop();
            StatLogger.logTypedEventWithText(className, guide.getName(), "stop");
        }
    }

    /**
     * Shows the guide of the chosen strategy (its dialog, the policy page, or the skip).
     */
    public void showGuide() {
        if (guide != null) {
            proceed();
        }
    }

    /**
     * The first time the screen becomes visible without agreement, the guide is shown.
     */
    public void setGuideVisible(boolean visible) {
        // Focus is forwarded on every call, but guideShown lets proceed run at most once per
        // delegate. For example, two calls with visible true give one proceed.
        onWindowFocusChanged(visible);
        if (visible && !guideShown && guide != null && !FantasyUtils.isFanAgreed()) {
            guideShown = true;
            proceed();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (guide != null) {
            guide.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Home and recent-apps presses are only logged, and nothing changes in the guide.
     */
    private class HomeKeyHandler implements HomeKeyWatcher.HomeKeyListener {
        @Override
        public void onHomePressed() {
            if (guide != null) {
                StatLogger.logTypedEventWithText(className, guide.getName(), "press_home");
            }
        }

        @Override
        public void onRecentAppsPressed() {
            if (guide != null) {
                StatLogger.logTypedEventWithText(className, guide.getName(), "press_long_home");
            }
        }
    }
}
